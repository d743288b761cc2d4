package com.zaldavik.f2b.bean.home;

import java.util.List;

/**
 * One space of an order group, like order.info_list but with GoodList goods lines.
 */
public class InfoList {

    private String space_name;
    /**
     * Null when the key is missing.
     */
    private List<GoodList> goods_list;
    /**
     * isShow has no key in the payload and starts false; it only records whether the space is
     * collapsed.
     */
    private boolean isShow = false;

    public String getSpace_name() {
        return space_name;
    }

    public List<GoodList> getGoods_list() {
        return goods_list;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Each space keeps its own flag, apart from the flag on the AllOrderInfo that holds it.
     */
    public void setShow(boolean show) {
        isShow = show;
    }
}
