/*
 * Lets the signed-in user change their password. The submit button hides the keyboard, rejects an
 * empty old or new password with a toast, and otherwise posts both values with the stored user id.
 * A server failure shows its message, and success shows a toast and closes the screen.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.util.SoftKeyboardUtil;

public class EditPassActivity extends BaseActivity {
    private EditText oldpass, newpass;
    private TextView comit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_edit_pass);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("修改密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comit:
                // The keyboard is hidden before validation, so it is already closed when any toast
                // appears.
                SoftKeyboardUtil.hideSoftKeyboard(this);
                // Only emptiness is checked here; the old password is verified by the server, and
                // the new one gets no local check on length or confirmation.
                if (oldpass.getText().toString().equals(""))
                    showToast("请输入旧密码");
                else if (newpass.getText().toString().equals(""))
                    showToast("请输入新密码");
                else
                    edit_password(oldpass.getText().toString(), newpass.getText().toString());
                break;
        }
        super.onClick(v);
    }

    @Override
    public void initViews() {
        oldpass = (EditText) findViewById(R.id.oldpass);
        newpass = (EditText) findViewById(R.id.newpass);
        comit = (TextView) findViewById(R.id.comit);
    }

    @Override
    public void initListeners() {
        // Only the submit button is wired; the back button in the header is left to the base
        // class.
        comit.setOnClickListener(this);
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
    public void onError(String s, String s1) {

    }

    /**
     * Sent as a POST with u_id taken from the App context. The failure callback shows the message
     * passed in, and only success closes the screen, so after an error the user can correct the
     * fields and try again.
     */
    public void edit_password(String old_password, String new_password) {
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncPost("https://app.vendor.example/api/Login/edit_password", new ITRequestResult<BaseResp>() {
            @Override
            public void onFailure(String s) {
                showToast(s);
            }

            @Override
            public void onSuccessful(BaseResp obj) {
                showToast("修改成功");
                finish();
            }

            @Override
            public void onCompleted() {

            }

        }, BaseResp.class, new Param("u_id", App.getContext().getId()), new Param("old_password", old_password)
                , new Param("new_password", new_password));
    }
}
