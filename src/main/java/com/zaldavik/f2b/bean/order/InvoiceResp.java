package com.zaldavik.f2b.bean.order;

import com.zaldavik.f2b.bean.BaseResp;

/**
 * Response whose data is a single Invoice object.
 */
public class InvoiceResp extends BaseResp {

    /**
     * Null when the key is missing; check status before reading it.
     */
    private Invoice data;

    public Invoice getData() {
        return data;
    }
}
