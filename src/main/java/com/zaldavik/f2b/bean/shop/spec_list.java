/*
 * Holds one spec option: an int id, name and size text, and a double reco_spec_price, all with
 * plain accessors and no checks.
 */
package com.zaldavik.f2b.bean.shop;

import java.io.Serializable;

/**
 * Being Serializable lets it travel inside a serialized reco_material_list's spec_list field; no
 * serialVersionUID is declared, so field changes alter the computed one.
 */
public class spec_list implements Serializable {
    private int id;
    private String spec_name;
    private String spec_size;
    private double reco_spec_price;

    public String getSpec_size() {
        return spec_size;
    }

    public void setSpec_size(String spec_size) {
        this.spec_size = spec_size;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getReco_spec_price() {
        return reco_spec_price;
    }

    public void setReco_spec_price(double reco_spec_price) {
        this.reco_spec_price = reco_spec_price;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }
}
