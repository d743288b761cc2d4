package com.zaldavik.f2b.bean.order;

import java.util.List;

/**
 * One shop entry of an order request, built on the client and sent as JSON in map.
 */
public class OrderList {

    /**
     * "id": 5,
     * "type": 1,
     * "cart_id": "",
     * "goods": [{"space_id": "", "info": [{"g_id": 5, "num": 1, "reco_spec_id": 51}]}]
     */

    /**
     * The id of the single item, space or plan; type says which of them it is.
     */
    private int id;
    /**
     * Gson sends 0 when setType is never called, as with every int field here.
     */
    private int type;
    /**
     * The cart entry the goods come from, or "" when they are bought directly.
     */
    private String cart_id;
    /**
     * If never set, goods is left out of the JSON, since Gson skips null fields by default.
     */
    private List<OrderInfo> goods;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Pass "" for a direct purchase; null would drop the cart_id key from the JSON.
     */
    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setGoods(List<OrderInfo> goods) {
        this.goods = goods;
    }
}
