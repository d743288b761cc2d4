package com.zaldavik.f2b.bean.home;

import com.zaldavik.f2b.bean.BaseResp;

import java.util.List;

/**
 * Response whose data is a list of MyAddress, unlike GetAddressResp, which holds one.
 */
public class MyAddressResp extends BaseResp {

    private List<MyAddress> data;

    public List<MyAddress> getData() {
        return data;
    }

    public void setData(List<MyAddress> data) {
        this.data = data;
    }
}
