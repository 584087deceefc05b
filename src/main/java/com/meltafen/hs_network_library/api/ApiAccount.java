/*
 * Retrofit service whose one GET returns the country codes, parsed by Gson into a list.
 */
package com.meltafen.hs_network_library.api;

import com.meltafen.hs_network_library.bean.CountryCodeBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;

import java.util.List;

/**
 * 账户公共接口：国家区号列表。
 */
public interface ApiAccount {

    @GET("account/countrycodes")
    Observable<List<CountryCodeBean>> getCountryCodeList();
}
