/*
 * Opens a screen whose only behavior is a toolbar titled with the print string and a back arrow
 * that finishes the activity.
 */
package com.meltafen.mos.main.print;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.base.BasePresenter;

/**
 * 打印界面：只有标题栏。
 */
public class PrintActivity extends BaseMvpActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.no_action_toolbar);
        ((TextView) findViewById(R.id.toolbar_title_textView)).setText(R.string.k_print);
        // Clearing the built-in title before setSupportActionBar keeps the action bar from showing
        // the activity label next to the title text view.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
