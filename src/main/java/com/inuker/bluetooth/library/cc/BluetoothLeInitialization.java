/*
 * Process-wide holder that owns the BluetoothClient, a background worker Handler, and lazily built
 * searcher, connector and writer objects. getInstance builds the single instance with the Context
 * from the first call; later calls ignore their argument. The constructor starts the worker
 * thread, creates the client and forwards adapter on/off changes to iBluetoothStatusListener. Each
 * getter creates its helper on first use under the class lock. disConnected drops the connector
 * and writer so the next getter builds fresh ones, and the writer is also rebuilt whenever a
 * different address is requested.
 */
package com.inuker.bluetooth.library.cc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;

public class BluetoothLeInitialization {

    private static volatile BluetoothLeInitialization mInstance;
    private BluetoothClient client;
    /**
     * Static but assigned in the constructor, so it exists only after getInstance has run; it is
     * handed to every helper this class creates.
     */
    private static Handler mBluetoothWorker;
    private BluetoothLeConnector bluetoothLeConnector;
    private BluetoothSearcher bluetoothSearcher;

    /**
     * Goes through getBluetoothLeConnector, so it creates the connector if needed. After
     * disConnected the new connector starts with no listeners, so they must be set again.
     */
    public void setiBluetoothConnector(IBluetoothConnector iBluetoothConnector) {
        getBluetoothLeConnector().setiBluetoothConnector(iBluetoothConnector);
    }

    public void setAutoListener(IBluetoothConnector autoListener) {
        getBluetoothLeConnector().setAutoListener(autoListener);
    }

    private BluetoothLeWriter bluetoothLeWriter;
    private Context mContext;
    private IBluetoothStatusListener iBluetoothStatusListener;

    public void setiBluetoothStatusListener(IBluetoothStatusListener iBluetoothStatusListener) {
        this.iBluetoothStatusListener = iBluetoothStatusListener;
    }

    private static final String TAG = "BluetoothLe";

    private BluetoothLeInitialization(Context context) {
        mContext = context;
        HandlerThread thread = new HandlerThread("bluetooth worker");
        thread.start();
        mBluetoothWorker = new Handler(thread.getLooper());
        client = new BluetoothClient(context);
        //initialize client
        if (client == null) {
            Log.e(TAG, "Unable to initialize client.");
        }
        // The listener reads iBluetoothStatusListener on each change, so a listener set later
        // still gets events; while it is null, changes are only logged.
        client.registerBluetoothStateListener(new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                Log.e(TAG, "bluetooth to open  = " + openOrClosed);
                if (iBluetoothStatusListener != null) {
                    iBluetoothStatusListener.bluetoothChangedStatus(openOrClosed);
                }
            }
        });

    }

    /**
     * The volatile field plus the second check inside the lock make racing threads share one
     * instance.
     */
    public static BluetoothLeInitialization getInstance(Context context) {
        if (mInstance == null) {
            synchronized (BluetoothLeInitialization.class) {
                if (mInstance == null) {
                    mInstance = new BluetoothLeInitialization(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * Only forgets the connector and writer, calling nothing on the client; the searcher is kept.
     */
    public void disConnected() {
        bluetoothLeConnector = null;
        bluetoothLeWriter = null;
    }

    public BluetoothClient getClient() {
        return client;
    }

    public BluetoothSearcher getBluetoothSearcher() {
        if (bluetoothSearcher == null) {
            synchronized (BluetoothLeInitialization.class) {
                if (bluetoothSearcher == null) {
                    if (client == null) {
                        Log.e(TAG, "cannot create BluetoothSearcher instance because not initialize, please call initialize() method");
                        return null;
                    }
                    bluetoothSearcher = new BluetoothSearcher(client, mBluetoothWorker);
                }
            }
        }
        return bluetoothSearcher;
    }


    public BluetoothLeConnector getBluetoothLeConnector() {
        if (bluetoothLeConnector == null) {
            synchronized (BluetoothLeInitialization.class) {
                if (bluetoothLeConnector == null) {
                    if (client == null) {
                        Log.e(TAG, "cannot create bluetoothLeConnector instance because not initialize, please call initialize() method");
                        return null;
                    }
                    bluetoothLeConnector = new BluetoothLeConnector(client, mBluetoothWorker);
                }
            }
        }
        return bluetoothLeConnector;
    }

    /**
     * A cached writer is returned only when its address equals address. Otherwise a new writer
     * replaces it, and a caller still holding the old writer keeps the old object.
     */
    public BluetoothLeWriter getBluetoothLeWriter(String address) {
        if (bluetoothLeWriter == null) {
            synchronized (BluetoothLeInitialization.class) {
                if (bluetoothLeWriter == null) {
                    if (client == null) {
                        Log.e(TAG, "cannot create bluetoothLeWriter instance because not initialize, please call initialize() method");
                        return null;
                    }
                    bluetoothLeWriter = new BluetoothLeWriter(mContext, client, address, mBluetoothWorker);
                }
            }
        } else {
            if (!bluetoothLeWriter.getAddress().equals(address)) {
                synchronized (BluetoothLeInitialization.class) {
                    bluetoothLeWriter = new BluetoothLeWriter(mContext, client, address, mBluetoothWorker);
                }
            }
        }
        return bluetoothLeWriter;
    }

    /**
     * Asks the client for the live status and treats only 2 as connected; a null address is never
     * connected.
     */
    public boolean isConnected(String address) {
        if (address == null) {
            return false;
        }
        // 2: connected
        return client.getConnectStatus(address) == 2;
    }

}
