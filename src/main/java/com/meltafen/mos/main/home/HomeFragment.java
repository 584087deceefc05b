/*
 * Hosts two HomeListFragment children in the home screen's two frame layouts, and shows the
 * device's connection state, knife pressure and speed. initView looks up the three text views,
 * adds both children in one transaction and reads the connection state once. The public reload
 * methods write into those views and do nothing while the views are still null. onVisible does
 * nothing on its first call; on each later call it detaches and reattaches both children so their
 * views are rebuilt.
 */
package com.meltafen.mos.main.home;

import android.view.View;
import android.widget.TextView;

import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpFragment;
import com.meltafen.mos.base.BasePresenter;
import com.meltafen.mos.main.home.list.HomeListFragment;

/**
 * 首页：热门剪影（type 1）与常用剪影（type 2）两个列表，以及设备连接状态、刀压和速度。
 * 连接状态、刀压、速度由 MainFragmentActivity 通过 reloadConnect / reloadKnifePressure / reloadSpeed 刷新。
 */
public class HomeFragment extends BaseMvpFragment<BasePresenter> {

    private TextView connectTextView;
    private TextView pressureTextView;
    private TextView speedTextView;
    private HomeListFragment hotListFragment;
    private HomeListFragment commonListFragment;
    /**
     * The first onVisible call clears this flag, so only later calls detach and reattach the child
     * lists.
     */
    private boolean firstVisible = true;

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.toolbar_title_textView)).setText(getString(R.string.k_home));
        connectTextView = view.findViewById(R.id.id_home_connect_textView);
        pressureTextView = view.findViewById(R.id.id_home_pressure_textView);
        speedTextView = view.findViewById(R.id.id_home_speed_textView);
        hotListFragment = new HomeListFragment(1);
        commonListFragment = new HomeListFragment(2);
        getChildFragmentManager().beginTransaction()
                .add(R.id.id_home_hot_framelayout, hotListFragment)
                .add(R.id.id_home_common_framelayout, commonListFragment)
                .commit();
        reloadConnect();
    }

    /**
     * 再次可见时（切回首页或从剪影页返回）重新加载两个列表，使新的常用剪影和使用次数显示出来。
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (firstVisible) {
            firstVisible = false;
            return;
        }
        // detach 与 attach 分两次提交，列表视图才会重建并重新请求
        getChildFragmentManager().beginTransaction().detach(hotListFragment).detach(commonListFragment).commit();
        getChildFragmentManager().beginTransaction().attach(hotListFragment).attach(commonListFragment).commit();
    }

    public void reloadConnect() {
        // 蓝牙回调可能早于视图创建，此时视图创建后 initView 会再读一次连接状态
        if (connectTextView == null) {
            return;
        }
        boolean connected = BluetoothManager.getInstance(getContext()).isConnected();
        connectTextView.setText(connected ? R.string.cat_device_connected : R.string.k_device_not_connect);
        // When the device is disconnected, the pressure and speed texts are blanked so readings
        // from the last connection are not left on screen. When it is connected, they are left for
        // reloadKnifePressure and reloadSpeed to fill.
        if (!connected) {
            pressureTextView.setText("");
            speedTextView.setText("");
        }
    }

    /**
     * Shows the pressure label, a colon and the value; for example, 35 gives the label followed by
     * ":35". The call is ignored until initView has run.
     */
    public void reloadKnifePressure(int knifePressure) {
        if (pressureTextView != null) {
            pressureTextView.setText(getString(R.string.k_pressure) + ":" + knifePressure);
        }
    }

    /**
     * Same format as the pressure text, for example the speed label followed by ":120". The call
     * is ignored until initView has run.
     */
    public void reloadSpeed(int speed) {
        if (speedTextView != null) {
            speedTextView.setText(getString(R.string.k_speed) + ":" + speed);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
}
