/*
 * Declares the three roles of the password-reset screen. The View shows results and gets one
 * callback per finished step. The Presenter is what the screen calls to start each step. The Model
 * returns each request as an RxJava Observable. Every Presenter method has a Model method with the
 * same name and parameters, and each step has a View callback, with the country list reported
 * through showCountryList.
 */
package com.meltafen.mos.forget;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.bean.CountryCodeBean;
import com.meltafen.mos.base.BaseView;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface ForgetContract {
    /**
     * Each on-prefixed callback marks one finished step; ForgetActivity uses it to start the next
     * step or to close the screen.
     */
    interface View extends BaseView {
        /**
         * 国家列表
         * @param list
         */
        void showCountryList(List<CountryCodeBean> list);

        /**
         * 检查手机
         */
        void onCheckMobile();

        /**
         * 获取手机验证码
         */
        void onMobileCode();
        /**
         * 验证手机验证码
         */
        void onVerificationMobileCode();
        /**
         * 完成手机修改密码
         */
        void onResetMobilePassword();

        /**
         * 检查邮箱
         */
        void onCheckEmail();
        /**
         * 获取邮箱验证码
         */
        void onEmailCode();
        /**
         * 验证邮箱验证码
         */
        void onVerificationEmailCode();

        /**
         * 完成邮箱修改密码
         */
        void onResetEmailPassword();
    }

    /**
     * Takes plain strings read from the inputs; every call that ForgetActivity makes passes
     * "reset" as type.
     */
    interface Presenter {
        /**
         * 获取国家列表
         */
        void getCountryCodeList();

        /**
         * 检查手机
         * @param mobileCode
         * @param mobile
         */
        void checkMobile(String mobileCode,String mobile);
        /**
         * 获取手机验证码
         * @param phone
         * @param type
         */
        void getMobileCode(String phone, String type);
        /**
         * 验证手机验证码
         * @param phone
         * @param type
         * @param code
         */
        void verificationMobileRegisterCode(String phone, String type, String code);
        /**
         * 完成手机修改密码
         * @param mobileCode
         * @param mobile
         * @param password
         */
        void resetMobilePassword(String mobileCode, String mobile, String password);

        /**
         * 检查邮箱
         * @param email
         */
        void checkEmail(String email);

        /**
         * 获取邮箱验证码
         * @param email
         * @param type
         */
        void getEmailCode(String email, String type);

        /**
         * 验证邮箱验证码
         * @param email
         * @param type
         * @param code
         */
        void verificationEmailRegisterCode(String email, String type, String code);

        /**
         * 完成邮箱修改密码
         * @param email
         * @param password
         */
        void resetEmailPassword(String email, String password);
    }

    /**
     * Returns each server result as an Observable rather than a value, which leaves subscribing
     * and threading to the caller.
     */
    interface Model {
        Observable<List<CountryCodeBean>> getCountryCodeList();

        Observable<DefultRresult> checkMobile(String mobileCode, String mobile);

        Observable<DefultRresult> getMobileCode(String phone, String type);

        /**
         * Here phone is the joined country code and number, whereas resetMobilePassword takes the
         * two as separate arguments.
         */
        Observable<DefultRresult> verificationMobileRegisterCode(String phone, String type, String code);

        Observable<DefultRresult> resetMobilePassword(String mobileCode, String mobile, String password);

        Observable<DefultRresult> checkEmail(String email);

        Observable<DefultRresult> getEmailCode(String email, String type);

        Observable<DefultRresult> verificationEmailRegisterCode(String email, String type, String code);

        Observable<DefultRresult> resetEmailPassword(String email, String password);
    }

}
