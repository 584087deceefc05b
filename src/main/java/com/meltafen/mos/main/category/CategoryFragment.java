/*
 * The fragment creates and attaches its own CategoryPresenter, then requests the class list. When
 * the classes arrive, the selection resets to the first class and its brands are requested, so the
 * two lists load one after the other. The selected index lives in classAdapter.selected and is
 * shared by class taps, brand taps and retry. The status view shows loading when a request
 * subscribes, content when a list arrives and the error page on failure.
 */
package com.meltafen.mos.main.category;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.meltafen.hs_network_library.bean.BrandBean;
import com.meltafen.hs_network_library.bean.CutFilmClassBean;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpFragment;
import com.meltafen.mos.main.category.model.ModelActivity;
import com.meltafen.mos.main.category.search.SearchActivity;

import java.util.List;

/**
 * 分类页：左侧剪影分类，右侧所选分类的品牌；点品牌进入型号列表，点搜索栏进入搜索页。
 */
public class CategoryFragment extends BaseMvpFragment<CategoryPresenter> implements CategoryContract.View {

    private MultipleStatusView statusView;
    private CutClassAdapter classAdapter;
    private BrandAdapter brandAdapter;

    @Override
    protected void initView(View view) {
        mPresenter = new CategoryPresenter();
        mPresenter.attachView(this);

        ((TextView) view.findViewById(R.id.toolbar_title_textView)).setText(getString(R.string.k_category));
        statusView = view.findViewById(R.id.id_category_statusView);
        view.findViewById(R.id.id_category_search_layout).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), SearchActivity.class)));

        classAdapter = new CutClassAdapter(R.layout.item_category_class, null);
        classAdapter.setOnItemClickListener((adapter, v, position) -> {
            // The selection changes before notifyDataSetChanged so that every row redraws with the
            // new highlight; then the brands for the tapped class are loaded.
            classAdapter.selected = position;
            classAdapter.notifyDataSetChanged();
            mPresenter.getBrandList(classAdapter.getData().get(position).id);
        });
        RecyclerView classRecyclerView = view.findViewById(R.id.id_category_class_recyclerView);
        classRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        classRecyclerView.setAdapter(classAdapter);

        brandAdapter = new BrandAdapter(R.layout.item_defult_line, null);
        brandAdapter.setOnItemClickListener((adapter, v, position) -> {
            // ModelActivity 按这两个键读取分类和品牌
            Intent intent = new Intent(getActivity(), ModelActivity.class);
            // The class id comes from the current selection in classAdapter, not from the brand
            // bean.
            intent.putExtra("cutclassifyId", classAdapter.getData().get(classAdapter.selected).id);
            intent.putExtra("brandId", brandAdapter.getData().get(position).id);
            startActivity(intent);
        });
        RecyclerView brandRecyclerView = view.findViewById(R.id.id_category_brand_recyclerView);
        brandRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        brandRecyclerView.setAdapter(brandAdapter);

        // 分类未加载时重试分类，否则重试当前分类的品牌
        statusView.setOnRetryClickListener(v -> {
            if (classAdapter.getData().isEmpty()) {
                mPresenter.getCutFilmClassList();
            } else {
                mPresenter.getBrandList(classAdapter.getData().get(classAdapter.selected).id);
            }
        });
        mPresenter.getCutFilmClassList();
    }

    @Override
    public void onCutFilmClassList(List<CutFilmClassBean> list) {
        // Resetting to 0 before setNewData makes the redraw highlight the first row.
        classAdapter.selected = 0;
        classAdapter.setNewData(list);
        statusView.showContent();
        // An empty or null list loads no brands, and the brand list keeps its previous rows.
        if (list != null && !list.isEmpty()) {
            mPresenter.getBrandList(list.get(0).id);
        }
    }

    @Override
    public void onBrandList(List<BrandBean> list) {
        brandAdapter.setNewData(list);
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
    public void onError(String message) {
        // The message is ignored; the error page with its retry handler is shown instead.
        statusView.showError();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }
}
