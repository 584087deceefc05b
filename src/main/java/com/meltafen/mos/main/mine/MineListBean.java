/*
 * Holds a pair set once in the constructor. The icon goes to setImageResource, so it must be a
 * drawable resource id.
 */
package com.meltafen.mos.main.mine;

/**
 * “我的”列表的一项：图标资源 id 和标题。
 */
public class MineListBean {
    private int icon;
    private String title;

    public MineListBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
