/*
 * Fetches knife pressure and speed from the model, running each through RxScheduler.Obs_io_main
 * and binding it to the view's lifecycle, then passes the value to the view. On any error the view
 * still receives a value, 300, so the pressure-then-speed chain that the activity drives carries
 * on.
 */
package com.meltafen.mos.main.Main;

import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.mos.base.BasePresenter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MainFragmentPresenter extends BasePresenter<MainFragmentContract.View> implements MainFragmentContract.Presenter {
    private MainFragmentContract.Model model = new MainFragmentModel();

    @Override
    public void getKnifePressure() {
        // There is no isViewAttached check here, so mView must be attached before calling, since
        // bindAutoDispose is called on it.
        model.getKnifePressure()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer pressure) {
                        mView.onGetKnifePressure(pressure);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read reports 300 instead of an error; because the activity
                        // requests speed from onGetKnifePressure, the speed read still happens.
                        mView.onGetKnifePressure(300);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getSpeed() {
        model.getSpeed()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer speed) {
                        mView.onGetSpeed(speed);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed speed read falls back to the same value, 300, so the view
                        // always receives a reading.
                        mView.onGetSpeed(300);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
