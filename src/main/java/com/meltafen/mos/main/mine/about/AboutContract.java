/*
 * Each presenter call reads one device value and answers through the matching view callback,
 * onDeviceId or onDeviceVersion.
 */
package com.meltafen.mos.main.mine.about;

import com.meltafen.mos.base.BaseView;

/**
 * 关于：读取设备 ID 与设备版本
 */
public interface AboutContract {

    interface View extends BaseView {
        void onDeviceId(String deviceId);

        void onDeviceVersion(String version);
    }

    interface Presenter {
        void getDeviceID();

        void getDeviceVersion();
    }
}
