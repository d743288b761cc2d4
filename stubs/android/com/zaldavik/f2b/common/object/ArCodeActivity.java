/*
 * Stand-in for the AR viewer screen. The AR engine that placed the goods' 3D model in the camera
 * view is not part of this build, so the screen only shows what the product page hands over
 * through App: the model file URL (signdate) and the first material's file (jieguo).
 */
package com.zaldavik.f2b.common.object;

import android.os.Bundle;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.base.BaseActivity;

public class ArCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_ar_code);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("AR展示");
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.model)).setText("模型：" + App.getContext().getSigndate());
        ((TextView) findViewById(R.id.material)).setText("材质：" + App.getContext().getJieguo());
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
