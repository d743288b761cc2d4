package com.zaldavik.f2b.bean.shop;

import java.io.Serializable;
import java.util.List;

/**
 * One space of a cart entry with its cart lines. Serializable, because it is nested inside
 * shoppingcart.
 */
public class shopping implements Serializable {

    /**
     * "id": 1,
     * "space_name": "客厅",
     * "list": [...]
     */

    /**
     * The space id, sent as space_id when ordering.
     */
    private int id;
    /**
     * Null for the goods of a single item, which then show no space header.
     */
    private String space_name;
    /**
     * The cart lines; in each, id is the cart line and g_id the goods.
     */
    private List<shoplist> list;
    /**
     * isShow and isSelect have no key in the payload and start false; they record whether the
     * space is collapsed and whether it is ticked.
     */
    private boolean isShow = false;
    private boolean isSelect = false;

    public int getId() {
        return id;
    }

    public String getSpace_name() {
        return space_name;
    }

    /**
     * Returns the field itself; null when the payload had no list key.
     */
    public List<shoplist> getList() {
        return list;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Only this space changes; the shoppingcart holding it keeps its own isSelect flag.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
