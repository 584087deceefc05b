/*
 * Shows one of two cut-film lists, chosen by an int type: 1 for the hot list and 2 for the current
 * user's common list. initView reads the type from the arguments, attaches the presenter, creates
 * only the adapter for that type and asks for data. The presenter answers through showProgress,
 * onError or the matching success callback, which load the adapter and switch the status view.
 * Tapping a row opens CutActivity with the model id, localized title, image and file names, plus a
 * localized description for hot items.
 */
package com.meltafen.mos.main.home.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.classic.common.MultipleStatusView;
import com.meltafen.hs_network_library.bean.CommonCutFilmBean;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.mos.HSApplication;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpFragment;
import com.meltafen.mos.data.DataInitialization;
import com.meltafen.mos.main.cut.CutActivity;
import com.meltafen.mos.main.language.LanguageUtil;

import java.util.List;

public class HomeListFragment extends BaseMvpFragment<HomeListFragmentPresenter> implements HomeListFragmentContract.View {

    @BindView(R.id.id_home_list_recyclerview)
    RecyclerView recyclerView;
    /**
     * 1 means hot list, 2 means common list; any other value creates no adapter and fetches
     * nothing.
     */
    private int type;
    private HomeHotlistAdapter hotlistAdapter;
    private HomeCommonListAdapter commonListAdapter;
    @BindView(R.id.id_home_list_statusView)
    MultipleStatusView statusView;

    /**
     * Used by the system when it restores the fragment; type then comes back from the arguments.
     */
    public HomeListFragment(){
    }

    /**
     * The type is also put in the arguments, because only the arguments come back when the system
     * recreates the fragment through the empty constructor.
     */
    public HomeListFragment(int type){
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    protected void initView(View view) {
        // Read from the arguments, not the field, so a recreated fragment gets the type even
        // though its field starts at 0.
        type = getArguments().getInt("type");
        mPresenter = new HomeListFragmentPresenter();
        // The presenter must be attached before getData runs, since getData calls through
        // mPresenter.
        mPresenter.attachView(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only the adapter for this type is built; the other stays null, so each success callback
        // relies on being called only for its own type.
        switch (type){
            case 1:
                hotlistAdapter = new HomeHotlistAdapter(R.layout.item_home_fragment_list,null);
                hotlistAdapter.setOnItemClickListener(onHotItemClickListener);
                recyclerView.setAdapter(hotlistAdapter);
                break;
            case 2:
                commonListAdapter = new HomeCommonListAdapter(R.layout.item_home_fragment_list,null);
                commonListAdapter.setOnItemClickListener(onCommonItemClickListener);
                recyclerView.setAdapter(commonListAdapter);
                break;
        }

        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        getData();
    }

    /**
     * 热门列表点击事件
     */
    private OnItemClickListener onHotItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // position indexes the adapter's current data, which for this listener is always
            // hot-list beans.
            PhoneCutFilmModelBean cutFile = (PhoneCutFilmModelBean) adapter.getData().get(position);
            String language = LanguageUtil.getLanguage(HSApplication.getAppContext());
            // Title and description both default to Chinese and are switched together, so they
            // always share one language.
            String navTitle = cutFile.getChn();
            String shuomingContent = cutFile.getCy_chn();
            if (language.contains("zh")){
                navTitle = cutFile.getChn();
                shuomingContent = cutFile.getCy_chn();
            }else if (language.contains("en")) {
                navTitle = cutFile.getEng();
                shuomingContent = cutFile.getCy_eng();
            }else if (language.contains("fr")) {
                navTitle = cutFile.getFra();
                shuomingContent = cutFile.getCy_fra();
            }else if (language.contains("es")){
                navTitle = cutFile.getEsp();
                shuomingContent = cutFile.getCy_esp();
            }else if (language.contains("pt")){
                navTitle = cutFile.getPor();
                shuomingContent = cutFile.getCy_por();
            }else if (language.contains("de")){
                navTitle = cutFile.getDeu();
                shuomingContent = cutFile.getCy_deu();
            }else if (language.contains("ru")){
                navTitle = cutFile.getPy();
                shuomingContent = cutFile.getCy_py();
            }

            Intent intent = new Intent(getActivity(), CutActivity.class);
            intent.putExtra("modelId",cutFile.getId());
            intent.putExtra("navTitle",navTitle);
            intent.putExtra("imageName",cutFile.getCutimg());
            intent.putExtra("fileName",cutFile.getFile());
            intent.putExtra("shuoming",shuomingContent);

            getActivity().startActivity(intent);
        }
    };

    /**
     * 常用列表点击事件
     */
    private OnItemClickListener onCommonItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // A common item has no description, so only the model's id, title, image and file are sent.
            CommonCutFilmBean cutFile = (CommonCutFilmBean) adapter.getData().get(position);

            Intent intent = new Intent(getActivity(), CutActivity.class);
            intent.putExtra("modelId",cutFile.model_id);
            intent.putExtra("navTitle",HomeCommonListAdapter.getTitle(cutFile));
            intent.putExtra("imageName",cutFile.model_cutimg);
            intent.putExtra("fileName",cutFile.model_file);
            getActivity().startActivity(intent);
        }
    };


    private void getData(){
        switch (type){
            case 1:
                // Sends the sort string on cutcount descending and the range string to the
                // presenter as they are.
                mPresenter.getHotCutFilmList("r_main.cutcount desc","0,10");
                break;
            case 2:
                // The common list is keyed by the signed-in user's id held in DataInitialization.
                mPresenter.getCommonCutFilmList(DataInitialization.getInstance().getUserBean().id);
                break;
        }
    }

    @Override
    public void showProgress() {
        statusView.showLoading();
    }

    @Override
    public void onError(String err) {
        // The error text is not shown; the error view's retry button repeats getData for the same
        // type.
        statusView.showError();
    }

    @Override
    public void onHotListSuccess(List<PhoneCutFilmModelBean> list) {
        // setNewData replaces the whole list rather than appending, so a retry never duplicates
        // rows.
        hotlistAdapter.setNewData(list);
        statusView.showContent();
    }

    @Override
    public void onCommonListSuccess(List<CommonCutFilmBean> list) {
        commonListAdapter.setNewData(list);
        statusView.showContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_home_list;
    }

    /**
     * Left empty because both the success and error callbacks replace the loading view themselves.
     */
    @Override
    public void hideProgress() {

    }

}
