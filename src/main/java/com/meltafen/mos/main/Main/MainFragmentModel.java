/*
 * Reads knife pressure and speed from the shared BluetoothManager obtained with the application
 * context, returning its observables unchanged; threading and error handling are left to the
 * presenter.
 */
package com.meltafen.mos.main.Main;

import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.meltafen.mos.HSApplication;

import io.reactivex.rxjava3.core.Observable;

public class MainFragmentModel implements MainFragmentContract.Model {

    @Override
    public Observable<Integer> getKnifePressure() {
        return BluetoothManager.getInstance(HSApplication.getAppContext()).getKnifePressure();
    }

    @Override
    public Observable<Integer> getSpeed() {
        return BluetoothManager.getInstance(HSApplication.getAppContext()).getSpeed();
    }

}
