/*
 * View contract holding only onSuccesss, the callback for a list response.
 */
package com.zaldavik.f2b.biz.personcenter;

import com.zaldavik.f2b.bean.shop.shoplistResp;
import com.zaldavik.f2b.biz.IMvpView;

public interface ShopSingleLikeView extends IMvpView {
    void onSuccesss(shoplistResp shoplistResp);
}
