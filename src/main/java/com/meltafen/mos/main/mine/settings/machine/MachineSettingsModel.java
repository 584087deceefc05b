/*
 * Implements the machine settings model by passing each read and write straight to the
 * BluetoothManager singleton and returning its Observable unchanged, so timing, threading and
 * errors are whatever the manager's Observables produce.
 */
package com.meltafen.mos.main.mine.settings.machine;

import android.graphics.Point;

import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.meltafen.mos.HSApplication;

import io.reactivex.rxjava3.core.Observable;

/**
 * 机器设置的数据都来自 BluetoothManager（应用 Context）。
 */
public class MachineSettingsModel implements MachineSettingsContract.Model {

    /**
     * Fetches the manager on every call, always with the application context rather than an
     * activity, so the model keeps no reference of its own.
     */
    private BluetoothManager manager() {
        return BluetoothManager.getInstance(HSApplication.getAppContext());
    }

    @Override
    public Observable<Integer> getWideFormat() {
        return manager().getWideFormat();
    }

    @Override
    public Observable<Point> getGear() {
        return manager().getGear();
    }

    @Override
    public Observable<Integer> getLimit() {
        return manager().getLimit();
    }

    @Override
    public Observable<Integer> setWideFormat(int wide) {
        return manager().setWideFormat(wide);
    }

    @Override
    public Observable<Integer> setGear(Point point) {
        return manager().setGear(point);
    }

    @Override
    public Observable<Integer> setLimit(boolean enable) {
        return manager().setLimit(enable);
    }
}
