/*
 * Same shape as shopsingelInfoResp: one shopsingleinfo in data plus the members inherited from
 * BaseResp.
 */
package com.zaldavik.f2b.bean.shop;

import com.zaldavik.f2b.bean.BaseResp;

public class shopspacInfoResp extends BaseResp {

    private shopsingleinfo data;

    public shopsingleinfo getData() {
        return data;

    }

    public void setData(shopsingleinfo data) {
        this.data = data;
    }
}
