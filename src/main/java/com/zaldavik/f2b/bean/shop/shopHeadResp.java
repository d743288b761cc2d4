/*
 * Adds a shopheadList payload in data to the members inherited from BaseResp.
 */
package com.zaldavik.f2b.bean.shop;

import com.zaldavik.f2b.bean.BaseResp;

public class shopHeadResp extends BaseResp {
    private shopheadList data;

    public shopheadList getData() {
        return data;
    }

    public void setData(shopheadList data) {
        this.data = data;
    }
}
