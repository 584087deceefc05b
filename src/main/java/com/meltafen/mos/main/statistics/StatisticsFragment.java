/*
 * Inflates the statistics layout and sets its toolbar title text, with no other data or presenter
 * work.
 */
package com.meltafen.mos.main.statistics;

import android.view.View;
import android.widget.TextView;

import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpFragment;
import com.meltafen.mos.base.BasePresenter;

/**
 * 统计标签页：只显示标题。
 */
public class StatisticsFragment extends BaseMvpFragment<BasePresenter> {

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.toolbar_title_textView)).setText(getString(R.string.k_statistics));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistics;
    }
}
