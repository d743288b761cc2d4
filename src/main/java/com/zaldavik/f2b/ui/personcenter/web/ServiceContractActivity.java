/*
 * Static service-agreement screen built from the activity_service_contract layout. Before
 * inflating, it calls setIshead(true) on the shared App, and it sets the inherited header title to
 * the agreement caption. The setup, loading and error hooks required by BaseActivity are
 * intentionally empty.
 */
package com.zaldavik.f2b.ui.personcenter.web;

import android.os.Bundle;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.base.BaseActivity;

public class ServiceContractActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The App flag is set before the layout is inflated and before the base onCreate runs.
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_service_contract);
        super.onCreate(savedInstanceState);
    }
    /**
     * 设置头部
     */
    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("服务协议");
    }

    /**
     * No views, listeners or data are needed, because the page is entirely static layout.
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
