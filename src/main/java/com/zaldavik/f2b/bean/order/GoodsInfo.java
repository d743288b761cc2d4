package com.zaldavik.f2b.bean.order;

/**
 * One goods line of an order request; Gson writes every field into the request JSON.
 */
public class GoodsInfo {

    /**
     * "g_id": 5,
     * "num": 1,
     * "reco_spec_id": 51
     */

    private int g_id;
    private int num;
    /**
     * An id whose setter is never called is still sent, as 0, because an int field cannot be left
     * out of the JSON.
     */
    private int reco_spec_id;

    public void setG_id(int g_id) {
        this.g_id = g_id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setReco_spec_id(int reco_spec_id) {
        this.reco_spec_id = reco_spec_id;
    }
}
