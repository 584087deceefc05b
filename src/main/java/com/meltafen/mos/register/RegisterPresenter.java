/*
 * Drives a registration screen by turning view requests into model calls and the model's reactive
 * results back into view callbacks. Each public method follows the same shape: it returns early
 * when no view is attached (checkMobile has no such check), subscribes to one model stream, shows
 * progress on subscribe, maps the result to a success callback or an error message, and hides
 * progress on completion. Only the country code list is kept between calls, so repeat lookups can
 * skip the network. The presenter imposes no order on the check, code and register steps; the view
 * chooses the sequence.
 */
package com.meltafen.mos.register;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.hs_network_library.bean.CountryCodeBean;
import com.meltafen.hs_network_library.bean.JxsBean;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BasePresenter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * BasePresenter supplies mView and isViewAttached; every callback here reaches the view through
 * mView.
 */
public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {
    /**
     * Holds the last country code list received. It is null until the first successful fetch, and
     * an empty list counts as not cached, so it triggers another request.
     */
    private List<CountryCodeBean> list;
    /**
     * Serves as the source of every request. The constructor creates it once as a RegisterModel,
     * so each presenter instance owns its own model.
     */
    private RegisterContract.Model model;
    public RegisterPresenter(){
        model = new RegisterModel();
    }
    @Override
    public void getCountryCodeList() {
        // Each observer below dereferences mView, so no request starts without an attached view.
        if (!isViewAttached()){
            return;
        }
        // Fetches only when nothing useful is cached. For example, the first call with list null
        // fetches; if the server returned three entries, a second call skips the request and hands
        // those same three entries straight to the view.
        if (list==null||list.size()==0){
            // The RxScheduler transformer is applied first, then the stream is converted with the
            // view's auto-dispose binding, and the result of that conversion is what gets
            // subscribed.
            model.getCountryCodeList().compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose()).subscribe(new Observer<List<CountryCodeBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Progress appears as soon as the subscription starts, before any result
                    // arrives.
                    mView.showProgress();
                }

                @Override
                public void onNext(List<CountryCodeBean> bean) {
                    // The list is stored before the view is notified, so the cache is already
                    // filled if the view calls back into this method from onCountryList.
                    list = bean;
                    mView.onCountryList(list);
                }

                @Override
                public void onError(Throwable e) {
                    // In RxJava a stream ends with either onError or onComplete, never both, so on
                    // this path this observer sends only the error message and never reaches
                    // hideProgress.
                    mView.onError(HSApplication.getAppContext().getString(R.string.k_country_code_error));
                }

                @Override
                public void onComplete() {
                    // Reached only after a normal end of stream, once onNext has delivered the
                    // list.
                    mView.hideProgress();
                }
            });
        }else{
            // On the cached path no progress is shown and no request is made; the view gets the
            // same list object held in the field.
            mView.onCountryList(list);
        }
    }


    @Override
    public void checkUserName(String name) {
        if (!isViewAttached()){
            return;
        }
        model.checkUserName(name).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<DefultRresult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showProgress();
            }

            @Override
            public void onNext(DefultRresult bean) {
                // A response code of 0 is the only success value. Any other code is treated as the
                // name being rejected, which is kept apart from a failed request handled in
                // onError.
                if (bean.getCode()==0){
                    mView.onCheckUserNameSuccess();
                }else{
                    mView.onError(HSApplication.getAppContext().getString(R.string.k_account_error));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing failures land here with their own network message, so the
                // view can tell them apart from a rejected name.
                mView.onError(HSApplication.getAppContext().getString(R.string.k_account_net_error));
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    @Override
    public void checkEmailJxs(String jxs) {
        if (!isViewAttached()){
            return;
        }
        // Email and mobile both go through the same model.checkJxs call. Only the view callback
        // differs.
        model.checkJxs(jxs).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<JxsBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showProgress();
            }

            @Override
            public void onNext(JxsBean bean) {
                // The JxsBean's contents are not inspected; any emitted item counts as success,
                // and only a stream error shows k_jxs_error.
                mView.onCheckEmailJxs();
            }

            @Override
            public void onError(Throwable e) {
                mView.onError(HSApplication.getAppContext().getString(R.string.k_jxs_error));
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    @Override
    public void checkMobileJxs(String jxs) {
        if (!isViewAttached()){
            return;
        }
        // Same request as checkEmailJxs; success goes to onCheckMobileJxs instead.
        model.checkJxs(jxs).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<JxsBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showProgress();
            }

            @Override
            public void onNext(JxsBean bean) {
                // As in checkEmailJxs, the emitted bean is ignored and its arrival alone signals
                // success.
                mView.onCheckMobileJxs();
            }

            @Override
            public void onError(Throwable e) {
                mView.onError(HSApplication.getAppContext().getString(R.string.k_jxs_error));
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    @Override
    public void checkMobile(String mobile,String areaCode) {
        // No isViewAttached check runs first, so a view must already be attached when this is
        // called, since both bindAutoDispose and every callback go through mView.
        model.checkMobile(mobile,areaCode).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<DefultRresult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showProgress();
            }

            @Override
            public void onNext(DefultRresult bean) {
                // Code 0 means the number was accepted. Other codes show k_mobile_error, while
                // request failures show the general k_request_error instead.
                if (bean.getCode()==0){
                    mView.onCheckMobile();
                }else {
                    mView.onError(HSApplication.getAppContext().getString(R.string.k_mobile_error));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getMobileRegistrationCode(String mobile) {
        if (!isViewAttached()){
            return;
        }
        // Only the mobile string is sent here, with no area code, unlike checkMobile.
        model.getMobileRegistrationCode(mobile).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<DefultRresult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showProgress();
            }

            @Override
            public void onNext(DefultRresult bean) {
                // Success only means the code was requested; checking the code the user enters is
                // a separate call to verificationMobileRegisterCode.
                if (bean.getCode()==0){
                    mView.onPhoneCodeSuccess();
                }else{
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
    public void verificationMobileRegisterCode(String mobile, String phoneCode) {
        if (!isViewAttached()){
            return;
        }
        model.verificationMobileRegisterCode(mobile,phoneCode).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<DefultRresult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showProgress();
            }

            @Override
            public void onNext(DefultRresult bean) {
                // Code 0 means the entered code matched. Any other code shows
                // k_verification_code_error, the same message the email verification path uses.
                if (bean.getCode()==0){
                    mView.onCheckPhoneCodeSuccess();
                }else{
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
    public void mobileRegister(String userName, String phone,String password,String code,String jxs) {
        if (!isViewAttached()){
            return;
        }
        // The phone code travels with the registration request itself; this presenter does not
        // check that verificationMobileRegisterCode ran first.
        model.mobileRegister(userName,phone,password,code,jxs).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<DefultRresult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showProgress();
            }

            @Override
            public void onNext(DefultRresult bean) {
                // Both register paths end in the same onRegister callback and the same
                // k_register_error message, so the callback alone does not tell the view which
                // path succeeded.
                if (bean.getCode()==0){
                    mView.onRegister();
                }else {
                    mView.onError(HSApplication.getAppContext().getString(R.string.k_register_error));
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
        if (!isViewAttached()){
            return;
        }
        // Code 0 calls onCheckEmail; a non-zero code shows k_email_error, and request failures
        // show k_request_error.
        model.checkEmail(email).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<DefultRresult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showProgress();
            }

            @Override
            public void onNext(DefultRresult bean) {
                if (bean.getCode()==0){
                    mView.onCheckEmail();
                }else{
                    mView.onError(HSApplication.getAppContext().getString(R.string.k_email_error));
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
    public void getEmailRegistrationCode(String email) {
        if (!isViewAttached()){
            return;
        }
        // This mirrors getMobileRegistrationCode: a zero code reports that the email code was
        // sent, and both code requests share k_get_code_error when the server rejects them.
        model.getEmailRegistrationCode(email).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<DefultRresult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showProgress();
            }

            @Override
            public void onNext(DefultRresult bean) {
                if (bean.getCode()==0){
                    mView.onEmailCodeSuccess();
                }else{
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
    public void verificationEmailRegisterCode(String email, String code) {
        if (!isViewAttached()){
            return;
        }
        // Checking the emailed code is a separate step that reports onCheckEmailCodeSuccess; the
        // code is not stored by this presenter.
        model.verificationEmailRegisterCode(email,code).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<DefultRresult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showProgress();
            }

            @Override
            public void onNext(DefultRresult bean) {
                if (bean.getCode()==0){
                    mView.onCheckEmailCodeSuccess();
                }else{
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
    public void emailRegister(String userName, String email, String password,String jxs) {
        if (!isViewAttached()){
            return;
        }
        // No verification code is passed in this request; within this presenter the emailed code
        // is checked only by the separate verificationEmailRegisterCode call.
        model.emailRegister(userName,email,password,jxs).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<DefultRresult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showProgress();
            }

            @Override
            public void onNext(DefultRresult bean) {
                if (bean.getCode()==0){
                    mView.onRegister();
                }else {
                    mView.onError(HSApplication.getAppContext().getString(R.string.k_register_error));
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
