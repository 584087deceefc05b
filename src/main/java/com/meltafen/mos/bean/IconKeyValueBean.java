/*
 * Holds an int icon, a display key and a value, all set once in the constructor and only read
 * afterwards.
 */
package com.meltafen.mos.bean;

/**
 * 图标、显示名称、取值（如语言列表：国旗、"English"、"en"）。
 */
public class IconKeyValueBean {
    private int icon;
    private String key;
    private String value;

    public IconKeyValueBean(int icon, String key, String value) {
        this.icon = icon;
        this.key = key;
        this.value = value;
    }

    public int getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
