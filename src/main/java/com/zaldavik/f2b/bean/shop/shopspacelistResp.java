/*
 * Adds a List of shopspacelist entries in data to BaseResp; the getter returns the stored list, so
 * edits made to it show here.
 */
package com.zaldavik.f2b.bean.shop;

import com.zaldavik.f2b.bean.BaseResp;

import java.util.List;

public class shopspacelistResp extends BaseResp {

    private List<shopspacelist> data;

    public List<shopspacelist> getData() {
        return data;
    }

    public void setData(List<shopspacelist> data) {
        this.data = data;
    }
}
