/*
 * Lets a user reset a forgotten password either by phone or by email. Each method has its own
 * panel in a horizontal scroll view, and a two-item segmented control switches between the panels.
 * The button handlers read trimmed text from the inputs and call the presenter. The View callbacks
 * then start the next request, so each flow runs check, request code, verify code, reset password,
 * then finish. Requesting a code starts a Handler-driven countdown that ticks once per second and
 * keeps that flow's code button disabled. onDestroy cancels both countdowns.
 */
package com.meltafen.mos.forget;

import android.content.Context;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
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
 * The first segment maps to the phone panel and the second to the email panel. mPresenter is
 * created in initView, so no handler below may run before it.
 */
public class ForgetActivity extends BaseMvpActivity<ForgetPresenter> implements ForgetContract.View {


    @BindView(R.id.no_action_toolbar)
    Toolbar toolbar;

    @BindView(R.id.id_segmentedView)
    SegmentedControlView segmentedControlView;

    @BindView(R.id.toolbar_title_textView)
    TextView toolbarTitle;

    @BindView(R.id.id_horizontalScrollView)
    HorizontalScrollView horizontalScrollView;

    /**
     * 手机重置密码
     */
    @BindView(R.id.id_phone_forget_country_code_textView) TextView countryCodeTextView;
    @BindView(R.id.id_phone_forget_phone_editText) EditText phoneNumberEditText;
    @BindView(R.id.id_phone_forget_code_editText) EditText phoneCodeEditText;
    @BindView(R.id.id_phone_forget_password_editText) EditText phonePasswordEditText;
    @BindView(R.id.id_phone_forget_code_button) Button mobileCodeButton;
    /**
     * The country-code row only asks for the list; the picker appears later, through
     * showCountryList.
     */
    @OnClick(R.id.id_phone_forget_account_code_layout)
    void onClickCountry(View view) {
        mPresenter.getCountryCodeList();
    }
    @OnClick(R.id.id_phone_forget_code_button)
    void onGetPhoneCode(View view) {
        // Checks the number against the selected country code before any request is made. Only a
        // valid number starts the checkMobile step; otherwise a toast is shown and nothing is
        // sent.
        if (AccountUtil.isMobile(mContext,getCountryCode(),getMobile())) {
            mPresenter.checkMobile(getCountryCode(),getMobile());
        } else {
            Toasty.info(mContext, "手机格式不正确.").show();
        }
    }
    @OnClick(R.id.id_phone_forget_next_button)
    void onClickPhoneNext(View view) {
        // Verifies the code against the joined country code plus number from getPhoneNumber, with
        // type "reset". The new password is not read until onVerificationMobileCode.
        mPresenter.verificationMobileRegisterCode(getPhoneNumber(),"reset",getMobileVerCode());
    }


    /**
     * 邮箱重置密码
     */
    @BindView(R.id.id_email_forget_email_editText) EditText emailEditText;
    @BindView(R.id.id_email_forget_password_editText) EditText emailPasswordEditText;
    @BindView(R.id.id_email_forget_code_editText) EditText emailCodeEditText;
    @BindView(R.id.id_email_forget_code_button) Button emailCodeButton;
    @OnClick(R.id.id_email_forget_code_button)
    void onGetEmailCode(View view) {
        // Same gate as the phone flow: a malformed address stops here with a toast and no request.
        if (AccountUtil.isEmail(getEmail())) {
            mPresenter.checkEmail(getEmail());
        } else {
            Toasty.info(mContext, "email格式不正确").show();
        }
    }
    @OnClick(R.id.id_email_forget_next_button)
    void onClickEmailNext(View view) {
        // The code must be verified before the password in emailPasswordEditText is sent, which
        // happens in onVerificationEmailCode.
        mPresenter.verificationEmailRegisterCode(getEmail(),"reset",getEmailCode());
    }



