package com.meltafen.mos.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltafen.mos.AppTestSupport;
import com.meltafen.mos.HaltActivity;
import com.meltafen.mos.R;
import com.meltafen.mos.data.DataInitialization;
import com.meltafen.mos.forget.ForgetActivity;
import com.meltafen.mos.main.Main.MainFragmentActivity;
import com.meltafen.mos.main.language.LanguageActivity;
import com.meltafen.mos.main.language.LanguageUtil;
import com.meltafen.mos.receiver.NetBroadcastReceiver;
import com.meltafen.mos.register.RegisterActivity;
import com.meltafen.mos.widget.SegmentedControlView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.backend.BackendServer;

/** Accounts: start, log in, restart, country codes, password toggle, register, forget, language, halt, network. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The same server object for every test in the JVM, since backend() starts it only once.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // ---- helpers: type into and click the screens' own views ----

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click lets handlers that post to the main thread run before the next step.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads any TextView, which covers EditTexts and buttons' labels.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String str(int id) {
        return app.getString(id);
    }

    /** Waits until a toast with this text shows. */
    private void waitToast(String text) {
        // Compares with the latest toast only, so an earlier toast with the same text also
        // satisfies it if nothing newer came.
        AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String sentCode(String key) {
        // Waits until the app's request has reached the backend and a code was recorded under that
        // key, then returns it.
        AppTestSupport.waitFor(() -> server.state().codes.containsKey(key));
        return server.state().codes.get(key);
    }

    /** Registers through RegisterActivity's phone page; returns the screen. */
    private RegisterActivity registerByPhone(String name, String mobile, String password, String jxs, boolean rightCode) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.id_phone_register_account_editText, name);
        type(a, R.id.id_phone_register_phone_editText, mobile);
        click(a, R.id.id_phone_register_code_button);
        String code = sentCode("register:+86" + mobile);
        // The code button turning disabled shows the countdown has started after a successful
        // send.
        AppTestSupport.waitFor(() -> !a.findViewById(R.id.id_phone_register_code_button).isEnabled());
        // For the wrong-code case the test picks 000000, or 111111 if the real code happens to be
        // 000000, so it is sure to differ.
        type(a, R.id.id_phone_register_code_editText, rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        type(a, R.id.id_phone_register_password_editText, password);
        type(a, R.id.id_phone_distributor_number_editText, jxs);
        click(a, R.id.id_phone_register_button);
        return a;
    }

    /** Logs in through LoginActivity; returns the screen. */
    private LoginActivity login(String areaCode, String account, String password) {
        // The country code label is set directly instead of through the picker, which j4 covers.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.id_country_code_textView)).setText(areaCode);
        type(a, R.id.id_account_editText, account);
        type(a, R.id.id_password_editText, password);
        click(a, R.id.id_login_button);
        return a;
    }

    /** Takes the started-activity queue (shared by all screens) and tells if the main screen was among them. */
    private static boolean startedMain(Activity a) {
        // Each call consumes every queued start, so a start is reported only by the call that
        // drains it; when polled from waitFor, that is the call that returns true.
        boolean main = false;
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            main |= MainFragmentActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return main;
    }

    // ---- one test a job ----

    @Test
    public void j1_appStartsOnLoginScreen() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen is the launcher's first screen: toolbar title, default code +86, no
        // jump to main, and the network receiver registered.
        assertEquals(a.getString(R.string.k_nav_tabbar_title), text(a, R.id.toolbar_title_textView));
        assertEquals("+86", text(a, R.id.id_country_code_textView));
        assertFalse(startedMain(a));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof NetBroadcastReceiver));
    }

    @Test
    public void j2_j6_registerByPhoneThenLogIn() {
        RegisterActivity r = registerByPhone("phil", "13800138000", "secret1", "10001", true);
        // A successful register closes the screen and shows the success toast.
        AppTestSupport.waitFor(r::isFinishing);
        assertEquals(r.getString(R.string.acc_register_success), ShadowToast.getTextOfLatestToast());
        // The server stores the number with its +86 prefix, a zero cut count and vip value N.
        BackendServer.Account acc = server.state().account("phil");
        assertEquals("+8613800138000", acc.phone);
        assertEquals(0, acc.cutcount);
        assertEquals("N", acc.vip_value);

        LoginActivity l = login("+86", "13800138000", "secret1");
        AppTestSupport.waitFor(() -> startedMain(l));
        // Logging in by the bare number stores the server's id, token and user name in
        // DataInitialization.
        assertEquals(acc.id, DataInitialization.getInstance().getAccountId());
        assertEquals(acc.token, DataInitialization.getInstance().getToken());
        assertEquals("phil", DataInitialization.getInstance().getUserBean().name);
    }

    @Test
    public void j6_registerByEmailThenLogIn() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        SegmentedControlView seg = a.findViewById(R.id.id_segmentedView);
        // The second segment switches the register page to email.
        seg.getChildAt(1).performClick();
        assertTrue(seg.getChildAt(1).isSelected());
        type(a, R.id.id_email_register_account_editText, "emma");
        type(a, R.id.id_email_register_email_editText, "emma@example.com");
        click(a, R.id.id_email_register_code_button);
        String code = sentCode("register:emma@example.com");
        // After the send the button label counts down; ending in (59) is the first tick.
        AppTestSupport.waitFor(() -> text(a, R.id.id_email_register_code_button).endsWith("(59)"));
        // Advancing the looper by 60 s runs the countdown out, after which the button must be
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(a.findViewById(R.id.id_email_register_code_button).isEnabled());
        type(a, R.id.id_email_register_code_editText, code);
        type(a, R.id.id_email_register_password_editText, "mailpw");
        type(a, R.id.id_email_distributor_number_editText, "10001");
        click(a, R.id.id_email_register_button);
        AppTestSupport.waitFor(a::isFinishing);

        LoginActivity l = login("+86", "emma@example.com", "mailpw");
        AppTestSupport.waitFor(() -> startedMain(l));
        assertEquals("emma", DataInitialization.getInstance().getUserBean().name);
    }

    @Test
    public void j3_nextStartSkipsLoginUntilLogout() throws Exception {
        // The account is created straight in the server state, skipping registration.
        server.state().addAccount("rita", "pw3");
        LoginActivity l = login("+86", "rita", "pw3");
        AppTestSupport.waitFor(() -> startedMain(l));

        // Only what DataInitialization saved in SharedPreferences survives, and that is enough for
        // a new login screen to start main at once.
        restartProcess();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(startedMain(again));
        assertEquals("rita", DataInitialization.getInstance().getUserBean().name);

        // After logout a restart finds no token and the login screen stays.
        DataInitialization.getInstance().logout();
        restartProcess();
        assertNull(DataInitialization.getInstance().getToken());
        assertFalse(startedMain(Robolectric.buildActivity(LoginActivity.class).setup().get()));
    }

    /** Drops the in-memory singleton as a new process would; only SharedPreferences remain. */
    private static void restartProcess() throws Exception {
        // The static field is named instance; clearing it makes the next getInstance reload from
        // SharedPreferences.
        Field f = DataInitialization.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void j4_countryCodePickerOnLoginForgetRegister() {
        Activity[] screens = {
                Robolectric.buildActivity(LoginActivity.class).setup().get(),
                Robolectric.buildActivity(ForgetActivity.class).setup().get(),
                Robolectric.buildActivity(RegisterActivity.class).setup().get()};
        int[][] ids = {{R.id.id_account_code_layout, R.id.id_country_code_textView},
                {R.id.id_phone_forget_account_code_layout, R.id.id_phone_forget_country_code_textView},
                {R.id.id_phone_register_account_code_layout, R.id.id_phone_register_country_code_textView}};
        // The same checks run on the login, forget and register screens, each with its own layout
        // and label ids.
        for (int i = 0; i < 3; i++) {
            Activity a = screens[i];
            click(a, ids[i][0]);
            // The dialog's list may appear only after the code list is loaded, so both are waited
            // for.
            AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The title is asserted in the default language's wording; item 1 is +852 and item 0,
            // the current +86, starts checked.
            assertEquals("选择国家区号", shadowOf(d).getTitle().toString());
            assertEquals("+852", d.getListView().getAdapter().getItem(1).toString());
            assertEquals(0, d.getListView().getCheckedItemPosition());
            shadowOf(d).clickOnItem(1);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("+852", text(a, ids[i][1]));
        }
        // The list is cached: a second open shows the dialog at once, with the current code checked.
        ShadowDialog.reset();
        click(screens[0], R.id.id_account_code_layout);
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void j5_passwordToggle() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pw = a.findViewById(R.id.id_password_editText);
        // The password starts visible; the eye toggles to masked and back.
        assertFalse(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.id_password_imageView);
        assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.id_password_imageView);
        assertFalse(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void j7_forgetByPhoneAndByEmail() {
        BackendServer.Account acc = server.state().addAccount("fred", "old");
        // The phone is stored with its +86 prefix while the screen takes the bare number.
        acc.phone = "+8613900139000";
        acc.email = "fred@example.com";

        ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        type(a, R.id.id_phone_forget_phone_editText, "13900139000");
        click(a, R.id.id_phone_forget_code_button);
        String code = sentCode("reset:+8613900139000");
        type(a, R.id.id_phone_forget_code_editText, code);
        type(a, R.id.id_phone_forget_password_editText, "new1");
        click(a, R.id.id_phone_forget_next_button);
        AppTestSupport.waitFor(a::isFinishing);
        LoginActivity l = login("+86", "13900139000", "new1");
        AppTestSupport.waitFor(() -> startedMain(l));

        ForgetActivity e = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        type(e, R.id.id_email_forget_email_editText, "fred@example.com");
        click(e, R.id.id_email_forget_code_button);
        type(e, R.id.id_email_forget_code_editText, sentCode("reset:fred@example.com"));
        type(e, R.id.id_email_forget_password_editText, "new2");
        click(e, R.id.id_email_forget_next_button);
        AppTestSupport.waitFor(e::isFinishing);
        // Logging in by name with the second new password shows both resets changed the same
        // account.
        LoginActivity l2 = login("+86", "fred", "new2");
        AppTestSupport.waitFor(() -> startedMain(l2));
    }

    @Test
    public void j8_languagePickedSavedAndShown() {
        // In the default language the login button reads in Chinese.
        assertEquals("登录", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.id_login_button));
        LanguageActivity a = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.id_language_recyclerView);
        // Measuring and laying out the list creates its view holders; without a layout pass
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1600);
        // The check mark moves from row 0 to row 1 when row 1 is clicked.
        assertEquals(android.view.View.VISIBLE, list.getChildAt(0).findViewById(R.id.id_item_language_check).getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.GONE, list.getChildAt(0).findViewById(R.id.id_item_language_check).getVisibility());
        shadowOf(a).clickMenuItem(R.id.id_menu_item_save);

        // Saving stores en, kills the process and queues a start of LoginActivity.
        assertEquals("en", LanguageUtil.getLanguage(app));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        // The login screen built from that intent now reads in English, as does the register
        // screen.
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
        assertEquals("Log in", text(l, R.id.id_login_button));
        assertEquals("Register", text(Robolectric.buildActivity(RegisterActivity.class).setup().get(), R.id.toolbar_title_textView));
        // A Chinese phone: what the presenters take from the application context is English too.
        RuntimeEnvironment.setQualifiers("zh");
        login("+86", "nobody", "wrong");
        waitToast("Wrong account or password");
    }

    @Test
    public void j9_haltClosesOnlyOn123() {
        HaltActivity a = Robolectric.buildActivity(HaltActivity.class).setup().get();
        // A wrong code leaves the screen open and shows a dialog; the right one with surrounding
        // spaces closes it, so the input is trimmed.
        type(a, R.id.id_password_editText, "12");
        click(a, R.id.id_unclock_btn);
        assertFalse(a.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        type(a, R.id.id_password_editText, " 123 ");
        click(a, R.id.id_unclock_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void j10_networkLossShowsToast() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // With no active network, the connectivity broadcast must make the receiver toast that the
        // network is lost.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(str(R.string.acc_network_lost), ShadowToast.getTextOfLatestToast());
    }

    // ---- rules and error paths ----

    @Test
    public void login_emptyFieldAndWrongPassword() {
        server.state().addAccount("wanda", "right");
        // A password of only spaces counts as empty; the toast is checked at once without waiting,
        // so it is shown before any request.
        LoginActivity a = login("+86", "wanda", "  ");
        assertEquals(a.getString(R.string.k_account_password_em), ShadowToast.getTextOfLatestToast());
        type(a, R.id.id_password_editText, "wrong");
        click(a, R.id.id_login_button);
        // A wrong password is refused by the server; nothing is started and no token is stored.
        waitToast(a.getString(R.string.k_login_error));
        assertFalse(startedMain(a));
        assertNull(DataInitialization.getInstance().getToken());
    }

    @Test
    public void register_wrongCodeTakenNameUnknownJxsEmptyField() {
        // One screen is reused for every refusal below; only the field being tested is changed
        // each time.
        RegisterActivity a = registerByPhone("gina", "13700137000", "pw", "10001", false);
        waitToast(str(R.string.k_verification_code_error));
        assertNull(server.state().account("gina"));

        // A name that already exists on the server is refused.
        server.state().addAccount("taken", "x");
        type(a, R.id.id_phone_register_account_editText, "taken");
        click(a, R.id.id_phone_register_button);
        waitToast(str(R.string.k_account_error));

        type(a, R.id.id_phone_register_account_editText, "gina");
        // An unknown distributor number is refused by the server.
        type(a, R.id.id_phone_distributor_number_editText, "99999");
        click(a, R.id.id_phone_register_button);
        waitToast(str(R.string.k_jxs_error));

        // An empty password is caught on the screen, so its toast is asserted without waiting.
        type(a, R.id.id_phone_register_password_editText, "");
        click(a, R.id.id_phone_register_button);
        assertEquals(a.getString(R.string.acc_register_empty), ShadowToast.getTextOfLatestToast());

        // A five-digit number fails the local format check before any code is requested.
        type(a, R.id.id_phone_register_phone_editText, "12345");
        click(a, R.id.id_phone_register_code_button);
        assertEquals(a.getString(R.string.acc_mobile_format_error), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // After all the refusals the account was never created.
        assertNull(server.state().account("gina"));
    }

    @Test
    public void register_phoneAlreadyRegisteredIsRefused() {
        // Asking a code for an already registered phone is refused and no code is recorded for it.
        server.state().addAccount("owner", "x").phone = "+8613600136000";
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.id_phone_register_phone_editText, "13600136000");
        click(a, R.id.id_phone_register_code_button);
        waitToast(str(R.string.k_mobile_error));
        assertFalse(server.state().codes.containsKey("register:+8613600136000"));
    }

    @Test
    public void forget_unregisteredNumberAndWrongCode() {
        ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        type(a, R.id.id_phone_forget_phone_editText, "13500135000");
        click(a, R.id.id_phone_forget_code_button);
        // A number with no account gets the unregistered toast.
        waitToast(str(R.string.k_mobile_un_register));

        server.state().addAccount("una", "keep").email = "una@example.com";
        type(a, R.id.id_email_forget_email_editText, "una@example.com");
        click(a, R.id.id_email_forget_code_button);
        // The real code was sent, but a wrong one is typed; the password must stay keep and the
        // screen must stay open.
        sentCode("reset:una@example.com");
        type(a, R.id.id_email_forget_code_editText, "wrong");
        type(a, R.id.id_email_forget_password_editText, "stolen");
        click(a, R.id.id_email_forget_next_button);
        waitToast(str(R.string.k_verification_code_error));
        assertEquals("keep", passwordOf("una"));
        assertFalse(a.isFinishing());
    }

    /**
     * Returns null for a missing account only as a NullPointerException, since the account is
     * dereferenced directly.
     */
    private String passwordOf(String name) {
        return server.state().account(name).password;
    }
}
