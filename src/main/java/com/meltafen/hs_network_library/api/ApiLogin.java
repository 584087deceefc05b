/*
 * Retrofit service with one form-encoded POST that sends area code, user name and password, and
 * receives a DefultRresult.
 */
package com.meltafen.hs_network_library.api;

import com.meltafen.hs_network_library.DefultRresult;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 登录接口：账户可以是用户名、邮箱或手机号（手机号与区号一起匹配）。成功时 result 为账户 id。
 */
public interface ApiLogin {

    @FormUrlEncoded
    @POST("login")
    Observable<DefultRresult> login(@Field("areacode") String areacode, @Field("username") String username, @Field("password") String password);
}
