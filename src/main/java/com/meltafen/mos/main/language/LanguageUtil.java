/*
 * Reads and writes the chosen language code and turns it into a Locale. That Locale is applied in
 * two places: the application's own Resources, and a new configuration context for each Activity.
 * attachBaseContext calls changeAppLanguage first, so both places use the same saved code.
 */
package com.meltafen.mos.main.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 语言设置：保存在 SharedPreferences "LanguageConfig" 的 "language"（默认 "zh"），每个界面的上下文按它的语言创建。
 */
public class LanguageUtil {

    public static String getLanguage(Context context) {
        return context.getSharedPreferences("LanguageConfig", Context.MODE_PRIVATE).getString("language", "zh");
    }

    /**
     * 保存后进程会被结束，所以同步写入。
     */
    public static void setLanguage(Context context, String language) {
        context.getSharedPreferences("LanguageConfig", Context.MODE_PRIVATE).edit().putString("language", language).commit();
    }

    private static Locale getLocale(Context context) {
        String language = getLanguage(context);
        // Only "zh" maps to Simplified Chinese with a region. Any other code, for example "en",
        // becomes a Locale carrying just that language.
        return "zh".equals(language) ? Locale.SIMPLIFIED_CHINESE : new Locale(language);
    }

    /**
     * 直接改应用资源的语言：从应用上下文取的文字也按保存的语言显示。
     */
    @SuppressWarnings("deprecation")
    public static void changeAppLanguage(Context context) {
        Resources resources = context.getResources();
        // Copies the current configuration so that only the locale changes and the object held by
        // Resources is not edited in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(getLocale(context));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 返回按保存的语言配置的上下文，供 Activity.attachBaseContext 使用；应用资源同时改为该语言。
     */
    public static Context attachBaseContext(Context context) {
        changeAppLanguage(context.getApplicationContext());
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale(context));
        return context.createConfigurationContext(configuration);
    }
}
