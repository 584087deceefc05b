/*
 * Carries one brand record as public String fields with no methods or checks, so callers read and
 * write each value directly.
 */
package com.meltafen.hs_network_library.bean;

public class BrandBean {
    public String id;
    public String name;
    public String py;
    public String status;
    public String status_name;
    public String cutclassify_id;
    public String brandlogo;
    public String eng;
    public String chn;
    public String deu;
    public String esp;
    public String fra;
    public String por;
    public String seq;
}
