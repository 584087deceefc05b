/*
 * Login screen that collects the country code, account and password, passes them to LoginPresenter
 * and reacts to its callbacks. A successful login stores the returned account id and then fetches
 * the user info. onUserInfo then stores the user, token and id in DataInitialization, binds the
 * Bluetooth device address and opens MainFragmentActivity. initView also starts the main screen at
 * once when a stored session exists, and asks for location and storage permissions, whose answers
 * EasyPermissions routes back through the permission callbacks.
 */
package com.meltafen.mos.login;

import android.Manifest;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.bean.CountryCodeBean;
import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.data.DataInitialization;
import com.meltafen.mos.forget.ForgetActivity;
import com.meltafen.mos.main.Main.MainFragmentActivity;
import com.meltafen.mos.main.language.LanguageActivity;
import com.meltafen.mos.register.RegisterActivity;
import com.meltafen.mos.util.ProgressUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.id_account_editText)
    EditText accountEditText;
    @BindView(R.id.id_password_editText)
    EditText passwordEditText;
    @BindView(R.id.id_country_code_textView)
    TextView countryCodeTextView;
    @BindView(R.id.no_action_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_textView)
    TextView toolbarTitle;

    /**
     * Records which mode the next tap switches away from. It starts true, so the first tap masks
     * the password whatever state the layout set.
     */
    private boolean isPasswordShow = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.id_set_language_button)
    void onClickLanguage(View view) {
        startActivity(new Intent(this, LanguageActivity.class));
    }

    @OnClick(R.id.id_account_code_layout)
    void clickCode(View view) {
        mPresenter.getCountryCodeList();
    }

    @OnClick(R.id.id_login_button)
    void clickLogin(View view) {
        // Both values are trimmed first, so an account made only of spaces counts as empty; the
        // country code is not checked.
        if (getUsername().isEmpty() || getPassword().isEmpty()) {
            Toasty.info(mContext, getString(R.string.k_account_password_em)).show();
            return;
        }
        // The getters are read again here, so the trimmed current contents of the fields are what
        // gets sent.
        mPresenter.login(getCountryCode(),getUsername(), getPassword());
    }

    @OnClick(R.id.id_forget_button)
    void clickForget(View view) {
        mPresenter.forget();
    }

    @OnClick(R.id.id_register_button)
    void clickRegister(View view) {
        mPresenter.register();
    }

    @OnClick(R.id.id_password_imageView)
    void clickPasswordImage(ImageView imageView) {
        if (isPasswordShow) {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(R.mipmap.ic_password_hidden);
            isPasswordShow = false;
        } else {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(R.mipmap.ic_password_show);
            isPasswordShow = true;
        }
    }

    @Override
    protected void initView() {
        // mPresenter must be created and attached before any click handler or view callback uses
        // it.
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
        toolbarTitle.setText(getString(R.string.k_nav_tabbar_title));
        // Clears the toolbar's own title before setSupportActionBar, so the text shows only in the
        // separate toolbarTitle view.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // A saved session needs all three of account id, token and user bean. When all are present
        // the main screen is started, but this activity is not finished here and the permission
        // request below still runs.
        if(DataInitialization.getInstance().getAccountId() != null && DataInitialization.getInstance().getToken() != null && DataInitialization.getInstance().getUserBean() != null) {
            startActivity(new Intent(this, MainFragmentActivity.class));
        }

        String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Request code 100 comes back through onRequestPermissionsResult; the string is the
            // rationale EasyPermissions shows to the user.
            EasyPermissions.requestPermissions(this, getString(R.string.k_app_use_pres), 100, perms);
        }
    }

    @Override
    public void showProgress() {
        ProgressUtil.showLoading(mContext, null);
    }

    @Override
    public void hideProgress() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void onError(String message) {
        // Also hides the loading indicator, because a presenter's error path, as in
        // ForgetPresenter, ends in onError without reaching onComplete.
        ProgressUtil.hideLoading();
        Toasty.error(mContext, message).show();
    }

    @Override
    public void jumMain() {

    }

    @Override
    public void onLoginSuccess(DefultRresult rresult) {
        //保存accountID
        DataInitialization.getInstance().setAccountId(rresult.getResult());

        // The result string is both stored as the account id and used to fetch the user;
        // onUserInfo later overwrites that id with bean.id.
        mPresenter.getUserInfo(rresult.getResult());
    }

    @Override
    public void onLoginFailure(DefultRresult rresult) {
        // Uses the result's token field as the error text shown to the user.
        Toasty.error(mContext, rresult.getToken().toString()).show();
    }

    @Override
    public void onUserInfo(UserBean bean) {
        DataInitialization.getInstance().setUserBean(bean);
        DataInitialization.getInstance().setToken(bean.token);
        // Replaces the account id saved in onLoginSuccess with the one in the user record.
        DataInitialization.getInstance().setAccountId(bean.id);
        // Binds the device whose address is in bean.btmac, then clears the device data held by
        // DataInitialization.
        BluetoothManager.getInstance(mContext).bindDevice(bean.btmac);
        DataInitialization.getInstance().clearDevice();

        startActivity(new Intent(this, MainFragmentActivity.class));
    }

    private String getCountryCode() {
        return countryCodeTextView.getText().toString().trim();
    }

    private String getUsername() {
        return accountEditText.getText().toString().trim();
    }

    private String getPassword() {
        // The password is trimmed too, so "  abc1 " is sent as "abc1".
        return passwordEditText.getText().toString().trim();
    }

    @Override
    public void jumpForget() {
        startActivity(new Intent(this, ForgetActivity.class));
    }

    @Override
    public void jumpRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    public void showCountryList(List<CountryCodeBean> countryCodeBeanList) {
        final List<String> list = new ArrayList<>();
        for (CountryCodeBean bean: countryCodeBeanList) {
            // Only area codes go into the picker. Picker positions index this list, so options1
            // maps straight back to one entry.
            list.add(bean.getAreacode());
        }
        OptionsPickerView view = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String countryStr = list.get(options1);
                countryCodeTextView.setText(countryStr);
            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("选择国家区号")
                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        view.setPicker(list);
        // Preselects the current code; indexOf gives -1 when the text view holds a code that is
        // not in the list.
        view.setSelectOptions(list.indexOf(getCountryCode()));
        view.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this returns false without calling super.onKeyDown, so the default back
        // handling for that key press does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //将结果转发到EasyPermissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //当用户允许权限请求时调用它
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    //当用户拒绝访问权限时调用它
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
