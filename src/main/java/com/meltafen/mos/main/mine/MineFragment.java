/*
 * Shows the user's account menu as a fragment: a list of seven labelled rows, the user's name and
 * count, the app version, and a logout action. initView creates and attaches the presenter, then
 * builds the list from getMineBeanList and wires the row listener. That listener's switch
 * positions must stay aligned with the order in which rows are added there. onVisible reloads the
 * name and count from DataInitialization's user each time the fragment is shown. Logout goes
 * through a confirmation dialog before clearing the session and finishing the host activity.
 */
package com.meltafen.mos.main.mine;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.meltafen.mos.Config;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpFragment;
import com.meltafen.mos.bind.BluetoothBindActivity;
import com.meltafen.mos.data.DataInitialization;
import com.meltafen.mos.main.language.LanguageActivity;
import com.meltafen.mos.main.mine.about.AboutActivity;
import com.meltafen.mos.main.mine.information.InformationActivity;
import com.meltafen.mos.main.mine.settings.SettingsActivity;
import com.meltafen.mos.main.mine.wallet.WalletActivity;
import com.meltafen.mos.util.PackageUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseMvpFragment<MineFragmentPresenter> implements MineFragmentContract.View {

    @BindView(R.id.id_mine_recyclerView)
    RecyclerView recyclerView;

    private MineAdapter adapter;

    @BindView(R.id.no_action_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_textView)
    TextView toolbarTitle;
    @BindView(R.id.id_count_textView)
    TextView countTextView;
    @BindView(R.id.id_name_textView)
    TextView nameTextView;
    @BindView(R.id.id_app_version_textView)
    TextView appVersionTextView;

    /**
     * Runs through the binding's click listener on the logout layout; nothing is cleared unless
     * the positive button is pressed, and cancel only dismisses the dialog.
     */
    @OnClick(R.id.id_logout_layout)
    void onlogoutClick(View view) {
        new MaterialDialog(getContext(), MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.k_logout, null)
                .positiveButton(R.string.k_out, null, (it) -> {
                    // 退出登录
                    DataInitialization.getInstance().logout();
                    // The session is cleared first, then the host activity is closed; the lambda
                    // must return a value for its functional type, so it returns null.
                    getActivity().finish();
                    return null;
                })
                .negativeButton(R.string.k_cancel, null, null)
                .show();
    }

    @Override
    protected void initView(View view) {
        mPresenter = new MineFragmentPresenter();
        mPresenter.attachView(this);

        toolbar.setBackgroundColor(getContext().getResources().getColor(R.color.colorClear));

        // recyclerview适配
        adapter = new MineAdapter(R.layout.item_mine, getMineBeanList());
        // Row positions given to this listener index into the list from getMineBeanList, so
        // reordering rows there changes which screen each tap opens.
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // 设置版本号
        appVersionTextView.setText("v" + PackageUtils.getVersionName(getContext()));
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // The status bar is turned white only when the configured type does not contain "apollon";
        // otherwise it keeps whatever color it already had.
        if (!new Config().type.contains("apollon"))
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#ffffff"));

        // Name and count are read again on every visibility change, so edits made in screens
        // opened from this menu show up on return.
        nameTextView.setText(DataInitialization.getInstance().getUserBean().name);
        // The count goes in as a String; a bare int given to setText would be looked up as a
        // string resource id.
        countTextView.setText("" + DataInitialization.getInstance().getUserBean().cutcount);
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // Positions follow getMineBeanList: 0 center, 1 wallet, 2 device binding, 3 settings,
            // 4 language, 6 about; a position with no matching case does nothing.
            switch (position) {
                case 0: {
                    // 个人中心
                    Intent intent = new Intent(getActivity(), InformationActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
                case 1: {
                    // 钱包
                    Intent intent = new Intent(getActivity(), WalletActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
                case 2: {
                    // 设备绑定
                    Intent intent = new Intent(getActivity(), BluetoothBindActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
                case 3: {
                    // 设置
                    if (BluetoothManager.getInstance(getContext()).isConnected()) {
                        Intent intent = new Intent(getActivity(), SettingsActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        Toasty.info(getContext(), getString(R.string.k_device_not_connect)).show();
                    }
                    break;
                }
                case 4: {
                    // 语言
                    Intent intent = new Intent(getActivity(), LanguageActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
                case 6: {
                    // 设备相关
                    if (BluetoothManager.getInstance(getContext()).isConnected()) {
                        Intent intent = new Intent(getActivity(), AboutActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        Toasty.info(getContext(), getString(R.string.k_device_not_connect)).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Builds the rows in display order, each pairing an icon with a localized label; the indices
     * here are the ones the click switch matches.
     */
    private List<MineListBean> getMineBeanList() {
        List<MineListBean> mineBeanList = new ArrayList<>();

        mineBeanList.add(new MineListBean(R.mipmap.ic_settings_canshu, getString(R.string.k_mine_center)));
        mineBeanList.add(new MineListBean(R.mipmap.ic_settings_qianbao, getString(R.string.k_mine_wallet)));
        mineBeanList.add(new MineListBean(R.mipmap.ic_settings_shebei, getString(R.string.k_mine_device)));
        mineBeanList.add(new MineListBean(R.mipmap.ic_settings_canshu, getString(R.string.k_mine_setting)));
        mineBeanList.add(new MineListBean(R.mipmap.ic_settings_yuyan, getString(R.string.k_language_settings)));
        mineBeanList.add(new MineListBean(R.mipmap.ic_settings_shuoming, getString(R.string.k_mine_directions)));
        mineBeanList.add(new MineListBean(R.mipmap.ic_settings_guanyu, getString(R.string.k_mine_about)));

        return mineBeanList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_mine;
    }

    /**
     * Progress and error callbacks are left empty, so presenter errors produce no visible message
     * on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onError(final String error) {

    }
}
