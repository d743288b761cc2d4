package com.zaldavik.f2b.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * One custom-furniture inquiry with its quoted items. Serializable, because the list is passed
 * between screens; RetailInfo must be Serializable too.
 */
public class Retail implements Serializable {

    /**
     * "id": 4,
     * "order_time": "1524810637",
     * "seek_count_price": 2400.0,
     * "info_list": [...]
     */

    private int id;
    /**
     * The order_time is kept as the string of epoch seconds sent.
     */
    private String order_time;
    /**
     * The quoted total as a double, summed over the inquiries at checkout.
     */
    private double seek_count_price;
    /**
     * Gson fills a List field with an ArrayList, which is Serializable, so the whole inquiry can
     * pass between screens.
     */
    private List<RetailInfo> info_list;

    public int getId() {
        return id;
    }

    public String getOrder_time() {
        return order_time;
    }

    public double getSeek_count_price() {
        return seek_count_price;
    }

    public List<RetailInfo> getInfo_list() {
        return info_list;
    }
}
