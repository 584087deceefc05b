/*
 * Shows a remaining cut count and a VIP status, read once in initView from the UserBean that
 * DataInitialization holds; the toolbar's back arrow closes the screen.
 */
package com.meltafen.mos.main.mine.wallet;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.base.BasePresenter;
import com.meltafen.mos.data.DataInitialization;

/**
 * 钱包：显示剩余剪切次数和 VIP 状态（vip_value 为 "Y" 时是 VIP），来自本地保存的用户信息。
 */
public class WalletActivity extends BaseMvpActivity<BasePresenter> {

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.no_action_toolbar);
        ((TextView) findViewById(R.id.toolbar_title_textView)).setText(getString(R.string.k_mine_wallet));
        // Clearing the toolbar's own title before setSupportActionBar keeps the name in the
        // separate title text view only.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // user must be non-null here. cutcount becomes text by concatenation with an empty string,
        // and any vip_value other than exactly "Y", null included, shows the non-VIP string.
        UserBean user = DataInitialization.getInstance().getUserBean();
        ((TextView) findViewById(R.id.id_wallet_count_textView)).setText("" + user.cutcount);
        ((TextView) findViewById(R.id.id_wallet_vip_textView)).setText("Y".equals(user.vip_value) ? R.string.k_wallet_vip_yes : R.string.k_wallet_vip_no);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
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
