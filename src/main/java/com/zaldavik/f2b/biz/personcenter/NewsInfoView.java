/*
 * View contract that adds a success callback for a single news item response.
 */
package com.zaldavik.f2b.biz.personcenter;

import com.zaldavik.f2b.bean.home.NewsInfoResp;
import com.zaldavik.f2b.biz.IMvpView;

public interface NewsInfoView extends IMvpView {
    void onSuccess(NewsInfoResp newsInfoResp);
}
