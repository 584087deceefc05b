/*
 * Passes the three arguments of the model-list query to the RetrofitClient catalogue API and
 * returns its Observable unchanged.
 */
package com.meltafen.mos.main.category.model;

import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class ModelModel implements ModelContract.Model {
    @Override
    public Observable<List<PhoneCutFilmModelBean>> getCutFilmBrandMobileList(String classId, String brandId, String order) {
        return RetrofitClient.getInstance().getApiCatalogue().getCutFilmBrandMobileList(classId, brandId, order);
    }
}
