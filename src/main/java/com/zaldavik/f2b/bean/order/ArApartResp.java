/*
 * Extends BaseResp with data as a list of ArApart entries, null until setData is called.
 */
package com.zaldavik.f2b.bean.order;

import com.zaldavik.f2b.bean.BaseResp;

import java.util.List;

public class ArApartResp extends BaseResp {

    private List<ArApart> data;

    public List<ArApart> getData() {
        return data;
    }

    public void setData(List<ArApart> data) {
        this.data = data;
    }
}
