/*
 * Retrofit service for the cut flow. downloadFile takes an absolute @Url that replaces the base
 * URL; without @Streaming, Retrofit reads the whole file into memory before emitting it.
 */
package com.meltafen.hs_network_library.api;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.bean.DeviceInfo;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 剪影接口：设备信息、下载剪影文件、消耗一次使用次数、收藏到常用剪影。
 */
public interface ApiCut {

    @GET("device/info")
    Observable<DeviceInfo> getDeviceInfo(@Query("accountId") String accountId, @Query("deviceId") String deviceId);

    /**
     * url 为完整地址（剪影文件地址 + 文件名）。
     */
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * A form-encoded POST: the three ids go in the request body, and the DefultRresult code
     * reports whether it worked.
     */
    @FormUrlEncoded
    @POST("cut/consume")
    Observable<DefultRresult> consumeCut(@Field("accountId") String accountId, @Field("deviceId") String deviceId,
                                         @Field("modelId") String modelId);

    @FormUrlEncoded
    @POST("cut/common")
    Observable<DefultRresult> addCommonCutFilm(@Field("accountId") String accountId, @Field("modelId") String modelId);
}
