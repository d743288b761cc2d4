package com.zaldavik.f2b.bean.home;

import com.zaldavik.f2b.bean.BaseResp;

/**
 * Response whose data is a single NewsInfo object.
 */
public class NewsInfoResp extends BaseResp {

    /**
     * Null when the key is missing; check status before reading it.
     */
    private NewsInfo data;

    public NewsInfo getData() {
        return data;
    }
}
