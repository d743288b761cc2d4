/*
 * Shows one news article inside a WebView and lets the user share, like or collect it. The
 * Intent's "id" extra (0 when absent) builds both the address loaded in initData and the link
 * shared through the IWXAPI SDK, so the two always match. Like and collect are local toggles. Each
 * tap flips a flag, swaps the icon and sends the matching OKhttpUtil request, but only when App
 * holds a phone number; otherwise a login prompt is shown. Page scripts can call
 * ReverseTypeId.postMessage to open another item.
 */
package com.zaldavik.f2b.ui.personcenter.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.util.OKhttpUtil;
import com.zaldavik.f2b.util.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WebActivity extends BaseActivity {
    private WebView webview;
    private LinearLayout back, lv_loading;
    private ImageView img_share, img_like, img_collect, img_loading;
    /**
     * Both flags start false on every launch and are never loaded from the server, so the first
     * tap always sends laud or collection.
     */
    private Boolean collect_status = false, like_status = false;
    private IWXAPI api;
    private CountDownTimer countDownTimer;
    private boolean isHomePage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        webview = (WebView) findViewById(R.id.web);
        back = (LinearLayout) findViewById(R.id.back);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_like = (ImageView) findViewById(R.id.img_like);
        img_collect = (ImageView) findViewById(R.id.img_collect);
        lv_loading = (LinearLayout) findViewById(R.id.lv_loading);
        img_loading = (ImageView) findViewById(R.id.img_loading);
        // The overlay here is hidden by a timer rather than by page events, because the client's
        // onPageFinished is empty.
        lv_loading.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.loading).into(img_loading);
        // The total is 1000 ms and the tick interval is 1000 ms, so onFinish hides the overlay one
        // second after initViews, whether or not the page has loaded.
        countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onFinish() {
                lv_loading.setVisibility(View.GONE);
                // The timer is cancelled once it has done its one job.
                countDownTimer.cancel();
            }

            @Override
            public void onTick(long seconds) {

            }
        };
        countDownTimer.start();
    }


    @Override
    public void initListeners() {
        back.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_like.setOnClickListener(this);
        img_collect.setOnClickListener(this);
    }

    @Override
    public void initData() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);//设置适应Html5
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, a secure page may not pull in plain-HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webview.setFocusable(true);
        webview.setDrawingCacheEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this WebView and are reported as handled; other schemes return
                // false so the WebView handles them itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有误时一律取消加载
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        // This relies on JavaScript being enabled above; the page can call
        // ReverseTypeId.postMessage(id) to open SingleInfo for that id.
        webview.addJavascriptInterface(new JavaScriptInterface(this), "ReverseTypeId");
        // The id defaults to 0; an id of 42, for example, gives the query id=42&type=app.
        webview.loadUrl("https://app.newsapp.example/news/new.html?id=" + getIntent().getIntExtra("id", 0) + "&type=app");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.img_share:
                // The share link is built exactly like the loaded address, so the shared page is
                // the one on screen.
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "https://app.newsapp.example/news/new.html?id=" + getIntent().getIntExtra("id", 0) + "&type=app";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = getIntent().getStringExtra("title");
                msg.description = getIntent().getStringExtra("content");
                // The launcher icon is scaled to 150 by 150 pixels to serve as the message
                // thumbnail.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                thumb.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction tag is "webpage" followed by the current milliseconds.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // WXSceneSession sends the message to a single chat rather than to a public feed.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                break;
            case R.id.img_like:
                // A user counts as logged in when App holds a non-null, non-empty phone; each
                // request sends App's id, item type 5 and the article id.
                if (App.getContext().getPhone() != null && !App.getContext().getPhone().equals("")) {
                    if (like_status) {
                        new OKhttpUtil().cancel_laud(this, App.getContext().getId(), 5, getIntent().getIntExtra("id", 0));
                        // The flag and icon change as soon as the request is issued, without
                        // waiting for its result.
                        like_status = false;
                        img_like.setBackgroundResource(R.drawable.like);
                    } else {
                        new OKhttpUtil().laud(this, App.getContext().getId(), 5, getIntent().getIntExtra("id", 0));
                        like_status = true;
                        img_like.setBackgroundResource(R.drawable.img_unlike);
                    }
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.img_collect:
                // Collect follows the same login check and toggle pattern as like.
                if (App.getContext().getPhone() != null && !App.getContext().getPhone().equals("")) {
                    if (collect_status) {
                        new OKhttpUtil().cancel_collection(this, App.getContext().getId(), 5, getIntent().getIntExtra("id", 0));
                        // The local state flips immediately, just as it does for like.
                        collect_status = false;
                        img_collect.setBackgroundResource(R.drawable.collect);
                    } else {
                        new OKhttpUtil().collection(this, App.getContext().getId(), 5, getIntent().getIntExtra("id", 0));
                        collect_status = true;
                        img_collect.setBackgroundResource(R.drawable.img_uncollect);
                    }
                } else {
                    showToast("请先登录");
                }
                break;
        }
        // super.onClick runs after the switch, so the base class also sees every click.
        super.onClick(v);
    }

    /**
     * The tag is the type plus the current milliseconds, so "webpage" at 12345 ms gives
     * "webpage12345"; a null type yields just the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The base class's loading and error hooks are empty; the timer-driven overlay covers loading
     * instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String code, String msg) {

    }
}
