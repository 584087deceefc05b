/*
 * Renders IconKeyValueBean rows for the language picker. The icon is shown as the flag and the key
 * as the name, and each item's value is compared with the code set through setLanguage to pick the
 * highlighted row.
 */
package com.meltafen.mos.main.language;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meltafen.mos.R;
import com.meltafen.mos.bean.IconKeyValueBean;

import java.util.List;

/**
 * 语言列表：国旗、名称；当前选择的语言显示勾。
 */
public class LanguageAdapter extends BaseQuickAdapter<IconKeyValueBean, BaseViewHolder> {

    private String language;

    public LanguageAdapter(int layoutResId, List<IconKeyValueBean> data) {
        super(layoutResId, data);
    }

    /**
     * Redraws every row, because both the previously selected row and the newly selected row
     * change.
     */
    public void setLanguage(String language) {
        this.language = language;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, IconKeyValueBean item) {
        // equals is called on the item's value, so a null language selects no row. For example,
        // "en" colours only the row whose value is "en" and hides the check mark on all other
        // rows.
        boolean selected = item.getValue().equals(language);
        helper.setImageResource(R.id.id_item_language_icon, item.getIcon());
        helper.setText(R.id.id_item_language_name, item.getKey());
        helper.setTextColor(R.id.id_item_language_name, ContextCompat.getColor(getContext(), selected ? R.color.colorMain : R.color.colorText));
        helper.setGone(R.id.id_item_language_check, !selected);
    }
}
