/*
 * Receives adapter on/off changes, where true means Bluetooth turned on.
 */
package com.inuker.bluetooth.library.cc;

public interface IBluetoothStatusListener {
    void bluetoothChangedStatus(boolean openedOrClosed);
}
