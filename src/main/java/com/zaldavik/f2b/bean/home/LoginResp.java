package com.zaldavik.f2b.bean.home;

import com.zaldavik.f2b.bean.BaseResp;

/**
 * Login and register response; data is the user, and msg is shown on success.
 */
public class LoginResp extends BaseResp {

    /**
     * Only meaningful when status is 1; check status before reading it.
     */
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
