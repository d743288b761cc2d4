/*
 * Detail view contract: onSuccess takes a single entry's details, and onSuccesss takes a
 * related-entries list response.
 */
package com.zaldavik.f2b.biz.personcenter;

import com.zaldavik.f2b.bean.shop.shoplistResp;
import com.zaldavik.f2b.bean.shop.shopsingelInfoResp;
import com.zaldavik.f2b.biz.IMvpView;

public interface ShopSingleInfoView extends IMvpView {
    void onSuccess(shopsingelInfoResp shopsingelInfoResp);
    void onSuccesss(shoplistResp shoplistResp);

}
