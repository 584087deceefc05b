package com.inuker.bluetooth.library.search;

/**
 * Stand-in for BluetoothKit's SearchRequest: only the classic-device search that BluetoothSearcher
 * builds, remembered with its length in milliseconds.
 */
public class SearchRequest {
    private final int duration;

    private SearchRequest(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private int duration;

        public Builder searchBluetoothClassicDevice(int duration) {
            this.duration = duration;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
