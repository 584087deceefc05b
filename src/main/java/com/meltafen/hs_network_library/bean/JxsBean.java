package com.meltafen.hs_network_library.bean;

/**
 * 经销商：注册时填写的经销商编号查到的记录。
 */
public class JxsBean {
}
