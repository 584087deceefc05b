/*
 * Passes the key unchanged to the catalogue search API and returns its Observable; there is no
 * trimming or empty check here.
 */
package com.meltafen.mos.main.category.search;

import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class SearchModel implements SearchContract.Model {
    @Override
    public Observable<List<PhoneCutFilmModelBean>> searchModelList(String key) {
        return RetrofitClient.getInstance().getApiCatalogue().searchModelList(key);
    }
}
