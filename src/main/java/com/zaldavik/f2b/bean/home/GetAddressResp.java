/*
 * Extends BaseResp with a single MyAddress as data, null until setData assigns it.
 */
package com.zaldavik.f2b.bean.home;

import com.zaldavik.f2b.bean.BaseResp;

public class GetAddressResp extends BaseResp {

    private MyAddress data;

    public MyAddress getData() {
        return data;
    }

    public void setData(MyAddress data) {
        this.data = data;
    }
}
