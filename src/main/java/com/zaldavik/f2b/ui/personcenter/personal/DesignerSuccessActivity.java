/*
 * Confirmation screen shown after a designer application is sent. Its only behaviour is the
 * header's left image: tapping it closes the screen and posts a refresh event on the default
 * EventBus so subscribers can reload. The layout is set before super.onCreate, as in the form
 * screen.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.os.Bundle;
import android.view.View;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.constant.Event;
import com.zaldavik.f2b.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class DesignerSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_designer_success);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("设计师认证");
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
    public void onClick(View v) {
        switch (v.getId()) {
            // finish() runs before the post, but the event is still delivered because posting does
            // not depend on this activity being alive.
            case R.id.left_img:
                finish();
                EventBus.getDefault().post(Event.REFRESH);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String s, String s1) {

    }
}
