/*
 * Implements the registration Model as thin wrappers that turn each call into a request on the
 * RetrofitClient singleton. No method here subscribes, caches or sets threads; each returned
 * Observable goes straight to the caller, which controls when the request runs and where its
 * results arrive. Fixed extra arguments are added here, so callers pass only user input.
 */
package com.meltafen.mos.register;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.CountryCodeBean;
import com.meltafen.hs_network_library.bean.JxsBean;
import com.meltafen.mos.util.LocalUtil;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class RegisterModel implements RegisterContract.Model {
    @Override
    public Observable<List<CountryCodeBean>> getCountryCodeList() {
        // The country list comes from getApiAccount, unlike every other call here, which goes
        // through getApiRegister.
        return RetrofitClient.getInstance().getApiAccount().getCountryCodeList();
    }

    @Override
    public Observable<DefultRresult> checkUserName(String account) {
        return RetrofitClient.getInstance().getApiRegister().checkUserName(account);
    }

    @Override
    public Observable<JxsBean> checkJxs(String jxs) {
        return RetrofitClient.getInstance().getApiRegister().checkJxs(jxs);
    }

    @Override
    public Observable<DefultRresult> checkMobile(String mobile, String areaCode) {
        // mobile and areaCode are passed through in the same order they arrive; the interface
        // names the first parameter phone.
        return RetrofitClient.getInstance().getApiRegister().checkMobile(mobile,areaCode);
    }

    @Override
    public Observable<DefultRresult> getMobileRegistrationCode(String mobile) {
        // The "register" purpose must match the value the verify call passes, or a code sent here
        // would be checked under another purpose. Only the code-sending calls pass
        // LocalUtil.getLanguageHeader().
        return RetrofitClient.getInstance().getApiRegister().getMobileRegistrationCode(LocalUtil.getLanguageHeader(),mobile,"register");
    }

    @Override
    public Observable<DefultRresult> verificationMobileRegisterCode(String mobile, String code) {
        // Verification places the fixed "register" purpose between mobile and code, so its
        // argument order differs from that of getMobileRegistrationCode.
        return RetrofitClient.getInstance().getApiRegister().verificationMobileRegisterCode(mobile,"register",code);
    }

    @Override
    public Observable<DefultRresult> mobileRegister(String userName, String phone, String password, String code, String jxs) {
        // Both trailing arguments are the literal "A" for every phone registration, and
        // emailRegister passes the same pair.
        return RetrofitClient.getInstance().getApiRegister().mobileRegister(userName,phone,password,code,jxs,"A","A");
    }

    @Override
    public Observable<DefultRresult> checkEmail(String email) {
        return RetrofitClient.getInstance().getApiRegister().checkEmail(email);
    }

    @Override
    public Observable<DefultRresult> getEmailRegistrationCode(String email) {
        // Email codes are requested in the same way as phone codes: the language header first,
        // then the address, then the fixed "register" purpose.
        return RetrofitClient.getInstance().getApiRegister().getEmailRegistrationCode(LocalUtil.getLanguageHeader(),email,"register");
    }

    @Override
    public Observable<DefultRresult> verificationEmailRegisterCode(String email, String code) {
        return RetrofitClient.getInstance().getApiRegister().verificationEmailRegisterCode(email,"register",code);
    }

    @Override
    public Observable<DefultRresult> emailRegister(String userName, String email, String password, String jxs) {
        // No verification code is sent with an email registration, unlike mobileRegister.
        return RetrofitClient.getInstance().getApiRegister().emailRegister(userName,email,password,jxs,"A","A");
    }

}
