/*
 * Its data holds shoplistResp objects, each a full response with its own list, so shoplist items
 * sit two levels deep, as in data.get(i).getData().get(j).
 */
package com.zaldavik.f2b.bean.shop;

import com.zaldavik.f2b.bean.BaseResp;

import java.util.List;

public class shopsingelikeResp extends BaseResp {

    private List<shoplistResp> data;

    public List<shoplistResp> getData() {
        return data;
    }

    public void setData(List<shoplistResp> data) {
        this.data = data;
    }
}
