package com.inuker.bluetooth.library.connect.options;

/**
 * Stand-in for BluetoothKit's BleConnectOptions: the builder calls BluetoothLeConnector makes. The
 * stand-in link answers at once (no retries or timeouts), so the values are not kept.
 */
public class BleConnectOptions {

    public static class Builder {
        public Builder setConnectRetry(int retry) {
            return this;
        }

        public Builder setConnectTimeout(int millis) {
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            return this;
        }

        public Builder setServiceDiscoverTimeout(int millis) {
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions();
        }
    }
}
