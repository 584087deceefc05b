/*
 * Declares the three roles of the registration screen. Model issues server calls and returns each
 * as an RxJava Observable, Presenter exposes the matching actions with no return values, and View
 * receives outcomes through callbacks. Because Presenter methods return void, their results can
 * reach the screen only through View's methods or those of BaseView.
 */
package com.meltafen.mos.register;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.bean.CountryCodeBean;
import com.meltafen.hs_network_library.bean.JxsBean;
import com.meltafen.mos.base.BaseView;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface RegisterContract {
    /**
     * checkJxs is the only call that returns a JxsBean; apart from getCountryCodeList, every other
     * check, code request and registration yields a DefultRresult.
     */
    interface Model{
        Observable<List<CountryCodeBean>> getCountryCodeList();

        //检查用户名是否可以用
       Observable<DefultRresult> checkUserName(String account);

       Observable<JxsBean> checkJxs(String jxs);

       Observable<DefultRresult> checkMobile(String phone,String areaCode);

       Observable<DefultRresult> getMobileRegistrationCode(String phone);
       Observable<DefultRresult> verificationMobileRegisterCode(String phone,String code);
        /**
         * mobileRegister takes the verification code along with the other fields, while
         * emailRegister has no code parameter.
         */
        Observable<DefultRresult> mobileRegister(String userName,String phone,String password,String code,String jxs);

        Observable<DefultRresult> checkEmail(String email);
        Observable<DefultRresult> getEmailRegistrationCode(String email);
        Observable<DefultRresult> verificationEmailRegisterCode(String email,String code);
        Observable<DefultRresult> emailRegister(String userName,String email,String password,String jxs);
    }
    /**
     * View has two jxs callbacks, one for the phone flow and one for the email flow, matching
     * Presenter's separate checkMobileJxs and checkEmailJxs even though Model has a single
     * checkJxs.
     */
    interface View extends BaseView {
        void onCountryList(List<CountryCodeBean> countryCodeBeanList);

        void onCheckUserNameSuccess();

        void onCheckMobile();

        void onCheckEmail();
        void onPhoneCodeSuccess();
        void onCheckPhoneCodeSuccess();
        void onRegister();
        void onCheckMobileJxs();
        void onEmailCodeSuccess();
        void onCheckEmailCodeSuccess();
        void onCheckEmailJxs();

    }
    interface Presenter{
        void getCountryCodeList();

        void checkUserName( String account);

        void checkMobileJxs( String jxs);
        void checkEmailJxs( String jxs);

        void checkMobile( String mobile,String areaCode);
        void checkEmail( String email);

        void getMobileRegistrationCode(String phone);
        void verificationMobileRegisterCode(String phone,String code);
        void mobileRegister(String userName,String phone,String password,String code,String jxs);


        void getEmailRegistrationCode(String email);
        void verificationEmailRegisterCode(String email,String code);
        void emailRegister(String userName,String email,String password,String jxs);

    }
}
