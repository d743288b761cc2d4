package com.zaldavik.f2b.bean.shop;

import java.util.List;

/**
 * One space of a plan with the goods placed in it.
 */
public class shopspacelist {

    /**
     * "space_id": 1,
     * "space_name": "客厅",
     * "goods_list": [...]
     */

    private int space_id;
    /**
     * The keys match the payload's names, so the fields keep them. There are no setters, so only
     * parsing fills them.
     */
    private String space_name;
    private List<shoplist> goods_list;

    public int getSpace_id() {
        return space_id;
    }

    public String getSpace_name() {
        return space_name;
    }

    public List<shoplist> getGoods_list() {
        return goods_list;
    }
}
