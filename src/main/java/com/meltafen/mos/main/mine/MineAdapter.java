/*
 * Binds each MineListBean to a row of the mine list, setting the icon from its drawable resource
 * id and the title text. The row layout passed in must contain both view ids.
 */
package com.meltafen.mos.main.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meltafen.mos.R;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<MineListBean, BaseViewHolder> {

    public MineAdapter(int layoutResId, List<MineListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MineListBean item) {
        helper.setImageResource(R.id.id_item_mine_icon_imageView, item.getIcon());
        helper.setText(R.id.id_item_mine_title_textView, item.getTitle());
    }
}
