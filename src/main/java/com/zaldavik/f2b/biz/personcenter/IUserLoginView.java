/*
 * Login view contract: a success callback for the login response, plus a request to clear input
 * fields.
 */
package com.zaldavik.f2b.biz.personcenter;

import com.zaldavik.f2b.bean.home.LoginResp;
import com.zaldavik.f2b.biz.IMvpView;

public interface IUserLoginView extends IMvpView {
    void clearEditContent();

    void onSuccess(LoginResp loginResp);



}
