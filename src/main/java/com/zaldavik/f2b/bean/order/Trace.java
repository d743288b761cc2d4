package com.zaldavik.f2b.bean.order;

/**
 * One step of a shipment's tracking, newest first in the list.
 */
public class Trace {

    /**
     * "time": "2018-04-27 10:12:00",
     * "status": "已签收"
     */

    /**
     * The time is already formatted text, not epoch seconds.
     */
    private String time;
    /**
     * status is text shown as sent, not a code to compare against.
     */
    private String status;

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
