package com.inuker.bluetooth.library.search;

/**
 * Stand-in for BluetoothKit's SearchResult: a device found by a search, by name and MAC address.
 */
public class SearchResult {
    private final String name;
    private final String address;

    public SearchResult(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
