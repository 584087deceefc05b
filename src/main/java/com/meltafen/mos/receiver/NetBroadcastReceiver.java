/*
 * Listens for connectivity broadcasts and shows an error toast when no active network is
 * connected; nothing is shown when a network comes back.
 */
package com.meltafen.mos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltafen.mos.R;

import es.dmoral.toasty.Toasty;

/**
 * 网络变化广播：网络断开时提示。
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver returns at once.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing active network counts as lost, just like one that is present but not
        // connected.
        if (info == null || !info.isConnected()) {
            Toasty.error(context, context.getString(R.string.acc_network_lost)).show();
        }
    }
}
