/*
 * Declares the model, view and presenter roles for reading and writing three machine settings:
 * wide format, gear and limit. The model returns each result as an Observable. The presenter
 * offers matching calls plus deviceReset. The view receives each read value or an error message,
 * and each confirmed write.
 */
package com.meltafen.mos.main.mine.settings.machine;

import android.graphics.Point;

import com.meltafen.mos.base.BaseView;

import io.reactivex.rxjava3.core.Observable;

/**
 * 机器设置：幅宽、档位、限位的读取与设置
 */
public interface MachineSettingsContract {

    interface Model {
        Observable<Integer> getWideFormat();

        Observable<Point> getGear();

        Observable<Integer> getLimit();

        Observable<Integer> setWideFormat(int wide);

        Observable<Integer> setGear(Point point);

        Observable<Integer> setLimit(boolean enable);
    }

    interface View extends BaseView {
        void onGetWideFormat(int wide);

        void onGetWideFormatError(String msg);

        void onGetGear(Point gear);

        void onGetGearError(String msg);

        void onGetLimit(boolean isOpen);

        void onGetLimitError(String msg);

        void onDeviceReset();

        void onSetWideFormat(int wide);

        void onSetGear(Point gear);

        void onSetLimit(boolean enable);
    }

    interface Presenter {
        void getWideFormat();

        void getGear();

        void getLimit();

        void setGear(Point point);

        void setLimit(boolean enable);

        void setWideFormat(int wide);

        void deviceReset();
    }
}
