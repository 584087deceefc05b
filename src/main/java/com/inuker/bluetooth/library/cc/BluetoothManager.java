/*
 * Wraps the BLE objects from BluetoothLeInitialization in RxJava Observables, all keyed on one
 * stored device address. Binding saves the address and starts a connect. connect and connected
 * share the connecting and autoConnect flags under the instance lock, so only one connect is
 * pending at a time, and a failure is rescheduled only while auto-connect is on. Device commands
 * go through request, which checks the link when subscribed and passes the writer and emitter to a
 * lambda; the onGet helpers turn writer callbacks into one value or a mapped error. sendCut drives
 * a multi-frame upload from the cutter's progress replies.
 */
package com.inuker.bluetooth.library.cc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.inuker.bluetooth.library.R;
import com.inuker.bluetooth.library.search.SearchResult;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.nio.charset.StandardCharsets;

/**
 * 蓝牙管理：应用唯一的 IBluetoothClient（getInstance(context)），每个调用都经由
 * BluetoothLeInitialization 的 searcher、connector 和 writer。
 * The bound device's address is kept in SharedPreferences, so it survives a restart. Device
 * commands go to the bound device; while it is not connected they fail with
 * k_bluetooth_not_connect, and a reply's status byte 1..12 fails them with k_bluetooth_Nerror.
 * Each Observable emits once and completes (sendCut emits every progress value).
 */
public class BluetoothManager implements IBluetoothClient {

    private static final String TAG = "BluetoothLe";
    private static final String KEY_ADDRESS = "bind_address";
    private static final long RETRY_MILLIS = 3000;
    /**
     * Indexed by status byte minus one: reason 1 maps to ERRORS[0] and reason 12 to ERRORS[11];
     * error handles every other value.
     */
    private static final int[] ERRORS = {R.string.k_bluetooth_1error, R.string.k_bluetooth_2error,
            R.string.k_bluetooth_3error, R.string.k_bluetooth_4error, R.string.k_bluetooth_5error,
            R.string.k_bluetooth_6error, R.string.k_bluetooth_7error, R.string.k_bluetooth_8error,
            R.string.k_bluetooth_9error, R.string.k_bluetooth_10error, R.string.k_bluetooth_11error,
            R.string.k_bluetooth_12error};

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile BluetoothManager mInstance;
    private final Context mContext;
    private final BluetoothLeInitialization initialization;
    private final SharedPreferences preferences;
    private final RxTimer retryTimer = new RxTimer();
    /**
     * autoConnect decides whether a failed connect is retried; connecting stops a second
     * setConnect while one is pending. Both are read and written only inside synchronized methods.
     */
    private boolean autoConnect;
    private boolean connecting;

