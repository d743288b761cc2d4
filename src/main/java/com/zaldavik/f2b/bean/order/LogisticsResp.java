/*
 * Extends Resp rather than BaseResp, and carries its Logistics payload in a field named result
 * instead of data.
 */
package com.zaldavik.f2b.bean.order;

import com.zaldavik.f2b.bean.Resp;

public class LogisticsResp extends Resp {

    private Logistics result;

    public Logistics getResult() {
        return result;
    }

    public void setResult(Logistics result) {
        this.result = result;
    }
}
