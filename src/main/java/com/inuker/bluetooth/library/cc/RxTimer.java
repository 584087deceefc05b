/*
 * Schedules delayed or repeating actions on the Android main thread with RxJava and keeps the
 * latest subscription so cancel can stop it. timer emits once after the delay and then disposes
 * itself. interval emits 0, 1, 2 and so on every period until cancelled. Only the newest
 * subscription is stored, so an earlier interval started on the same RxTimer keeps running after a
 * later timer or interval call.
 */
package com.inuker.bluetooth.library.cc;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Rx计时器工具
 */
public class RxTimer {

    /**
     * Subscription from the last timer or interval call; cancel acts only on this one.
     */
    private Disposable mDisposable;

    /**
     * milliseconds毫秒后执行next操作
     *
     * @param milliseconds
     * @param rxAction
     */
    public void timer(long milliseconds, final RxAction rxAction) {
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // This timer's own subscription: mDisposable may already hold a newer one.
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Observable.timer emits a single 0, so action always receives 0 here.
                        if (rxAction != null)
                            rxAction.action(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }


    /**
     * 每隔milliseconds毫秒后执行next操作
     *
     * @param milliseconds
     * @param rxAction
     */
    public void interval(long milliseconds, final RxAction rxAction) {
        // The first tick comes after one period. For example, with 1000 ms the action gets 0 at 1
        // s and 1 at 2 s, and the sequence never completes by itself.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (rxAction != null)
                            rxAction.action(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 取消计时器
     */
    public void cancel() {
        // The isDisposed check skips a subscription that has already ended, so calling cancel
        // twice does nothing the second time.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public interface RxAction {
        public void action(long number);
    }
}
