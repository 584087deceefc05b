/*
 * Binds each CutFilmClassBean row with a title in the app language and gives the row whose
 * position equals selected the main color.
 */
package com.meltafen.mos.main.category;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meltafen.hs_network_library.bean.CutFilmClassBean;
import com.meltafen.mos.R;
import com.meltafen.mos.main.language.LanguageUtil;

import java.util.List;

/**
 * 剪影分类列表，名称按应用语言选择（与型号列表相同的判断顺序），选中的分类用主色显示。
 */
public class CutClassAdapter extends BaseQuickAdapter<CutFilmClassBean, BaseViewHolder> {
    /**
     * Index of the highlighted row, set by the fragment. Changing it has no visible effect until
     * the adapter is notified.
     */
    int selected = 0;

    public CutClassAdapter(int layoutResId, @Nullable List<CutFilmClassBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CutFilmClassBean item) {
        // The first matching substring wins, and chn is the default. For example, "de-AT" reaches
        // the deu branch, and Russian uses py.
        String language = LanguageUtil.getLanguage(getContext());
        String title = item.chn;
        if (language.contains("zh")) {
            title = item.chn;
        } else if (language.contains("en")) {
            title = item.eng;
        } else if (language.contains("fr")) {
            title = item.fra;
        } else if (language.contains("es")) {
            title = item.esp;
        } else if (language.contains("pt")) {
            title = item.por;
        } else if (language.contains("de")) {
            title = item.deu;
        } else if (language.contains("ru")) {
            title = item.py;
        }
        helper.setText(R.id.id_item_title_textView, title);
        // getItemPosition finds the item in the data list, so the row at position 2 is colorMain
        // only when selected is 2.
        helper.setTextColorRes(R.id.id_item_title_textView, getItemPosition(item) == selected ? R.color.colorMain : R.color.colorText);
    }
}
