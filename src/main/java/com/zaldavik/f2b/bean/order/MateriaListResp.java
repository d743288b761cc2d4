/*
 * Extends BaseResp with data as a list of MateriaList entries, null until setData is called.
 */
package com.zaldavik.f2b.bean.order;

import com.zaldavik.f2b.bean.BaseResp;

import java.util.List;

public class MateriaListResp extends BaseResp{

    private List<MateriaList> data;

    public List<MateriaList> getData() {
        return data;
    }

    public void setData(List<MateriaList> data) {
        this.data = data;
    }
}
