/*
 * Stores one view for subclasses; attachView replaces any earlier one, and isViewAttached tests
 * for non-null.
 */
package com.meltafen.mos.base;

/**
 * Presenter 基类，持有当前绑定的视图。
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }


    public boolean isViewAttached() {
        return mView != null;
    }
}
