/*
 * Lets the user type a query, lists the matching film models and opens the cut screen for the
 * chosen one. Each text change with non-empty content goes to the presenter, which answers through
 * onSearch or onError. Both callbacks leave the status view showing its content: onSearch fills
 * the adapter and onError empties it. Tapping a row picks a localized title and description from
 * that row's bean by the current language code. It passes them, with the model id, image name and
 * file name, to CutActivity and then closes this screen. initView must run before any text event,
 * because it creates the presenter and adapter that those callbacks use.
 */
package com.meltafen.mos.main.category.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.classic.common.MultipleStatusView;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.main.category.model.ModelAdapter;
import com.meltafen.mos.main.cut.CutActivity;
import com.meltafen.mos.main.language.LanguageUtil;

import java.util.List;

public class SearchActivity extends BaseMvpActivity<SearchPresenter> implements SearchContract.View {

    @BindView(R.id.no_action_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_textView)
    TextView toolbarTitle;
    @BindView(R.id.id_search_recyclerView)
    RecyclerView recyclerView;//搜索结果列表
    @BindView(R.id.id_model_statusView)
    MultipleStatusView statusView;//页面状态切换视图
    @BindView(R.id.id_search_editText)
    EditText editText;//搜索编辑框

    /**
     * Created in initView with no data; onSearch replaces its data with each result and onError
     * clears it.
     */
    private ModelAdapter adapter;

    /**
     * 用于搜索编辑框内容改变事件
     *
     * @param s
     * @param start
     * @param before
     * @param count
     */
    @OnTextChanged(
            value = R.id.id_search_editText,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text, for example after the user deletes the last character, sends no request, so
        // the list keeps showing the previous results.
        String search = s.toString();
        if (!TextUtils.isEmpty(search)) {
            mPresenter.searchModelList(search);
        }
    }

    /**
     * 在使用butterKnife 绑定控件后会回调该方法用于初始化数据等
     */
    @Override
    protected void initView() {
        // The presenter is created and attached here so its callbacks reach this activity;
        // onTextChanged dereferences mPresenter, so this must happen before the user can type.
        mPresenter = new SearchPresenter();
        //把View引用传递给Presenter
        mPresenter.attachView(this);
        toolbarTitle.setText(getString(R.string.k_model));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Asks for the soft keyboard to stay visible, so the focused search box can be typed into
        // right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Null data starts the list empty until the first search result arrives.
        adapter = new ModelAdapter(R.layout.item_defult_line, null);
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action id reported for the Enter key rather than for an IME
                // action button; here it only hides the keyboard, and returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            //在列表项目点击时获取目标数据
            PhoneCutFilmModelBean modelData = (PhoneCutFilmModelBean) adapter.getData().get(position);
            Intent intent = new Intent(SearchActivity.this, CutActivity.class);
            // The Chinese fields are the defaults, so a language matching none of the codes below
            // keeps them. Matching uses contains, tested in order, so a code holding both "zh" and
            // "en" takes the Chinese branch.
            String language = LanguageUtil.getLanguage(mContext);
            String navtitle = modelData.getChn();
            String shuoming = modelData.getCy_chn();
            if (language.contains("zh")) {//中文
                navtitle = modelData.getChn();
                shuoming = modelData.getCy_chn();
            } else if (language.contains("en")) {//英文
                navtitle = modelData.getEng();
                shuoming = modelData.getCy_eng();
            } else if (language.contains("fr")) {//法文
                navtitle = modelData.getFra();
                shuoming = modelData.getCy_fra();
            } else if (language.contains("es")) {//西班牙文
                navtitle = modelData.getEsp();
                shuoming = modelData.getCy_esp();
            } else if (language.contains("pt")) {//葡萄牙语
                navtitle = modelData.getPor();
                shuoming = modelData.getCy_por();
            } else if (language.contains("de")) {//德文
                navtitle = modelData.getDeu();
                shuoming = modelData.getCy_deu();
            } else if (language.contains("ru")) {//俄文
                navtitle = modelData.getPy();
                shuoming = modelData.getCy_py();
            }
            // These extra keys must match the ones CutActivity.initView reads: modelId, navTitle,
            // imageName, fileName and shuoming.
            intent.putExtra("modelId", modelData.getId());
            intent.putExtra("navTitle", navtitle);
            intent.putExtra("imageName", modelData.getCutimg());
            intent.putExtra("fileName", modelData.getFile());
            intent.putExtra("shuoming", shuoming);
            startActivity(intent);
            // The search screen is closed once the cut screen starts, so going back from
            // CutActivity does not return here; the keyboard is hidden using the tapped row's
            // window token.
            finish();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    };

    @Override
    public void onSearch(List<PhoneCutFilmModelBean> list) {
        // Replaces the whole list with the new results and leaves the loading state.
        adapter.setNewData(list);
        statusView.showContent();
    }

    @Override
    public void showProgress() {
        statusView.showLoading();
    }

    @Override
    public void hideProgress() {
        statusView.showContent();
    }

    @Override
    public void onError(String message) {
        // The message is not displayed; the list is cleared and the now empty content view is
        // shown instead.
        adapter.setNewData(null);
        statusView.showContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 该方法告知BaseActivity 布局文件ID
     *
     * @return 布局文件ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }
}