    /**
     * 切换
     */
    private SegmentedControlView.OnSegItemClickListener onSegItemClickListener = new SegmentedControlView.OnSegItemClickListener() {
        @Override
        public void onItemClick(SegmentedControlItem item, int position) {
            // Position 0 is the phone panel at the left edge. Any other position scrolls to the
            // offset read from R.dimen.x320, which getDimension converts to pixels and the int
            // cast truncates.
            if (position == 0) {
                horizontalScrollView.smoothScrollTo(0,0);

            } else {
                int i = (int) getResources().getDimension(R.dimen.x320);

                horizontalScrollView.smoothScrollTo(i,0);
            }
        }
    };

    /**
     * Each phone tick does nothing while this is false.
     */
    private Boolean isPhoneEnb = true;
    /**
     * The phone countdown stops once phoneCountdown falls to this value.
     */
    private int phoneCountdownEnd = 0;
    private int phoneCountdown     = 60;
    private Handler phoneHandle  = new Handler();
    /**
     * Each run decrements first, then either restores the button or reschedules itself one second
     * later. Started from 60 by phoneStarTimer, the first run shows (59) at once. The run about 59
     * seconds later reaches 0 and re-enables the button.
     */
    private Runnable phoneRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPhoneEnb) {
                phoneCountdown--;
                if (phoneCountdown <= phoneCountdownEnd) {
                    mobileCodeButton.setEnabled(true);
                    mobileCodeButton.setText(getString(R.string.k_get_verification_code));
                    mobileCodeButton.setTextColor(getResources().getColor(R.color.colorMain));
                }else {
                    phoneHandle.postDelayed(this, 1000);
                    mobileCodeButton.setText(getString(R.string.k_re_get_verification_code) + "(" + phoneCountdown + ")");
                    mobileCodeButton.setTextColor(getResources().getColor(R.color.colorLightText));
                }
            }
        }
    };
    /**
     * Starts with the value isPhoneEnb holds at construction; the email countdown ticks only while
     * it is true.
     */
    private Boolean isEmailEnb = isPhoneEnb;
    private int emailCountdownEnd = 0;
    private int emailCountdown     = 60;
    private Handler emailHandle  = new Handler();
    /**
     * Mirrors phoneRunnable for emailCodeButton. It has its own counter and Handler, so the two
     * countdowns run independently.
     */
    private Runnable emailRunnable = new Runnable() {
        @Override
        public void run() {
            if (isEmailEnb) {
                emailCountdown--;
                if (emailCountdown <= emailCountdownEnd) {
                    emailCodeButton.setEnabled(true);
                    emailCodeButton.setText(getString(R.string.k_get_verification_code));
                    emailCodeButton.setTextColor(getResources().getColor(R.color.colorMain));
                }else {
                    emailHandle.postDelayed(this, 1000);
                    emailCodeButton.setText(getString(R.string.k_re_get_verification_code) + "(" + emailCountdown + ")");
                    emailCodeButton.setTextColor(getResources().getColor(R.color.colorLightText));
                }
            }
        }
    };

    @Override
    protected void initView() {
        // The presenter is created and attached here, before any click handler can reach it.
        mPresenter = new ForgetPresenter();
        mPresenter.attachView(this);

        toolbarTitle.setText(getString(R.string.k_foget_password));
        // Blanks the toolbar's own title so the text shows only once, through toolbarTitle.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Shows the Up arrow; its android.R.id.home click closes the screen in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Order matters: index 0 must be the phone item and index 1 the email item, to match the
        // positions onSegItemClickListener scrolls to.
        List<SegmentedControlItem> items = new ArrayList<>();
        items.add(new SegmentedControlItem(getString(R.string.k_mobile_modify)));
        items.add(new SegmentedControlItem(getString(R.string.k_email_modify)));
        segmentedControlView.addItems(items);
        segmentedControlView.setSelectedItem(0);
        segmentedControlView.setOnSegItemClickListener(onSegItemClickListener);

        // Hides the keyboard on touches that reach the scroll view. Returning true consumes the
        // event, so the panels cannot be dragged and only the segmented control moves them.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

    }

    @Override
    protected int getLayoutId () {
        return R.layout.activity_forget;
    }

    @Override
    public void showProgress() {
        ProgressUtil.showLoading(mContext,null);
    }

    @Override
    public void hideProgress() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void onError(String error) {
        // Hides the loading indicator before the message so that a failed request does not leave
        // it on screen.
        ProgressUtil.hideLoading();
        Toasty.error(mContext, error).show();
    }


    @Override
    public void showCountryList(List<CountryCodeBean> list) {
        // Flattens the beans to their area codes. This same list is handed to setPicker, so
        // options1 indexes it directly.
        final List<String> codeList = new ArrayList<>();
        for (CountryCodeBean bean : list) {
            codeList.add(bean.getAreacode());
        }

        OptionsPickerView pickerView = new OptionsPickerBuilder(ForgetActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String code = codeList.get(options1);
                countryCodeTextView.setText(code);
            }
        }).setCancelText("取消").setSubmitText("确定").setTitleText("选择国家区号").setDecorView(getWindow().getDecorView().findViewById(android.R.id.content)).build();

        pickerView.setPicker(codeList);

        // Preselects the code currently shown; indexOf returns -1 when that text is not in the
        // list.
        pickerView.setSelectOptions(codeList.indexOf(getCountryCode()));

        pickerView.show();
    }

    @Override
    public void onCheckMobile() {
        // Second phone step: requests a reset code for the joined number from getPhoneNumber,
        // whereas checkMobile received the code and number separately.
        mPresenter.getMobileCode(getPhoneNumber(),"reset");
    }

    @Override
    public void onMobileCode() {
        // The countdown starts only after the code request succeeds, not when the button is
        // tapped.
        phoneStarTimer();
    }

    @Override
    public void onVerificationMobileCode() {
        // Final phone request: sends the country code and number as separate arguments, together
        // with the new password.
        mPresenter.resetMobilePassword(getCountryCode(),getMobile(),getPhonePassword());
    }

    @Override
    public void onResetMobilePassword() {
        // Success simply closes the screen; no message is shown here.
        finish();
    }

    @Override
    public void onCheckEmail() {
        // Second email step, using type "reset" just as the phone flow does.
        mPresenter.getEmailCode(getEmail(),"reset");
    }

    @Override
    public void onEmailCode() {
        emailStarTimer();
    }

    @Override
    public void onVerificationEmailCode() {
        // Unlike the phone flow, the reset call takes only the address and the new password.
        mPresenter.resetEmailPassword(getEmail(),getEmailPassword());
    }

    @Override
    public void onResetEmailPassword() {
        finish();
    }


    /**
     * Every reader below trims surrounding whitespace, so input made only of spaces becomes an
     * empty string.
     */
    private String getMobile() {
        return phoneNumberEditText.getText().toString().trim();
    }

    private String getCountryCode() {
        return countryCodeTextView.getText().toString().trim();
    }

    private String getPhoneNumber() {
        // Joins code and number with no separator: code "44" and number "1234" give "441234".
        return countryCodeTextView.getText().toString().trim() + phoneNumberEditText.getText().toString().trim();
    }
    private String getMobileVerCode() {
        return phoneCodeEditText.getText().toString().trim();
    }

    private String getPhonePassword() {
        return phonePasswordEditText.getText().toString().trim();
    }


    private String getEmail() {
        return emailEditText.getText().toString().trim();
    }
    private String getEmailCode() {
        return emailCodeEditText.getText().toString().trim();
    }
    private String getEmailPassword() {
        return emailPasswordEditText.getText().toString().trim();
    }



    private void phoneStarTimer() {
        // Resets the counter to 60 and disables the button before the first tick. That tick runs
        // on the Handler's next turn because the delay is 0.
        phoneCountdown = 60;
        mobileCodeButton.setEnabled(false);
        phoneHandle.postDelayed(phoneRunnable, 0);
    }
    private void emailStarTimer() {
        // Same as phoneStarTimer, using the email counter, button and Handler.
        emailCountdown = 60;
        emailCodeButton.setEnabled(false);
        emailHandle.postDelayed(emailRunnable, 0);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so that no runnable touches the buttons after the activity is
        // destroyed.
        phoneHandle.removeCallbacks(phoneRunnable);
        emailHandle.removeCallbacks(emailRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow arrives as android.R.id.home and closes the screen; any other
        // item falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
