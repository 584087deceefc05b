/*
 * Declares the login screen's MVP roles. The Model returns RxJava Observables for login, user info
 * and country codes, and the Presenter exposes the user's actions. The View receives navigation
 * requests and results, such as onLoginSuccess with the raw DefultRresult and showCountryList with
 * the fetched list.
 */
package com.meltafen.mos.login;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.bean.CountryCodeBean;
import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.base.BaseView;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface LoginContract {

    interface View extends BaseView {
        void jumMain();
        void jumpForget();
        void jumpRegister();
        void onLoginSuccess(DefultRresult rresult);
        void onLoginFailure(DefultRresult rresult);
        void onUserInfo(UserBean bean);
        void showCountryList(List<CountryCodeBean> countryCodeBeanList);
    }

    interface Model {
        Observable<DefultRresult> login(String countryCode, String username, String password);
        /**
         * Takes an account id; LoginActivity passes the login result string here.
         */
        Observable<UserBean> getUserInfo(String accountId);
        Observable<List<CountryCodeBean>> getCountryCodeList();
    }

    interface Presenter {
        void getCountryCodeList();
        void login(String countryCode,String username, String password);
        void forget();
        void register();
        void getUserInfo(String accountId);
    }
}
