/*
 * Binds each phone model row: the title is chosen from the bean's localized names by the current
 * language, defaulting to Chinese, and the icon is loaded with Picasso from the server's icon base
 * URL.
 */
package com.meltafen.mos.main.category.model;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.mos.R;
import com.meltafen.mos.main.language.LanguageUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ModelAdapter extends BaseQuickAdapter<PhoneCutFilmModelBean, BaseViewHolder> {

    public ModelAdapter(int layoutResId, List<PhoneCutFilmModelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PhoneCutFilmModelBean item) {
        // Uses the same rule as the activity's click handler: the first contained code wins, so
        // "fr_FR" picks getFra, and an unmatched language keeps getChn.
        String language = LanguageUtil.getLanguage(getContext());
        String titleString = item.getChn();
        if (language.contains("zh")) {
            titleString = item.getChn();
        } else if (language.contains("en")) {
            titleString = item.getEng();
        } else if (language.contains("fr")) {
            titleString = item.getFra();
        } else if (language.contains("es")) {
            titleString = item.getEsp();
        } else if (language.contains("pt")) {
            titleString = item.getPor();
        } else if (language.contains("de")) {
            titleString = item.getDeu();
        } else if (language.contains("ru")) {
            titleString = item.getPy();
        }
        helper.setText(R.id.id_item_title_textView, titleString);
        // The image URL is the icon base plus "model/" plus the bean's img name, loaded into the
        // row's icon view.
        Picasso.get().load(RetrofitClient.getInstance().getIconUrl() + "model/" + item.getImg()).into(((ImageView) helper.getView(R.id.id_item_icon_imageView)));
    }
}
