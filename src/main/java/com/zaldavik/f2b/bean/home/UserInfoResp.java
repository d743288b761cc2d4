package com.zaldavik.f2b.bean.home;

import com.zaldavik.f2b.bean.BaseResp;

/**
 * Response whose data is a single UserInfo object.
 */
public class UserInfoResp extends BaseResp {

    /**
     * Same UserInfo type as LoginResp, so both responses fill the same fields.
     */
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
