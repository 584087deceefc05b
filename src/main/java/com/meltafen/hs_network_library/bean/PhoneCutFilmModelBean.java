/*
 * Holds one model record in private String fields, each with a plain setter and getter and no
 * other logic, so an instance is filled field by field and read back unchanged. Brand data and a
 * second cy_-prefixed group of names sit flattened in the same object.
 */
package com.meltafen.hs_network_library.bean;

public class PhoneCutFilmModelBean {
    /**
     * The brand_ fields copy brand data into this record; each is set on its own and nothing here
     * keeps them consistent with any separate brand object.
     */
    private String brand_brandlogo;
    private String brand_id;
    private String brand_id_name;
    private String brand_name;
    private String chn;

    private String cutclassify_id;

    /**
     * cutclassify_id_name is independent of cutclassify_id; setting one never updates the other.
     */
    private String cutclassify_id_name;

    /**
     * cutcount is stored as text; callers needing a number must parse it and handle a failed
     * parse.
     */
    private String cutcount;
    private String cutimg;
    /**
     * The cy_ fields form a second group parallel to the unprefixed language fields, plus
     * cy_classifyname and cy_explain, which have no unprefixed counterpart in this class.
     */
    private String cy_chn;
    private String cy_classifyname;

    private String cy_deu;

    private String cy_eng;
    private String cy_esp;
    private String cy_explain;
    private String cy_fra;
    private String cy_por;
    private String cy_py;
    private String deu;
    private String eng;
    private String esp;
    /**
     * file, img and cutimg are stored as given; nothing here resolves them against a base URL or
     * checks their form.
     */
    private String file;
    private String fra;
    private String id;
    private String img;
    private String modelname;
    private String por;
    private String py;
    /**
     * seq is text, so comparing two values as strings orders "10" before "9"; numeric ordering
     * needs a parse first.
     */
    private String seq;
    private String status;
    private String status_name;

    /**
     * Each setter stores its argument as passed, with no trimming, validation or null check, so
     * null or empty strings are kept and later returned as is.
     */
    public void setBrand_brandlogo(String brand_brandlogo) {
        this.brand_brandlogo = brand_brandlogo;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_id_name(String brand_id_name) {
        this.brand_id_name = brand_id_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCutclassify_id(String cutclassify_id) {
        this.cutclassify_id = cutclassify_id;
    }

    public void setCutclassify_id_name(String cutclassify_id_name) {
        this.cutclassify_id_name = cutclassify_id_name;
    }

    public void setCutcount(String cutcount) {
        this.cutcount = cutcount;
    }

    public void setCutimg(String cutimg) {
        this.cutimg = cutimg;
    }

    public void setCy_chn(String cy_chn) {
        this.cy_chn = cy_chn;
    }

    public void setCy_classifyname(String cy_classifyname) {
        this.cy_classifyname = cy_classifyname;
    }

    public void setCy_deu(String cy_deu) {
        this.cy_deu = cy_deu;
    }

    public void setCy_eng(String cy_eng) {
        this.cy_eng = cy_eng;
    }

    public void setCy_esp(String cy_esp) {
        this.cy_esp = cy_esp;
    }

    public void setCy_explain(String cy_explain) {
        this.cy_explain = cy_explain;
    }

    public void setChn(String chn) {
        this.chn = chn;
    }

    public void setCy_fra(String cy_fra) {
        this.cy_fra = cy_fra;
    }

    public void setCy_por(String cy_por) {
        this.cy_por = cy_por;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCy_py(String cy_py) {
        this.cy_py = cy_py;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setEng(String eng) {
        this.eng = eng;
    }

    public void setFra(String fra) {
        this.fra = fra;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDeu(String deu) {
        this.deu = deu;
    }

    public void setEsp(String esp) {
        this.esp = esp;
    }

    public void setPor(String por) {
        this.por = por;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }


    /**
     * Getters hand back the stored reference directly; a field that was never set returns null,
     * since none is given an initial value.
     */
    public String getBrand_brandlogo() {
        return brand_brandlogo;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_id_name() {
        return brand_id_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getChn() {
        return chn;
    }

    public String getCutclassify_id() {
        return cutclassify_id;
    }

    public String getCutclassify_id_name() {
        return cutclassify_id_name;
    }

    /**
     * Integer.parseInt on this value throws NumberFormatException for null or non-numeric text
     * such as "", so callers that parse it must catch that.
     */
    public String getCutcount() {
        return cutcount;
    }

    public String getCutimg() {
        return cutimg;
    }

    public String getCy_chn() {
        return cy_chn;
    }

    public String getCy_classifyname() {
        return cy_classifyname;
    }

    public String getCy_deu() {
        return cy_deu;
    }

    public String getCy_eng() {
        return cy_eng;
    }

    public String getCy_esp() {
        return cy_esp;
    }

    public String getCy_explain() {
        return cy_explain;
    }

    public String getCy_fra() {
        return cy_fra;
    }

    public String getCy_por() {
        return cy_por;
    }

    public String getCy_py() {
        return cy_py;
    }

    public String getId() {
        return id;
    }



    public String getStatus_name() {
        return status_name;
    }

    public String getStatus() {
        return status;
    }

    public String getDeu() {
        return deu;
    }

    public String getEng() {
        return eng;
    }

    public String getEsp() {
        return esp;
    }

    public String getFile() {
        return file;
    }

    public String getFra() {
        return fra;
    }

    public String getImg() {
        return img;
    }

    public String getModelname() {
        return modelname;
    }

    public String getPor() {
        return por;
    }

    public String getPy() {
        return py;
    }

    /**
     * Sorting records by this getter sorts text; parse to int first when "2" must come before
     * "10".
     */
    public String getSeq() {
        return seq;
    }
}
