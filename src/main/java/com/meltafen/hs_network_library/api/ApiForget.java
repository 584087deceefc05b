/*
 * Retrofit service for password recovery by phone or email. Every call is a form-encoded POST, and
 * each reply is a DefultRresult.
 */
package com.meltafen.hs_network_library.api;

import com.meltafen.hs_network_library.DefultRresult;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 找回密码接口。检查手机/邮箱时 code 0 表示未注册；phone 为区号加号码。
 */
public interface ApiForget {

    @FormUrlEncoded
    @POST("check/mobile")
    Observable<DefultRresult> checkMobile(@Field("areacode") String areacode, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("code/mobile")
    Observable<DefultRresult> getMobileCode(@Field("phone") String phone, @Field("type") String type);

    /**
     * The email variant uses the same code/verify path; only the Java parameter name differs, and
     * the body field is target in both.
     */
    @FormUrlEncoded
    @POST("code/verify")
    Observable<DefultRresult> verificationMobileRegisterCode(@Field("target") String phone, @Field("type") String type, @Field("code") String code);

    /**
     * areacode and mobile are sent as separate fields here, while the code endpoints take phone as
     * one field.
     */
    @FormUrlEncoded
    @POST("reset/mobile")
    Observable<DefultRresult> resetMobilePassword(@Field("areacode") String areacode, @Field("mobile") String mobile, @Field("password") String password);

    @FormUrlEncoded
    @POST("check/email")
    Observable<DefultRresult> checkEmail(@Field("email") String email);

    @FormUrlEncoded
    @POST("code/email")
    Observable<DefultRresult> getEmailCode(@Field("email") String email, @Field("type") String type);

    @FormUrlEncoded
    @POST("code/verify")
    Observable<DefultRresult> verificationEmailRegisterCode(@Field("target") String email, @Field("type") String type, @Field("code") String code);

    @FormUrlEncoded
    @POST("reset/email")
    Observable<DefultRresult> resetEmailPassword(@Field("email") String email, @Field("password") String password);
}
