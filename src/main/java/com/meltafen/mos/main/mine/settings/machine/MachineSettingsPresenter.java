/*
 * Turns each settings read or write from MachineSettingsModel into calls on the view, subscribing
 * to the model's observable through RxScheduler.Obs_io_main and the view's bindAutoDispose. Every
 * subscription shows the loading indicator when it starts. The three reads pass their value, or
 * only the error message, to a matching view callback and never hide the indicator themselves,
 * because the view chains them and hides it after the limit read. The writes report the requested
 * value back on success instead of the model's returned integer, replace any error with the
 * generic k_set_error text and hide the indicator on completion.
 */
package com.meltafen.mos.main.mine.settings.machine;

import android.graphics.Point;

import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BasePresenter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 机器设置 - 功能：
 *  1. 获取机器的幅宽
 *  2. 获取档位
 *  3. 获取限位
 *  4. 设置幅宽
 *  5. 设置档位
 *  6. 设置限位
 */
public class MachineSettingsPresenter extends BasePresenter<MachineSettingsContract.View>
        implements MachineSettingsContract.Presenter {

    /**
     * One model instance is created together with each presenter and used by all of its calls.
     */
    private MachineSettingsContract.Model model = new MachineSettingsModel();

    /**
     * 获取机器幅宽
     */
    @Override
    public void getWideFormat() {
        model.getWideFormat()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The indicator is shown here but is not hidden on success or error; the
                        // activity hides it once the limit read finishes.
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(Integer wide) {
                        mView.onGetWideFormat(wide);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message is passed on; the activity puts it in the width row and
                        // continues with the gear read.
                        mView.onGetWideFormatError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取档位 Point(x, y)
     */
    @Override
    public void getGear() {
        model.getGear()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Point>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(Point point) {
                        // The point goes to the view unchanged; the view stores it and then
                        // requests the limit.
                        mView.onGetGear(point);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with the width read, the gear error message goes into the gear row
                        // and the chain continues.
                        mView.onGetGearError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取限位
     */
    @Override
    public void getLimit() {
        model.getLimit()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(Integer isOpen) {
                        // Any non-zero value counts as open: 1 gives true and 0 gives false.
                        mView.onGetLimit(isOpen != 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onGetLimitError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 设置档位
     *
     * @param point
     */
    @Override
    public void setGear(Point point) {
        model.setGear(point)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The view receives the point that was sent, not the integer the model
                        // emitted.
                        mView.onSetGear(point);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cause is replaced by the generic set-error text. The activity's
                        // onError also hides the indicator, since onComplete does not run after
                        // onError.
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_set_error));
                    }

                    @Override
                    public void onComplete() {
                        // The indicator is hidden only once the model's observable completes; an
                        // emission without completion leaves it showing.
                        mView.hideProgress();
                    }
                });
    }

    /**
     * 设置限位
     *
     * @param enable true 限位打开 false 限位关闭
     */
    @Override
    public void setLimit(boolean enable) {
        model.setLimit(enable)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Reports the requested flag, so the row shows opened for true and closed
                        // for false.
                        mView.onSetLimit(enable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures use the same generic set-error text as the gear write.
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_set_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void setWideFormat(int wide) {
        // Writes the width using the same pattern as setGear, and on success passes the requested
        // width back to the view.
        model.setWideFormat(wide)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        mView.onSetWideFormat(wide);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The width write reports failure with the generic set-error text, and the
                        // view hides the indicator.
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_set_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void deviceReset() {
    }
}
