package com.inuker.bluetooth.library.connect.listener;

/**
 * Stand-in for BluetoothKit's BleConnectStatusListener: status 2 when the device connects, 0 when
 * it disconnects.
 */
public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
