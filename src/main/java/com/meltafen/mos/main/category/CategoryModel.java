/*
 * Turns each contract call into the matching catalogue API request on the RetrofitClient singleton
 * and returns its Observable unchanged. Threading and disposal are left to the presenter.
 */
package com.meltafen.mos.main.category;

import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.BrandBean;
import com.meltafen.hs_network_library.bean.CutFilmClassBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class CategoryModel implements CategoryContract.Model {
    @Override
    public Observable<List<CutFilmClassBean>> getCutFilmClassList() {
        return RetrofitClient.getInstance().getApiCatalogue().getCutFilmClassList();
    }

    @Override
    public Observable<List<BrandBean>> getBrandList(String cutclassifyId) {
        return RetrofitClient.getInstance().getApiCatalogue().getBrandList(cutclassifyId);
    }
}
