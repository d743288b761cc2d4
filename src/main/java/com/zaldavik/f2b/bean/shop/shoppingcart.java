package com.zaldavik.f2b.bean.shop;

import java.io.Serializable;
import java.util.List;

/**
 * One shop entry of the cart, or of an order being confirmed. The cart fills id, shop_id,
 * shop_type, shop_type_title and info; the confirmation fills title and space_list. Serializable
 * for passing the list to the order screen; shopping and spacelist must also be Serializable.
 */
public class shoppingcart implements Serializable {

    /**
     * "id": 12,
     * "shop_id": 5,
     * "shop_type": 1,
     * "shop_type_title": "单品",
     * "info": [...]
     * or
     * "title": "单品",
     * "space_list": [...]
     */

    /**
     * The cart id, sent back as cart_id when ordering.
     */
    private int id;
    /**
     * The id of the single item, space or plan; shop_type says which of them it is.
     */
    private int shop_id;
    /**
     * shop_type_title is the label sent with it, like "单品"; nothing here derives the label from
     * the number.
     */
    private int shop_type;
    private String shop_type_title;
    /**
     * Null in a confirmation entry, as space_list is null in a cart entry, so check which of the
     * two is filled.
     */
    private List<shopping> info;
    private String title;
    private List<spacelist> space_list;
    /**
     * isShow and isSelect have no key in the payload and start false; they record whether the
     * entry is collapsed and whether it is ticked.
     */
    private boolean isShow = false;
    private boolean isSelect = false;

    /**
     * 0 in a confirmation entry, which carries no id key.
     */
    public int getId() {
        return id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public int getShop_type() {
        return shop_type;
    }

    public String getShop_type_title() {
        return shop_type_title;
    }

    public List<shopping> getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    public List<spacelist> getSpace_list() {
        return space_list;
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
     * Does not tick the spaces inside; each shopping in info keeps its own isSelect.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
