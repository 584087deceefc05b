// Stand-in for the Pgyer update SDK's AppBean: the newest version the update service lists (read with Gson from
// the backend stand-in's app/version answer).
package com.pgyersdk.update.javabean;

public class AppBean {
    private int versionCode;
    private String versionName;
    private String downloadURL;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
