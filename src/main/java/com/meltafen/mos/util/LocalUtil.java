/*
 * Asks LanguageUtil on every call, using the application context, so a changed language applies at
 * once.
 */
package com.meltafen.mos.util;

import com.meltafen.mos.HSApplication;
import com.meltafen.mos.main.language.LanguageUtil;

/**
 * 请求头里的语言：用户选择的语言代码（默认 "zh"）。
 */
public class LocalUtil {

    public static String getLanguageHeader() {
        return LanguageUtil.getLanguage(HSApplication.getAppContext());
    }
}
