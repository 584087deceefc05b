/*
 * Base Activity for the MVP screens. The context is wrapped with the saved language before
 * anything else, and the saved language is applied again after a configuration change. onCreate
 * sets the layout, binds the views and then calls initView, so subclasses can use bound views
 * there. bindAutoDispose ties Rx subscriptions to this Activity's destruction.
 */
package com.meltafen.mos.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltafen.mos.main.language.LanguageUtil;

/**
 * MVP Activity 基类：设置布局、绑定 Butter Knife、按保存的语言创建上下文，由子类在 initView 中创建 Presenter。
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends AppCompatActivity {

    protected T mPresenter;
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so resources loaded during onCreate already use the saved
        // language.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    /**
     * 自己处理配置变化的界面（主界面）：系统配置会把应用资源改回系统语言，这里再改回保存的语言。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtil.changeAppLanguage(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // The views must be bound before initView runs, or subclasses would see null fields.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The views are unbound before super.onDestroy.
        unbinder.unbind();
        super.onDestroy();
    }

    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Use with observable.to(bindAutoDispose()); the subscription is disposed at ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
