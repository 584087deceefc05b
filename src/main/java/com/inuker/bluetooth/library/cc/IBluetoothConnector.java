/*
 * Receives the link-up and link-down events that BluetoothLeConnector sends for a device.
 */
package com.inuker.bluetooth.library.cc;

public interface IBluetoothConnector {

    void onConnected();

    void onDisconnected();
}
