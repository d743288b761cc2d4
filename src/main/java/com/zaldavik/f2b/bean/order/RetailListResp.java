/*
 * Extends BaseResp with one RetailList as data, so the list sits one level below data.
 */
package com.zaldavik.f2b.bean.order;

import com.zaldavik.f2b.bean.BaseResp;

public class RetailListResp extends BaseResp {

    private RetailList data;

    public RetailList getData() {
        return data;
    }

    public void setData(RetailList data) {
        this.data = data;
    }
}
