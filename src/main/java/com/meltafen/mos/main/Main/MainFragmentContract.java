/*
 * Declares the main screen's MVP contract: the model exposes knife pressure and speed as Integer
 * observables, the presenter requests each, and the view receives plain int values.
 */
package com.meltafen.mos.main.Main;

import com.meltafen.mos.base.BaseView;

import io.reactivex.rxjava3.core.Observable;

public interface MainFragmentContract {
    interface Model {
        Observable<Integer> getKnifePressure();
        Observable<Integer> getSpeed();
    }


    interface View extends BaseView {
        void onGetKnifePressure(int knifePressure);
        void onGetSpeed(int speed);
    }


    interface Presenter {
        void getKnifePressure();
        void getSpeed();
    }

}
