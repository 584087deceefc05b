/*
 * Groups the three interfaces of the cut screen. Model returns RxJava Observables for device
 * reads, file download, sending and server calls. Presenter has void methods that CutActivity
 * calls. View receives each result as a callback. Since Presenter returns nothing, every result
 * reaches the activity only through View, and the activity issues the next Presenter call from
 * inside those callbacks.
 */
package com.meltafen.mos.main.cut;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.bean.DeviceInfo;
import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.base.BaseView;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

//因为CutContract 控制着View / 和 Presenter / Model 之间的交互契约 我们将他们的接口写在CutContract内，
// 这样可以很方便的管理这些接口
public interface CutContract {
//    该Model提供与设备通讯的方法，
//    还有在服务器更改使用剪影次数、
//    下载剪影文件、
//    收藏剪影到常用剪影等方法

    interface Model {
        Observable<String> getDeviceVersion();

        Observable<String> getDeviceId();

        Observable<DeviceInfo> getDeviceInfo(String accountId, String deviceId);

        Observable<Integer> getKnifePressure();

        Observable<UserBean> getUserInfo(String accountId);

        Observable<Integer> getDeviceStatus();

        /**
         * Yields the raw response body, while View.onFileSuccess receives a String, so the
         * conversion happens between Model and View.
         */
        Observable<ResponseBody> downloadFile(String url);

        /**
         * Takes the downloaded content, the model's file name and the cached firmware version, the
         * same three values Presenter.sendCut receives.
         */
        Observable<Integer> sendCut(String cutData, String fileName, String deviceVersion);

        Observable<DefultRresult> consumeCut(String accountId, String deviceId, String modelId);

        Observable<DefultRresult> addCommonCutFilm(String accountId, String modelId);

        Observable<Integer> getSpeed();
    }

    interface View extends BaseView {
        //获取到了用户/账户信息(如使用次数，VIP状态等)
        void onUserInfo(UserBean bean);

        //获刀压
        void onGetKnifePressure(int value);

        //获取速度
        void onGetSpeed(int value);

        //添加常用剪影成功
        void onAddCommonSuccess(DefultRresult rresult);

        //下载剪影文件成功
        void onFileSuccess(String data);

        //使用剪影成功
        void onConsume();

        //获取到设备状态
        void onDeviceStatus(int status);

        //获取设备切割状态
        void onDeviceCutStatus(int status);

        //剪影完成
        void onComplete();

        //获取到设备固件版本
        void onDeviceVersion(String version);

        //获取到设备ID
        void onDeviceId(String id);

        //获取到设备信息
        void onDeviceInfo(DeviceInfo info);

        //显示发送剪影信息
        void onShowSendCutInfo(String message);
    }

    interface Presenter {
        void getDeviceVersion();

        void getDeviceId();

        void getDeviceInfo(String accountId, String deviceId);

        void getKnifePressure();

        void getUserInfo(String accountId);

        /**
         * listenerCut and endListenerCut bracket the cut-status updates: the activity starts
         * listening in onComplete and ends it when onDeviceCutStatus reports 0.
         */
        void listenerCut();

        /**
         * Called by the activity once device info is known, either fresh from onDeviceInfo or
         * already held when onDeviceVersion arrives.
         */
        void checkBluetoothStatus();

        void downloadFile(String url);

        void sendCut(String cutData, String fileName, String deviceVersion);

        void consumeCut(String accountId, String deviceId, String modelId);

        void addCommonCutFilm(String accountId, String modelId);

        void endListenerCut();

        void getSpeed();
    }
}
