/*
 * Ties the category screen together: the Model returns one Observable for each request, the
 * Presenter starts the same two requests by name, and the View receives each list. The brand
 * request is keyed by a class id.
 */
package com.meltafen.mos.main.category;

import com.meltafen.hs_network_library.bean.BrandBean;
import com.meltafen.hs_network_library.bean.CutFilmClassBean;
import com.meltafen.mos.base.BaseView;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 分类页：剪影分类列表，以及所选分类下的品牌列表。
 */
public interface CategoryContract {
    interface Model {
        Observable<List<CutFilmClassBean>> getCutFilmClassList();

        Observable<List<BrandBean>> getBrandList(String cutclassifyId);
    }

    interface View extends BaseView {
        void onCutFilmClassList(List<CutFilmClassBean> list);

        void onBrandList(List<BrandBean> list);
    }

    interface Presenter {
        void getCutFilmClassList();

        void getBrandList(String cutclassifyId);
    }
}
