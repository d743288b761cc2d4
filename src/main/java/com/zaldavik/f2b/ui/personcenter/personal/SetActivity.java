/*
 * Settings screen with two rows. One opens EditPassActivity. The other logs out by clearing the
 * session id and phone in App and the stored user name, password and id. It then starts a new
 * HomeActivity and finishes both this screen and the existing HomeActivity instance.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.cache.sharePref.EBSharedPrefManager;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;

public class SetActivity extends BaseActivity {
    private TextView password;
    private TextView quit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls come before super.onCreate, so the flag and the layout are set before the
        // base class's onCreate runs.
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_set);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.password:
                startActivity(new Intent(this, EditPassActivity.class));
                break;
            case R.id.quit:
                App.getContext().setId("");
                App.getContext().setPhone("");
                EBSharedPrefManager m = (EBSharedPrefManager) BridgeFactory
                        .getBridge("com.zaldavik.f2b.SHARED_PREFERENCE");
                m.getKDPreferenceUserInfo().saveString("user_name", "");
                m.getKDPreferenceUserInfo().saveString("password", "");
                m.getKDPreferenceUserInfo().saveString("id", "");
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                // startActivity does not create the new HomeActivity synchronously. The static
                // instance therefore still refers to the HomeActivity that was open before, and
                // that is the one finished here.
                HomeActivity.instance.finish();
                break;
            default:

                break;
        }
        // Runs for every click after the switch, including the two ids handled above.
        super.onClick(view);
    }


    @Override
    public void initViews() {
        password = (TextView) findViewById(R.id.password);
        quit = (TextView) findViewById(R.id.quit);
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
    public void onError(String method, String error) {

    }

    @Override
    public void initListeners() {
        quit.setOnClickListener(this);
        password.setOnClickListener(this);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("设置");
    }
}
