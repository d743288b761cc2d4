package com.zaldavik.f2b.bean.shop;

import java.io.Serializable;
import java.util.List;

/**
 * One space of an order being confirmed, with its goods. Serializable, because it is nested inside
 * shoppingcart.
 */
public class spacelist implements Serializable {

    /**
     * "space_name": "客厅",
     * "goods_list": [...]
     */

    /**
     * Null for the goods of a single item, which then show no space header.
     */
    private String space_name;
    /**
     * The goods of this space, in the order the payload lists them.
     */
    private List<shoplist> goods_list;
    /**
     * isShow has no key in the payload and starts false; it only records whether the space is
     * collapsed.
     */
    private boolean isShow = false;

    public String getSpace_name() {
        return space_name;
    }

    public List<shoplist> getGoods_list() {
        return goods_list;
    }

    /**
     * True while the space is collapsed. The field is not transient, so it is serialized along
     * with shoppingcart.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
