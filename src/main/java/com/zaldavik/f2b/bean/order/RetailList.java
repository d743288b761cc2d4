/*
 * Holds the retail_list key as a list of Retail entries, null until setRetail_list assigns it.
 */
package com.zaldavik.f2b.bean.order;

import java.util.List;

public class RetailList {

    private List<Retail> retail_list;

    public List<Retail> getRetail_list() {
        return retail_list;
    }

    public void setRetail_list(List<Retail> retail_list) {
        this.retail_list = retail_list;
    }
}
