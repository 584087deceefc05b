/*
 * Retrofit service with one GET that sends the account id as the id query and receives a UserBean.
 */
package com.meltafen.hs_network_library.api;

import com.meltafen.hs_network_library.bean.UserBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户信息接口。
 */
public interface ApiUser {

    @GET("user/info")
    Observable<UserBean> getUserInfo(@Query("id") String accountId);
}
