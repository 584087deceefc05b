/*
 * Holds the label of one segment, which SegmentedControlView shows as that segment's text.
 */
package com.meltafen.mos.widget;

/**
 * 分段控件的一项。
 */
public class SegmentedControlItem {
    private String name;

    public SegmentedControlItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
