/*
 * Shows the phone models of one brand and category, lets the user filter them by localized name,
 * and opens the cut screen for a tapped model. initView attaches a ModelPresenter and asks it for
 * the list using the "cutclassifyId" and "brandId" extras. The presenter answers through
 * onPhoneModelListSuccess or onError, which fill the adapter and switch the status view. Search
 * works on a saved list: gaining focus stores the adapter's list in datas and empties the view,
 * each non-empty edit filters datas into the adapter, and losing focus puts datas back.
 */
package com.meltafen.mos.main.category.model;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.classic.common.MultipleStatusView;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.main.cut.CutActivity;
import com.meltafen.mos.main.language.LanguageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModelActivity extends BaseMvpActivity<ModelPresenter> implements ModelContract.View {

    @BindView(R.id.no_action_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_textView)
    TextView toolbarTitle;
    @BindView(R.id.id_model_statusView)
    MultipleStatusView statusView;
    @BindView(R.id.id_phone_model_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.id_search_layout)
    LinearLayout linearLayout;
    @BindView(R.id.id_search_editText)
    EditText searchEditText;
    @BindView(R.id.id_cancel_search_button)
    Button cancelSearchButton;
    /**
     * Created in initView; its data is whatever list is on screen, full or filtered.
     */
    private ModelAdapter adapter;
    /**
     * List the adapter held when the search box gained focus; searchModels filters it and losing
     * focus restores it, so it stays null until the first focus.
     */
    private List<PhoneCutFilmModelBean> datas;

    /**
     * Reads the bean from the adapter's current data, so a tap works the same on the full list and
     * on a search result.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            PhoneCutFilmModelBean bean = (PhoneCutFilmModelBean) adapter.getData().get(position);
            Intent intent = new Intent(ModelActivity.this, CutActivity.class);
            // Title and description default to the Chinese fields, and the first code the locale
            // string contains picks the pair: "en_US" selects getEng and getCy_eng, while a
            // language matching none keeps the Chinese text.
            String language = LanguageUtil.getLanguage(mContext);

            String titleString = bean.getChn();
            String contentString = bean.getCy_chn();
            if (language.contains("zh")) {
                titleString = bean.getChn();
                contentString = bean.getCy_chn();
            } else if (language.contains("en")) {
                titleString = bean.getEng();
                contentString = bean.getCy_eng();
            } else if (language.contains("fr")) {
                titleString = bean.getFra();
                contentString = bean.getCy_fra();
            } else if (language.contains("es")) {
                titleString = bean.getEsp();
                contentString = bean.getCy_esp();
            } else if (language.contains("pt")) {
                titleString = bean.getPor();
                contentString = bean.getCy_por();
            } else if (language.contains("de")) {
                titleString = bean.getDeu();
                contentString = bean.getCy_deu();
            } else if (language.contains("ru")) {
                titleString = bean.getPy();
                contentString = bean.getCy_py();
            }

            // CutActivity reads these keys; the description travels under "shuoming".
            intent.putExtra("modelId", bean.getId());
            intent.putExtra("navTitle", titleString);
            intent.putExtra("imageName", bean.getCutimg());
            intent.putExtra("fileName", bean.getFile());
            intent.putExtra("shuoming", contentString);
            ModelActivity.this.startActivity(intent);

            // The empty text is ignored by onTextChanged, and clearing focus then calls
            // editTextFocus(false), which restores the full list and hides the cancel button for
            // when the user comes back.
            searchEditText.setText("");
            searchEditText.clearFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    };

    /**
     * Ends a search like a row tap: empty text, drop focus so editTextFocus restores datas, and
     * hide the keyboard using the button's window token.
     */
    @OnClick(R.id.id_cancel_search_button)
    void cancelSearch(View view) {
        searchEditText.setText("");
        searchEditText.clearFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * An empty key is skipped, so erasing the text leaves the last result on screen until focus is
     * lost instead of showing everything again.
     */
    @OnTextChanged(value = R.id.id_search_editText, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString();
        if (!TextUtils.isEmpty(key)) {
            List<PhoneCutFilmModelBean> result = searchModels(key);
            adapter.setNewData(result);
        }
    }

    /**
     * On gaining focus the shown list is saved and the view emptied, so nothing is listed until
     * the user types; on losing focus the saved list is shown again.
     */
    @OnFocusChange(R.id.id_search_editText)
    void editTextFocus(boolean focus) {
        if (focus) {
            datas = adapter.getData();
            adapter.setNewData(null);
            cancelSearchButton.setVisibility(View.VISIBLE);
        } else {
            adapter.setNewData(datas);
            cancelSearchButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {

        // The presenter must be attached before the first request below, since it reports back
        // through this view.
        mPresenter = new ModelPresenter();
        mPresenter.attachView(this);

        toolbarTitle.setText(getString(R.string.k_model));
        toolbar.setTitle("");
        // The toolbar must be set as the action bar before getSupportActionBar returns it; its up
        // arrow is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ModelAdapter(R.layout.item_defult_line, null);
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(adapter);

        // Retry from the error view repeats the initial request with the same extras and the same
        // "r_main.seq" argument.
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getCutFilmBrandMobileList(getIntent().getStringExtra("cutclassifyId"), getIntent().getStringExtra("brandId"), "r_main.seq");
            }
        });

        mPresenter.getCutFilmBrandMobileList(getIntent().getStringExtra("cutclassifyId"), getIntent().getStringExtra("brandId"), "r_main.seq");

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME_NULL is the id delivered for the enter key rather than an IME action;
                // returning false keeps the EditText's default handling.
                if (actionId == EditorInfo.IME_NULL) {
                    // hide the soft keyboard
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }

                return false;
            }
        });
    }

    @Override
    public void onPhoneModelListSuccess(List<PhoneCutFilmModelBean> datas) {

        adapter.setNewData(datas);
        statusView.showContent();
    }

    @Override
    public void showProgress() {

        statusView.showLoading();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onError(String error) {

        statusView.showError();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id comes from the up arrow enabled in initView and closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();

                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Scans datas, comparing lowercased names in the current language, so "iph" matches "iPhone
     * 12" as a substring. Only the name of the first matching language code is checked, and a
     * language matching none of the codes adds nothing, giving an empty result. It relies on datas
     * having been set by editTextFocus on focus gain.
     */
    private List<PhoneCutFilmModelBean> searchModels(String key) {
        List<PhoneCutFilmModelBean> result = new ArrayList<>();

        PhoneCutFilmModelBean bean;
        Iterator<PhoneCutFilmModelBean> iterator = datas.iterator();
        String language = LanguageUtil.getLanguage(mContext);
        while (iterator.hasNext()) {
            bean = iterator.next();
            if (language.contains("zh")) {
                if (bean.getChn().toLowerCase().contains(key.toLowerCase())) {
                    result.add(bean);
                }
            } else if (language.contains("en")) {
                if (bean.getEng().toLowerCase().contains(key.toLowerCase())) {
                    result.add(bean);
                }
            } else if (language.contains("fr")) {
                if (bean.getFra().toLowerCase().contains(key.toLowerCase())) {
                    result.add(bean);
                }
            } else if (language.contains("es")) {
                if (bean.getEsp().toLowerCase().contains(key.toLowerCase())) {
                    result.add(bean);
                }
            } else if (language.contains("pt")) {
                if (bean.getPor().toLowerCase().contains(key.toLowerCase())) {
                    result.add(bean);
                }
            } else if (language.contains("de")) {
                if (bean.getDeu().toLowerCase().contains(key.toLowerCase())) {
                    result.add(bean);
                }
            } else if (language.contains("ru")) {
                if (bean.getPy().toLowerCase().contains(key.toLowerCase())) {
                    result.add(bean);
                }
            }
        }

        return result;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_phone_model;
    }
}
