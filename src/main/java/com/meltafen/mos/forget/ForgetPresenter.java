/*
 * Drives the forgotten-password screen by turning each view request into a call on ForgetModel,
 * subscribing to the returned Observable and mapping the outcome onto view callbacks. Each request
 * that reaches the model shows progress on subscribe and hides it on completion. A stream error
 * instead reports a localized string taken from the application context. The result code in
 * DefultRresult chooses between the success callback and an error message: zero is success for the
 * code, verification and reset calls, while a non-zero code is the success path for the mobile and
 * email checks. The country code list is the only state kept between calls.
 */
package com.meltafen.mos.forget;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.hs_network_library.bean.CountryCodeBean;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BasePresenter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class ForgetPresenter extends BasePresenter<ForgetContract.View> implements ForgetContract.Presenter {

    /**
     * Created once in the constructor and never reassigned, so every request in this presenter
     * goes through the same ForgetModel.
     */
    private ForgetContract.Model model;

    /**
     * Holds the list from the last successful fetch and stays null until then. An empty list is
     * stored too but does not count as cached, so the next call fetches again.
     */
    private List<CountryCodeBean> countryCodeBeans;

    public ForgetPresenter() {
        model = new ForgetModel();
    }

    @Override
    public void getCountryCodeList() {
        // Unlike the other requests, this one first checks that the view is attached and silently
        // returns when it is not, so no request is made and no callback fires.
        if (!isViewAttached()) return;
        // Answers from the cache when a non-empty list was fetched earlier: after a first fetch
        // returning 200 entries, later taps show those 200 at once with no progress indicator and
        // no network call.
        if (countryCodeBeans != null && countryCodeBeans.size() != 0) {
            mView.showCountryList(countryCodeBeans);
            return;
        }
        // On a cache miss the model's Observable is composed with RxScheduler and bound through
        // the view's bindAutoDispose before subscribing; the Observer below drives the progress
        // indicator and fills the cache.
        model.getCountryCodeList()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<List<CountryCodeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs before any item or error, so the progress indicator is
                        // up before the response arrives.
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(List<CountryCodeBean> countryCodeBeanList) {
                        // Stored before showing, so a repeat call can skip the network; RxJava
                        // does not deliver null items, so the cache is null only before the first
                        // emission.
                        countryCodeBeans = countryCodeBeanList;
                        mView.showCountryList(countryCodeBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch leaves the cache untouched and reports a fixed string.
                        // onComplete does not follow onError, so hideProgress is not called on
                        // this path and clearing the indicator is left to the view's onError.
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_country_code_error));
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after a successful stream; hides the indicator shown in
                        // onSubscribe.
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void checkMobile(String countryCode, String mobile) {
        // Checks whether the mobile number is known before a code is requested; no attachment
        // check is made here, so mView must be attached when this is called.
        model.checkMobile(countryCode,mobile)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DefultRresult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(DefultRresult rresult) {
                        // A non-zero code is the success path here: code 1 calls onCheckMobile,
                        // while code 0 shows the k_mobile_un_register message. This is the reverse
                        // of the sense used by the code and reset calls below.
                        if(rresult.getCode() != 0){
                            mView.onCheckMobile();
                        } else {
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_mobile_un_register));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getMobileCode(String phone, String type) {
        // Requests a verification code for the phone; type is passed to the model unchanged and
        // the presenter never inspects it.
        model.getMobileCode(phone,type)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DefultRresult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(DefultRresult rresult) {
                        // Code 0 means the request succeeded and calls onMobileCode; any other
                        // value, for example 3, shows k_get_code_error.
                        if(rresult.getCode() == 0){
                            mView.onMobileCode();
                        } else {
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_get_code_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void verificationMobileRegisterCode(String phone, String type, String code) {
        // Submits the code the user typed together with phone and type; what happens after
        // onVerificationMobileCode is up to the view.
        model.verificationMobileRegisterCode(phone,type,code)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DefultRresult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(DefultRresult rresult) {
                        if(rresult.getCode() == 0){
                            mView.onVerificationMobileCode();
                        } else {
                            // A rejected code and a transport failure give different messages: a
                            // non-zero code gives k_verification_code_error, while a stream error
                            // gives k_request_error.
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_verification_code_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void resetMobilePassword(String countryCode, String mobile, String password) {
        // Sends the new password with the country code and mobile as separate values, whereas
        // getMobileCode takes a single phone string.
        model.resetMobilePassword(countryCode,mobile,password)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DefultRresult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(DefultRresult rresult) {
                        // Code 0 reports success through onResetMobilePassword; other codes show
                        // k_password_reset_error.
                        if(rresult.getCode() == 0){
                            mView.onResetMobilePassword();
                        } else {
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_password_reset_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void checkEmail(String email) {
        // Email counterpart of checkMobile, with the same reversed sense of the result code.
        model.checkEmail(email)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DefultRresult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(DefultRresult rresult) {
                        // A non-zero code, for example 1, calls onCheckEmail; 0 shows
                        // k_email_un_register.
                        if(rresult.getCode() != 0){
                            mView.onCheckEmail();
                        } else {
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_email_un_register));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getEmailCode(String email, String type) {
        // Email counterpart of getMobileCode. Code 0 calls onEmailCode, and other codes reuse the
        // k_get_code_error message shared with the mobile flow.
        model.getEmailCode(email,type)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DefultRresult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(DefultRresult rresult) {
                        if(rresult.getCode() == 0){
                            mView.onEmailCode();
                        } else {
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_get_code_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void verificationEmailRegisterCode(String email, String type, String code) {
        // Email counterpart of verificationMobileRegisterCode; a non-zero code gives the same
        // k_verification_code_error message.
        model.verificationEmailRegisterCode(email,type,code)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DefultRresult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(DefultRresult rresult) {
                        if(rresult.getCode() == 0){
                            mView.onVerificationEmailCode();
                        } else {
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_verification_code_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void resetEmailPassword(String email, String password) {
        // Resets by email and password only, with no country code involved, unlike
        // resetMobilePassword.
        model.resetEmailPassword(email,password)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DefultRresult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(DefultRresult rresult) {
                        if(rresult.getCode() == 0){
                            mView.onResetEmailPassword();
                        } else {
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_password_reset_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

}
