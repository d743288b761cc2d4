/*
 * Carries a List of shoppingcart entries in data beside the inherited BaseResp members, and the
 * getter returns the stored list itself rather than a copy.
 */
package com.zaldavik.f2b.bean.shop;

import com.zaldavik.f2b.bean.BaseResp;

import java.util.List;

public class shoppingcartResp extends BaseResp {

    private List<shoppingcart> data;

    public List<shoppingcart> getData() {
        return data;
    }

    public void setData(List<shoppingcart> data) {
        this.data = data;
    }
}
