/*
 * Adds a list of shoplist records in data to the BaseResp members; data stays null until setData
 * is called.
 */
package com.zaldavik.f2b.bean.shop;

import com.zaldavik.f2b.bean.BaseResp;

import java.util.List;

public class shoplistResp extends BaseResp {

    private List<shoplist> data;

    public List<shoplist> getData() {
        return data;
    }

    public void setData(List<shoplist> data) {
        this.data = data;
    }
}
