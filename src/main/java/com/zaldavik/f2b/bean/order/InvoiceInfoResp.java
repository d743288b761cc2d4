/*
 * Extends BaseResp with one InvoiceInfo as data, returned by getData and null until set.
 */
package com.zaldavik.f2b.bean.order;

import com.zaldavik.f2b.bean.BaseResp;

public class InvoiceInfoResp extends BaseResp {

    private InvoiceInfo data;

    public InvoiceInfo getData() {
        return data;
    }

    public void setData(InvoiceInfo data) {
        this.data = data;
    }
}
