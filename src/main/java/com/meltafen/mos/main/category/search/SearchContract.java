/*
 * The Presenter sends a search key to the Model, whose Observable yields the matching phone
 * models; the View gets them through onSearch.
 */
package com.meltafen.mos.main.category.search;

import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.mos.base.BaseView;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 型号搜索：按名称在服务器上搜索。
 */
public interface SearchContract {
    interface Model {
        Observable<List<PhoneCutFilmModelBean>> searchModelList(String key);
    }

    interface View extends BaseView {
        void onSearch(List<PhoneCutFilmModelBean> list);
    }

    interface Presenter {
        void searchModelList(String key);
    }
}
