/*
 * Adds a shopColllist payload in data to what BaseResp already carries; data stays null until set.
 */
package com.zaldavik.f2b.bean.shop;

import com.zaldavik.f2b.bean.BaseResp;

public class shopColllistResp extends BaseResp {
    private shopColllist data;

    public shopColllist getData() {
        return data;
    }

    public void setData(shopColllist data) {
        this.data = data;
    }
}
