/*
 * A process-wide singleton for login and device state. getInstance calls load on every access, and
 * load reads accountId, token and userBean from the LoginConfig preferences only when the
 * application context differs from the cached one. Values set in memory therefore survive repeated
 * getInstance calls. The account setters update the field and write the preference; the device id
 * and version setters touch memory only.
 */
package com.meltafen.mos.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.HSApplication;

/**
 * 全局数据：账户 id、token、用户信息保存在 SharedPreferences（"LoginConfig"），重启后仍在；设备 id 与版本只在内存中。
 */
public class DataInitialization {

    private static DataInitialization instance;

    private Context context;
    private SharedPreferences preferences;
    private String accountId;
    private String token;
    private UserBean userBean;
    private String deviceId;
    private String deviceVersion;

    public static synchronized DataInitialization getInstance() {
        if (instance == null) {
            instance = new DataInitialization();
        }
        instance.load();
        return instance;
    }

    /**
     * 应用（上下文）变了就从保存的登录信息重新读取。
     */
    private void load() {
        Context appContext = HSApplication.getAppContext();
        // With no application context yet, nothing is loaded and preferences stays null, so save
        // and logout skip storage.
        if (appContext == null || appContext == context) {
            return;
        }
        context = appContext;
        preferences = appContext.getSharedPreferences("LoginConfig", Context.MODE_PRIVATE);
        accountId = preferences.getString("accountId", null);
        token = preferences.getString("token", null);
        // Gson returns null for a null string, so with no saved user, userBean stays null.
        userBean = new Gson().fromJson(preferences.getString("userBean", null), UserBean.class);
    }

    private void save(String key, String value) {
        if (preferences != null) {
            // apply writes in the background, but the field is already updated, so the getters see
            // the new value at once.
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
        save("accountId", accountId);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        save("token", token);
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        save("userBean", new Gson().toJson(userBean));
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * 绑定的设备变了：下次剪切重新向设备读取 id 与版本。
     */
    public void clearDevice() {
        deviceId = null;
        deviceVersion = null;
    }

    /**
     * 退出登录：清除保存的账户 id、token、用户信息和设备 id 与版本。
     */
    public void logout() {
        accountId = null;
        token = null;
        userBean = null;
        clearDevice();
        if (preferences != null) {
            // clear removes every key in the LoginConfig file.
            preferences.edit().clear().apply();
        }
    }
}
