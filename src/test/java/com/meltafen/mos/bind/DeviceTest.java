package com.meltafen.mos.bind;

import static com.meltafen.mos.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.inuker.bluetooth.library.cc.BluetoothLeInitialization;
import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.inuker.bluetooth.library.cc.IBluetoothConnector;
import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.AppTestSupport;
import com.meltafen.mos.R;
import com.meltafen.mos.bean.KeyValueBean;
import com.meltafen.mos.data.DataInitialization;
import com.meltafen.mos.main.Main.MainFragmentActivity;
import com.meltafen.mos.main.mine.about.AboutActivity;
import com.meltafen.mos.main.mine.settings.SettingsActivity;
import com.meltafen.mos.main.mine.settings.machine.MachineSettingsActivity;
import com.meltafen.mos.main.mine.settings.machine.MachineSettingsAdapter;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.cutter.Cutter;

/** Device jobs through the screens, BluetoothManager and the stand-in cutter. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    static final String MAC = "C0:FF:EE:00:00:01";
    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh Cutter whose
     * fields it can read after the app writes to the device.
     */
    private final Cutter cutter = new Cutter("Cutter", MAC);

    /** A fresh process as far as Bluetooth goes: the singletons are built again (stored data stays). */
    public static void restartBluetooth() throws Exception {
        // Setting the static mInstance field to null on both classes makes the next getInstance
        // build a new object, as after a process restart.
        for (Class<?> c : new Class<?>[]{BluetoothManager.class, BluetoothLeInitialization.class}) {
            Field instance = c.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Always look the manager up through getInstance instead of caching it, so that calls after
     * restartBluetooth reach the rebuilt instance and not the discarded one.
     */
    public static BluetoothManager manager() {
        return BluetoothManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        restartBluetooth();
        // These two values are what the home tab and the settings rows are expected to show when
        // read from the device, as 420 and 510.
        cutter.pressure = 420;
        cutter.speed = 510;
        Cutter.place(cutter);
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    @After
    public void tearDown() {
        // Listeners and auto-connect are stopped first so that the disconnect below and the cutter
        // leaving do not fire callbacks into lists that belong to a finished test.
        BluetoothManager m = manager();
        m.endAutoConnect();
        m.unRegisterAutoBluetoothConnectListener();
        m.unRegisterBluetoothConnectorListener();
        m.disConnect();
        Cutter.leave(cutter);
        // Drains the callbacks the disconnect posted, so they run now and not during the next
        // test's setUp.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails through waitFor after 10 s if the cutter is not in range.
     */
    private void connect() {
        manager().bindDevice(MAC);
        waitFor(() -> manager().isConnected());
    }

    /**
     * Each callback appends "who connected" or "who disconnected" to one shared list, so a test
     * can check the order across two listeners.
     */
    private static IBluetoothConnector record(List<String> events, String who) {
        return new IBluetoothConnector() {
            @Override
            public void onConnected() {
                events.add(who + " connected");
            }

            @Override
            public void onDisconnected() {
                events.add(who + " disconnected");
            }
        };
    }

    /**
     * Reads the adapter's data rather than the row views, so the value is seen as soon as the
     * presenter stores a device reply, whether or not the row has been redrawn.
     */
    private static List<KeyValueBean> rows(RecyclerView list) {
        return ((MachineSettingsAdapter) list.getAdapter()).getData();
    }

    /**
     * The view holder may not exist until a layout pass has run, hence the wait; after the click
     * the looper is idled so the dialog opens, and the latest dialog is cast to MaterialDialog,
     * which throws if some other dialog type opened last.
     */
    private static MaterialDialog clickRow(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void positive(MaterialDialog dialog) {
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
    }

    // The binding survives a restart; auto-connect retries until the cutter is in range; both
    // listeners hear connect and disconnect; Bluetooth on/off reaches the status listener.
    @Test
    public void autoConnectRetriesBoundDeviceAfterRestart() throws Exception {
        connect();
        // The bound address must come from storage now, since the manager that bound it is gone;
        // with the cutter out of range the first attempts cannot succeed.
        restartBluetooth();
        Cutter.leave(cutter);
        List<String> events = new ArrayList<>();
        List<Boolean> onOff = new ArrayList<>();
        manager().registerAutoBluetoothConnectListener(record(events, "auto"));
        manager().registerBluetoothConnectorListener(record(events, "screen"));
        manager().registerBluetoothStatusListener(onOff::add);
        manager().startAutoConnect();
        // Gives auto-connect a pass with nothing in range; the assertion shows it has not
        // connected by chance.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager().isConnected());
        Cutter.place(cutter);
        waitFor(() -> manager().isConnected());
        // Expects the auto listener before the screen listener, the order in which they were
        // registered.
        assertEquals(List.of("auto connected", "screen connected"), events);
        // Auto-connect is stopped before Bluetooth goes off, so the later check can show that no
        // reconnect follows once it is turned back on.
        manager().endAutoConnect();

        BluetoothAdapter.getDefaultAdapter().disable();
        // The state-change broadcast is sent by hand with STATE_OFF so that the manager's receiver
        // is what reports Bluetooth off and drops the link.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // Four events are the two connected entries plus one disconnected per listener; onOff
        // holds the single false from the broadcast.
        waitFor(() -> events.size() == 4 && onOff.size() == 1);
        assertEquals(List.of(false), onOff);
        assertFalse(manager().isConnected());
        assertFalse(manager().bluetoothIsOpened());
        // Reopening must report true and deliver a second status event.
        assertTrue(manager().openBluetooth());
        waitFor(() -> onOff.size() == 2);
        // Runs the looper for 3.5 s of wall time with the cutter in range and Bluetooth on; since
        // auto-connect was ended, the connection must stay down.
        long end = System.currentTimeMillis() + 3500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse("auto-connect ended", manager().isConnected());
    }

    // Search, list, bind (then connected), unbind (then disconnected).
    @Test
    public void bindScreenSearchesBindsAndUnbinds() {
        // Starts with the adapter off, so the search button below must find the cutter from that
        // state.
        BluetoothAdapter.getDefaultAdapter().disable();
        BluetoothBindActivity activity = Robolectric.buildActivity(BluetoothBindActivity.class).setup().get();
        TextView bound = activity.findViewById(R.id.id_bind_device_textView);
        waitFor(() -> bound.getText().toString().equals(activity.getString(R.string.dev_unbound)));

        activity.findViewById(R.id.id_bind_search_button).performClick();
        ListView list = activity.findViewById(R.id.id_bind_list_listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Each list entry is the device name and its address on two lines.
        assertEquals("Cutter\n" + MAC, list.getAdapter().getItem(0));

        // A null view and id are enough; the click handler only needs position 0 to bind that
        // device.
        list.performItemClick(null, 0, 0);
        // Connected is shown by the label ending with the connected string; the address must
        // appear in it too.
        waitFor(() -> bound.getText().toString().endsWith(activity.getString(R.string.dev_connected)));
        assertTrue(bound.getText().toString().contains(MAC));

        activity.findViewById(R.id.id_unbind_button).performClick();
        waitFor(() -> bound.getText().toString().equals(activity.getString(R.string.dev_unbound)));
        assertFalse(manager().isConnected());
    }

    // On connect the home tab shows the connection, then pressure and speed; on disconnect
    // auto-connect starts again and reconnects.
    @Test
    public void mainScreenFollowsConnection() {
        // The home tab also talks to the backend and loads images, so the backend and Picasso's
        // content provider are set up before the activity starts.
        AppTestSupport.backend();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A minimal logged-in user with vip value N, set directly in DataInitialization instead of
        // logging in.
        UserBean user = new UserBean();
        user.id = "1";
        user.name = "dev";
        user.vip_value = "N";
        DataInitialization.getInstance().setUserBean(user);
        // The cutter is out of range when the address is bound, so the home tab starts in the
        // not-connected state.
        Cutter.leave(cutter);
        manager().bindDevice(MAC);
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        TextView connect = activity.findViewById(R.id.id_home_connect_textView);
        TextView pressure = activity.findViewById(R.id.id_home_pressure_textView);
        TextView speed = activity.findViewById(R.id.id_home_speed_textView);
        assertEquals(activity.getString(R.string.k_device_not_connect), connect.getText().toString());

        Cutter.place(cutter);
        // Speed is waited on because its text is the last of the three to be filled.
        waitFor(() -> speed.getText().length() > 0);
        assertEquals(activity.getString(R.string.cat_device_connected), connect.getText().toString());
        assertEquals(activity.getString(R.string.k_pressure) + ":420", pressure.getText().toString());
        assertEquals(activity.getString(R.string.k_speed) + ":510", speed.getText().toString());

        // Leaving range must flip the label back; placing the cutter again must reconnect with no
        // call from the test, through the auto-connect the screen restarts.
        Cutter.leave(cutter);
        waitFor(() -> connect.getText().toString().equals(activity.getString(R.string.k_device_not_connect)));
        Cutter.place(cutter);
        waitFor(() -> manager().isConnected() && speed.getText().length() > 0);
    }

    // Pressure and speed read and set (and read back); the last row opens machine settings.
    @Test
    public void settingsSetPressureAndSpeed() {
        connect();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.id_machine_settings_recyclerView);
        // Row 0 is pressure and row 1 speed; the wait is on speed, after which pressure must
        // already show 420.
        waitFor(() -> rows(list).get(1).getValue().equals("510"));
        assertEquals("420", rows(list).get(0).getValue());

        // Row 0 gets 450 and row 1 gets 620; r copies the loop index because the lambda needs an
        // effectively final variable.
        String[] values = {"450", "620"};
        for (int row = 0; row < 2; row++) {
            MaterialDialog dialog = clickRow(list, row);
            DialogInputExtKt.getInputField(dialog).setText(values[row]);
            positive(dialog);
            int r = row;
            waitFor(() -> rows(list).get(r).getValue().equals(values[r]));
        }
        // The cutter's own fields show the values reached the device, not just the screen.
        assertEquals(450, cutter.pressure);
        assertEquals(620, cutter.speed);

        // Row 2 does not open a dialog; it starts MachineSettingsActivity, found as the next
        // started activity.
        clickRow(list, 2);
        assertEquals(MachineSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Width -> gear -> limit read in a chain; each set (gear clamped to 2000) reads back; a
    // refused set tells the user.
    @Test
    public void machineSettingsSetWidthGearLimit() {
        connect();
        RecyclerView list = Robolectric.buildActivity(MachineSettingsActivity.class).setup().get()
                .findViewById(R.id.id_machine_settings_recyclerView);
        String closed = list.getContext().getString(R.string.k_closed);
        // Rows are read one after another (width, gear, limit), so row 2 being filled with closed
        // means the two before it are filled too.
        waitFor(() -> rows(list).get(2).getValue().equals(closed));
        assertEquals("300", rows(list).get(0).getValue());
        assertEquals("x:1000,y:1000", rows(list).get(1).getValue());

        MaterialDialog dialog = clickRow(list, 0);
        // An empty input must disable the positive button.
        DialogInputExtKt.getInputField(dialog).setText("");
        assertFalse(DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).isEnabled());
        DialogInputExtKt.getInputField(dialog).setText("1200");
        positive(dialog);
        dialog = clickRow(list, 1);
        EditText x = DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.id_x_input_editText);
        // The x field rewrites 2500 to 2000 as soon as the text is set, before the dialog is
        // confirmed.
        x.setText("2500");
        assertEquals("2000", x.getText().toString());
        ((EditText) DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.id_y_input_editText)).setText("700");
        positive(dialog);
        waitFor(() -> rows(list).get(1).getValue().equals("x:2000,y:700"));
        // Choice 0 of the limit list switches the limit on, seen through the cutter's limit flag.
        dialog = clickRow(list, 2);
        RecyclerView choices = DialogListExtKt.getRecyclerView(dialog);
        waitFor(() -> choices.findViewHolderForAdapterPosition(0) != null);
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        positive(dialog);
        waitFor(() -> cutter.limit);

        // A second screen reads every value back from the device, confirming the three sets were
        // stored.
        RecyclerView again = Robolectric.buildActivity(MachineSettingsActivity.class).setup().get()
                .findViewById(R.id.id_machine_settings_recyclerView);
        waitFor(() -> rows(again).get(2).getValue().equals(list.getContext().getString(R.string.k_opened)));
        assertEquals("1200", rows(again).get(0).getValue());
        assertEquals("x:2000,y:700", rows(again).get(1).getValue());

        cutter.answer = f -> List.of(Cutter.frame(0xbb, 0, f[4], 0, 9, new byte[0]));
        dialog = clickRow(again, 0);
        DialogInputExtKt.getInputField(dialog).setText("900");
        positive(dialog);
        // the presenter words it with the application context, in the screen's language
        waitFor(() -> list.getContext().getString(R.string.k_set_error).equals(ShadowToast.getTextOfLatestToast()));
        // The refused width leaves the row at its old value.
        assertEquals("1200", rows(again).get(0).getValue());
    }

    // The device id as text and as a QR code that reads back, and the version.
    @Test
    public void aboutShowsDeviceIdQrCodeAndVersion() throws Exception {
        connect();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.id_about_version_textView);
        // The version text is empty until the device replies, so its filling marks that the
        // screen's reads are done.
        waitFor(() -> version.getText().length() > 0);
        assertEquals("V01.02.0003", version.getText().toString());
        String id = ((TextView) activity.findViewById(R.id.id_about_device_id_textView)).getText().toString();
        assertEquals("C0FFEE000001010000EEFFC0", id);

        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.id_about_qr_imageView)).getDrawable()).getBitmap();
        // The QR image is read as 500 by 500 ARGB pixels, binarized with zxing's HybridBinarizer
        // and decoded; its text must equal the id shown as text.
        int[] pixels = new int[500 * 500];
        qr.getPixels(pixels, 0, 500, 0, 0, 500, 500);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(500, 500, pixels)));
        assertEquals(id, new QRCodeReader().decode(image).getText());
    }
}
