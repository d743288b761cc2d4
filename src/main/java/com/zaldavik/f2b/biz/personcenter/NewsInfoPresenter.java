/*
 * Fetches one news item by id, sending the current user's id from the App context as u_id, and
 * passes the result to a NewsInfoView. No loading indicator is shown, and the failure and
 * completion callbacks make no view call.
 */
package com.zaldavik.f2b.biz.personcenter;

import com.zaldavik.f2b.bean.home.NewsInfoResp;
import com.zaldavik.f2b.biz.BasePresenter;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.bridge.security.SecurityManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;

public class NewsInfoPresenter extends BasePresenter<NewsInfoView> {
    public void getNewsInfo(int id) {
        final SecurityManager mSecurityManager = (SecurityManager) BridgeFactory.getBridge("com.zaldavik.f2b.SECURITY");
        final OkHttpManager mOkHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        // This is a plain GET without a tag; the result reaches the view only through onSuccess.
        mOkHttpManager.requestAsyncGet("https://app.sample-store.example/api/Community/getNewsInfo", new ITRequestResult<NewsInfoResp>() {
            @Override
            public void onSuccessful(NewsInfoResp newsInfoResp) {
                mvpView.onSuccess(newsInfoResp);
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onCompleted() {

            }
        }, NewsInfoResp.class, new Param("id", id), new Param("u_id", App.getContext().getId()));
    }
}
