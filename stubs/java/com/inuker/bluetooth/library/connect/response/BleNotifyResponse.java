package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

/**
 * Stand-in for BluetoothKit's BleNotifyResponse: onResponse tells the subscription's result (0),
 * onNotify hands over each frame the device sends.
 */
public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
