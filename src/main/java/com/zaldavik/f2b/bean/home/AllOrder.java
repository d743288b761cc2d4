package com.zaldavik.f2b.bean.home;

import java.util.List;

/**
 * One order of the user's order list; info groups its goods by shop, plan or single item.
 */
public class AllOrder {

    /**
     * "id": 5,
     * "order_number": "201804261524732014",
     * "order_time": "1524732014",
     * "state": 0,
     * "point": "0.00",
     * "freight": "0.00",
     * "payable": "4445.00",
     * "actual_payment": "4445.00",
     * "invoice": 0,
     * "logistics_number": "",
     * "info": [...]
     */

    private int id;
    /**
     * Must stay a string: a value like 201804261524732014 has 18 digits and would overflow an int.
     */
    private String order_number;
    /**
     * The order_time is kept as the string of epoch seconds sent, for example "1524732014".
     */
    private String order_time;
    /**
     * 0 unpaid, 1 waiting to ship, 2 shipped, 3 done, 4 cancelled.
     */
    private int state;
    /**
     * The money fields are kept as strings such as "4445.00"; they are only shown, never summed.
     */
    private String point;
    private String freight;
    private String payable;
    private String actual_payment;
    /**
     * 0 means the order has no invoice.
     */
    private int invoice;
    /**
     * The sample sends "" for an unpaid order, so test for empty as well as for null.
     */
    private String logistics_number;
    /**
     * When the key is missing, Gson leaves this null, not an empty list.
     */
    private List<AllOrderInfo> info;

    public int getId() {
        return id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getOrder_time() {
        return order_time;
    }

    public int getState() {
        return state;
    }

    public String getPoint() {
        return point;
    }

    public String getFreight() {
        return freight;
    }

    public String getPayable() {
        return payable;
    }

    public String getActual_payment() {
        return actual_payment;
    }

    public int getInvoice() {
        return invoice;
    }

    public String getLogistics_number() {
        return logistics_number;
    }

    /**
     * Returns the field itself, so changes to the list change this order.
     */
    public List<AllOrderInfo> getInfo() {
        return info;
    }
}
