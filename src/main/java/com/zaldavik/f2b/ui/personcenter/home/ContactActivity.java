/*
 * Shows a fixed contact screen from the activity_contact layout. It sets the shared App context's
 * head flag and the layout before BaseActivity's onCreate runs. Its only other work is the title
 * set in setHeader; every other BaseActivity hook is left empty.
 */
package com.zaldavik.f2b.ui.personcenter.home;

import android.os.Bundle;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.base.BaseActivity;

/**
 * Static screen; its content comes only from the activity_contact layout.
 */
public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_contact);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        // The header views come from BaseActivity, so super.setHeader runs before title is used.
        title.setText("联系我们");
    }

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
    public void onError(String errorCode, String errorMessage) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
