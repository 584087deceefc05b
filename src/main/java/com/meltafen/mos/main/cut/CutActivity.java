/*
 * Shows one film model described by intent extras and drives sending it to a Bluetooth cutter
 * through CutPresenter. A cut is a chain of presenter calls: each View callback issues the next
 * call, going from firmware version to device id, device info, Bluetooth check, file download,
 * sending and then listening for cut progress. Device version and id are cached in
 * DataInitialization, so later presses skip those steps. A non-VIP user's cut count is checked
 * before starting and lowered after a completed cut. A ProgressDialog tracks sending and cutting,
 * while ProgressUtil covers the shorter loads.
 */
package com.meltafen.mos.main.cut;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.inuker.bluetooth.library.cc.IBluetoothConnector;
import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.DeviceInfo;
import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.data.DataInitialization;
import com.meltafen.mos.main.print.PrintActivity;
import com.meltafen.mos.util.ProgressUtil;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CutActivity extends BaseMvpActivity<CutPresenter> implements CutContract.View {
    @BindView(R.id.no_action_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_textView)
    TextView toolbarTitle;
    @BindView(R.id.id_bluetooth_cut_button)
    Button bluetoothCutButton;
    @BindView(R.id.id_cut_img_ImageView)
    ImageView cutImageView;
    @BindView(R.id.id_daoyaValue_textView)
    TextView daoyaValueTextView;
    @BindView(R.id.id_sudu_textView)
    TextView suduTextView;
    @BindView(R.id.id_shuoming_textView)
    TextView shuomingTextView;

    /**
     * Read from the intent extras in initView; fileName is URL-encoded into the download URL and
     * also passed to sendCut, and modelId is used for consuming and for adding to common films.
     */
    private String modelId;
    private String fileName;
    private String imageName;
    private String shuoming;
    private String navtitle;
    /**
     * Null until onDeviceInfo sets it; clickBluetoothCut and onDeviceVersion request it while it
     * is null, and onComplete reads its id for consumeCut.
     */
    private DeviceInfo deviceInfo;
    private String fileString;
    /**
     * A non-cancelable dialog for send and cut progress; it is dismissed on disconnect, on error,
     * or when the cut status reaches 0.
     */
    private ProgressDialog progressDialog;

    @OnClick(R.id.id_bluetooth_cut_button)
    void clickBluetoothCut(View view) {
        // A cut is allowed when vip_value is exactly "Y" or cutcount is positive; for example, a
        // non-VIP user with cutcount 0 only sees the no-count toast.
        if (DataInitialization.getInstance().getUserBean().vip_value.equals("Y")
                || DataInitialization.getInstance().getUserBean().cutcount > 0) {
            // The chain starts at the first missing piece: with no cached version it starts from
            // the version request, and onDeviceVersion carries on from there.
            if (DataInitialization.getInstance().getDeviceVersion() == null) {
                mPresenter.getDeviceVersion();
            } else {
                if (deviceInfo == null) {
                    if (DataInitialization.getInstance().getDeviceId() != null) {
                        mPresenter.getDeviceInfo(DataInitialization.getInstance().getUserBean().id, DataInitialization.getInstance().getDeviceId());
                    } else {
                        mPresenter.getDeviceId();
                    }
                } else {
                    // When device info is already held it is requested again by the cached id
                    // rather than reused, so the chain resumes at onDeviceInfo.
                    mPresenter.getDeviceInfo(DataInitialization.getInstance().getUserBean().id, DataInitialization.getInstance().getDeviceId());
                }
            }
        } else {
            Toasty.info(mContext, getString(R.string.k_no_cut_count)).show();
        }


    }

    /**
     * The button's enabled state follows the Bluetooth connection, so a cut can only be started
     * while connected; this runs at start-up and on each connect or disconnect.
     */
    private void reloadCutButton() {
        if (BluetoothManager.getInstance(mContext).isConnected()) {
            bluetoothCutButton.setBackground(getDrawable(R.drawable.login_btn_background));
            bluetoothCutButton.setEnabled(true);
            bluetoothCutButton.setText(getString(R.string.k_send_cut));
        } else {
            bluetoothCutButton.setBackground(getDrawable(R.drawable.logo_btn_unb_background));
            bluetoothCutButton.setEnabled(false);
            bluetoothCutButton.setText(getString(R.string.k_device_not_connect));
        }
    }

    @OnClick(R.id.id_add_common_imageView)
    void onAddCommon(View view) {
        new MaterialDialog(mContext, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.k_cut_add_common_hint, null)
                .positiveButton(R.string.k_confirm, null, dialog -> {
                    mPresenter.addCommonCutFilm(DataInitialization.getInstance().getAccountId(), modelId);
                    dialog.dismiss();
                    return null;
                })
                .negativeButton(R.string.k_cancel, null, null)
                .show();
    }

    /**
     * 在使用butterKnife 绑定控件后会回调该方法用于初始化数据等
     */
    @Override
    protected void initView() {
        mPresenter = new CutPresenter();
        //把View引用传递给Presenter
        mPresenter.attachView(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Unregistered in onDestroy; a disconnect also closes any open send or cut dialog before
        // the button is disabled.
        BluetoothManager.getInstance(mContext).registerBluetoothConnectorListener(new IBluetoothConnector() {
            @Override
            public void onConnected() {
                reloadCutButton();
            }

            @Override
            public void onDisconnected() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                reloadCutButton();
            }
        });
        reloadCutButton();
        fileName = getIntent().getStringExtra("fileName");
        navtitle = getIntent().getStringExtra("navTitle");
        imageName = getIntent().getStringExtra("imageName");
        shuoming = getIntent().getStringExtra("shuoming");
        modelId = getIntent().getStringExtra("modelId");
        toolbarTitle.setText(navtitle);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The image URL is the icon base URL, then "/model/", then the image name from the extras.
        Picasso.get().load(RetrofitClient.getInstance().getIconUrl() + "/model/" + imageName).into(cutImageView);
        shuomingTextView.setText(shuoming);
        // Refreshes the cached user bean, which holds the VIP flag and cut count, and starts the
        // pressure-then-speed readout.
        mPresenter.getUserInfo(DataInitialization.getInstance().getUserBean().id);
        mPresenter.getKnifePressure();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BluetoothManager.getInstance(mContext).unRegisterBluetoothConnectorListener();
    }

    @Override
    public void onGetKnifePressure(int pressure) {
        // For example, a pressure of 120 shows as the pressure label followed by ":120".
        daoyaValueTextView.setText(getString(R.string.k_pressure) + ":" + pressure);
        // Speed is requested only after pressure arrives, so the two device reads run one after
        // the other.
        mPresenter.getSpeed();
    }

    @Override
    public void onGetSpeed(int speed) {
        suduTextView.setText(getString(R.string.k_speed) + ":" + speed);
        // Speed is the last read of the start-up sequence, so the loading indicator is hidden
        // here.
        ProgressUtil.hideLoading();
    }

    @Override
    public void onUserInfo(UserBean user) {
        DataInitialization.getInstance().setUserBean(user);
    }

    @Override
    public void onFileSuccess(String fileString) {
        this.fileString = fileString;
        // Passes the downloaded content to the presenter together with the firmware version cached
        // earlier in the chain.
        mPresenter.sendCut(fileString, fileName, DataInitialization.getInstance().getDeviceVersion());
    }

    @Override
    public void onConsume() {
        // The local count is lowered so the next press of the cut button sees it without fetching
        // the user again; VIP users' counts are never changed.
        if (!DataInitialization.getInstance().getUserBean().vip_value.equals("Y")) {
            DataInitialization.getInstance().getUserBean().cutcount--;
        }
        ProgressUtil.hideLoading();
    }

    @Override
    public void onDeviceStatus(int status) {
        try {
            // The status value is not used. The file name is URL-encoded as UTF-8 and appended to
            // the cut-file base URL, so "a b.plt" becomes "a+b.plt". UTF-8 is always supported by
            // Java, so the catch is not expected to run.
            mPresenter.downloadFile(RetrofitClient.getInstance().getCutFileUrl() + URLEncoder.encode(fileName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeviceCutStatus(int status) {

        if (status == 0) {//status为0时为停止正在读取状态
            mPresenter.endListenerCut();
            progressDialog.dismiss();
        } else {
            // Any nonzero status shows or updates the cutting message; the isShowing check avoids
            // calling show on a dialog that is already open.
            progressDialog.setMessage(getString(R.string.k_cutting));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onComplete() {
        if (!DataInitialization.getInstance().getUserBean().vip_value.equals("Y")) {//在不是VIP时，返回后消耗一次使用次数
            // The charge is sent with the account id, the device info id and the model id;
            // listening for cut progress starts whether or not the user is a VIP.
            mPresenter.consumeCut(DataInitialization.getInstance().getAccountId(), deviceInfo.id, modelId);
        }
        mPresenter.listenerCut();
    }

    @Override
    public void onDeviceVersion(String version) {
        DataInitialization.getInstance().setDeviceVersion(version);
        if (deviceInfo == null) {//如果设备Id等信息为null则重改从网络获取
            if (DataInitialization.getInstance().getDeviceId() != null) {
                mPresenter.getDeviceInfo(DataInitialization.getInstance().getUserBean().id, DataInitialization.getInstance().getDeviceId());
            } else {
                mPresenter.getDeviceId();
            }
        } else {
            // With device info already present, the chain skips straight to the Bluetooth check.
            mPresenter.checkBluetoothStatus();
        }
    }

    @Override
    public void onDeviceId(String deviceId) {
        // Cached so that later presses and onDeviceVersion go straight to getDeviceInfo.
        DataInitialization.getInstance().setDeviceId(deviceId);
        mPresenter.getDeviceInfo(DataInitialization.getInstance().getUserBean().id, DataInitialization.getInstance().getDeviceId());
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        mPresenter.checkBluetoothStatus();
    }

    @Override
    public void onAddCommonSuccess(DefultRresult result) {
        //添加常用剪影成功

    }

    @Override
    public void onShowSendCutInfo(String message) {
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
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
        // A failure anywhere in the chain closes both progress indicators, so the cut button can
        // be pressed again.
        Toasty.info(mContext, message, 2000).show();
        progressDialog.dismiss();
        ProgressUtil.hideLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cut, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // The print item opens PrintActivity without closing this screen.
        if (item.getItemId() == R.id.id_menu_item_print) {
            startActivity(new Intent(this, PrintActivity.class));
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 该方法告知BaseActivity 布局文件ID
     *
     * @return 布局文件ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cut;
    }
}
