/*
 * Extends BaseResp with a data field holding one BannerList, null until setData is called.
 */
package com.zaldavik.f2b.bean.home;

import com.zaldavik.f2b.bean.BaseResp;

public class BannerResp extends BaseResp {

    private BannerList data;

    public BannerList getData() {
        return data;
    }

    public void setData(BannerList data) {
        this.data = data;
    }
}
