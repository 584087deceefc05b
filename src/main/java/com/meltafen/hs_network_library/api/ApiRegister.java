/*
 * Retrofit service for sign-up by phone or email: availability checks, verification codes, the
 * dealer lookup, and registration. Except for checkJxs, every call is a form-encoded POST
 * returning DefultRresult.
 */
package com.meltafen.hs_network_library.api;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.bean.JxsBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 注册接口。检查用户名/手机/邮箱时 code 0 表示可用；经销商编号不存在时请求失败（404）。
 */
public interface ApiRegister {

    @FormUrlEncoded
    @POST("check/username")
    Observable<DefultRresult> checkUserName(@Field("username") String username);

    /**
     * A non-2xx reply such as 404 reaches the subscriber as an HttpException from the RxJava3
     * adapter, not as a JxsBean.
     */
    @GET("jxs")
    Observable<JxsBean> checkJxs(@Query("number") String number);

    /**
     * The parameter order is mobile then areacode, the reverse of ApiForget.checkMobile. The form
     * fields are named, so the request body is the same.
     */
    @FormUrlEncoded
    @POST("check/mobile")
    Observable<DefultRresult> checkMobile(@Field("mobile") String mobile, @Field("areacode") String areacode);

    /**
     * language is sent as the Accept-Language header, not as a form field.
     */
    @FormUrlEncoded
    @POST("code/mobile")
    Observable<DefultRresult> getMobileRegistrationCode(@Header("Accept-Language") String language, @Field("phone") String phone, @Field("type") String type);

    @FormUrlEncoded
    @POST("code/verify")
    Observable<DefultRresult> verificationMobileRegisterCode(@Field("target") String phone, @Field("type") String type, @Field("code") String code);

    /**
     * flag1、flag2 为固定值 "A"。
     */
    @FormUrlEncoded
    @POST("register/mobile")
    Observable<DefultRresult> mobileRegister(@Field("username") String username, @Field("phone") String phone, @Field("password") String password,
                                             @Field("code") String code, @Field("jxs") String jxs, @Field("flag1") String flag1, @Field("flag2") String flag2);

    @FormUrlEncoded
    @POST("check/email")
    Observable<DefultRresult> checkEmail(@Field("email") String email);

    @FormUrlEncoded
    @POST("code/email")
    Observable<DefultRresult> getEmailRegistrationCode(@Header("Accept-Language") String language, @Field("email") String email, @Field("type") String type);

    @FormUrlEncoded
    @POST("code/verify")
    Observable<DefultRresult> verificationEmailRegisterCode(@Field("target") String email, @Field("type") String type, @Field("code") String code);

    /**
     * Unlike mobileRegister, this call has no code field.
     */
    @FormUrlEncoded
    @POST("register/email")
    Observable<DefultRresult> emailRegister(@Field("username") String username, @Field("email") String email, @Field("password") String password,
                                            @Field("jxs") String jxs, @Field("flag1") String flag1, @Field("flag2") String flag2);
}
