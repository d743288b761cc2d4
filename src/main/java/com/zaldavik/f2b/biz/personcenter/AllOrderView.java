/*
 * View contract that adds a success callback taking the all-orders response.
 */
package com.zaldavik.f2b.biz.personcenter;

import com.zaldavik.f2b.bean.home.AllOrderResp;
import com.zaldavik.f2b.biz.IMvpView;

public interface AllOrderView extends IMvpView {
    void  onSuccess(AllOrderResp allOrderResp);
}
