/*
 * Checks phone number and email formats with regular expressions before any request is sent.
 */
package com.meltafen.mos.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 账户格式检查：手机号、邮箱。
 */
public class AccountUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 中国大陆（+86）为 1 开头的 11 位数字，其他区号为 5 到 15 位数字。
     */
    public static boolean isMobile(Context context, String areaCode, String mobile) {
        // A null number fails, and the context argument plays no part in the result.
        if (mobile == null) {
            return false;
        }
        if ("+86".equals(areaCode) || "86".equals(areaCode)) {
            return mobile.matches("1\\d{10}");
        }
        return mobile.matches("\\d{5,15}");
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
