package com.zaldavik.f2b.bean.order;

import java.util.List;

/**
 * The tracking of one shipment: its number, the express company and the steps so far.
 */
public class Logistics {

    /**
     * "number": "780098068058",
     * "expName": "示例快递",
     * "list": [{"time": "2018-04-27 10:12:00", "status": "已签收"}]
     */

    private String number;
    /**
     * The key is camel case, unlike the other keys, so the field keeps that spelling.
     */
    private String expName;
    /**
     * Steps stay in the order sent, newest first; nothing here sorts them again.
     */
    private List<Trace> list;

    /**
     * The tracking number stays text; 780098068058 has 12 digits and would overflow an int.
     */
    public String getNumber() {
        return number;
    }

    public String getExpName() {
        return expName;
    }

    public List<Trace> getList() {
        return list;
    }
}
