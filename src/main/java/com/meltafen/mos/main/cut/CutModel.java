/*
 * Implements the cut contract by forwarding each call. Device reads and the cut transfer go to the
 * BluetoothManager singleton, fetched through the application context, and server calls go to the
 * RetrofitClient cut and user APIs. Nothing is cached or transformed here, and threading is left
 * to the caller.
 */
package com.meltafen.mos.main.cut;

import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.DeviceInfo;
import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.HSApplication;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

/**
 * 设备相关的方法来自 BluetoothManager，服务器相关的方法来自 RetrofitClient。
 */
public class CutModel implements CutContract.Model {

    /**
     * The manager is looked up on every call rather than stored, so each call uses the manager for
     * the current application context.
     */
    private BluetoothManager device() {
        return BluetoothManager.getInstance(HSApplication.getAppContext());
    }

    @Override
    public Observable<String> getDeviceVersion() {
        return device().getDeviceVersion();
    }

    @Override
    public Observable<String> getDeviceId() {
        return device().getDeviceID();
    }

    @Override
    public Observable<DeviceInfo> getDeviceInfo(String accountId, String deviceId) {
        return RetrofitClient.getInstance().getApiCut().getDeviceInfo(accountId, deviceId);
    }

    @Override
    public Observable<Integer> getKnifePressure() {
        return device().getKnifePressure();
    }

    @Override
    public Observable<UserBean> getUserInfo(String accountId) {
        return RetrofitClient.getInstance().getApiUser().getUserInfo(accountId);
    }

    @Override
    public Observable<Integer> getDeviceStatus() {
        return device().getDeviceStatus();
    }

    @Override
    public Observable<ResponseBody> downloadFile(String url) {
        return RetrofitClient.getInstance().getApiCut().downloadFile(url);
    }

    /**
     * concatMap subscribes to the width read only after the limit arrives, and to the transfer
     * only after the width arrives. A failure in either read ends the stream before anything is
     * sent, and the progress values from the transfer pass straight through.
     */
    @Override
    public Observable<Integer> sendCut(String cutData, String fileName, String deviceVersion) {
        // 先读取设备的限位与幅宽，再发送剪影
        return device().getLimit().concatMap(limit -> device().getWideFormat()
                .concatMap(wide -> device().sendCut(cutData, fileName, deviceVersion, limit, wide)));
    }

    @Override
    public Observable<DefultRresult> consumeCut(String accountId, String deviceId, String modelId) {
        return RetrofitClient.getInstance().getApiCut().consumeCut(accountId, deviceId, modelId);
    }

    @Override
    public Observable<DefultRresult> addCommonCutFilm(String accountId, String modelId) {
        return RetrofitClient.getInstance().getApiCut().addCommonCutFilm(accountId, modelId);
    }

    @Override
    public Observable<Integer> getSpeed() {
        return device().getSpeed();
    }
}
