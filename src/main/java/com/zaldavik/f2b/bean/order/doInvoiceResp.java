package com.zaldavik.f2b.bean.order;

import com.zaldavik.f2b.bean.BaseResp;

/**
 * Response whose data is the id of the invoice or order just made, as a string.
 */
public class doInvoiceResp extends BaseResp {

    /**
     * A string even when it holds digits; parse it only where a number is needed.
     */
    private String data;

    public String getData() {
        return data;
    }
}
