/*
 * Base Fragment for the MVP pages. onCreateView inflates the layout, binds the views and calls
 * initView. onVisible fires when the fragment resumes while shown, and again each time it goes
 * from hidden to shown. The views are unbound in onDestroyView, and bindAutoDispose uses the
 * fragment's own ON_DESTROY.
 */
package com.meltafen.mos.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP Fragment 基类：加载布局、绑定 Butter Knife 后调用 initView；每次变为可见（恢复或由隐藏转为显示）时调用 onVisible。
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends Fragment {

    protected T mPresenter;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs for fragments hidden by the fragment manager; this check keeps
        // onVisible for the one actually shown.
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged does not run on the first show, so onResume covers that case.
        if (!hidden) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // The Butter Knife fields are cleared when the view goes, but the fragment instance can
        // remain.
        unbinder.unbind();
        super.onDestroyView();
    }

    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // This is scoped to the fragment's lifecycle, not its view's, so disposal waits for the
        // fragment's own ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * 每次对用户可见时调用，子类可覆盖以刷新内容。
     */
    protected void onVisible() {
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);
}
