/*
 * Passes each home-list query straight to the shared RetrofitClient API catalogue and returns its
 * Observable without threading or error handling; the presenter adds both. order, limit and
 * accountId reach the endpoints unchanged.
 */
package com.meltafen.mos.main.home.list;

import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.CommonCutFilmBean;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class HomeListFragmentModel implements HomeListFragmentContract.Model {
    @Override
    public Observable<List<PhoneCutFilmModelBean>> getHotCutFilmList(String order, String limit) {
        return RetrofitClient.getInstance().getApiCatalogue().getHotCutFilmList(order, limit);
    }

    @Override
    public Observable<List<CommonCutFilmBean>> getCommonCutFilmList(String accountId) {
        return RetrofitClient.getInstance().getApiCatalogue().getCommonCutFilmList(accountId);
    }
}
