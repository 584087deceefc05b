/*
 * Runs the two category requests for the attached view. Both methods follow one pattern: return if
 * there is no view, take the model's Observable, and apply RxScheduler.Obs_io_main and the view's
 * AutoDispose converter. The subscriber then shows progress on subscribe, passes the list on, and
 * hides progress on completion.
 */
package com.meltafen.mos.main.category;

import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.hs_network_library.bean.BrandBean;
import com.meltafen.hs_network_library.bean.CutFilmClassBean;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BasePresenter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class CategoryPresenter extends BasePresenter<CategoryContract.View> implements CategoryContract.Presenter {
    private CategoryContract.Model model = new CategoryModel();

    @Override
    public void getCutFilmClassList() {
        // Without a view the request is not started at all, so calls made before attachView are
        // dropped, not queued.
        if (!isViewAttached()) {
            return;
        }
        model.getCutFilmClassList()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<List<CutFilmClassBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(List<CutFilmClassBean> list) {
                        mView.onCutFilmClassList(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure becomes the same generic request-error text, and the
                        // throwable's message is not passed on. onComplete does not run after an
                        // error, so hideProgress is skipped and the view's onError must leave the
                        // loading state.
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getBrandList(String cutclassifyId) {
        // Same guard as getCutFilmClassList; cutclassifyId goes to the model unchanged.
        if (!isViewAttached()) {
            return;
        }
        model.getBrandList(cutclassifyId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<List<BrandBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(List<BrandBean> list) {
                        mView.onBrandList(list);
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
