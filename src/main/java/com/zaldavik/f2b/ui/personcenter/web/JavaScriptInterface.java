/*
 * Bridge object that a WebView exposes to page scripts. postMessage takes an id from the page and
 * opens SingleInfo with it as the "id" extra, using the stored Activity both as the Intent context
 * and as the screen starter.
 */
package com.zaldavik.f2b.ui.personcenter.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zaldavik.f2b.ui.personcenter.shopping.SingleInfo;

public class JavaScriptInterface {
    private Activity activity;

    public JavaScriptInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void postMessage(int id) {
        System.out.println(">>>>>>>>>>>>>来自web" + id);
        Intent intent = new Intent(activity, SingleInfo.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
