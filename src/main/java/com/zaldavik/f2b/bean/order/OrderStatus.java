package com.zaldavik.f2b.bean.order;

import java.util.List;

/**
 * The detail of one order, normal or custom; info holds its groups or custom items.
 */
public class OrderStatus {

    /**
     * "address_id": 3,
     * "order_number": "201804261524732014",
     * "order_time": "1524732014",
     * "invoice": 1,
     * "payable": "4445.00",
     * "state": 0,
     * "logistics_number": "",
     * "info": [...]
     */

    private int address_id;
    /**
     * Must stay a string: 201804261524732014 has 18 digits and would overflow an int.
     */
    private String order_number;
    /**
     * The order_time is kept as the string of epoch seconds sent.
     */
    private String order_time;
    /**
     * 1 means an electronic invoice; 0 none.
     */
    private int invoice;
    /**
     * Only shown, so the string is kept as sent, for example "4445.00".
     */
    private String payable;
    /**
     * 0 unpaid, 1 waiting to ship, 2 shipped, 3 done, 4 cancelled.
     */
    private int state;
    /**
     * The sample sends "" for an unpaid order, so check for empty before tracking it.
     */
    private String logistics_number;
    /**
     * Read without a null check, so the payload sends [] when the order is empty.
     */
    private List<OrderInfos> info;

    /**
     * Only the id of the delivery address is sent; the address text is not in this object.
     */
    public int getAddress_id() {
        return address_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getOrder_time() {
        return order_time;
    }

    public int getInvoice() {
        return invoice;
    }

    public String getPayable() {
        return payable;
    }

    public int getState() {
        return state;
    }

    public String getLogistics_number() {
        return logistics_number;
    }

    public List<OrderInfos> getInfo() {
        return info;
    }
}
