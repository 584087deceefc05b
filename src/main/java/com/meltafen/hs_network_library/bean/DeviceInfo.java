/*
 * Carries one device record, including its distributor reference, as public String fields.
 */
package com.meltafen.hs_network_library.bean;

public class DeviceInfo {
    public String id;
    public String deviceno;      //设备号
    public String distributor_id;   //经销商ID
    public String distributor_id_name;
    public String vip_value;
}
