package com.meltafen.mos.main.mine;

import com.meltafen.mos.base.BasePresenter;

/**
 * “我的”页面 Presenter：MineFragment 只创建并绑定它。
 */
public class MineFragmentPresenter extends BasePresenter<MineFragmentContract.View> implements MineFragmentContract.Presenter {
}
