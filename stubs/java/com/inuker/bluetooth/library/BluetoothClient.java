// Stand-in for BluetoothKit's BluetoothClient: searches, connects and writes to the in-process stand-in cutter (standin.cutter.Cutter).
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.cutter.Cutter;

/**
 * Stand-in for BluetoothKit's BluetoothClient: the members the cc classes and BluetoothManager
 * call. There is no radio: it reaches the stand-in cutters in range (standin.cutter.Cutter's
 * registry; Cutter.place puts one there). The phone's Bluetooth is android.bluetooth.BluetoothAdapter
 * (Robolectric shadows it): while it is off a search finds nothing and a connect or write fails.
 * Requests run one at a time on the main thread (callbacks arrive there, as the screens that
 * listen expect), in the order they were made; a write is answered (code 0, or -1 when not
 * connected) before the cutter's reply frames reach the MAC's notify subscribers. Connect status:
 * 2 connected, 0 disconnected. A link is to one Cutter object and holds only while that cutter is
 * in range and the phone's Bluetooth is on; it is dropped (status 0 to the listeners) when the
 * cutter leaves range (Cutter.leave) or BluetoothAdapter.ACTION_STATE_CHANGED says Bluetooth went
 * off. Robolectric's adapter broadcasts no state change: openBluetooth sends the STATE_ON
 * broadcast the system would, and a test that switches the adapter off sends STATE_OFF.
 */
public class BluetoothClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in bluetooth timer");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Cutter> links = new ConcurrentHashMap<>();
    private final Map<String, Set<BleConnectStatusListener>> statusListeners = new ConcurrentHashMap<>();
    private final Map<String, Set<Consumer<byte[]>>> subscribers = new ConcurrentHashMap<>();
    private final List<BluetoothStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private SearchResponse searching;
    private ScheduledFuture<?> searchEnd;
    private final Context context;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_OFF) {
                    for (String mac : links.keySet()) {
                        drop(mac);
                    }
                }
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    for (BluetoothStateListener listener : stateListeners) {
                        listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.add(listener);
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.enable()) {
            return false;
        }
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        return true;
    }

    private Cutter reach(String mac) {
        return isBluetoothOpened() ? Cutter.find(mac) : null;
    }

    /**
     * Reports every cutter in range at once, then stops when the request's time is up.
     */
    public void search(SearchRequest request, SearchResponse response) {
        main.post(() -> {
            if (!isBluetoothOpened()) {
                response.onSearchCanceled();
                return;
            }
            searching = response;
            response.onSearchStarted();
            for (Cutter cutter : Cutter.inRange()) {
                response.onDeviceFounded(new SearchResult(cutter.name, cutter.mac));
            }
            searchEnd = timer.schedule(() -> main.post(() -> {
                if (searching == response) {
                    searching = null;
                    response.onSearchStopped();
                }
            }), request.getDuration(), TimeUnit.MILLISECONDS);
        });
    }

    public void stopSearch() {
        main.post(() -> {
            if (searching != null) {
                searchEnd.cancel(false);
                searching.onSearchCanceled();
                searching = null;
            }
        });
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        of(statusListeners, mac).add(listener);
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        main.post(() -> {
            Cutter cutter = reach(mac);
            if (cutter == null) {
                response.onResponse(-1, null);
                return;
            }
            boolean fresh = links.put(mac, cutter) != cutter;
            cutter.linkLost = () -> main.post(() -> {
                if (links.get(mac) == cutter) {
                    drop(mac);
                }
            });
            response.onResponse(0, new BleGattProfile());
            if (fresh) {
                status(mac, 2);
            }
        });
    }

    public void disconnect(String mac) {
        main.post(() -> drop(mac));
    }

    public int getConnectStatus(String mac) {
        return linked(mac) != null ? 2 : 0;
    }

    private Cutter linked(String mac) {
        Cutter cutter = links.get(mac);
        return cutter != null && cutter == reach(mac) ? cutter : null;
    }

    private void drop(String mac) {
        if (links.remove(mac) != null) {
            status(mac, 0);
        }
    }

    private void status(String mac, int status) {
        for (BleConnectStatusListener listener : of(statusListeners, mac)) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    /**
     * Subscriptions are kept per MAC across reconnects.
     */
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        of(subscribers, mac).add(value -> response.onNotify(service, character, value));
        main.post(() -> response.onResponse(0));
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        send(mac, value, response);
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        send(mac, value, response);
    }

    private void send(String mac, byte[] value, BleWriteResponse response) {
        main.post(() -> {
            Cutter cutter = linked(mac);
            if (cutter == null) {
                drop(mac);
                response.onResponse(-1);
                return;
            }
            List<byte[]> replies = cutter.receive(value);
            response.onResponse(0);
            for (byte[] reply : replies) {
                for (Consumer<byte[]> subscriber : of(subscribers, mac)) {
                    subscriber.accept(reply);
                }
            }
        });
    }

    private static <T> Set<T> of(Map<String, Set<T>> map, String mac) {
        return map.computeIfAbsent(mac, k -> ConcurrentHashMap.newKeySet());
    }
}
