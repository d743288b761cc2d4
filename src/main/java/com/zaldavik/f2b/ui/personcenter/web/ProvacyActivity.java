/*
 * Static privacy-policy screen. Its content comes entirely from the activity_provacy layout.
 * Before inflating, it calls setIshead(true) on the shared App, and it writes the caption into the
 * inherited header title. The setup, loading and error hooks required by BaseActivity are left
 * empty.
 */
package com.zaldavik.f2b.ui.personcenter.web;

import android.os.Bundle;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.base.BaseActivity;

/**
 * Description:隐私政策
 */

public class ProvacyActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The App flag is set before the layout is inflated and before the base onCreate runs.
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_provacy);
        super.onCreate(savedInstanceState);
    }
    /**
     * 设置头部
     */
    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("隐私政策");
    }

    /**
     * The layout is static, so there is nothing to find, bind or load.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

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
