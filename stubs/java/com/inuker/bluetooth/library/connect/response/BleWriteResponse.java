package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for BluetoothKit's BleWriteResponse: code 0 when the frame was written, -1 when the
 * device is not connected.
 */
public interface BleWriteResponse {
    void onResponse(int code);
}
