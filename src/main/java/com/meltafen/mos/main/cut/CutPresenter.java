/*
 * Each method starts one request on CutModel, passes it through RxScheduler.Obs_io_main and the
 * view's AutoDispose converter, and reports the result to a matching CutContract.View callback.
 * The methods do not call each other, so the order of steps is driven from outside this class.
 * mView is used directly, so attachView must have run before any call. Device-backed methods
 * report the throwable's own message on failure, while server calls report the generic
 * request-error string. Several methods show progress on subscribe, but only sendCut and
 * addCommonCutFilm hide it. The only state kept between calls is the handle of the status poll.
 */
package com.meltafen.mos.main.cut;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.hs_network_library.bean.DeviceInfo;
import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BasePresenter;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.ResponseBody;

import java.util.concurrent.TimeUnit;

/**
 * 剪影界面 - 功能：
 *  1. 读取刀压、速度
 *  2. 获取用户信息（使用次数、VIP状态）
 *  3. 收藏到常用剪影
 *  4. 发送剪影：设备版本 -> 设备ID -> 设备信息 -> 设备状态 -> 下载剪影文件 -> 发送 -> 消耗次数 -> 监听切割状态
 */
public class CutPresenter extends BasePresenter<CutContract.View> implements CutContract.Presenter {

    /**
     * Created with the presenter; every request goes through this one CutModel.
     */
    private CutContract.Model model = new CutModel();

    /**
     * 监听切割状态的订阅，endListenerCut 时取消
     */
    private Disposable listenerDisposable;

    @Override
    public void getDeviceVersion() {
        // Shows progress but never hides it, so the loading state ends only when the view or a
        // later step hides it. Device errors pass e.getMessage(), which can be null.
        model.getDeviceVersion()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(String version) {
                        mView.onDeviceVersion(version);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getDeviceId() {
        // Same shape as getDeviceVersion: progress stays shown after the id arrives, and a failure
        // forwards the throwable's own message.
        model.getDeviceId()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(String id) {
                        mView.onDeviceId(id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getDeviceInfo(String accountId, String deviceId) {
        // Server lookup for accountId and deviceId. Any failure becomes the generic request-error
        // text rather than the exception's message, and progress is left shown on success.
        model.getDeviceInfo(accountId, deviceId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DeviceInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(DeviceInfo info) {
                        mView.onDeviceInfo(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getKnifePressure() {
        // 刀压与速度链式读取，onGetSpeed 中隐藏加载框
        model.getKnifePressure()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(Integer pressure) {
                        mView.onGetKnifePressure(pressure);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This method does not call getSpeed; any chaining to the speed read
                        // happens outside this class.
                        mView.onError(e.getMessage());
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
                    // Leaves the loading state untouched, unlike getKnifePressure.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer speed) {
                        mView.onGetSpeed(speed);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getUserInfo(String accountId) {
        model.getUserInfo(accountId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<UserBean>() {
                    // Runs silently: there is no progress on subscribe, the user bean goes to
                    // onUserInfo, and failures show the generic request-error text.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserBean bean) {
                        mView.onUserInfo(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void checkBluetoothStatus() {
        // A single status read from the device. The integer is passed on without being
        // interpreted, and progress is left shown.
        model.getDeviceStatus()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(Integer status) {
                        mView.onDeviceStatus(status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * ResponseBody.string() reads the whole file into one String in memory. An IOException while
     * reading reaches onError and shows the generic request-error text.
     */
    @Override
    public void downloadFile(String url) {
        // 在io线程读出文件内容
        model.downloadFile(url)
                .map(ResponseBody::string)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(String data) {
                        mView.onFileSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void sendCut(String cutData, String fileName, String deviceVersion) {
        model.sendCut(cutData, fileName, deviceVersion)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 发送进度由进度对话框显示
                        mView.hideProgress();
                        // Starting at 0 replaces any progress text left from an earlier send
                        // before the device's first reply.
                        mView.onShowSendCutInfo(HSApplication.getAppContext().getString(R.string.k_send_cut_progress, 0));
                    }

                    @Override
                    public void onNext(Integer progress) {
                        // Each emitted integer fills the same template; for example, 40 produces
                        // the template text with 40. Values arrive in the order sendCut emits
                        // them.
                        mView.onShowSendCutInfo(HSApplication.getAppContext().getString(R.string.k_send_cut_progress, progress));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed transfer reports the raw message. onComplete is then skipped,
                        // so the view's onComplete runs only after a finished transfer.
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The only place in this class where mView.onComplete is called.
                        mView.onComplete();
                    }
                });
    }

    @Override
    public void consumeCut(String accountId, String deviceId, String modelId) {
        // No progress on subscribe. A transport failure gives the generic request-error text, a
        // different string from the out-of-count text shown for a refused request.
        model.consumeCut(accountId, deviceId, modelId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DefultRresult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DefultRresult result) {
                        // 非0表示服务器拒绝（无剩余次数）
                        if (result.getCode() == 0) {
                            mView.onConsume();
                        } else {
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_no_cut_count));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void addCommonCutFilm(String accountId, String modelId) {
        // The only request here that both shows and hides progress. hideProgress runs on
        // completion whatever the code was, but not after a transport error.
        model.addCommonCutFilm(accountId, modelId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DefultRresult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(DefultRresult result) {
                        // A non-zero code is reported with the generic request-error text; on 0
                        // the whole result goes to onAddCommonSuccess.
                        if (result.getCode() == 0) {
                            mView.onAddCommonSuccess(result);
                        } else {
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                        }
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

    /**
     * interval waits one full second before its first tick, so the first status read happens one
     * second after the call. concatMap runs the reads one at a time, so a slow read delays the
     * next one instead of overlapping it. Call endListenerCut before calling this again: the field
     * keeps only the newest handle, and an older poll then stops only with the view's lifecycle or
     * on an error.
     */
    @Override
    public void listenerCut() {
        // 每秒读取一次设备状态，直到 endListenerCut
        Observable.interval(1, TimeUnit.SECONDS)
                .concatMap(tick -> model.getDeviceStatus())
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is kept here so that endListenerCut can stop the poll without
                        // waiting for the view to be destroyed.
                        listenerDisposable = d;
                    }

                    @Override
                    public void onNext(Integer status) {
                        mView.onDeviceCutStatus(status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read ends the whole poll and no further ticks run; a later
                        // endListenerCut only disposes a stream that has already finished.
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void endListenerCut() {
        // The null check makes a repeated call, or a call before listenerCut, do nothing; clearing
        // the field afterwards keeps the next call a no-op as well.
        if (listenerDisposable != null) {
            listenerDisposable.dispose();
            listenerDisposable = null;
        }
    }
}
