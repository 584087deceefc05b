/*
 * Shows the signed-in user's name on a toolbar screen whose up arrow closes it. The name comes
 * from the UserBean held by DataInitialization, so that bean must be loaded before this screen
 * opens.
 */
package com.meltafen.mos.main.mine.information;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.meltafen.hs_network_library.bean.UserBean;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.base.BasePresenter;
import com.meltafen.mos.data.DataInitialization;

/**
 * 个人中心：显示已登录用户的用户名（来自本地保存的用户信息）。
 */
public class InformationActivity extends BaseMvpActivity<BasePresenter> {

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.no_action_toolbar);
        ((TextView) findViewById(R.id.toolbar_title_textView)).setText(getString(R.string.k_mine_center));
        // Clears the toolbar's own title so that only the custom title text view shows one.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        UserBean user = DataInitialization.getInstance().getUserBean();
        ((TextView) findViewById(R.id.id_information_name_textView)).setText(user.name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home. Finishing returns to the previous screen
        // instead of launching a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
