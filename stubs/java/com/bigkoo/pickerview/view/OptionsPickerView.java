// Stand-in for Android-PickerView's OptionsPickerView: a single-choice dialog list; the submit button reports the
// chosen index to the OnOptionsSelectListener, cancel closes it.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView {
    private final OptionsPickerBuilder builder;
    private CharSequence[] items = new CharSequence[0];
    /**
     * Starts at -1, so no row is checked until setSelectOptions or a tap picks one, whereas the
     * library's wheel always rests on a row.
     */
    private int selected = -1;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public <T> void setPicker(List<T> list) {
        items = new CharSequence[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(list.get(i));
        }
    }

    public void setSelectOptions(int option) {
        selected = option;
    }

    public void show() {
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.titleText)
                .setSingleChoiceItems(items, selected, (d, which) -> selected = which)
                .setPositiveButton(builder.submitText, (d, which) -> {
                    // With no row chosen, submit reports nothing here, whereas the library's
                    // submit reports the wheel's current rows. The view passed is always null, not
                    // the clicked button.
                    if (selected >= 0 && selected < items.length) {
                        builder.listener.onOptionsSelect(selected, 0, 0, null);
                    }
                })
                .setNegativeButton(builder.cancelText, null)
                .show();
    }
}
