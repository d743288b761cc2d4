/*
 * Holds a reco_id and reco_price pair; both default to zero until set, and the class is not
 * Serializable.
 */
package com.zaldavik.f2b.bean.shop;

public class reco_material {

    private int reco_id;
    private double reco_price;

    public int getReco_id() {
        return reco_id;
    }

    public void setReco_id(int reco_id) {
        this.reco_id = reco_id;
    }

    public double getReco_price() {
        return reco_price;
    }

    public void setReco_price(double reco_price) {
        this.reco_price = reco_price;
    }
}
