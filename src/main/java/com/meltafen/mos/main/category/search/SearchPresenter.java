/*
 * Runs one model search per call for the attached view. It reports progress, delivers results
 * through onSearch and reports failures with the generic request-error text.
 */
package com.meltafen.mos.main.category.search;

import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BasePresenter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {
    private SearchContract.Model model = new SearchModel();

    @Override
    public void searchModelList(String key) {
        // Ignored until a view is attached. Each call starts a new request, and earlier requests
        // keep running until they finish or the view is destroyed.
        if (!isViewAttached()) {
            return;
        }
        model.searchModelList(key)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<List<PhoneCutFilmModelBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(List<PhoneCutFilmModelBean> list) {
                        mView.onSearch(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error onComplete is skipped, so progress is hidden only on
                        // success.
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
