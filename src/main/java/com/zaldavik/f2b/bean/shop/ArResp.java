/*
 * Carries one Ar value in data on top of the members inherited from BaseResp.
 */
package com.zaldavik.f2b.bean.shop;

import com.zaldavik.f2b.bean.BaseResp;

public class ArResp extends BaseResp {

    private Ar data;

    public Ar getData() {
        return data;
    }

    public void setData(Ar data) {
        this.data = data;
    }

}
