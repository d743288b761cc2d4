/*
 * Loads details for one goods entry and a list of related entries, passing results to a
 * ShopSingleInfoView. The three detail calls share one pattern: show loading, send a tagged GET
 * with u_id and id, hide loading on completion, deliver shopsingelInfoResp to onSuccess, and
 * forward failures with an empty detail. All three use the same response type and view callback,
 * so the callback alone does not tell the view which endpoint answered. The related list goes
 * through a separate untagged GET and the onSuccesss callback.
 */
package com.zaldavik.f2b.biz.personcenter;

import com.zaldavik.f2b.bean.shop.shoplistResp;
import com.zaldavik.f2b.bean.shop.shopsingelInfoResp;
import com.zaldavik.f2b.biz.BasePresenter;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.bridge.security.SecurityManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;

public class ShopSingleInfoPresenter  extends BasePresenter<ShopSingleInfoView> {

    public void getGoodsInfo(String uId, int id) {
        mvpView.showLoading();
        final SecurityManager mSecurityManager = (SecurityManager) BridgeFactory.getBridge("com.zaldavik.f2b.SECURITY");
        final OkHttpManager mOkHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        // getName() tags the request; the other two detail calls in this class use the same tag,
        // so all three share it.
        mOkHttpManager.requestAsyncGetByTag("https://app.sample-store.example/api/Goodsbank/getGoodsInfo", getName(), new ITRequestResult<shopsingelInfoResp>() {
            @Override
            public void onCompleted() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccessful(shopsingelInfoResp shopsingelInfoResp) {
                mvpView.onSuccess(shopsingelInfoResp);
            }

            @Override
            public void onFailure(String message) {
                mvpView.onError(message,"");
            }
        }, shopsingelInfoResp.class, new Param("u_id", uId), new Param("id", id));
    }
    /**
     * Same request shape as getGoodsInfo, against the getSpaecInfo endpoint; the response is read
     * as the same shopsingelInfoResp type.
     */
    public void getSpaecInfo(String uId, int id) {
        mvpView.showLoading();
        final SecurityManager mSecurityManager = (SecurityManager) BridgeFactory.getBridge("com.zaldavik.f2b.SECURITY");
        final OkHttpManager mOkHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        mOkHttpManager.requestAsyncGetByTag("https://app.sample-store.example/api/Goodsbank/getSpaecInfo", getName(), new ITRequestResult<shopsingelInfoResp>() {
            @Override
            public void onCompleted() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccessful(shopsingelInfoResp shopsingelInfoResp) {
                mvpView.onSuccess(shopsingelInfoResp);
            }

            @Override
            public void onFailure(String message) {
                mvpView.onError(message,"");
            }
        }, shopsingelInfoResp.class, new Param("u_id", uId), new Param("id", id));
    }
    /**
     * Same shape again for plan info; each successful response from any of the three detail calls
     * goes to the same onSuccess.
     */
    public void getPlanInfo(String uId, int id) {
        mvpView.showLoading();
        final SecurityManager mSecurityManager = (SecurityManager) BridgeFactory.getBridge("com.zaldavik.f2b.SECURITY");
        final OkHttpManager mOkHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        mOkHttpManager.requestAsyncGetByTag("https://app.sample-store.example/api/Goodsbank/getPlanInfo", getName(), new ITRequestResult<shopsingelInfoResp>() {
            @Override
            public void onCompleted() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccessful(shopsingelInfoResp shopsingelInfoResp) {
                mvpView.onSuccess(shopsingelInfoResp);
            }

            @Override
            public void onFailure(String message) {
                mvpView.onError(message,"");
            }
        }, shopsingelInfoResp.class, new Param("u_id", uId), new Param("id", id));
    }

    /**
     * Fetches one page of related entries; type and page are sent unchanged as request params
     * alongside u_id and id, so page 2 of type 1 sends page=2 and type=1.
     */
    public void getRelevantList(String uId,int id, int type, int page) {
        final SecurityManager mSecurityManager = (SecurityManager) BridgeFactory.getBridge("com.zaldavik.f2b.SECURITY");
        final OkHttpManager mOkHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        // No loading is shown and the request is untagged; only success reaches the view, through
        // onSuccesss with the list response.
        mOkHttpManager.requestAsyncGet("https://app.sample-store.example/api/Goodsbank/getRelevantList", new ITRequestResult<shoplistResp>() {
            @Override
            public void onSuccessful(shoplistResp shoplistResp) {
                mvpView.onSuccesss(shoplistResp);
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onCompleted() {

            }
        }, shoplistResp.class, new Param("u_id", uId),new Param("id", id), new Param("type", type), new Param("page", page));
    }
}
