/*
 * Runs the sign-up screen as two pages side by side in a horizontal scroll view, one for phone and
 * one for email, switched by a segmented control. Requesting a code first checks the format
 * locally. The presenter then checks the phone or email, and only its success callback requests
 * the code and starts a 60-second button countdown. Submitting runs a chain of presenter calls,
 * each started from the previous one's success callback: user name, distributor number, code
 * verification, then registration. isEmailRegister, set when a register button is pressed, tells
 * the shared user-name callback which page's chain to continue.
 */
package com.meltafen.mos.register;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.meltafen.hs_network_library.bean.CountryCodeBean;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.util.AccountUtil;
import com.meltafen.mos.util.ProgressUtil;
import com.meltafen.mos.widget.SegmentedControlItem;
import com.meltafen.mos.widget.SegmentedControlView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册：手机注册与邮箱注册两页。获取验证码前检查手机/邮箱；注册时依次检查用户名、经销商编号、验证码，再提交注册。
 */
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements RegisterContract.View {

    @BindView(R.id.id_segmentedView)
    SegmentedControlView segmentedControlView;
    @BindView(R.id.no_action_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_textView)
    TextView toolbarTitle;
    @BindView(R.id.id_horizontalScrollView)
    HorizontalScrollView horizontalScrollView;

    /**
     * 手机注册
     */
    @BindView(R.id.id_phone_register_account_editText) EditText phoneAccountEditText;
    @BindView(R.id.id_phone_register_phone_editText) EditText phonePhoneEditText;
    @BindView(R.id.id_phone_register_password_editText) EditText phonePasswordEditText;
    @BindView(R.id.id_phone_register_code_editText) EditText phoneCodeEditText;
    @BindView(R.id.id_phone_register_country_code_textView) TextView phoneCountryCodeTextView;
    @BindView(R.id.id_phone_register_code_button) Button phoneCodeButton;
    @BindView(R.id.id_phone_distributor_number_editText) TextView phonejxsTextView;

    /**
     * Only requests the list; the picker opens later, in onCountryList, when the presenter
     * delivers it.
     */
    @OnClick(R.id.id_phone_register_account_code_layout)
    void clickCountryCode(View view) {
        mPresenter.getCountryCodeList();
    }

    @OnClick(R.id.id_phone_register_code_button)
    void onclickPhoneCodeButton(View view) {
        // Validation depends on the area code text. For 86 or +86 the number must be 1 followed by
        // ten digits; otherwise it must be 5 to 15 digits. For example, area 44 with 12345 passes,
        // but area 86 with 12345 fails.
        if (AccountUtil.isMobile(mContext, getCountryCode(), getMobile())) {
            // The check sends the mobile and the country code separately, while the code request
            // in onCheckMobile sends them joined.
            mPresenter.checkMobile(getMobile(), getCountryCode());
        } else {
            Toasty.info(mContext, getString(R.string.acc_mobile_format_error)).show();
        }
    }

    @OnClick(R.id.id_phone_register_button)
    void onClickPhoneRegisterButton(View view) {
        // Every field, the code included, must be non-blank after trimming before anything is
        // sent.
        if (isEmpty(phoneAccountEditText, phonePhoneEditText, phonePasswordEditText, phoneCodeEditText, phonejxsTextView)) {
            Toasty.info(mContext, getString(R.string.acc_register_empty)).show();
            return;
        }
        // The flag is read only when the user-name reply arrives, so it reflects the last register
        // button pressed.
        isEmailRegister = false;
        mPresenter.checkUserName(text(phoneAccountEditText));
    }

    /**
     * 邮箱注册
     */
    @BindView(R.id.id_email_register_account_editText) EditText emailAccountEditText;
    @BindView(R.id.id_email_register_email_editText) EditText emailEmailEditText;
    @BindView(R.id.id_email_register_password_editText) EditText emailPasswordEditText;
    @BindView(R.id.id_email_distributor_number_editText) EditText emailJxsEditText;
    @BindView(R.id.id_email_register_code_editText) EditText emailCodeEditText;
    @BindView(R.id.id_email_register_code_button) Button emailCodeButton;

    @OnClick(R.id.id_email_register_code_button)
    void onclickEmailCodeButton(View view) {
        if (AccountUtil.isEmail(getEmail())) {
            mPresenter.checkEmail(getEmail());
        } else {
            Toasty.info(mContext, getString(R.string.acc_email_format_error)).show();
        }
    }

    @OnClick(R.id.id_email_register_button)
    void onClickEmailRegisterButton(View view) {
        if (isEmpty(emailAccountEditText, emailEmailEditText, emailPasswordEditText, emailCodeEditText, emailJxsEditText)) {
            Toasty.info(mContext, getString(R.string.acc_register_empty)).show();
            return;
        }
        // Marks the email chain for onCheckUserNameSuccess, which is shared with the phone page.
        isEmailRegister = true;
        mPresenter.checkUserName(text(emailAccountEditText));
    }

    /**
     * 正在提交的是哪一页：用户名检查通过后按它继续。
     */
    private boolean isEmailRegister;

    /**
     * 切换
     */
    private SegmentedControlView.OnSegItemClickListener onSegItemClickListener = new SegmentedControlView.OnSegItemClickListener() {
        @Override
        public void onItemClick(SegmentedControlItem item, int position) {
            // With two items, position 0 scrolls back to the left edge, and position 1 scrolls to
            // the offset given by the x320 dimension, where the email page is shown. The control
            // has already highlighted the segment before this runs.
            if (position == 0) {
                horizontalScrollView.smoothScrollTo(0, 0);
            } else {
                horizontalScrollView.smoothScrollTo((int) getResources().getDimension(R.dimen.x320), 0);
            }
        }
    };

    /**
     * Seconds left on the phone code button; onPhoneCodeSuccess resets it to 60, and phoneRunnable
     * counts it down.
     */
    private int phoneCountdown = 60;
    private Handler phoneHandle = new Handler();
    /**
     * Each run subtracts one before checking. Starting from 60, the first run shows 59 at once,
     * and the 60th run, about 59 seconds later, re-enables the button. The runnable reposts itself
     * every 1000 ms while the count is above zero.
     */
    private Runnable phoneRunnable = new Runnable() {
        @Override
        public void run() {
            phoneCountdown--;
            if (phoneCountdown <= 0) {
                phoneCodeButton.setEnabled(true);
                phoneCodeButton.setText(getString(R.string.k_get_verification_code));
            } else {
                phoneHandle.postDelayed(this, 1000);
                phoneCodeButton.setText(getString(R.string.k_re_get_verification_code) + "(" + phoneCountdown + ")");
            }
        }
    };
    /**
     * The email code button has the same countdown, with its own counter and handler, so the two
     * pages time independently.
     */
    private int emailCountdown = 60;
    private Handler emailHandle = new Handler();
    private Runnable emailRunnable = new Runnable() {
        @Override
        public void run() {
            emailCountdown--;
            if (emailCountdown <= 0) {
                emailCodeButton.setEnabled(true);
                emailCodeButton.setText(getString(R.string.k_get_verification_code));
            } else {
                emailHandle.postDelayed(this, 1000);
                emailCodeButton.setText(getString(R.string.k_re_get_verification_code) + "(" + emailCountdown + ")");
            }
        }
    };

    @Override
    protected void initView() {
        // The presenter is created and attached here, before any click handler can reach
        // mPresenter.
        mPresenter = new RegisterPresenter();
        mPresenter.attachView(this);

        toolbarTitle.setText(getString(R.string.acc_register));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Items are added before index 0 is selected, because setSelectedItem only styles children
        // that already exist. setSelectedItem never calls the listener, so setting the listener
        // last fires nothing at startup.
        List<SegmentedControlItem> items = new ArrayList<>();
        items.add(new SegmentedControlItem(getString(R.string.acc_mobile_register)));
        items.add(new SegmentedControlItem(getString(R.string.acc_email_register)));
        segmentedControlView.addItems(items);
        segmentedControlView.setSelectedItem(0);
        segmentedControlView.setOnSegItemClickListener(onSegItemClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void showProgress() {
        ProgressUtil.showLoading(mContext, null);
    }

    @Override
    public void hideProgress() {
        ProgressUtil.hideLoading();
    }

    /**
     * Hides any loading dialog before the toast, so a failure at any step of a chain leaves no
     * dialog up.
     */
    @Override
    public void onError(String error) {
        ProgressUtil.hideLoading();
        Toasty.error(mContext, error).show();
    }

    @Override
    public void onCountryList(List<CountryCodeBean> list) {
        // codeList keeps the order of the presenter's list, so the picker's first-column index
        // picks the matching area code.
        final List<String> codeList = new ArrayList<>();
        for (CountryCodeBean bean : list) {
            codeList.add(bean.getAreacode());
        }
        // The picker is attached to the content view. Confirming writes the chosen code into the
        // area code text view, which later validation and getPhoneNumber read.
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) ->
                phoneCountryCodeTextView.setText(codeList.get(options1)))
                .setCancelText(getString(R.string.k_cancel)).setSubmitText(getString(R.string.k_confirm))
                .setTitleText("选择国家区号")
                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content)).build();
        pickerView.setPicker(codeList);
        // Preselects the area code now shown, by its index in codeList.
        pickerView.setSelectOptions(codeList.indexOf(getCountryCode()));
        pickerView.show();
    }

    @Override
    public void onCheckMobile() {
        // Requests the code for the area code and number joined with no separator; for example, 44
        // and 12345 give 4412345.
        mPresenter.getMobileRegistrationCode(getPhoneNumber());
    }

    @Override
    public void onPhoneCodeSuccess() {
        // Resetting to 60 lets a later successful request restart the countdown after an earlier
        // one has ended. The button stays disabled until the runnable re-enables it.
        phoneCountdown = 60;
        phoneCodeButton.setEnabled(false);
        // A zero delay runs the first tick on the next main-loop pass, so the label switches to
        // the 59 count almost at once.
        phoneHandle.postDelayed(phoneRunnable, 0);
    }

    @Override
    public void onCheckEmail() {
        mPresenter.getEmailRegistrationCode(getEmail());
    }

    @Override
    public void onEmailCodeSuccess() {
        emailCountdown = 60;
        emailCodeButton.setEnabled(false);
        emailHandle.postDelayed(emailRunnable, 0);
    }

    @Override
    public void onCheckUserNameSuccess() {
        // The email chain checks emailJxsEditText and the phone chain checks phonejxsTextView,
        // each through its own presenter call.
        if (isEmailRegister) {
            mPresenter.checkEmailJxs(text(emailJxsEditText));
        } else {
            mPresenter.checkMobileJxs(text(phonejxsTextView));
        }
    }

    @Override
    public void onCheckMobileJxs() {
        // The phone chain verifies the code against the joined area code and number before
        // registering.
        mPresenter.verificationMobileRegisterCode(getPhoneNumber(), text(phoneCodeEditText));
    }

    @Override
    public void onCheckPhoneCodeSuccess() {
        // Every field is read again at this point, so edits made while the chain was running are
        // what gets submitted; mobileRegister also receives the code.
        mPresenter.mobileRegister(text(phoneAccountEditText), getPhoneNumber(), text(phonePasswordEditText),
                text(phoneCodeEditText), text(phonejxsTextView));
    }

    @Override
    public void onCheckEmailJxs() {
        mPresenter.verificationEmailRegisterCode(getEmail(), text(emailCodeEditText));
    }

    @Override
    public void onCheckEmailCodeSuccess() {
        // Email registration sends no code; the code was only checked by
        // verificationEmailRegisterCode.
        mPresenter.emailRegister(text(emailAccountEditText), getEmail(), text(emailPasswordEditText), text(emailJxsEditText));
    }

    @Override
    public void onRegister() {
        Toasty.success(mContext, getString(R.string.acc_register_success)).show();
        finish();
    }

    /**
     * Every read trims surrounding whitespace, so a field of only spaces counts as empty and
     * padded input is sent without its spaces.
     */
    private String text(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * Returns true as soon as any one view is blank, and false when no views are passed.
     */
    private boolean isEmpty(TextView... views) {
        for (TextView view : views) {
            if (text(view).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private String getMobile() {
        return text(phonePhoneEditText);
    }

    private String getCountryCode() {
        return text(phoneCountryCodeTextView);
    }

    private String getPhoneNumber() {
        return getCountryCode() + getMobile();
    }

    private String getEmail() {
        return text(emailEmailEditText);
    }

    @Override
    protected void onDestroy() {
        // Removing both pending ticks keeps a running countdown from touching the buttons of a
        // destroyed activity and frees the activity the runnables refer to.
        phoneHandle.removeCallbacks(phoneRunnable);
        emailHandle.removeCallbacks(emailRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
