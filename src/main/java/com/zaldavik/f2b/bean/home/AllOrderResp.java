/*
 * Extends BaseResp with a data field holding a list of AllOrder entries, null until setData
 * assigns it.
 */
package com.zaldavik.f2b.bean.home;

import com.zaldavik.f2b.bean.BaseResp;

import java.util.List;

public class AllOrderResp extends BaseResp {

    private List<AllOrder> data;

    public List<AllOrder> getData() {
        return data;
    }

    public void setData(List<AllOrder> data) {
        this.data = data;
    }
}
