/*
 * Implements the Model by forwarding each call to the shared RetrofitClient instance. The country
 * list comes from its account API and every other request from its forget API. Arguments are
 * passed through unchanged and in the same order. Each method returns the API's Observable as is,
 * with no caching, mapping or threading added here.
 */
package com.meltafen.mos.forget;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.CountryCodeBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class ForgetModel implements ForgetContract.Model {
    @Override
    public Observable<List<CountryCodeBean>> getCountryCodeList() {
        // The only call that goes to the account API instead of the forget API.
        return RetrofitClient.getInstance().getApiAccount().getCountryCodeList();
    }

    @Override
    public Observable<DefultRresult> checkMobile(String mobileCode, String mobile) {
        // RetrofitClient.getInstance() is fetched again on every call, because this class keeps no
        // state of its own.
        return RetrofitClient.getInstance().getApiForget().checkMobile(mobileCode, mobile);
    }

    @Override
    public Observable<DefultRresult> getMobileCode(String phone, String type) {
        return RetrofitClient.getInstance().getApiForget().getMobileCode(phone,type);
    }

    @Override
    public Observable<DefultRresult> verificationMobileRegisterCode(String phone, String type, String code) {
        return RetrofitClient.getInstance().getApiForget().verificationMobileRegisterCode(phone,type,code);
    }

    @Override
    public Observable<DefultRresult> resetMobilePassword(String mobileCode, String mobile, String password) {
        return RetrofitClient.getInstance().getApiForget().resetMobilePassword(mobileCode,mobile,password);
    }

    @Override
    public Observable<DefultRresult> checkEmail(String email) {
        return RetrofitClient.getInstance().getApiForget().checkEmail(email);
    }

    @Override
    public Observable<DefultRresult> getEmailCode(String email, String type) {
        return RetrofitClient.getInstance().getApiForget().getEmailCode(email, type);
    }

    @Override
    public Observable<DefultRresult> verificationEmailRegisterCode(String email, String type, String code) {
        return RetrofitClient.getInstance().getApiForget().verificationEmailRegisterCode(email,type,code);
    }

    @Override
    public Observable<DefultRresult> resetEmailPassword(String email, String password) {
        return RetrofitClient.getInstance().getApiForget().resetEmailPassword(email,password);
    }
}
