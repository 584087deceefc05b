/*
 * Drives the login screen: each request asks the model for an observable, runs it through
 * RxScheduler.Obs_io_main, ties it to the view's lifecycle with bindAutoDispose, and reports back
 * through the view's callbacks. Progress is shown when the subscription starts and hidden from
 * onComplete; on failure the view's onError is the only callback made. The country code list is
 * kept in a field after the first fetch and handed out again without a request while it is
 * non-empty. The forget and register actions pass straight to the view's navigation methods.
 */
package com.meltafen.mos.login;

import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.hs_network_library.bean.CountryCodeBean;
import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BasePresenter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter{

    /**
     * One model per presenter; all three requests go through it.
     */
    private LoginContract.Model model = new LoginModel();
    /**
     * Null until the first fetch delivers a list; an empty list is treated the same as null, so it
     * is fetched again.
     */
    private List<CountryCodeBean> countryCodeBeans;

    @Override
    public void login(String countryCode, String username, String password) {
        // mView is dereferenced for bindAutoDispose and in every callback, so no request starts
        // without an attached view.
        if (!isViewAttached()) {
            return;
        }
        model.login(countryCode, username, password)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<DefultRresult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(DefultRresult result) {
                        // A code of 0 means the login was accepted; any other code, e.g. 1, shows
                        // the generic login error string rather than anything from the result.
                        if (result.getCode() == 0) {
                            mView.onLoginSuccess(result);
                        } else {
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_login_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures get a different message from a rejected
                        // login, so the user can tell the two apart.
                        mView.onError(HSApplication.getAppContext().getString(R.string.k_request_error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getCountryCodeList() {
        if (!isViewAttached()) {
            return;
        }
        // Example: on the first call the field is null, so the list is fetched and stored; a
        // second call finds, say, 200 entries and takes the else branch with no request and no
        // progress shown.
        if (countryCodeBeans == null || countryCodeBeans.size() == 0) {
            model.getCountryCodeList()
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<List<CountryCodeBean>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            mView.showProgress();
                        }

                        @Override
                        public void onNext(List<CountryCodeBean> beans) {
                            // Stored as received; if the server returns an empty list, the next
                            // call fetches again.
                            countryCodeBeans = beans;
                            mView.showCountryList(countryCodeBeans);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.onError(HSApplication.getAppContext().getString(R.string.k_country_code_error));
                        }

                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }
                    });
        } else {
            // Cached path: the view gets the same list instance with no network call.
            mView.showCountryList(countryCodeBeans);
        }
    }

    @Override
    public void forget() {
        mView.jumpForget();
    }

    @Override
    public void register() {
        mView.jumpRegister();
    }

    @Override
    public void getUserInfo(String accountId) {
        // Unlike login and getCountryCodeList, this does not check isViewAttached, so it relies on
        // the view being attached when called.
        model.getUserInfo(accountId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<UserBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showProgress();
                    }

                    @Override
                    public void onNext(UserBean bean) {
                        mView.onUserInfo(bean);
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
