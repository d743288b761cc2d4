/*
 * Shows a page in a WebView, taking its address from the launching Intent's "url" extra, and
 * covers it with an animated loading overlay until a page finishes. initViews finds the views that
 * initListeners and initData then use. initData configures the WebView and its client, then starts
 * the load. When the "title" extra equals the literal tested in initData and onResume, reg_back is
 * shown instead of back and the screen is held in landscape. Both close controls simply finish the
 * activity.
 */
package com.zaldavik.f2b.ui.personcenter.web;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ARWebActivity extends BaseActivity {
    private WebView webview;
    private IWXAPI api;
    /**
     * reg_back is the alternative close control, made visible in place of back when the title
     * matches.
     */
    private LinearLayout back, lv_loading, reg_back;
    private ImageView img_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_arweb);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        webview = (WebView) findViewById(R.id.web);
        back = (LinearLayout) findViewById(R.id.back);
        reg_back = (LinearLayout) findViewById(R.id.reg_back);
        lv_loading = (LinearLayout) findViewById(R.id.lv_loading);
        img_loading = (ImageView) findViewById(R.id.img_loading);
    }


    @Override
    public void initListeners() {
        back.setOnClickListener(this);
        reg_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The overlay is made visible before any load starts; onPageFinished hides it.
        lv_loading.setVisibility(View.VISIBLE);
        // asGif makes Glide play the loading drawable as an animation instead of a still frame.
        Glide.with(this).load(R.drawable.loading).asGif().into(img_loading);
        // This is the same title test as in onResume; here it only decides which close control is
        // visible.
        if (getIntent().getStringExtra("title").equals("设计台")) {
            back.setVisibility(View.GONE);
            reg_back.setVisibility(View.VISIBLE);
        }
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);//设置适应Html5
        settings.setBuiltInZoomControls(false);
        // Media on the page will not start playing until the user taps it.
        settings.setMediaPlaybackRequiresUserGesture(true);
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
                // Web links are loaded into this same WebView and reported as handled; any other
                // scheme returns false, so the WebView deals with it itself.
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
                // isHomePage lets only the first page start re-show the overlay, while
                // onPageFinished hides it after every page, so later navigations run without it.
                if (isHomePage) {
                    lv_loading.setVisibility(View.VISIBLE);
                    isHomePage = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                lv_loading.setVisibility(View.GONE);
            }
        });
        // The start address is used exactly as passed in the Intent.
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // Both ids close the screen; super.onClick still runs afterwards, so the base class sees
        // every click.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reg_back:
                finish();
                break;
        }
        super.onClick(v);
    }

    /**
     * This stays true until the first onPageStarted clears it, and only the WebViewClient above
     * reads it.
     */
    private boolean isHomePage = true;

    /**
     * The tag is the type followed by the current time in milliseconds, so "webpage" at 12345 ms
     * gives "webpage12345"; a null type yields just the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        // The check runs on every resume, so the landscape request is reapplied; it is skipped
        // when landscape is already requested.
        if (getIntent().getStringExtra("title").equals("设计台")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }


    /**
     * The base class's loading and error hooks are left empty because this screen drives its own
     * overlay.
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
