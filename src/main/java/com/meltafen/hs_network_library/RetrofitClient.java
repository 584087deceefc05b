/*
 * Holds one process-wide Retrofit and the three server addresses. Only setBaseUrl builds the
 * Retrofit, so it must run before any getApi call, or that call throws NullPointerException.
 */
package com.meltafen.hs_network_library;

import com.meltafen.hs_network_library.api.ApiAccount;
import com.meltafen.hs_network_library.api.ApiCatalogue;
import com.meltafen.hs_network_library.api.ApiCut;
import com.meltafen.hs_network_library.api.ApiForget;
import com.meltafen.hs_network_library.api.ApiLogin;
import com.meltafen.hs_network_library.api.ApiRegister;
import com.meltafen.hs_network_library.api.ApiUser;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求单例：保存接口、图标、剪影文件三个地址；设置接口地址时重建 Retrofit（OkHttp + Gson + RxJava3）。
 */
public class RetrofitClient {

    private static RetrofitClient instance;

    private String baseUrl;
    private String iconUrl;
    private String cutFileUrl;
    private Retrofit retrofit;

    private RetrofitClient() {
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * Each call builds a new Retrofit and OkHttp client. Services obtained earlier keep the old
     * base URL. Retrofit rejects a base URL whose path does not end in "/".
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * iconUrl and cutFileUrl are only stored here, for callers to join with file names.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setCutFileUrl(String cutFileUrl) {
        this.cutFileUrl = cutFileUrl;
    }

    public String getCutFileUrl() {
        return cutFileUrl;
    }

    /**
     * Each getApi call creates a new service proxy from the current Retrofit.
     */
    public ApiLogin getApiLogin() {
        return retrofit.create(ApiLogin.class);
    }

    public ApiAccount getApiAccount() {
        return retrofit.create(ApiAccount.class);
    }

    public ApiUser getApiUser() {
        return retrofit.create(ApiUser.class);
    }

    public ApiForget getApiForget() {
        return retrofit.create(ApiForget.class);
    }

    public ApiRegister getApiRegister() {
        return retrofit.create(ApiRegister.class);
    }

    public ApiCatalogue getApiCatalogue() {
        return retrofit.create(ApiCatalogue.class);
    }

    public ApiCut getApiCut() {
        return retrofit.create(ApiCut.class);
    }
}
