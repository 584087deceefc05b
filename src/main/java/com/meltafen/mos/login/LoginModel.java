/*
 * Supplies the login screen's data as RxJava observables built from the shared RetrofitClient: a
 * login call with country code, username and password, the country code list, and a user record
 * looked up by account id. Nothing here subscribes or picks threads, so the caller does both.
 */
package com.meltafen.mos.login;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.CountryCodeBean;
import com.meltafen.hs_network_library.bean.UserBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class LoginModel implements LoginContract.Model {

    @Override
    public Observable<DefultRresult> login(String countryCode, String username, String password) {
        return RetrofitClient.getInstance().getApiLogin().login(countryCode, username, password);
    }

    @Override
    public Observable<List<CountryCodeBean>> getCountryCodeList() {
        return RetrofitClient.getInstance().getApiAccount().getCountryCodeList();
    }

    @Override
    public Observable<UserBean> getUserInfo(String accountId) {
        return RetrofitClient.getInstance().getApiUser().getUserInfo(accountId);
    }
}
