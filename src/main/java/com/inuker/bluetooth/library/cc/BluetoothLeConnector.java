/*
 * Connects to one BLE device through the shared BluetoothClient and turns the results into simple
 * callbacks. setConnect registers connectStatusChangeListener for the address and then starts a
 * connect. The one-shot result code goes to the OnConnectListener passed to that call. Later link
 * changes for that address reach both autoListener and iBluetoothConnector through
 * connectStatusChangeListener. Both fields are read when each event arrives, so replacing them
 * takes effect from the next event.
 */
package com.inuker.bluetooth.library.cc;

import android.os.Handler;
import android.os.HandlerThread;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

public class BluetoothLeConnector {

    private BluetoothClient mClient;
    private Handler mWorkHandler;
    private String address;
    private IBluetoothConnector iBluetoothConnector;

    /**
     * Second receiver of link events, notified before iBluetoothConnector; either may be null and
     * is then skipped.
     */
    private IBluetoothConnector autoListener;

    public void setiBluetoothConnector(IBluetoothConnector iBluetoothConnector) {
        this.iBluetoothConnector = iBluetoothConnector;
    }

    public void setAutoListener(IBluetoothConnector autoListener) {
        this.autoListener = autoListener;
    }

    /**
     * Package-private: BluetoothLeInitialization builds it with its shared client and worker
     * handler.
     */
    BluetoothLeConnector(BluetoothClient client, Handler workHandler) {
        this.mClient = client;
        this.mWorkHandler = workHandler;
        new HandlerThread("bluetooth alerter").start();
    }

    private BleConnectStatusListener connectStatusChangeListener = new BleConnectStatusListener() {

        // Only status 2 and status 0 are acted on; any other status value is ignored.
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 2: connected, 0: disconnected
            if (status == 2) {
                if (autoListener != null)
                    autoListener.onConnected();
                if (iBluetoothConnector != null)
                    iBluetoothConnector.onConnected();
            } else if (status == 0) {
                if (autoListener != null)
                    autoListener.onDisconnected();
                if (iBluetoothConnector != null)
                    iBluetoothConnector.onDisconnected();
            }
        }
    };

    public interface OnConnectListener {
        void onConnect();

        void onDisconnect();

        void onError(String error);
    }

    public void setConnect(String mAddress, OnConnectListener onConnectListener) {
        // Registered before the connect starts, so the status change for this connection reaches
        // the listeners.
        mClient.registerConnectStatusListener(mAddress, connectStatusChangeListener);

        // One retry and 5000 ms timeouts for both connecting and service discovery; the outcome
        // arrives once, in onResponse.
        mClient.connect(mAddress, new BleConnectOptions.Builder()
                .setConnectRetry(1)
                .setConnectTimeout(5000)
                .setServiceDiscoverRetry(1)
                .setServiceDiscoverTimeout(5000)
                .build(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // Code 0 is success and -5 is reported as a disconnect rather than an error. Every
                // other code becomes an error string, and an unlisted code such as -2 gives
                // "unknown code: -2". onConnectListener must be non-null, since it is called
                // without a check.
                switch (code) {
                    case 0:
                        onConnectListener.onConnect();
                        break;
                    case -1:
                        onConnectListener.onError("REQUEST_FAILED");
                        break;
                    case -5:
                        onConnectListener.onDisconnect();
                        break;
                    case -9:
                        onConnectListener.onError("REQUEST_DENIED");
                        break;
                    case -7:
                        onConnectListener.onError("REQUEST_TIMEDOUT");
                        break;
                    case -3:
                        onConnectListener.onError("ILLEGAL_ARGUMENT");
                        break;
                    case -6:
                        onConnectListener.onError("SERVICE_UNREADY");
                        break;
                    case -4:
                        onConnectListener.onError("BLE_NOT_SUPPORTED");
                        break;
                    default:
                        onConnectListener.onError("unknown code: " + code);
                        break;
                }

            }
        });
    }
}
