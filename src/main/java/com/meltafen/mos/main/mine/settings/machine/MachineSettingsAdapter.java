/*
 * Shows a list of KeyValueBean rows through BaseQuickAdapter, using one row layout that the caller
 * supplies.
 */
package com.meltafen.mos.main.mine.settings.machine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meltafen.mos.R;
import com.meltafen.mos.bean.KeyValueBean;

import java.util.List;

public class MachineSettingsAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {

    public MachineSettingsAdapter(int layoutResId, List<KeyValueBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValueBean item) {
        // The key and value fill the two text views, and the next indicator is set gone, taking no
        // space, whenever isNext() is false.
        helper.setText(R.id.id_item_key_textView, item.getKey())
                .setText(R.id.id_item_value_textView, item.getValue())
                .setGone(R.id.id_item_next_textView, !item.isNext());
    }
}
