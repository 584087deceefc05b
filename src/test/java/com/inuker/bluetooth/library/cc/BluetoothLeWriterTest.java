/*
 * Robolectric tests that drive BluetoothManager and BluetoothLeWriter against a Cutter placed at a
 * fixed MAC address. setUp restarts Bluetooth and places the cutter. It records each frame the
 * cutter receives as a hex string in frames, answers with the cutter's own reply, then binds the
 * manager and waits for the connection. tearDown undoes these steps and resets RxJava plugins,
 * which the timeout test changes. The tests check exact request bytes and decoded replies, that
 * short or failing replies are rejected, and the errors a failed write and a missing reply
 * produce.
 */
package com.inuker.bluetooth.library.cc;

import static com.meltafen.mos.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.R;
import com.meltafen.mos.bind.DeviceTest;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.cutter.Cutter;

/** The rules under the device jobs: frames and checksums, reply parsing, write failure, timeout. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeWriterTest {
    private static final String MAC = "C0:FF:EE:00:00:02";
    private final Cutter cutter = new Cutter("Cutter", MAC);
    private final List<String> frames = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private BluetoothManager manager;

    @Before
    public void setUp() throws Exception {
        DeviceTest.restartBluetooth();
        Cutter.place(cutter);
        BluetoothAdapter.getDefaultAdapter().enable();
        // answer takes each written frame and returns the frames to send back; tests replace it to
        // script other replies.
        cutter.answer = f -> {
            frames.add(Arrays.byteArrayToHexStr(f));
            return cutter.reply(f);
        };
        manager = DeviceTest.manager();
        manager.bindDevice(MAC);
        // Each test starts only after the manager reports a connection.
        waitFor(() -> manager.isConnected());
    }

    @After
    public void tearDown() {
        manager.unBindDevice(MAC);
        Cutter.leave(cutter);
        RxJavaPlugins.reset();
    }

    /** What a request gave: its values and its error. */
    private static final class Result<T> {
        final List<T> values = new ArrayList<>();
        Throwable error;

        Result(Observable<T> request) {
            // Subscribing in the constructor starts the request at once. values and error are
            // filled in by callbacks, so readers must wait, as run does.
            request.subscribe(values::add, e -> error = e);
        }
    }

    private static <T> Result<T> run(Observable<T> request) {
        Result<T> result = new Result<>(request);
        // Returns as soon as one value or an error arrives, so later values are not awaited.
        waitFor(() -> result.values.size() > 0 || result.error != null);
        return result;
    }

    private static <T> T value(Observable<T> request) {
        Result<T> result = run(request);
        assertNull(result.error);
        return result.values.get(0);
    }

    private static String error(Observable<?> request) {
        Result<?> result = run(request);
        // error also requires that no value arrived before the failure.
        assertTrue(result.values.isEmpty());
        return result.error.getMessage();
    }

    @Test
    public void framesCarryLittleEndianValuesAndChecksums() {
        // Each write is awaited before the next call, so frames holds the six requests in call
        // order.
        value(manager.setSpeed(300));
        value(manager.setKnifePressure(500));
        value(manager.setGear(new Point(260, 5)));
        value(manager.setWideFormat(1000));
        value(manager.setLimit(true));
        value(manager.getSpeed());
        // Values go low byte first: 300 is 0x012C and appears as 2C 01 in the first frame, and
        // Point(260, 5) appears as 04 01 then 05 00. The first checksum follows the same rule:
        // BB+00+10+02+00+2C+01 = FA.
        assertEquals(List.of("5AA5BB001002002C01FA0D0A", "5AA5BB00110200F401C30D0A", "5AA5BB0012040004010500DB0D0A",
                "5AA5BB00190200E803C10D0A", "5AA5BB0018000001D40D0A", "5AA5AA00100000BA0D0A"), frames);
        // checksum: the bytes from index 2 up to it, summed, low 8 bits: BB+19+02+E8+03 = 1C1 -> C1
        assertEquals(300, (int) value(manager.getSpeed()));
        // Reading back the values written above checks that reply decoding gives the same numbers;
        // the limit, set with true, reads back as 1.
        assertEquals(500, (int) value(manager.getKnifePressure()));
        assertEquals(new Point(260, 5), value(manager.getGear()));
        assertEquals(1000, (int) value(manager.getWideFormat()));
        assertEquals(1, (int) value(manager.getLimit()));
    }

    @Test
    public void shortFramesAreDroppedAndStatusByteFails() {
        // A full gear reply whose payload, read low byte first, is 260 and 2000 (0x07D0).
        byte[] full = Cutter.frame(0xaa, 0, 0x12, 0, 0, new byte[]{0x04, 0x01, (byte) 0xd0, 0x07});
        // under 9 bytes, and a success too short for its payload: both ignored, then the whole one
        cutter.answer = f -> List.of(java.util.Arrays.copyOf(full, 8), java.util.Arrays.copyOf(full, 12), full);
        // value takes the first emitted item, so getting Point(260, 2000) shows that neither
        // truncated copy produced a value or an error.
        assertEquals(new Point(260, 2000), value(manager.getGear()));

        // The reply reuses byte 4 of the request and has 3 where the successful reply above has 0.
        // It fails the read with the k_bluetooth_3error text.
        cutter.answer = f -> List.of(Cutter.frame(0xaa, 0, f[4], 0, 3, new byte[0]));
        assertEquals(context.getString(R.string.k_bluetooth_3error), error(manager.getSpeed()));
        // The write reply uses 0xbb, matching the BB that set frames carry at index 2 where read
        // frames carry AA, and 12 gives the k_bluetooth_12error text.
        cutter.answer = f -> List.of(Cutter.frame(0xbb, 0, f[4], 0, 12, new byte[0]));
        assertEquals(context.getString(R.string.k_bluetooth_12error), error(manager.setSpeed(1)));

        manager.disConnect();
        waitFor(() -> !manager.isConnected());
        // Once disconnected, a request fails with the not-connected text.
        assertEquals(context.getString(R.string.k_bluetooth_not_connect), error(manager.getSpeed()));
    }

    @Test
    public void writeFailureAndFiveSecondTimeout() {
        List<String> errors = new ArrayList<>();
        // Every callback is recorded as text, so the later assertion also shows that no status
        // error or value arrived.
        BluetoothLeWriter.OnGetListener listener = new BluetoothLeWriter.OnGetListener() {
            @Override
            public void onError(int reason) {
                errors.add("status " + reason);
            }

            @Override
            public void onError(String reason) {
                errors.add(reason);
            }

            @Override
            public void onGet(int value) {
                errors.add("value " + value);
            }
        };
        // No cutter is placed at this address, so the write itself fails and onError(String)
        // receives the k_write_failure text.
        BluetoothLeWriter stranger = new BluetoothLeWriter(context, BluetoothLeInitialization.getInstance(context).getClient(),
                "C0:FF:EE:00:00:09", new Handler(Looper.getMainLooper()));
        stranger.getSpeed(listener);
        waitFor(() -> !errors.isEmpty());
        assertEquals(List.of(context.getString(R.string.k_write_failure)), errors);

        TestScheduler clock = new TestScheduler();
        // Hands the computation scheduler's time to a TestScheduler, so the timeout moves only
        // when the test advances the clock; tearDown resets this.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The cutter records that it was written to but sends nothing back.
        cutter.answer = f -> {
            frames.add("silent");
            return List.of();
        };
        Result<Integer> pressure = new Result<>(manager.getKnifePressure());
        // Waits until the request has reached the cutter before moving the clock.
        waitFor(() -> frames.contains("silent"));
        clock.advanceTimeBy(4999, TimeUnit.MILLISECONDS);
        waitFor(() -> true);
        assertNull(pressure.error);
        // At 4999 ms there is still no error; one more millisecond reaches 5000 ms, and the
        // request fails with the time-out text and no value.
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        waitFor(() -> pressure.error != null);
        assertEquals(context.getString(R.string.k_write_time_out), pressure.error.getMessage());
        assertTrue(pressure.values.isEmpty());
    }
}
