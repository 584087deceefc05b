/*
 * Keeps at most one loading dialog in a static field, and showing a new one first dismisses the
 * old one.
 */
package com.meltafen.mos.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框：同一时间只显示一个。
 */
public class ProgressUtil {

    private static ProgressDialog dialog;

    public static void showLoading(Context context, String message) {
        hideLoading();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a later hide finds nothing
        // to dismiss.
        dialog = null;
    }
}
