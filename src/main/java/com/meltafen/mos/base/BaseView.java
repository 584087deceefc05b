package com.meltafen.mos.base;

import autodispose2.AutoDisposeConverter;

/**
 * 所有 MVP 视图的公共接口：进度、错误提示，以及把请求绑定到视图生命周期的 AutoDispose 转换器。
 */
public interface BaseView {

    void showProgress();

    void hideProgress();

    void onError(String message);

    /**
     * 供 Presenter 在 subscribe 之前通过 .to(...) 使用，视图销毁时自动取消订阅。
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
