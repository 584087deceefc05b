/*
 * Reply shape shared by the form-post services. Gson fills the private fields by reflection, and
 * there are no setters.
 */
package com.meltafen.hs_network_library;

/**
 * 通用返回：code 为 0 表示成功；result 为结果（如登录返回的账户 id）；token 为登录令牌或说明。
 */
public class DefultRresult {
    private int code;
    private String result;
    private String token;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }
}
