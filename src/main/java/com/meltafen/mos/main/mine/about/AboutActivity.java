/*
 * Shows the connected device's id, a QR code of that id and the device version. initView sets up
 * the toolbar and asks the presenter for the id. onDeviceId then requests the version, so the two
 * answers arrive in that order, and onDeviceVersion fills the last field. Presenter failures hide
 * the loading indicator and show the message as a toast.
 */
package com.meltafen.mos.main.mine.about;

import android.graphics.Bitmap;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.util.ProgressUtil;
import com.meltafen.mos.util.QRCodeUtil;

import es.dmoral.toasty.Toasty;

public class AboutActivity extends BaseMvpActivity<AboutPresenter> implements AboutContract.View {

    @BindView(R.id.id_about_qr_imageView)
    ImageView qrCodeImageView;
    @BindView(R.id.id_about_device_id_textView)
    TextView deviceIdTextView;
    @BindView(R.id.id_about_version_textView)
    TextView deviceVersionTextView;

    @BindView(R.id.no_action_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_textView)
    TextView toolbarTitle;

    @Override
    protected void initView() {
        mPresenter = new AboutPresenter();
        mPresenter.attachView(this);

        toolbarTitle.setText(getString(R.string.k_mine_about));

        // The toolbar's own title is cleared so the heading appears only in toolbarTitle.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 获取设备id
        mPresenter.getDeviceID();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onDeviceId(String deviceId) {
        // 获取设备版本
        mPresenter.getDeviceVersion();

        deviceIdTextView.setText(deviceId);
        // 生成二维码
        Bitmap bm = QRCodeUtil.createQRCode(deviceId, 500, 500);
        // The bitmap is a 500 by 500 pixel QR code encoding the id text.
        qrCodeImageView.setImageBitmap(bm);
    }

    @Override
    public void onDeviceVersion(String version) {
        deviceVersionTextView.setText(version);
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
    public void onError(String error) {
        // Loading is hidden before the toast so a failed request does not leave the indicator on
        // screen.
        ProgressUtil.hideLoading();
        Toasty.info(mContext, error).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in initView, closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
