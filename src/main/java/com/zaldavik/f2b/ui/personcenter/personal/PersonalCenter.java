/*
 * Shows the activity_personal_center layout and nothing more: every init hook, loading method and
 * error handler here is empty.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.os.Bundle;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.ui.base.BaseActivity;

/**
 * 个人中心
 */
public class PersonalCenter extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Here the base onCreate runs before the layout is set, the reverse of the other two
        // activities, and the App head flag is not set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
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
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }
}
