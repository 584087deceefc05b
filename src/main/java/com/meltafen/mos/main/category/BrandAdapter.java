/*
 * Binds each BrandBean row: convert picks the name in the app language and loads the brand logo
 * into the row's image view with Picasso.
 */
package com.meltafen.mos.main.category;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.BrandBean;
import com.meltafen.mos.R;
import com.meltafen.mos.main.language.LanguageUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 品牌列表：名称按应用语言选择，图标为图标地址 + "brand/" + brandlogo。
 */
public class BrandAdapter extends BaseQuickAdapter<BrandBean, BaseViewHolder> {

    public BrandAdapter(int layoutResId, @Nullable List<BrandBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandBean item) {
        // The language is read again for every bound row. The checks go in order by substring, and
        // the first match wins. For example, "pt-BR" contains "pt" and uses por, while a language
        // that matches none of them, such as "ja", keeps the chn default.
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
            // Russian names come from the field py.
            title = item.py;
        }
        helper.setText(R.id.id_item_title_textView, title);
        // The logo URL is the client's icon base URL, then "brand/", then brandlogo, joined as
        // plain strings with no separator added.
        Picasso.get().load(RetrofitClient.getInstance().getIconUrl() + "brand/" + item.brandlogo)
                .into((ImageView) helper.getView(R.id.id_item_icon_imageView));
    }
}
