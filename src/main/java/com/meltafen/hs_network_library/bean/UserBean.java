package com.meltafen.hs_network_library.bean;

/**
 * 用户信息：vip_value 为 "Y" 时是 VIP；cutcount 为剩余剪切次数；btmac 为绑定设备的地址。
 */
public class UserBean {
    public String id;
    public String token;
    public String name;
    public String btmac;
    public String vip_value;
    public int cutcount;
}
