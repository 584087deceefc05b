/*
 * Carries one classification record as public String fields with no methods; each sm-prefixed
 * field sits beside an unprefixed one with the same suffix.
 */
package com.meltafen.hs_network_library.bean;

public class CutFilmClassBean {

    public String id;
    public String status;
    public String status_name;
    public String chn;
    public String eng;
    public String explain;
    public String classifyname;
    public String deu;
    public String esp;
    public String fra;
    public String por;
    public String py;
    public String classifyicon;
    public String smchn;
    public String smdeu;
    public String smeng;
    public String smesp;
    public String smfra;
    public String smpor;
    public String smpy;
    /**
     * seq is text, so ordering by it without parsing compares lexically and puts "10" before "9".
     */
    public String seq;
}
