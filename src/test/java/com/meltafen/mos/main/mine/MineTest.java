/*
 * Robolectric tests for the main screen's fourth bottom tab, the information and wallet screens,
 * logout, and the update check that runs when the main screen starts. Before each test, setUp
 * registers an account on the backend and loads a matching UserBean, token and account id into the
 * DataInitialization singleton. The tests then check displayed texts, the Intent that each row or
 * button starts, toasts and dialogs. Rows that need a device are tried twice: once with no cutter
 * connected, and again after a Cutter is placed and bound through BluetoothManager. waitFor polls
 * until each asynchronous connection, dialog or download has settled.
 */
package com.meltafen.mos.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.meltafen.mos.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.mos.AppTestSupport;
import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.R;
import com.meltafen.mos.bind.BluetoothBindActivity;
import com.meltafen.mos.data.DataInitialization;
import com.meltafen.mos.login.LoginActivity;
import com.meltafen.mos.main.Main.MainFragmentActivity;
import com.meltafen.mos.main.language.LanguageActivity;
import com.meltafen.mos.main.mine.about.AboutActivity;
import com.meltafen.mos.main.mine.information.InformationActivity;
import com.meltafen.mos.main.mine.settings.SettingsActivity;
import com.meltafen.mos.main.mine.wallet.WalletActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.backend.BackendServer;
import standin.cutter.Cutter;

