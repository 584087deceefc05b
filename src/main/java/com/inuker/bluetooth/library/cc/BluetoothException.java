/*
 * Checked exception that carries only a message for Bluetooth failures.
 */
package com.inuker.bluetooth.library.cc;

public class BluetoothException extends Exception {
    public BluetoothException(String e) {
        super(e);
    }
}
