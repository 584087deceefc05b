// Stand-in for Android-PickerView's OnOptionsSelectListener: receives the chosen index (options2/3 are always 0 here).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
