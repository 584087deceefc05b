/*
 * Contract for the model list: the Presenter forwards a class id, a brand id and an order string
 * to the Model, and the View receives the resulting list of phone models.
 */
package com.meltafen.mos.main.category.model;

import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.mos.base.BaseView;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 型号列表：某分类、某品牌下的手机型号。
 */
public interface ModelContract {
    interface Model {
        Observable<List<PhoneCutFilmModelBean>> getCutFilmBrandMobileList(String classId, String brandId, String order);
    }

    interface View extends BaseView {
        void onPhoneModelListSuccess(List<PhoneCutFilmModelBean> datas);
    }

    interface Presenter {
        void getCutFilmBrandMobileList(String classId, String brandId, String order);
    }
}
