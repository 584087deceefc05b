package com.inuker.bluetooth.library.connect.listener;

/**
 * Stand-in for BluetoothKit's BluetoothStateListener: true when the phone's Bluetooth turns on,
 * false when it turns off.
 */
public interface BluetoothStateListener {
    void onBluetoothStateChanged(boolean openOrClosed);
}
