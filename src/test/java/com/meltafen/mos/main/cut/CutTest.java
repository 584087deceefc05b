/*
 * Robolectric tests run CutActivity and CutModel against the backend server and a Cutter object
 * that appears as a Bluetooth device. setUp creates a non-VIP account, stores a matching user bean
 * locally, forgets any bound device, and builds a Cutter whose answer hook records every received
 * frame before replying. tearDown removes the cutter and unbinds it. Tests that need a connection
 * call connect first, then open the cut screen for model 101. sendAndWatch presses send and polls
 * until a test-specific condition holds and the progress dialog has closed. The outcome is checked
 * on the cutter's received cuts, the backend's cut records and cut counts, and the local user
 * bean.
 */
package com.meltafen.mos.main.cut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.inuker.bluetooth.library.cc.Arrays;
import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.AppTestSupport;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.bind.BluetoothBindActivity;
import com.meltafen.mos.bind.DeviceTest;
import com.meltafen.mos.data.DataInitialization;
import com.meltafen.mos.main.Main.MainFragmentActivity;
import com.meltafen.mos.main.print.PrintActivity;
import com.squareup.picasso.PicassoProvider;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static com.meltafen.mos.AppTestSupport.waitFor;

import io.reactivex.rxjava3.observers.TestObserver;
import standin.backend.BackendServer;
import standin.cutter.Cutter;

