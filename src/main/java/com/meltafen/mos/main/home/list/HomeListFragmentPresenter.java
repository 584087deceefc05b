/*
 * Runs the two home-list requests for HomeListFragment. Each method checks that a view is
 * attached, takes the Observable from the model, moves it to io/main threads through RxScheduler,
 * binds it to the view's auto-dispose lifecycle and forwards the result. Both methods use the same
 * callback shape: progress is shown on subscribe, data goes to the matching view method, failure
 * sends a fixed request-error string, and progress is hidden on completion.
 */
package com.meltafen.mos.main.home.list;

import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.hs_network_library.bean.CommonCutFilmBean;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BasePresenter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * 首页列表的 Presenter：请求开始时显示加载状态，失败时交给视图显示错误状态（可重试）。
 */
public class HomeListFragmentPresenter extends BasePresenter<HomeListFragmentContract.View> implements HomeListFragmentContract.Presenter {
    private HomeListFragmentContract.Model model = new HomeListFragmentModel();

    @Override
    public void getHotCutFilmList(String order, String limit) {
        // Returns without making a request when no view is attached, because every callback below
        // writes to mView.
        if (!isViewAttached()) {
            return;
        }
        // Binding to the view's auto-dispose stops the callbacks once the view's lifecycle ends,
        // so a late response does not touch a torn-down view.
        model.getHotCutFilmList(order, limit)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<List<PhoneCutFilmModelBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs when the subscription starts, before any result
                        // arrives, so the loading state covers the whole request.
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(List<PhoneCutFilmModelBean> list) {
                        mView.onHotListSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped; the view gets only the localized request-error
                        // text, read from the application context so it does not depend on an
                        // Activity.
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext has delivered the list, when the Observable completes.
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getCommonCutFilmList(String accountId) {
        if (!isViewAttached()) {
            return;
        }
        // Same flow as getHotCutFilmList, keyed by account id and delivering to
        // onCommonListSuccess.
        model.getCommonCutFilmList(accountId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<List<CommonCutFilmBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(List<CommonCutFilmBean> list) {
                        mView.onCommonListSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
