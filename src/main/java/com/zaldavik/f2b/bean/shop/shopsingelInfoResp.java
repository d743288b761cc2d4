/*
 * Wraps one shopsingleinfo in data on top of BaseResp; shopspacInfoResp uses the same payload
 * type.
 */
package com.zaldavik.f2b.bean.shop;

import com.zaldavik.f2b.bean.BaseResp;

public class shopsingelInfoResp extends BaseResp {

    private shopsingleinfo data;

    public shopsingleinfo getData() {
        return data;

    }

    public void setData(shopsingleinfo data) {
        this.data = data;
    }
}
