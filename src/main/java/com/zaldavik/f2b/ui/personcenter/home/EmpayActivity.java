/*
 * Inflates its layout, then, when the base class calls initViews, starts ArCodeActivity and
 * finishes itself, so it only passes the user on. The remaining base-class hooks are left empty.
 */
package com.zaldavik.f2b.ui.personcenter.home;

import android.content.Intent;
import android.os.Bundle;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.common.object.ArCodeActivity;
import com.zaldavik.f2b.ui.base.BaseActivity;

public class EmpayActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empay);

    }

    @Override
    public void initViews() {

        startActivity(new Intent(this, ArCodeActivity.class));
        // Finishing removes this screen from the back stack, so pressing back from the next screen
        // skips it.
        finish();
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
    public void onError(String title, String message) {

    }



}
