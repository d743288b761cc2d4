/*
 * Groups a list of GoodsInfo under one space_id held as text; both stay null until their setters
 * are called.
 */
package com.zaldavik.f2b.bean.order;

import java.util.List;

public class OrderInfo {

    private String space_id;
    private List<GoodsInfo> info;

    public List<GoodsInfo> getInfo() {
        return info;
    }

    public void setInfo(List<GoodsInfo> info) {
        this.info = info;
    }

    public String getSpace_id() {
        return space_id;
    }

    public void setSpace_id(String space_id) {
        this.space_id = space_id;
    }
}
