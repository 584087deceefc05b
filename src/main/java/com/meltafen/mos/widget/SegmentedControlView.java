/*
 * A horizontal LinearLayout that turns each added item into an equal-width TextView segment.
 * Clicking a segment first restyles every child so only that one is highlighted, then passes the
 * item and its index to the listener. The items list and the child views are appended in step, so
 * an item's index is also its child index.
 */
package com.meltafen.mos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meltafen.mos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段控件：横向排列的可点击分段，选中的一段高亮，点击时回调监听。
 */
public class SegmentedControlView extends LinearLayout {

    public interface OnSegItemClickListener {
        void onItemClick(SegmentedControlItem item, int position);
    }

    private final List<SegmentedControlItem> items = new ArrayList<>();
    private OnSegItemClickListener listener;

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItems(List<SegmentedControlItem> list) {
        for (final SegmentedControlItem item : list) {
            // The index is taken before adding, so it counts items from earlier addItems calls
            // too; a second call adding one item after two gives it position 2.
            final int position = items.size();
            items.add(item);
            TextView textView = new TextView(getContext());
            textView.setText(item.getName());
            textView.setGravity(Gravity.CENTER);
            // The padding values are raw pixels, not dp.
            textView.setPadding(0, 16, 0, 16);
            textView.setOnClickListener(v -> {
                setSelectedItem(position);
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            });
            // Zero width with weight 1 gives every segment an equal share of the row.
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * A position outside the child range leaves every segment unselected, and this method never
     * calls the listener.
     */
    public void setSelectedItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            boolean selected = i == position;
            textView.setSelected(selected);
            textView.setBackgroundColor(ContextCompat.getColor(getContext(), selected ? R.color.colorMain : R.color.colorWhite));
            textView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.colorWhite : R.color.colorMain));
        }
    }

    public void setOnSegItemClickListener(OnSegItemClickListener listener) {
        this.listener = listener;
    }
}
