/*
 * Holds one material record: its ids, timestamps, name, file and image text, a double reco_price,
 * and a list of spec_list entries. Every accessor reads or writes its field directly, with no
 * checks or copies, so a list passed to setSpec_list stays shared with the caller.
 */
package com.zaldavik.f2b.bean.shop;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID, so Java computes one from the class shape;
 * adding, removing or retyping a field changes it, and older serialized instances then fail to
 * read back.
 */
public class reco_material_list implements Serializable {
    private int id;
    private int reco_id;
    private int g_id;
    private int reco_type;
    private String create_time;
    private String update_time;
    private String material_name;
    private String material_file;
    private String material_img;
    private double reco_price;
    /**
     * Java keeps type and variable names apart, so spec_list in the generic argument still names
     * the Serializable spec_list class even though this field has the same name.
     */
    private List<spec_list> spec_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReco_id() {
        return reco_id;
    }

    public void setReco_id(int reco_id) {
        this.reco_id = reco_id;
    }

    public int getG_id() {
        return g_id;
    }

    public void setG_id(int g_id) {
        this.g_id = g_id;
    }

    public int getReco_type() {
        return reco_type;
    }

    public void setReco_type(int reco_type) {
        this.reco_type = reco_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getMaterial_img() {
        return material_img;
    }

    public void setMaterial_img(String material_img) {
        this.material_img = material_img;
    }

    public double getReco_price() {
        return reco_price;
    }

    public void setReco_price(double reco_price) {
        this.reco_price = reco_price;
    }

    public List<spec_list> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(List<spec_list> spec_list) {
        this.spec_list = spec_list;
    }

    public String getMaterial_file() {
        return material_file;
    }

    public void setMaterial_file(String material_file) {
        this.material_file = material_file;
    }
}
