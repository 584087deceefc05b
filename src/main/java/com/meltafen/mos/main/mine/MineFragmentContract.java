/*
 * Empty view and presenter interfaces that keep the mine screen within the shared MVP base types.
 */
package com.meltafen.mos.main.mine;

import com.meltafen.mos.base.BaseView;

/**
 * “我的”页面契约：页面只显示本地保存的用户信息，暂无需要向模型请求的数据。
 */
public interface MineFragmentContract {
    interface View extends BaseView {
    }

    interface Presenter {
    }
}
