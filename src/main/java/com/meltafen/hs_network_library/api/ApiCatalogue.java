/*
 * Retrofit service for the cut-film catalogue. Each method is a GET on a path relative to
 * RetrofitClient's base URL, and Gson parses the JSON array into beans.
 */
package com.meltafen.hs_network_library.api;

import com.meltafen.hs_network_library.bean.BrandBean;
import com.meltafen.hs_network_library.bean.CommonCutFilmBean;
import com.meltafen.hs_network_library.bean.CutFilmClassBean;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

/**
 * 剪影目录接口：分类、品牌、型号（热门、按分类品牌、搜索）以及用户的常用剪影。
 */
public interface ApiCatalogue {

    @GET("catalogue/classes")
    Observable<List<CutFilmClassBean>> getCutFilmClassList();

    @GET("catalogue/brands")
    Observable<List<BrandBean>> getBrandList(@Query("cutclassifyId") String cutclassifyId);

    /**
     * order 例如 "r_main.cutcount desc"，limit 例如 "0,10"（起始,条数）。
     */
    @GET("catalogue/hot")
    Observable<List<PhoneCutFilmModelBean>> getHotCutFilmList(@Query("order") String order, @Query("limit") String limit);

    @GET("catalogue/models")
    Observable<List<PhoneCutFilmModelBean>> getCutFilmBrandMobileList(@Query("cutclassifyId") String cutclassifyId,
                                                                      @Query("brandId") String brandId,
                                                                      @Query("order") String order);

    /**
     * Retrofit URL-encodes key, so spaces and non-ASCII text can be passed as typed.
     */
    @GET("catalogue/search")
    Observable<List<PhoneCutFilmModelBean>> searchModelList(@Query("key") String key);

    @GET("catalogue/common")
    Observable<List<CommonCutFilmBean>> getCommonCutFilmList(@Query("accountId") String accountId);
}