/** Cutting: the cut screen against the backend stand-in and a connected stand-in cutter. */
@RunWith(RobolectricTestRunner.class)
public class CutTest {
    /**
     * The address of the default cutter. connect binds to it and tearDown unbinds it.
     */
    private static final String MAC = "C0:FF:EE:00:00:05";
    private BackendServer server;
    /**
     * Tests change cutcount and vip_value directly on this account object, and read cutcount back
     * to see what the backend consumed.
     */
    private BackendServer.Account account;
    private Cutter cutter;
    /**
     * Every frame the cutter has received, in order. noCutsLeftIsRefused clears it so it can show
     * that nothing was sent afterwards.
     */
    private final List<byte[]> frames = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.backend();
        DeviceTest.restartBluetooth();
        Robolectric.setupContentProvider(PicassoProvider.class);
        account = server.state().addAccount("cutter", "pw");
        UserBean user = new UserBean();
        // The bean is built locally with no cut count. Tests wait for it to take the backend's
        // values after the cut screen opens.
        user.id = account.id;
        user.name = account.name;
        user.vip_value = "N";
        DataInitialization.getInstance().setAccountId(account.id);
        DataInitialization.getInstance().setUserBean(user);
        // Clears any device remembered from an earlier test, so every connection comes from
        // connect.
        DataInitialization.getInstance().clearDevice();
        cutter = new Cutter("Cutter", MAC);
        cutter.cutMillis = 1500;
        // Tests can replace this hook to change replies. The default hook records the frame and
        // then returns the cutter's normal replies.
        cutter.answer = f -> {
            frames.add(f);
            return cutter.reply(f);
        };
    }

    @After
    public void tearDown() {
        // Removes the cutter and unbinds its address so the next test starts disconnected.
        Cutter.leave(cutter);
        BluetoothManager.getInstance(HSApplication.getAppContext()).unBindDevice(MAC);
    }

    private void connect() throws Exception {
        // The cutter is placed before the adapter is enabled and the device is bound. The method
        // returns only once the manager reports a connection.
        Cutter.place(cutter);
        BluetoothAdapter.getDefaultAdapter().enable();
        BluetoothManager.getInstance(HSApplication.getAppContext()).bindDevice(MAC);
        waitFor(() -> BluetoothManager.getInstance(HSApplication.getAppContext()).isConnected());
    }

    private static CutActivity cutScreen() {
        // Uses the same extras that the home screen puts on the intent it starts: modelId,
        // fileName, imageName, navTitle and shuoming.
        Intent intent = new Intent().putExtra("modelId", "101").putExtra("fileName", "m101.plt")
                .putExtra("imageName", "c101.png").putExtra("navTitle", "iPhone 12").putExtra("shuoming", "Align it");
        return Robolectric.buildActivity(CutActivity.class, intent).setup().get();
    }

    private static String text(CutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the cut screen's progress dialog while it shows, else null. */
    private static String shownProgress() {
        // Scans every dialog that was shown and returns the message of the first progress dialog
        // that is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing() && shadowOf((ProgressDialog) d).getMessage() != null) {
                return shadowOf((ProgressDialog) d).getMessage().toString();
            }
        }
        return null;
    }

    private byte[] file(String name) throws Exception {
        // Reads the file the backend serves for a model, so the bytes the cutter received can be
        // compared with it.
        return Files.readAllBytes(new File(server.dataDir(), "files/model/" + name).toPath());
    }

    private String cutCount(String modelId) {
        // Searches the unsorted hot list for the model and throws if the model is not in it.
        for (PhoneCutFilmModelBean m : RetrofitClient.getInstance().getApiCatalogue().getHotCutFilmList("", "").blockingFirst()) {
            if (m.getId().equals(modelId)) return m.getCutcount();
        }
        throw new AssertionError(modelId);
    }

    /** The backend's record of a cut of model 101 on this cutter, and the last one it recorded. */
    private static String lastCutFor(Cutter c) {
        // The expected record is the cutter's id in hex, a colon and the model id.
        return Arrays.byteArrayToHexStr(c.id) + ":101";
    }

    private String lastCut() {
        // The most recent record. It throws if the backend has recorded no cuts.
        return server.state().cuts.get(server.state().cuts.size() - 1);
    }

    /** Clicks send and records the progress dialog's messages until the cut ends (dialog gone). */
    private Set<String> sendAndWatch(CutActivity activity, BooleanSupplier done) throws Exception {
        // Polling sees the same message many times. A LinkedHashSet keeps each message once, in
        // the order it first appeared.
        Set<String> seen = new LinkedHashSet<>();
        activity.findViewById(R.id.id_bluetooth_cut_button).performClick();
        waitFor(() -> {
            String m = shownProgress();
            if (m != null) seen.add(m);
            // The condition alone can become true before the dialog closes, so both are required
            // for the cut to count as ended.
            return done.getAsBoolean() && shownProgress() == null;
        });
        return seen;
    }

    // Image, description, title; pressure and speed read from the device; button follows the connection.
    @Test
    public void cutScreenShowsDeviceValuesAndFollowsConnection() throws Exception {
        CutActivity off = cutScreen();
        // Without a connection, the send button is disabled and shows the not-connected text.
        assertFalse(off.findViewById(R.id.id_bluetooth_cut_button).isEnabled());
        assertEquals(off.getString(R.string.k_device_not_connect), text(off, R.id.id_bluetooth_cut_button));

        // The pressure is set before connecting so the screen reads 420. The speed of 300 is the
        // cutter's own value.
        cutter.pressure = 420;
        connect();
        CutActivity activity = cutScreen();
        assertEquals("iPhone 12", text(activity, R.id.toolbar_title_textView));
        assertEquals("Align it", text(activity, R.id.id_shuoming_textView));
        waitFor(() -> text(activity, R.id.id_sudu_textView).equals(activity.getString(R.string.k_speed) + ":300"));
        assertEquals(activity.getString(R.string.k_pressure) + ":420", text(activity, R.id.id_daoyaValue_textView));
        // Picasso batches its results on a delayed message: let the main clock move on.
        waitFor(() -> {
            // Each poll moves the main clock forward 300 ms so Picasso's delayed batch can be
            // delivered.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return ((ImageView) activity.findViewById(R.id.id_cut_img_ImageView)).getDrawable() != null;
        });
        assertTrue(activity.findViewById(R.id.id_bluetooth_cut_button).isEnabled());
        assertEquals(activity.getString(R.string.k_send_cut), text(activity, R.id.id_bluetooth_cut_button));

        // When the cutter leaves, the connection drops and the button turns back to disabled with
        // the not-connected text.
        Cutter.leave(cutter);
        waitFor(() -> !activity.findViewById(R.id.id_bluetooth_cut_button).isEnabled());
        assertEquals(activity.getString(R.string.k_device_not_connect), text(activity, R.id.id_bluetooth_cut_button));
    }

    // Add to the common list after confirming; opened from home's common list, the model shows and cuts.
    @Test
    public void addToCommonListThenCutFromHome() throws Exception {
        CutActivity activity = cutScreen();
        // Adding to the common list opens a confirmation dialog, and only its positive button adds
        // the model.
        activity.findViewById(R.id.id_add_common_imageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton((com.afollestad.materialdialogs.MaterialDialog) dialog, WhichButton.POSITIVE).performClick();
        waitFor(() -> RetrofitClient.getInstance().getApiCatalogue().getCommonCutFilmList(account.id).blockingFirst().size() == 1);
        assertEquals("101", RetrofitClient.getInstance().getApiCatalogue().getCommonCutFilmList(account.id).blockingFirst().get(0).model_id);

        // One cut is allowed, so the cut from home brings the account to zero.
        account.cutcount = 1;
        connect();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        RecyclerView common = main.findViewById(R.id.id_home_common_framelayout).findViewById(R.id.id_home_list_recyclerview);
        waitFor(() -> {
            // measure(0, 0) passes unspecified specs and layout then sets the size. This is
            // repeated on every poll until the first row is bound.
            common.measure(0, 0);
            common.layout(0, 0, 720, 1600);
            return common.findViewHolderForAdapterPosition(0) != null;
        });
        common.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opens the exact intent that the home row started, so the extras built by home are the
        // ones under test.
        CutActivity fromHome = Robolectric.buildActivity(CutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("苹果 iPhone 12 前膜", text(fromHome, R.id.toolbar_title_textView));
        waitFor(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return ((ImageView) fromHome.findViewById(R.id.id_cut_img_ImageView)).getDrawable() != null;
        });
        sendAndWatch(fromHome, () -> account.cutcount == 0 && cutter.status() == 0);
        // The cutter must have received the model's file unchanged.
        assertArrayEquals(file("m101.plt"), cutter.cuts.get(0));
        assertEquals(lastCutFor(cutter), lastCut());
    }

    // The whole chain: the file arrives whole, progress and cutting dialogs show and close,
    // one cut is consumed on the backend and locally (mine tab), the model's cut count goes up.
    @Test
    public void sendCutArrivesWholeAndConsumesOneCut() throws Exception {
        // Two cuts are allowed, so a single send should leave one.
        account.cutcount = 2;
        connect();
        CutActivity activity = cutScreen();
        // Waits until the cut screen has refreshed the local bean from the backend, so the later
        // check of 1 compares against 2.
        waitFor(() -> DataInitialization.getInstance().getUserBean().cutcount == 2);
        String before = cutCount("101");

        // The send counts as finished when the backend count has dropped to 1 and the cutter's
        // status is 0.
        Set<String> seen = sendAndWatch(activity, () -> account.cutcount == 1 && cutter.status() == 0);
        assertEquals(1, cutter.cuts.size());
        assertArrayEquals(file("m101.plt"), cutter.cuts.get(0));
        // The progress text formatted with 100 must have appeared, which shows the whole file was
        // sent.
        assertTrue(seen.toString(), seen.contains(activity.getString(R.string.k_send_cut_progress, 100)));
        assertTrue(seen.toString(), seen.contains(activity.getString(R.string.k_cutting)));
        assertEquals(1, DataInitialization.getInstance().getUserBean().cutcount);
        // The model's cut count on the backend goes up by exactly one.
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(cutCount("101")));
        assertEquals(lastCutFor(cutter), lastCut());

        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.id_main_fragment_bottom_navigationbar)).selectTab(3);
        ShadowLooper.idleMainLooper();
        // The mine tab shows the one cut left.
        assertEquals("1", ((TextView) main.findViewById(R.id.id_count_textView)).getText().toString());

        // Cutter B bound on the binding screen: the next cut asks B for its id and counts for B.
        Cutter.leave(cutter);
        // A second cutter at a different address, used once the first has left.
        Cutter b = new Cutter("Cutter", "C0:FF:EE:00:00:0B");
        Cutter.place(b);
        BluetoothBindActivity bind = Robolectric.buildActivity(BluetoothBindActivity.class).setup().get();
        // Starts a scan and looks for the list row ending with B's address. The index is kept in a
        // one-element array because the lambda cannot assign to a local variable.
        bind.findViewById(R.id.id_bind_search_button).performClick();
        ListView list = bind.findViewById(R.id.id_bind_list_listView);
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i).toString().endsWith(b.mac)) row[0] = i;
            return row[0] >= 0;
        });
        // Clicking the row binds that device. The test then waits for the connection.
        list.performItemClick(null, row[0], 0);
        waitFor(() -> BluetoothManager.getInstance(HSApplication.getAppContext()).isConnected());
        // The new record must carry B's id, so the cut screen asks the connected device for its id
        // when it sends.
        sendAndWatch(cutScreen(), () -> account.cutcount == 0 && b.status() == 0);
        assertEquals(lastCutFor(b), lastCut());
        // tearDown only unbinds the first address, so B is cleaned up here.
        BluetoothManager.getInstance(HSApplication.getAppContext()).unBindDevice(b.mac);
        Cutter.leave(b);
    }

    // The print item in the cut screen's menu opens the print screen.
    @Test
    public void printMenuItemOpensPrintScreen() {
        CutActivity activity = cutScreen();
        // The looper is idled so the toolbar menu is inflated before it is read.
        ShadowLooper.idleMainLooper();
        Menu menu = ((Toolbar) activity.findViewById(R.id.no_action_toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.id_menu_item_print));
        // Running the item's action must start the print screen, which is then opened with that
        // intent.
        menu.performIdentifierAction(R.id.id_menu_item_print, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), next.getComponent().getClassName());
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, next).setup().get();
        assertEquals(print.getString(R.string.k_print), ((TextView) print.findViewById(R.id.toolbar_title_textView)).getText().toString());
    }

    // A cut longer than one package goes in packageSize chunks, each answered with its progress.
    @Test
    public void longCutIsSentInChunks() throws Exception {
        connect();
        // The loop appends until the text is at least 1000 characters long and may overshoot.
        StringBuilder data = new StringBuilder();
        while (data.length() < 1000) data.append("PD").append(data.length()).append(",0;");
        // The text is cut to exactly 1000 characters so the chunk sizes are predictable.
        String cut = data.substring(0, 1000);
        // CutModel is called directly, without any screen. "V01" is passed as it stands.
        TestObserver<Integer> progress = new CutModel().sendCut(cut, "long.plt", "V01").test();
        waitFor(() -> progress.values().contains(100));
        progress.assertComplete();
        // Each chunk that is sent produces one progress value. If the value is the share of bytes
        // sent, 40 and 80 correspond to 400 and 800 of the 1000 bytes, and 100 to the last 200.
        assertEquals(List.of(0, 40, 80, 100), progress.values());
        // The chunks put back together must equal the text's UTF-8 bytes.
        assertArrayEquals(cut.getBytes("UTF-8"), cutter.cuts.get(0));
    }

    // A cutter error frame during the cut: the error shows, dialogs close, nothing is consumed.
    @Test
    public void cutterErrorDuringCutConsumesNothing() throws Exception {
        account.cutcount = 2;
        connect();
        // When the cutter's first reply has 0xcc as its third byte and a non-zero fourth byte, it
        // is replaced by the single frame that Cutter.frame builds. All other replies pass through
        // unchanged.
        cutter.answer = f -> {
            List<byte[]> replies = cutter.reply(f);
            boolean progress = !replies.isEmpty() && (replies.get(0)[2] & 0xff) == 0xcc && replies.get(0)[3] != 0;
            return progress ? List.of(Cutter.frame(0xcc, 0, 0x30, 0, 3, new byte[0])) : replies;
        };
        CutActivity activity = cutScreen();
        waitFor(() -> DataInitialization.getInstance().getUserBean().cutcount == 2);
        // The run ends when the k_bluetooth_3error toast is shown and the progress dialog has
        // closed.
        sendAndWatch(activity, () -> HSApplication.getAppContext().getString(R.string.k_bluetooth_3error).equals(ShadowToast.getTextOfLatestToast()));
        // Waits and idles the looper so that any late consumption would have arrived before the
        // counts are checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Both the backend count and the local count stay at 2.
        assertEquals(2, account.cutcount);
        assertEquals(2, DataInitialization.getInstance().getUserBean().cutcount);
    }

    // A VIP sends without a cut count, and nothing is taken from it.
    @Test
    public void vipCutsWithoutUsingCount() throws Exception {
        // The account is marked VIP on the backend. The test waits until the local bean shows
        // that, before it sends.
        account.vip_value = "Y";
        connect();
        CutActivity activity = cutScreen();
        waitFor(() -> "Y".equals(DataInitialization.getInstance().getUserBean().vip_value));
        sendAndWatch(activity, () -> cutter.cuts.size() == 1 && cutter.status() == 0);
        // A VIP cut leaves both the backend count and the local count at 0.
        assertEquals(0, account.cutcount);
        assertEquals(0, DataInitialization.getInstance().getUserBean().cutcount);
    }

    // Not VIP and no cuts left: refused with k_no_cut_count and nothing reaches the cutter.
    @Test
    public void noCutsLeftIsRefused() throws Exception {
        connect();
        CutActivity activity = cutScreen();
        // Waits until the speed has been read, so the frames for reading device values arrive
        // before frames is cleared.
        waitFor(() -> text(activity, R.id.id_sudu_textView).length() > 0);
        frames.clear();
        activity.findViewById(R.id.id_bluetooth_cut_button).performClick();
        // Gives any send time to start before checking that the refusal toast appeared and no
        // frame reached the cutter.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.k_no_cut_count), ShadowToast.getTextOfLatestToast());
        assertTrue(frames.isEmpty());
        assertTrue(cutter.cuts.isEmpty());
    }
}
