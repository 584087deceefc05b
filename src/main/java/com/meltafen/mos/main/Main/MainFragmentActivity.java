/*
 * Hosts the main screen: a four-tab bottom bar switches among home, category, statistics and mine
 * fragments by hiding the current one and adding or showing the chosen one. It keeps a Bluetooth
 * device connected through the shared BluetoothManager's auto-connect, and on each connection, and
 * on resume while connected, asks the presenter for the knife pressure and then the speed, pushing
 * both into the home fragment. A PgyUpdateManager check registered at startup offers a download
 * when a new version exists, shows its progress in a ProgressDialog and installs the file. Back
 * key presses are not passed on to the default handling.
 */
package com.meltafen.mos.main.Main;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.inuker.bluetooth.library.cc.IBluetoothConnector;
import com.meltafen.mos.Config;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.main.category.CategoryFragment;
import com.meltafen.mos.main.home.HomeFragment;
import com.meltafen.mos.main.mine.MineFragment;
import com.meltafen.mos.main.statistics.StatisticsFragment;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class MainFragmentActivity extends BaseMvpActivity<MainFragmentPresenter> implements MainFragmentContract.View {
    @BindView(R.id.id_main_fragment_bottom_navigationbar)
    BottomNavigationBar bottomNavigationBar;
    /**
     * Created in initView; only the download callbacks in checkUpdate show, update and dismiss it.
     */
    public ProgressDialog progressDialog;


    private HomeFragment homeFragment;
    private CategoryFragment categoryFragment;
    private MineFragment mineFragment;
    private StatisticsFragment statisticsFragment;
    /**
     * The fragment now visible; null until initBottomBar shows homeFragment for the first time.
     */
    private Fragment currentFragment;

    private BottomNavigationBar.OnTabSelectedListener onTabSelectedListener = new BottomNavigationBar.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int position) {
            // Positions follow the order items are added in initBottomBar: 0 home, 1 category, 2
            // statistics, 3 mine; any other position does nothing.
            switch (position) {
                case 0:
                    addOrShowFragment(homeFragment);
                    break;
                case 1:
                    addOrShowFragment(categoryFragment);
                    break;
                case 2:
                    addOrShowFragment(statisticsFragment);
                    break;
                case 3:
                    addOrShowFragment(mineFragment);
                    break;
                default:
            }
        }

        @Override
        public void onTabUnselected(int position) {

        }

        @Override
        public void onTabReselected(int position) {

        }
    };

    private IBluetoothConnector iBluetoothConnector = new IBluetoothConnector() {
        @Override
        public void onConnected() {
            // Auto-connect is stopped once a link exists and restarted from onDisconnected. The
            // pressure request starts the pressure-then-speed chain that fills the home fragment.
            BluetoothManager.getInstance(mContext).endAutoConnect();
            homeFragment.reloadConnect();
            mPresenter.getKnifePressure();
        }

        @Override
        public void onDisconnected() {
            // The home fragment is refreshed first so it shows the lost connection, then
            // auto-connect resumes trying.
            homeFragment.reloadConnect();
            BluetoothManager.getInstance(mContext).startAutoConnect();
        }
    };

    @Override
    protected void initView() {
        // The presenter must exist before the Bluetooth listener registered below can call
        // getKnifePressure on it.
        mPresenter = new MainFragmentPresenter();
        mPresenter.attachView(this);

        // The fragments are built before initBottomBar, because it shows homeFragment at once and
        // the tab and Bluetooth listeners use these fields.
        homeFragment = new HomeFragment();
        categoryFragment = new CategoryFragment();
        statisticsFragment = new StatisticsFragment();
        mineFragment = new MineFragment();

        initBottomBar();
        progressDialog = new ProgressDialog(mContext);

        Config config = new Config();
        String type = config.type;
        // Only builds whose Config.type contains "apollon" lay content out behind the status bar;
        // setting a transparent status bar colour needs API 21 (LOLLIPOP) or later.
        if (type.contains("apollon")) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        // From here on, connect and disconnect events reach iBluetoothConnector, which updates the
        // home fragment and starts readings.
        BluetoothManager.getInstance(mContext).startAutoConnect();
        BluetoothManager.getInstance(mContext).registerAutoBluetoothConnectListener(iBluetoothConnector);
        checkUpdate();
    }

    /**
     * When a new version is found, a dialog shows its version name; confirming passes the bean's
     * download URL to downLoadApk, and cancel only closes the dialog. The no-update and
     * check-failed callbacks are empty, so nothing is shown in those cases.
     */
    private void checkUpdate() {
        new PgyUpdateManager.Builder()
                .setForced(true)                //设置是否强制更新,非自定义回调更新接口此方法有用
                .setUserCanRetry(false)         //失败后是否提示重新下载，非自定义下载 apk 回调此方法有用
                .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onUpdateAvailable(final AppBean appBean) {
                        //有新版本
                        new MaterialDialog(mContext, MaterialDialog.getDEFAULT_BEHAVIOR())
                                .title(R.string.k_new_version, null)
                                .message(null, getString(R.string.k_new_version_hint1) + ":" + appBean.getVersionName() + "\n" + getString(R.string.k_new_version_hint2), null)
                                .positiveButton(R.string.k_confirm, null, dialog -> {
                                    String downurl = appBean.getDownloadURL(); // 获取apk下载地址
                                    PgyUpdateManager.downLoadApk(downurl);
                                    return null;
                                })
                                .negativeButton(R.string.k_cancel, null, null)
                                .show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                    }
                })
