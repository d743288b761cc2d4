/*
 * Extends BaseResp with data as a list of MyFocus entries, null until setData is called.
 */
package com.zaldavik.f2b.bean.home;

import com.zaldavik.f2b.bean.BaseResp;

import java.util.List;

public class MyfocusResp extends BaseResp {

    private List<MyFocus> data;

    public List<MyFocus> getData() {
        return data;
    }

    public void setData(List<MyFocus> data) {
        this.data = data;
    }
}
