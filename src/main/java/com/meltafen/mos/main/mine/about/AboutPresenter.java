/*
 * Reads the device ID and version from the connected device through the Bluetooth manager's
 * Observables, switched to io/main threads and bound to the view's lifecycle. Progress is split
 * across the two calls: getDeviceID shows it on subscribe and getDeviceVersion hides it on
 * completion, so the loading state ends only when the version read follows the ID read. Both calls
 * pass the exception's message to onError.
 */
package com.meltafen.mos.main.mine.about;

import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.base.BasePresenter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 关于：设备 ID 读取成功后由 AboutActivity 接着读取设备版本。
 */
public class AboutPresenter extends BasePresenter<AboutContract.View> implements AboutContract.Presenter {

    @Override
    public void getDeviceID() {
        // There is no view-attachment check here, so mView must be set before this is called.
        BluetoothManager.getInstance(HSApplication.getAppContext()).getDeviceID()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(String deviceId) {
                        mView.onDeviceId(deviceId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The raw exception message goes to the view, so it is null when the
                        // exception carries no message.
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getDeviceVersion() {
        BluetoothManager.getInstance(HSApplication.getAppContext()).getDeviceVersion()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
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
                        mView.hideProgress();
                    }
                });
    }
}