    private BluetoothManager(Context context) {
        // The application context is kept so the process-wide singleton does not hold on to the
        // Activity that first asked for it.
        mContext = context.getApplicationContext();
        initialization = BluetoothLeInitialization.getInstance(mContext);
        preferences = mContext.getSharedPreferences("bluetooth", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; once the instance exists, later arguments have no
     * effect.
     */
    public static BluetoothManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (BluetoothManager.class) {
                if (mInstance == null) {
                    mInstance = new BluetoothManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * null when no device is bound.
     */
    private String address() {
        return preferences.getString(KEY_ADDRESS, null);
    }

    @Override
    public boolean bluetoothIsOpened() {
        return initialization.getClient().isBluetoothOpened();
    }

    @Override
    public boolean openBluetooth() {
        return initialization.getClient().openBluetooth();
    }

    @Override
    public Observable<SearchResult> search(int timeout) {
        return Observable.create(emitter -> {
            BluetoothSearcher searcher = initialization.getBluetoothSearcher();
            // Disposing the subscriber stops the scan, so unsubscribing early does not leave the
            // scan running.
            emitter.setCancellable(searcher::stopScan);
            searcher.search(timeout, new BluetoothSearcher.OnSearchCallback() {
                @Override
                public void onDeviceFounded(SearchResult device) {
                    emitter.onNext(device);
                }

                @Override
                public void onSearchStarted() {
                }

                // A normal stop and a cancel both end the stream without error, so subscribers
                // cannot tell them apart.
                @Override
                public void onSearchStopped() {
                    emitter.onComplete();
                }

                @Override
                public void onSearchCanceled() {
                    emitter.onComplete();
                }

                @Override
                public void onSearchError(String msg) {
                    // tryOnError drops the error, instead of sending it to the global RxJava
                    // handler, when the subscriber has already gone.
                    emitter.tryOnError(new BluetoothException(msg));
                }
            });
        });
    }

    // ---------------------------------------------------------------- 绑定与连接

    @Override
    public void bindDevice(String address) {
        // An account without a device (empty btmac) keeps the current binding.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Switching to another device drops the old link first. Rebinding the same address leaves
        // the link alone, and connect then returns early if the link is up.
        String old = address();
        if (old != null && !old.equals(address)) {
            initialization.getClient().disconnect(old);
        }
        // apply writes to disk later but updates the in-memory map at once, so the address() call
        // inside connect already sees the new value.
        preferences.edit().putString(KEY_ADDRESS, address).apply();
        connect();
    }

    @Override
    public void unBindDevice(String address) {
        // Only the currently bound address is removed; a null or different address leaves both the
        // binding and the connection as they are.
        if (address != null && address.equals(address())) {
            preferences.edit().remove(KEY_ADDRESS).apply();
            initialization.getClient().disconnect(address);
        }
    }

    @Override
    public Observable<String> getBindDeviceId(String ip) {
        // The address is read when the Observable is subscribed, not when it is built.
        return Observable.create(emitter -> {
            String address = address();
            if (address == null) {
                emitter.onError(new BluetoothException(mContext.getString(R.string.k_bluetooth_not_connect)));
            } else {
                emitter.onNext(address);
                emitter.onComplete();
            }
        });
    }

    @Override
    public boolean isConnected() {
        return initialization.isConnected(address());
    }

    @Override
    public void disConnect() {
        String address = address();
        if (address != null) {
            initialization.getClient().disconnect(address);
        }
    }

    /**
     * 自动连接：连接绑定的设备，失败后每 3 秒重试，直到连上或 endAutoConnect。
     */
    @Override
    public synchronized void startAutoConnect() {
        // The flag is set before connect, so a failure from this first attempt already schedules a
        // retry.
        autoConnect = true;
        connect();
    }

    @Override
    public synchronized void endAutoConnect() {
        autoConnect = false;
        retryTimer.cancel();
    }

    private synchronized void connect() {
        String address = address();
        // Returns without action when nothing is bound, a connect is pending, or the link is up.
        // No listener call follows in those cases, so connecting is left as it is.
        if (address == null || connecting || initialization.isConnected(address)) {
            return;
        }
        // Only connected clears this again, and each listener callback reaches it.
        connecting = true;
        initialization.getBluetoothLeConnector().setConnect(address, new BluetoothLeConnector.OnConnectListener() {
            @Override
            public void onConnect() {
                connected(true);
            }

            @Override
            public void onDisconnect() {
                // A later disconnect counts as a failure, so with auto-connect on, a dropped link
                // is retried.
                connected(false);
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "connect " + address + ": " + error);
                connected(false);
            }
        });
    }

    private synchronized void connected(boolean success) {
        connecting = false;
        if (!success && autoConnect) {
            // Asks retryTimer to call connect after RETRY_MILLIS (3000 ms). endAutoConnect cancels
            // the timer, and a callback that lands after endAutoConnect schedules nothing because
            // autoConnect is then false.
            retryTimer.timer(RETRY_MILLIS, number -> connect());
        }
    }

    @Override
    public void registerBluetoothStatusListener(IBluetoothStatusListener iBluetoothStatusListener) {
        initialization.setiBluetoothStatusListener(iBluetoothStatusListener);
    }

    @Override
    public void unRegisterBluetoothStatusListener() {
        initialization.setiBluetoothStatusListener(null);
    }

    @Override
    public void registerBluetoothConnectorListener(IBluetoothConnector bluetoothConnector) {
        initialization.setiBluetoothConnector(bluetoothConnector);
    }

    @Override
    public void unRegisterBluetoothConnectorListener() {
        initialization.setiBluetoothConnector(null);
    }

    @Override
    public void registerAutoBluetoothConnectListener(IBluetoothConnector bluetoothConnector) {
        initialization.setAutoListener(bluetoothConnector);
    }

    @Override
    public void unRegisterAutoBluetoothConnectListener() {
        initialization.setAutoListener(null);
    }

    // ---------------------------------------------------------------- 设备命令

    private interface Request<T> {
        /**
         * An implementation starts one writer call and must end the emitter through that call's
         * listener.
         */
        void send(BluetoothLeWriter writer, ObservableEmitter<T> emitter);
    }

    private <T> Observable<T> request(Request<T> request) {
        return Observable.create(emitter -> {
            // The link is checked at each subscription, so an Observable built while disconnected
            // still works if it is subscribed after connecting. The writer is fetched for the
            // address bound at that moment.
            if (isConnected()) {
                request.send(initialization.getBluetoothLeWriter(address()), emitter);
            } else {
                emitter.onError(new BluetoothException(mContext.getString(R.string.k_bluetooth_not_connect)));
            }
        });
    }

    private String error(int reason) {
        // Example: reason 4 gives k_bluetooth_4error; reason 0 or 13 gives the k_write_failure
        // text followed by a space and the number.
        if (reason >= 1 && reason <= ERRORS.length) {
            return mContext.getString(ERRORS[reason - 1]);
        }
        return mContext.getString(R.string.k_write_failure) + " " + reason;
    }

    /**
     * Used by each command that answers with one int. The value is emitted and the stream
     * completes; a numeric status is mapped through error, and a text error is passed on
     * unchanged.
     */
    private BluetoothLeWriter.OnGetListener onGet(ObservableEmitter<Integer> emitter) {
        return new BluetoothLeWriter.OnGetListener() {
            @Override
            public void onError(int reason) {
                emitter.tryOnError(new BluetoothException(error(reason)));
            }

            @Override
            public void onError(String reason) {
                emitter.tryOnError(new BluetoothException(reason));
            }

            @Override
            public void onGet(int value) {
                emitter.onNext(value);
                emitter.onComplete();
            }
        };
    }

    /**
     * Same pattern as onGet, for commands that answer with text.
     */
    private BluetoothLeWriter.OnGetStringListener onGetString(ObservableEmitter<String> emitter) {
        return new BluetoothLeWriter.OnGetStringListener() {
            @Override
            public void onError(int reason) {
                emitter.tryOnError(new BluetoothException(error(reason)));
            }

            @Override
            public void onError(String reason) {
                emitter.tryOnError(new BluetoothException(reason));
            }

            @Override
            public void onGet(String value) {
                emitter.onNext(value);
                emitter.onComplete();
            }
        };
    }

    @Override
    public Observable<Integer> tryCut() {
        return request((writer, emitter) -> writer.tryCut(onGet(emitter)));
    }

    @Override
    public Observable<String> getDeviceID() {
        return request((writer, emitter) -> writer.getDeviceID(onGetString(emitter)));
    }

    @Override
    public Observable<String> getDeviceVersion() {
        return request((writer, emitter) -> writer.getDeviceVersion(onGetString(emitter)));
    }

    @Override
    public Observable<Point> getGear() {
        return request((writer, emitter) -> writer.getGear(new BluetoothLeWriter.OnGetGearListener() {
            @Override
            public void onError(int reason) {
                emitter.tryOnError(new BluetoothException(error(reason)));
            }

            @Override
            public void onError(String reason) {
                emitter.tryOnError(new BluetoothException(reason));
            }

            @Override
            public void onGet(int x, int y) {
                // Both coordinates are emitted together as one Point.
                emitter.onNext(new Point(x, y));
                emitter.onComplete();
            }
        }));
    }

    @Override
    public Observable<Integer> setGear(Point point) {
        return request((writer, emitter) -> writer.setGear(point, onGet(emitter)));
    }

    @Override
    public Observable<Integer> getSpeed() {
        return request((writer, emitter) -> writer.getSpeed(onGet(emitter)));
    }

    @Override
    public Observable<Integer> setSpeed(int speed) {
        return request((writer, emitter) -> writer.setSpeed(speed, onGet(emitter)));
    }

    @Override
    public Observable<Integer> getKnifePressure() {
        return request((writer, emitter) -> writer.getKnifePressure(onGet(emitter)));
    }

    @Override
    public Observable<Integer> setKnifePressure(int pressure) {
        return request((writer, emitter) -> writer.setKnifePressure(pressure, onGet(emitter)));
    }

    @Override
    public Observable<Integer> getWideFormat() {
        return request((writer, emitter) -> writer.getWideFormat(onGet(emitter)));
    }

    @Override
    public Observable<Integer> setWideFormat(int wideFormat) {
        return request((writer, emitter) -> writer.setWideFormat(wideFormat, onGet(emitter)));
    }

    @Override
    public Observable<Integer> deviceReset() {
        return request((writer, emitter) -> writer.deviceReset(onGet(emitter)));
    }

    @Override
    public Observable<Integer> knifeReset() {
        return request((writer, emitter) -> writer.setKnifeReset(onGet(emitter)));
    }

    @Override
    public Observable<Integer> getDeviceStatus() {
        return request((writer, emitter) -> writer.getDeviceStatus(onGet(emitter)));
    }

    @Override
    public Observable<Integer> setLimit(boolean isLimit) {
        return request((writer, emitter) -> writer.setLimit(isLimit, onGet(emitter)));
    }

    @Override
    public Observable<Integer> getLimit() {
        return request((writer, emitter) -> writer.getLimit(onGet(emitter)));
    }

    /**
     * 发送切割图纸. The three strings follow CutContract.Model.sendCut(cutData, fileName,
     * deviceVersion) in order: cutData is the cut file's text (sent as UTF-8 bytes); fileName and
     * deviceVersion only go to the log. limit (1 on, 0 off) and wideFormat go into the first frame:
     * 5A A5 CC 00 30 07 00, size (4 bytes, low first), limit, wide format (2 bytes, low first),
     * checksum (sum from index 2, low 8 bits), 0D 0A. The cutter answers it and every chunk with a
     * 0xcc progress frame (percent received); each is emitted, and until it is 100 the next
     * packageSize bytes follow through sendCut. Completes when the cutter reports 100.
     */
    @Override
    public Observable<Integer> sendCut(String cutData, String fileName, String deviceVersion, int limit, int wideFormat) {
        // Encoded once for each sendCut call. Every subscription reuses data and the first frame
        // but keeps its own sent counter.
        byte[] data = cutData.getBytes(StandardCharsets.UTF_8);
        int size = data.length;
        // Each shift followed by a (byte) cast keeps one byte: size 300 (0x12C) becomes 2C 01 00
        // 00, and wideFormat 1 becomes 01 00. Index 14 starts at 0 and receives the checksum.
        byte[] first = {0x5a, (byte) 0xa5, (byte) 0xcc, 0, 0x30, 7, 0, (byte) size, (byte) (size >> 8),
                (byte) (size >> 16), (byte) (size >> 24), (byte) limit, (byte) wideFormat, (byte) (wideFormat >> 8),
                0, 0x0d, 0x0a};
        // The += on a byte wraps, keeping the low 8 bits. Example with size 300, limit 1,
        // wideFormat 0: CC+00+30+07+00+2C+01+00+00+01+00+00 = 305, stored as 0x31.
        for (int i = 2; i < 14; i++) {
            first[14] += first[i];
        }
        return request((writer, emitter) -> {
            Log.e(TAG, "sendCut " + fileName + " (" + size + " bytes) to " + deviceVersion);
            // A one-element array, so the anonymous listener can advance the offset across
            // callbacks.
            int[] sent = {0};
            writer.sendCutFirst(Arrays.byteArrayToHexStr(first), new BluetoothLeWriter.OnCutListener() {
                @Override
                public void onError(int reason) {
                    emitter.tryOnError(new BluetoothException(error(reason)));
                }

                @Override
                public void onError(String reason) {
                    emitter.tryOnError(new BluetoothException(reason));
                }

                @Override
                public void onProgress(int value) {
                    emitter.onNext(value);
                    // A value of 100 or more ends the stream. A reply below 100 that arrives after
                    // all bytes are sent sends nothing and waits for the next progress frame.
                    if (value >= 100) {
                        emitter.onComplete();
                    } else if (sent[0] < size) {
                        // Example with packageSize 128 and size 300: the chunks cover 0..128,
                        // 128..256 and then 256..300, one chunk per progress reply.
                        int end = Math.min(sent[0] + writer.packageSize, size);
                        writer.sendCut(Arrays.byteArrayToHexStr(java.util.Arrays.copyOfRange(data, sent[0], end)));
                        sent[0] = end;
                    }
                }

                // Only the progress replies drive the upload, so these two callbacks do nothing.
                @Override
                public void onFirstComplete() {
                }

                @Override
                public void onComplete() {
                }
            });
        });
    }
}
