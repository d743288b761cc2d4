/*
 * Sends like, collect and follow requests, along with their cancels, through a single private send
 * method. Each public method picks an action name, which becomes the last part of the URL, and
 * builds its params. Only failures reach the user.
 */
package com.zaldavik.f2b.util;

import android.content.Context;

import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;

/**
 * Like, collect and follow requests. The screens switch their icons at once, so only a failure
 * is told, as a toast.
 */
public class OKhttpUtil {

    /**
     * The action name is appended to this base, as in "laud" or "cancel_follow".
     */
    private static final String HOST = "https://app.shop.example/api/user/";

    public void laud(Context context, String uId, int type, int id) {
        // type and id identify the liked item, and the cancel call sends the same three params.
        send(context, "laud", new Param("u_id", uId), new Param("type", type), new Param("id", id));
    }

    public void cancel_laud(Context context, String uId, int type, int id) {
        send(context, "cancel_laud", new Param("u_id", uId), new Param("type", type), new Param("id", id));
    }

    public void collection(Context context, String uId, int type, int id) {
        send(context, "collection", new Param("u_id", uId), new Param("type", type), new Param("id", id));
    }

    public void cancel_collection(Context context, String uId, int type, int id) {
        send(context, "cancel_collection", new Param("u_id", uId), new Param("type", type), new Param("id", id));
    }

    public void follow(Context context, String uId, int desId) {
        // Follow requests send the designer id as followuid and have no type.
        send(context, "follow", new Param("u_id", uId), new Param("followuid", desId));
    }

    public void cancel_follow(Context context, String uId, int desId) {
        send(context, "cancel_follow", new Param("u_id", uId), new Param("followuid", desId));
    }

    /**
     * Every action is a GET whose reply is parsed as BaseResp, and a successful reply is ignored.
     */
    private void send(final Context context, String action, Param... params) {
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncGet(HOST + action, new ITRequestResult<BaseResp>() {
            @Override
            public void onSuccessful(BaseResp result) {
            }

            @Override
            public void onFailure(String message) {
                // The context given by the caller is used to show the failure toast.
                ToastUtil.makeText(context, message);
            }

            @Override
            public void onCompleted() {
            }
        }, BaseResp.class, params);
    }
}
