/*
 * Wraps a single list of shoplist items, which stays null until setList is called.
 */
package com.zaldavik.f2b.bean.shop;

import java.util.List;

public class shopColllist {

    private List<shoplist> list;

    public List<shoplist> getList() {
        return list;
    }

    public void setList(List<shoplist> list) {
        this.list = list;
    }
}
