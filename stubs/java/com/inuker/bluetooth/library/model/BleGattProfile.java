package com.inuker.bluetooth.library.model;

/**
 * Stand-in for BluetoothKit's BleGattProfile: handed to BleConnectResponse on success; no caller
 * reads its services.
 */
public class BleGattProfile {
}
