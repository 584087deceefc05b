/*
 * Holds fixed endpoint URLs and an app type; HSApplication copies the three URLs into
 * RetrofitClient at startup and never reads type.
 */
package com.meltafen.mos;

public class Config {

    public String base_url = "https://app.vendorapp.example/api/";
    public String icon_url = "https://files.vendorapp.example/";
    public String file_url = "https://files.vendorapp.example/model/";
    public String type = "vendorapp";

}