/** Mine tab, information and wallet, update check at launch, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private UserBean user;

    @Before
    public void setUp() {
        BackendServer server = AppTestSupport.backend();
        // Robolectric does not start content providers on its own, so Picasso's provider is set up
        // by hand and Picasso has a context when a screen asks for it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        user = new UserBean();
        user.id = server.state().addAccount("mina", "pw").id;
        user.token = "t";
        user.name = "mina";
        user.vip_value = "N";
        user.cutcount = 5;
        user.btmac = "";
        DataInitialization.getInstance().setUserBean(user);
        DataInitialization.getInstance().setToken(user.token);
        DataInitialization.getInstance().setAccountId(user.id);
    }

    /**
     * Throws if the id is missing or is not a TextView in the current layout, so the test fails
     * rather than reading a default.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The main screen with the mine tab selected. */
    private MainFragmentActivity mineTab() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.id_main_fragment_bottom_navigationbar)).selectTab(3);
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static Intent clickRow(MainFragmentActivity main, int position) {
        RecyclerView rv = main.findViewById(R.id.id_mine_recyclerView);
        // Robolectric does not lay views out by itself, so the list is measured and laid out at
        // 720x2000 to bind rows. A position that is not bound would give a null holder and a
        // NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity consumes the intent and returns null when the click started
        // nothing, which is how the device-gated rows are told apart.
        return shadowOf(main).getNextStartedActivity();
    }

    private static MaterialDialog updateDialog() {
        // Null when no dialog has been shown yet or the latest one is another kind.
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void mineTabShowsUserAndOpensEntries() throws Exception {
        MainFragmentActivity main = mineTab();
        // The name and count come from the user bean set up in setUp, while the version text is
        // fixed by the app build under test.
        assertEquals("mina", text(main, R.id.id_name_textView));
        assertEquals("5", text(main, R.id.id_count_textView));
        assertEquals("v1.0.16", text(main, R.id.id_app_version_textView));

        // Rows 0, 1, 2 and 4 open their screens with no device connected, and row 5 is not clicked
        // in this test.
        assertEquals(InformationActivity.class.getName(), clickRow(main, 0).getComponent().getClassName());
        assertEquals(WalletActivity.class.getName(), clickRow(main, 1).getComponent().getClassName());
        assertEquals(BluetoothBindActivity.class.getName(), clickRow(main, 2).getComponent().getClassName());
        assertEquals(LanguageActivity.class.getName(), clickRow(main, 4).getComponent().getClassName());
        // 设置与设备相关只在连接时打开
        for (int row : new int[]{3, 6}) {
            // A gated row starts no activity and shows the not-connected toast instead.
            assertNull(clickRow(main, row));
            assertEquals(main.getString(R.string.k_device_not_connect), ShadowToast.getTextOfLatestToast());
        }
        // The Bluetooth client reaches no cutter while the adapter is off, so the adapter is
        // enabled first. The cutter is then put in range at the same MAC that bindDevice connects
        // to.
        BluetoothAdapter.getDefaultAdapter().enable();
        Cutter.place(new Cutter("Cutter", "C0:FF:EE:00:00:06"));
        BluetoothManager.getInstance(main).bindDevice("C0:FF:EE:00:00:06");
        // The connection completes asynchronously, so the test waits for isConnected before
        // clicking the gated rows again.
        waitFor(() -> BluetoothManager.getInstance(main).isConnected());
        assertEquals(SettingsActivity.class.getName(), clickRow(main, 3).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clickRow(main, 6).getComponent().getClassName());
    }

    @Test
    public void logoutClearsLoginAndReturnsToLogin() throws Exception {
        // Shows that login goes straight to the main screen while a user is stored, so the later
        // false result comes from the logout.
        assertTrue(loginStartsMain());
        MainFragmentActivity main = mineTab();
        main.findViewById(R.id.id_logout_layout).performClick();
        // The logout click opens a confirmation MaterialDialog, and only its positive button
        // carries out the logout.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        assertTrue(main.isFinishing());
        assertNull(DataInitialization.getInstance().getUserBean());
        // 重新启动时要求重新登录
        assertFalse(loginStartsMain());
    }

    /** Starts the log-in screen; true when it goes on to the main screen (it also asks for permissions). */
    private static boolean loginStartsMain() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Drains every started intent, because the login screen may start permission requests
        // first. Intents without a component are skipped.
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MainFragmentActivity.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void informationAndWalletShowUserBean() {
        Activity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        assertEquals("mina", text(info, R.id.id_information_name_textView));
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals("5", text(wallet, R.id.id_wallet_count_textView));
        assertEquals(wallet.getString(R.string.k_wallet_vip_no), text(wallet, R.id.id_wallet_vip_textView));
        // The wallet screen is built again after vip_value changes, so the new activity shows the
        // VIP text from the updated bean.
        user.vip_value = "Y";
        DataInitialization.getInstance().setUserBean(user);
        wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals(wallet.getString(R.string.k_wallet_vip_yes), text(wallet, R.id.id_wallet_vip_textView));
    }

    @Test
    public void newerVersionDownloadsWithProgressAndInstalls() throws Exception {
        // Building the main screen starts the update check. The backend offers 1.0.17, newer than
        // the shown 1.0.16, so the update dialog appears.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        waitFor(() -> updateDialog() != null && updateDialog().isShowing());
        DialogActionExtKt.getActionButton(updateDialog(), WhichButton.POSITIVE).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The download finishes off the test's thread, so the test waits until the install intent
        // reaches the application.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().getPath().endsWith("mos-1.0.17.apk"));
        // By the time the installer intent is seen, the progress dialog reads 100% and has been
        // dismissed.
        assertEquals("100%", shadowOf(main.progressDialog).getMessage().toString());
        assertFalse(main.progressDialog.isShowing());
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // 单独的后台：列出新版本后关闭，下载因此失败
        BackendServer own = BackendServer.start(0);
        // RetrofitClient is pointed at this server's port, so the update check and the download
        // both go to the server that this test stops.
        RetrofitClient.getInstance().setBaseUrl("http://127.0.0.1:" + own.getPort() + "/api/");
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        waitFor(() -> updateDialog() != null && updateDialog().isShowing());
        own.stop();
        DialogActionExtKt.getActionButton(updateDialog(), WhichButton.POSITIVE).performClick();
        // The failure surfaces only as a toast with this fixed text, so the test polls for it.
        waitFor(() -> "download apk failed".equals(ShadowToast.getTextOfLatestToast()));
    }
}
