/*
 * Fills a list row for each hot cut-film model: a title picked by the app's language, the brand
 * logo fetched by Picasso from the icon base URL plus "brand/", and the cut count. It reads the
 * bean through getters and repeats the same language branching as the common list adapter.
 */
package com.meltafen.mos.main.home.list;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.main.language.LanguageUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeHotlistAdapter extends BaseQuickAdapter<PhoneCutFilmModelBean, BaseViewHolder> {
    public HomeHotlistAdapter(int layoutResId,@Nullable List<PhoneCutFilmModelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneCutFilmModelBean item) {
        String language = LanguageUtil.getLanguage(HSApplication.getAppContext());
        // Chinese is the default, so an unmatched language code such as "ja" shows getChn().
        String title = item.getChn();
        if (language.contains("zh")){
            title = item.getChn();
        }else if (language.contains("en")) {
            title = item.getEng();
        }else if (language.contains("fr")) {
            title = item.getFra();
        }else if (language.contains("es")){
            title = item.getEsp();
        }else if (language.contains("pt")){
            title = item.getPor();
        }else if (language.contains("de")){
            title = item.getDeu();
        }else if (language.contains("ru")){
            title = item.getPy();
        }
        helper.setText(R.id.id_item_title_textView,title);
        // Picasso loads the image asynchronously into the row's ImageView, so a recycled row is
        // simply retargeted at the new URL.
        Picasso.get().load(RetrofitClient.getInstance().getIconUrl()+"brand/"+item.getBrand_brandlogo()).
                into((ImageView) helper.getView(R.id.id_item_icon_imageView));
        helper.setText(R.id.id_item_message_textView,item.getCutcount());
    }
}
