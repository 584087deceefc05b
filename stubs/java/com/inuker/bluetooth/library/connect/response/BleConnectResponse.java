package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Stand-in for BluetoothKit's BleConnectResponse: code 0 when connected, -1 when the device could
 * not be reached.
 */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
