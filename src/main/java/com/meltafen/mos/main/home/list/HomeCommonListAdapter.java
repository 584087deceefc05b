/*
 * Binds each common cut-film item to a list row: the title in the app's chosen language, the brand
 * logo loaded with Picasso from the icon base URL plus "brand/" and the item's logo name, and the
 * cut count as the message line. The title lookup is static so the fragment's click handler can
 * reuse it, and the opened screen gets the same title the row shows.
 */
package com.meltafen.mos.main.home.list;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.CommonCutFilmBean;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.main.language.LanguageUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeCommonListAdapter extends BaseQuickAdapter<CommonCutFilmBean, BaseViewHolder> {
    public HomeCommonListAdapter(int layoutResId,@Nullable List<CommonCutFilmBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonCutFilmBean item) {
        helper.setText(R.id.id_item_title_textView,getTitle(item));
        Picasso.get().load(RetrofitClient.getInstance().getIconUrl()+"brand/"+item.logo).
                into((ImageView) helper.getView(R.id.id_item_icon_imageView));
        helper.setText(R.id.id_item_message_textView,item.model_cutcount);
    }

    /**
     * 按选择的语言取标题
     */
    public static String getTitle(CommonCutFilmBean item) {
        String language = LanguageUtil.getLanguage(HSApplication.getAppContext());
        // Starts with the Chinese title so any language code that matches none of the checks below
        // falls back to Chinese.
        String title = item.model_chn;
        // contains() is used rather than equals(), so a longer code such as "en_US" still matches
        // "en"; the first matching branch wins.
        if (language.contains("zh")){
            title = item.model_chn;
        }else if (language.contains("en")) {
            title = item.model_eng;
        }else if (language.contains("fr")) {
            title = item.model_fra;
        }else if (language.contains("es")){
            title = item.model_esp;
        }else if (language.contains("pt")){
            title = item.model_por;
        }else if (language.contains("de")){
            title = item.model_deu;
        }else if (language.contains("ru")){
            // Russian takes model_py, the field this bean pairs with the "ru" code.
            title = item.model_py;
        }
        return title;
    }
}
