/*
 * Application subclass that sets up process-wide libraries before any activity starts. A static
 * initializer installs the default pull-to-refresh header. onCreate stores the application
 * context, applies Toasty defaults and passes Config's URLs to RetrofitClient. It then either
 * registers a connectivity receiver or calls LanguageUtil.changeAppLanguage, depending on API
 * level. onTerminate unregisters the receiver only when one was created.
 */
package com.meltafen.mos;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;

import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.mos.main.language.LanguageUtil;
import com.meltafen.mos.receiver.NetBroadcastReceiver;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

import es.dmoral.toasty.Toasty;

public class HSApplication extends Application {
    /**
     * Holds the application context rather than an activity, so the static reference does not pin
     * any screen in memory.
     */
    private static Context context;

    private NetBroadcastReceiver netBroadcastReceiver;

    static {
        // Runs once when the class loads, which precedes onCreate, so the header creator is in
        // place before any SmartRefreshLayout is inflated.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Colors are applied to the layout each time a header is created, white then black
                // in the order passed.
                layout.setPrimaryColorsId(R.color.colorWhite, R.color.colorBlack);
                return new ClassicsHeader(context);
            }
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Configured once here so every later Toasty call shares these settings; apply() ends the
        // chain and commits the values.
        Toasty.Config.getInstance()
                .tintIcon(true)
                .setToastTypeface(Typeface.SANS_SERIF)
                .setTextSize(16)
                .allowQueue(true)
                .apply();

        Config config = new Config();
        // These setters run before any activity exists, so screens that use RetrofitClient see the
        // configured URLs.
        RetrofitClient.getInstance().setBaseUrl(config.base_url);
        RetrofitClient.getInstance().setIconUrl(config.icon_url);
        RetrofitClient.getInstance().setCutFileUrl(config.file_url);

        // From Android N, manifest-declared receivers no longer get CONNECTIVITY_ACTION, so the
        // receiver is registered at runtime; below N none is created and the field stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);        //监测网络变化广播
            netBroadcastReceiver = new NetBroadcastReceiver();
            registerReceiver(netBroadcastReceiver, filter);        //注册广播接收器
        }

        // Complements the branch above: exactly one of the two runs, so below N the language is
        // changed here at application level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.changeAppLanguage(this);
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // the receiver is only registered on API 24 and above
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
    }

    /**
     * Gives code without its own Context access to the one saved in onCreate; it returns null if
     * called before onCreate has run.
     */
    public static Context getAppContext() {
        return HSApplication.context;
    }
}
