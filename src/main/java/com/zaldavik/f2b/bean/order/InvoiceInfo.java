package com.zaldavik.f2b.bean.order;

/**
 * The invoice of one order, with the order fields shown beside it.
 */
public class InvoiceInfo {

    /**
     * "state": 1,
     * "order_number": "201804261524732014",
     * "order_time": "1524732014",
     * "invoice": {"type": 1, "title": "", "number": "", "phone": "13800000000", "email": ""}
     */

    /**
     * The order state: 0 unpaid, 1 waiting to ship, 2 shipped, 3 done, 4 cancelled.
     */
    private int state;
    /**
     * Same key names as in AllOrder, so the two can be shown the same way.
     */
    private String order_number;
    /**
     * The order_time is kept as the string of epoch seconds sent.
     */
    private String order_time;
    /**
     * Read without a null check, so the payload must always carry it.
     */
    private Invoice invoice;

    /**
     * This is the order's state; the invoice object has no state of its own.
     */
    public int getState() {
        return state;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getOrder_time() {
        return order_time;
    }

    public Invoice getInvoice() {
        return invoice;
    }
}
