/*
 * Carries one record holding both an account_id and a model_id, with the model's own fields
 * flattened into model_-prefixed public Strings. It has no methods or validation.
 */
package com.meltafen.hs_network_library.bean;

public class CommonCutFilmBean {

    public String id;
    public String account_id;
    public String model_id;
    public String account_name;
    public String model_id_name;
    public String logo;
    public String status;
    public String status_name;
    public String model_chn;
    public String model_deu;
    public String model_eng;
    public String model_esp;
    public String model_fra;
    public String model_por;
    public String model_py;
    public String account_id_name;
    public String classifyname;
    /**
     * model_cutcount is held as text, so any arithmetic needs an explicit parse that fails on null
     * or non-numeric values.
     */
    public String model_cutcount;
    public String model_img;
    public String model_modelname;
    public String model_cutimg;
    public String model_file;
}
