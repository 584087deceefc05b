/*
 * One settings row: key and next are fixed at construction, while setValue can replace value, so a
 * row can refresh its shown value in place.
 */
package com.meltafen.mos.bean;

/**
 * 设置列表的一行：名称、值，以及是否显示可点击的箭头。
 */
public class KeyValueBean {
    private final String key;
    private String value;
    private final boolean next;

    public KeyValueBean(String key, String value, boolean next) {
        this.key = key;
        this.value = value;
        this.next = next;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isNext() {
        return next;
    }
}
