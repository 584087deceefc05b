/*
 * Empty view and presenter interfaces that let the language screen use the shared MVP base types.
 */
package com.meltafen.mos.main.language;

import com.meltafen.mos.base.BaseView;

/**
 * 语言设置：选择与保存都在界面中完成，没有网络请求。
 */
public interface LanguageContract {
    interface View extends BaseView {
    }

    interface Presenter {
    }
}
