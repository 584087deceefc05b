/*
 * Lets the user pick the app language from seven entries, with the saved one marked. A tap only
 * changes the pending choice held in the language field and refreshes the marking; nothing is
 * stored yet. The save menu item compares the pending choice with the code saved in the
 * "LanguageConfig" preferences: if they match, the screen closes, otherwise it passes the code to
 * LanguageUtil.setLanguage and restarts the app so the new language applies everywhere.
 */
package com.meltafen.mos.main.language;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.bean.IconKeyValueBean;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseMvpActivity<LanguagePresenter> implements LanguageContract.View {


    @BindView(R.id.no_action_toolbar)
    Toolbar toolbar;
    @BindView(R.id.id_language_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_title_textView)
    TextView toolbarTitle;

    /**
     * Pending selection; starts as the saved code and is compared with it again on save.
     */
    private String language;

    private LanguageAdapter adapter;

    @Override
    protected void initView() {
        mPresenter = new LanguagePresenter();
        mPresenter.attachView(this);

        toolbarTitle.setText(getString(R.string.k_language_settings));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        language = getSaveLanguage();
        adapter = new LanguageAdapter(R.layout.item_language,getLanguageBeans());
        adapter.setLanguage(language);
        adapter.setOnItemClickListener(onItemClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private String getSaveLanguage(){
        SharedPreferences sharedPreferences = HSApplication.getAppContext().getSharedPreferences("LanguageConfig", Context.MODE_PRIVATE);
        // "zh" is returned when no language has been saved yet, so a fresh install shows Chinese
        // as selected.
        String language = sharedPreferences.getString("language", "zh");

        return language;
    }

    private List<IconKeyValueBean> getLanguageBeans(){
        List<IconKeyValueBean> beanList = new ArrayList<>();

        // The third value is the code that gets saved; each one is among the codes the home list
        // adapters check for.
        beanList.add(new IconKeyValueBean(R.mipmap.ic_zhongguo,"简体中文","zh"));
        beanList.add(new IconKeyValueBean(R.mipmap.ic_meiguo,"English","en"));
        beanList.add(new IconKeyValueBean(R.mipmap.ic_xibanya,"Español","es"));
        beanList.add(new IconKeyValueBean(R.mipmap.ic_putaoya,"Português","pt"));
        beanList.add(new IconKeyValueBean(R.mipmap.ic_deguo,"Deutsche","de"));
        beanList.add(new IconKeyValueBean(R.mipmap.ic_faguo,"Français","fr"));
        beanList.add(new IconKeyValueBean(R.mipmap.ic_eluosi,"Pусский","ru"));

        return beanList;
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            IconKeyValueBean bean = (IconKeyValueBean)adapter.getData().get(position);
            // Only the pending choice changes here; it is not saved until the save menu item.
            LanguageActivity.this.language = bean.getValue();

            // Passes the new code to the adapter so the marked row follows the tap.
            LanguageActivity.this.adapter.setLanguage(language);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                return true;
            case R.id.id_menu_item_save:
                String saveLanguage = getSaveLanguage();

                // The same code means nothing changed, so the screen just closes without a
                // restart.
                if (this.language.equals(saveLanguage)){
                    finish();
                }else{
                    changeLanguage(this.language);
                    restartApplication(this.mContext);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void changeLanguage(String language){
        LanguageUtil.setLanguage(this.mContext,language);
    }


    public void restartApplication(Context context) {
        // Uses the package's own launch intent and clears activities above it, then ends the
        // current process right after starting it, so the app comes back up fresh and every screen
        // picks up the new language.
        Intent intent = context.getPackageManager().
                getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        Process.killProcess(Process.myPid());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onError(String err) {

    }
}