//点击下载后的回调，如不需要自定义，不用设置
                .setDownloadFileListener(new DownloadFileListener() {

                    @Override
                    public void downloadFailed() {
                        // The dialog is first shown by onProgressUpdate, so a failure before any
                        // progress leaves nothing to dismiss; the check avoids dismissing a dialog
                        // that is not showing.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toasty.error(mContext, "download apk failed").show();
                    }

                    @Override
                    public void downloadSuccessful(File file) {
                        // The progress dialog is closed before handing the downloaded file to
                        // installApk.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        PgyUpdateManager.installApk(file);
                    }

                    @Override
                    public void onProgressUpdate(Integer... integers) {
                        // The first value is used as the percentage, e.g. 42 shows "42%"; the
                        // dialog appears on the first update and stays open until success or
                        // failure.
                        progressDialog.setMessage(integers[0] + "%");
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                })
                .register();
    }

    @Override
    public void onGetKnifePressure(int knifePressure) {
        homeFragment.reloadKnifePressure(knifePressure);
        // Speed is requested only after pressure arrives, so the two reads run one after the
        // other, never at the same time.
        mPresenter.getSpeed();
    }

    @Override
    public void onGetSpeed(int speed) {
        homeFragment.reloadSpeed(speed);
    }

    private void initBottomBar() {
        // Fixed mode with four items, whose order sets the positions used in onTabSelected.
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT);

        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.ic_tabbar_home, getString(R.string.k_home)))
                .addItem(new BottomNavigationItem(R.mipmap.ic_tabbar_fenlei, getString(R.string.k_category)))
                .addItem(new BottomNavigationItem(R.mipmap.ic_tabbar_tongjitongji, getString(R.string.k_statistics)))
                .addItem(new BottomNavigationItem(R.mipmap.ic_tabbar_user, getString(R.string.k_mine)))
                .initialise();

        bottomNavigationBar.setTabSelectedListener(onTabSelectedListener);

        // Shows home directly, since the listener set above is not relied on to fire for the
        // initial tab.
        addOrShowFragment(homeFragment);
    }

    private void addOrShowFragment(Fragment fragment) {
        // Selecting the fragment already visible does nothing, so no empty transaction is
        // committed.
        if (currentFragment == fragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A fragment is added to the frame layout the first time and only shown after that, so
        // hidden fragments stay attached instead of being created again.
        if (!fragment.isAdded()) {
            transaction.add(R.id.id_main_fragment_framelayout, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        // Recorded after commit so the next switch knows which fragment to hide.
        currentFragment = fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: stop auto-connect, remove the listener, then disconnect; while the
        // listener is registered its onDisconnected would restart auto-connect and touch
        // homeFragment.
        BluetoothManager.getInstance(mContext).endAutoConnect();
        BluetoothManager.getInstance(mContext).unRegisterAutoBluetoothConnectListener();
        BluetoothManager.getInstance(mContext).disConnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Readings are refreshed on return only when already connected; otherwise onConnected
        // requests them once a link is made.
        if (BluetoothManager.getInstance(mContext).isConnected()) {
            mPresenter.getKnifePressure();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_main;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses return false without calling super.onKeyDown, so the activity's default
        // back handling is not started from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * MainFragmentPresenter's observers never call showProgress, hideProgress or onError, so these
     * are left empty.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onError(String msg) {

    }
}
