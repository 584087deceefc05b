/*
 * Gson fills areacode from the JSON field of the same name; there is no setter.
 */
package com.meltafen.hs_network_library.bean;

/**
 * 国家区号，例如 "+86"。
 */
public class CountryCodeBean {
    private String areacode;

    public String getAreacode() {
        return areacode;
    }
}
