/*
 * Declares the three roles behind the home lists: the model returns API Observables, the presenter
 * starts one request per list, and the view receives the hot list or the common list, along with
 * BaseView's progress and error callbacks.
 */
package com.meltafen.mos.main.home.list;

import com.meltafen.hs_network_library.bean.CommonCutFilmBean;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.mos.base.BaseView;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 首页列表：热门剪影（按使用次数）与用户的常用剪影。
 */
public interface HomeListFragmentContract {
    interface Model {
        Observable<List<PhoneCutFilmModelBean>> getHotCutFilmList(String order, String limit);

        Observable<List<CommonCutFilmBean>> getCommonCutFilmList(String accountId);
    }

    interface View extends BaseView {
        void onHotListSuccess(List<PhoneCutFilmModelBean> list);

        void onCommonListSuccess(List<CommonCutFilmBean> list);
    }

    interface Presenter {
        void getHotCutFilmList(String order, String limit);

        void getCommonCutFilmList(String accountId);
    }
}
