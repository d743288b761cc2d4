/*
 * Extends BaseResp with data as a list of MessNotif entries, null until setData is called.
 */
package com.zaldavik.f2b.bean.order;

import com.zaldavik.f2b.bean.BaseResp;

import java.util.List;

public class MessNotifResp extends  BaseResp{

    private List<MessNotif> data;

    public List<MessNotif> getData() {
        return data;
    }

    public void setData(List<MessNotif> data) {
        this.data = data;
    }
}
