package com.zaldavik.f2b.bean.order;

import com.zaldavik.f2b.bean.BaseResp;

/**
 * Response whose data is a single OrderStatus object.
 */
public class OrderResp extends BaseResp {

    /**
     * Null when the key is missing; read it only after status is 1.
     */
    private OrderStatus data;

    public OrderStatus getData() {
        return data;
    }
}
