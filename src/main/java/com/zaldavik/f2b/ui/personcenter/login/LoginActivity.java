/*
 * Runs one screen that switches among login, registration and password recovery by showing or
 * hiding panels and rewriting labels, not by changing layouts. The current mode exists only as the
 * visible text of the login button, the mode switch and the top-right link, and onClick branches
 * on those strings to choose the checks and the request. Login and registration go through the
 * attached presenter, which answers through onSuccess and onError, while SMS codes and password
 * reset are sent straight through the HTTP bridge. The countdown button is cancelled on every mode
 * change, on submit and on destroy.
 */
package com.zaldavik.f2b.ui.personcenter.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.bean.home.LoginResp;
import com.zaldavik.f2b.biz.personcenter.IUserLoginView;
import com.zaldavik.f2b.biz.personcenter.LoginPresenter;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;
import com.zaldavik.f2b.ui.personcenter.web.ProvacyActivity;
import com.zaldavik.f2b.ui.personcenter.web.ServiceContractActivity;
import com.zaldavik.f2b.util.CountDownButton;

import java.util.List;

public class LoginActivity extends BaseActivity implements IUserLoginView {

    /**
     * Created in onCreate and also stored in the inherited presenter field, so the base class and
     * this class share the same instance.
     */
    private LoginPresenter mUserLoginPresenter;
    private EditText phone;
    private EditText password;
    private EditText auth;
    private Button login;
    /**
     * Countdown that doubles as the send-code button; isFinish guards every cancel and start, so
     * an idle timer is not cancelled and a running one is not restarted.
     */
    private CountDownButton getauth;
    private TextView title;
    private TextView login_right;
    private TextView tv_privacy;
    private TextView tv_use;
    private LinearLayout lv_select;
    private ImageView img_select;
    /**
     * Agreement checkbox state, toggled by lv_select; only the registration branch reads it, so
     * login and recovery go ahead whatever its value.
     */
    private boolean select_status = false;
    private LinearLayout lv_password;
    private LinearLayout lv_authcode;
    private LinearLayout lv_hint;
    private TextView forgetpassword;
    /**
     * Its label names the mode a tap switches to: 手机号登录 is shown while the password panel is
     * visible, and 密码登录 while the SMS-code panel is visible.
     */
    private TextView login_type;
    private List list;
    private LinearLayout login_close;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created, shared and attached before super.onCreate runs, so it already
        // exists by the time the base class's onCreate executes.
        setContentView(R.layout.activity_main);
        mUserLoginPresenter = new LoginPresenter();
        presenter = mUserLoginPresenter;
        mUserLoginPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        auth = (EditText) findViewById(R.id.auth);
        login = (Button) findViewById(R.id.login);
        getauth = (CountDownButton) findViewById(R.id.getauth);
        title = (TextView) findViewById(R.id.title);
        login_right = (TextView) findViewById(R.id.login_right);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        tv_use = (TextView) findViewById(R.id.tv_use);
        forgetpassword = (TextView) findViewById(R.id.forgetpassword);
        login_type = (TextView) findViewById(R.id.login_type);
        lv_select = (LinearLayout) findViewById(R.id.lv_select);
        login_close= (LinearLayout) findViewById(R.id.login_close);
        lv_hint = (LinearLayout) findViewById(R.id.lv_hint);
        lv_authcode = (LinearLayout) findViewById(R.id.lv_authcode);
        img_select= (ImageView) findViewById(R.id.img_select);
        lv_password= (LinearLayout) findViewById(R.id.lv_password);
    }

    @Override
    public void initListeners() {
        login.setOnClickListener(this);
        lv_select.setOnClickListener(this);
        login_type.setOnClickListener(this);
        getauth.setOnClickListener(this);
        login_right.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        tv_use.setOnClickListener(this);
        forgetpassword.setOnClickListener(this);
        login_close.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tv_privacy.getPaint().setAntiAlias(true);
        tv_use.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tv_use.getPaint().setAntiAlias(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Enters recovery mode: the login button reads 确定, both code and password panels show,
            // and the top-right link reads 登录 so it leads back to code login.
            case R.id.forgetpassword:
                if (!getauth.isFinish()){
                    getauth.cancel();
                }
                login_right.setText("登录");
                login_type.setVisibility(View.GONE);
                lv_authcode.setVisibility(View.VISIBLE);
                lv_hint.setVisibility(View.GONE);
                forgetpassword.setVisibility(View.GONE);
                lv_password.setVisibility(View.VISIBLE);
                login.setText("确定");
                title.setText("找回密码");
                break;
            case R.id.getauth:
                // The send_type follows the login button label: 登录 sends 1, 注册 sends 2, 确定
                // (recovery) sends 3; any other label sends nothing.
                if (login.getText().toString().equals("登录")){
                    sendSms("1",phone.getText().toString());
                }else if (login.getText().toString().equals("注册")){
                    sendSms("2",phone.getText().toString());
                }else if (login.getText().toString().equals("确定")){
                    sendSms("3",phone.getText().toString());
                }
                break;
            case R.id.login:
                // Any running countdown stops on each submit tap, even when validation fails
                // below, so the user can request a fresh code at once.
                if (!getauth.isFinish()){
                    getauth.cancel();
                }
                // The checks run in order and stop at the first failure, so only one toast appears
                // per tap.
                if (login.getText().toString().equals("登录")){
                    if (phone.getText().toString() == null || phone.getText().toString().equals("")){
                        showToast("手机号不能为空");
                    }else if (!isMobileNO(phone.getText().toString())){
                        showToast("手机号格式不正确");
                    }else {
                        // With the password panel showing, the presenter gets an empty code and
                        // type 1; with the code panel showing, an empty password and type 2.
                        if (login_type.getText().toString().equals("手机号登录")){
                            if (password.getText().toString().equals("") || password.getText().toString() == null){
                                showToast("密码不能为空");
                            }else {
                                mUserLoginPresenter.login(phone.getText().toString(),
                                        "", password.getText().toString(),1);
                            }
                        }else if (login_type.getText().toString().equals("密码登录")){
                            if (auth.getText().toString().equals("") || auth.getText().toString() == null){
                                showToast("验证码不能为空");
                            }else {
                                mUserLoginPresenter.login(phone.getText().toString(),
                                        auth.getText().toString(), "",2);
                            }
                        }
                    }
                }else if (login.getText().toString().equals("注册")){
                    if (phone.getText().toString() == null || phone.getText().toString().equals("")){
                        showToast("手机号不能为空");
                    }else if (!isMobileNO(phone.getText().toString())){
                        showToast("手机号格式不正确");
                    }else if (auth.getText().toString().equals("") || auth.getText().toString() == null){
                        showToast("验证码不能为空");
                    }else if (password.getText().toString().equals("") || password.getText().toString() == null){
                        showToast("密码不能为空");
                    }else {
                        // Registration needs all four checks to pass and the agreement to be
                        // ticked; otherwise only the toast asking for consent appears.
                        if (select_status){
                            mUserLoginPresenter.reg(phone.getText().toString(),auth.getText().toString(),
                                    password.getText().toString());
                        }else {
                            showToast("请同意服务条款");
                        }
                    }
                }else if (login.getText().toString().equals("确定")) {
                    if (phone.getText().toString() == null || phone.getText().toString().equals("")) {
                        showToast("手机号不能为空");
                    } else if (!isMobileNO(phone.getText().toString())) {
                        showToast("手机号格式不正确");
                    } else if (auth.getText().toString().equals("") || auth.getText().toString() == null) {
                        showToast("验证码不能为空");
                    } else if (password.getText().toString().equals("") || password.getText().toString() == null) {
                        showToast("密码不能为空");
                    } else {
                        // Arguments go in the order code, phone, new password, matching the
                        // forget_password signature rather than the order of the checks above.
                        forget_password(auth.getText().toString(),phone.getText().toString(),
                                password.getText().toString());
                    }
                }
                break;
            case R.id.login_close:
                finish();
                break;
            case R.id.login_right:
                // The link flips between two modes: when it reads 注册 it opens registration and
                // relabels itself 登录; otherwise it returns to SMS-code login and relabels itself
                // 注册.
                if (login_right.getText().toString().equals("注册")){
                    if (!getauth.isFinish()){
                        getauth.cancel();
                    }
                    login_right.setText("登录");
                    login_type.setVisibility(View.GONE);
                    lv_authcode.setVisibility(View.VISIBLE);
                    lv_hint.setVisibility(View.VISIBLE);
                    forgetpassword.setVisibility(View.GONE);
                    lv_password.setVisibility(View.VISIBLE);
                    login.setText("注册");
                    title.setText("注册");
                }else {
                    if (!getauth.isFinish()){
                        getauth.cancel();
                    }
                    login_right.setText("注册");
                    login_type.setText("密码登录");
                    login_type.setVisibility(View.VISIBLE);
                    lv_authcode.setVisibility(View.VISIBLE);
                    lv_hint.setVisibility(View.GONE);
                    forgetpassword.setVisibility(View.GONE);
                    lv_password.setVisibility(View.GONE);
                    login.setText("登录");
                    title.setText("登录");
                }
                break;
            case R.id.login_type:
                // Toggles within login mode only; the button stays 登录, and forgetpassword shows
                // only on the password panel, so recovery is reached from there.
                if (login_type.getText().toString().equals("手机号登录")){
                    if (!getauth.isFinish()){
                        getauth.cancel();
                    }
                    login_type.setText("密码登录");
                    login_type.setVisibility(View.VISIBLE);
                    lv_authcode.setVisibility(View.VISIBLE);
                    lv_hint.setVisibility(View.GONE);
                    forgetpassword.setVisibility(View.GONE);
                    lv_password.setVisibility(View.GONE);
                    login.setText("登录");
                    title.setText("登录");
                }else {
                    if (!getauth.isFinish()){
                        getauth.cancel();
                    }
                    login_type.setText("手机号登录");
                    login_type.setVisibility(View.VISIBLE);
                    lv_authcode.setVisibility(View.GONE);
                    lv_hint.setVisibility(View.GONE);
                    forgetpassword.setVisibility(View.VISIBLE);
                    lv_password.setVisibility(View.VISIBLE);
                    login.setText("登录");
                    title.setText("登录");
                }
                break;
            // Swaps the checkbox image and the flag together, keeping what is drawn in step with
            // what registration checks.
            case R.id.lv_select:
                if (select_status){
                    img_select.setBackgroundResource(R.drawable.agree_unselect);
                    select_status = false;
                }else {
                    img_select.setBackgroundResource(R.drawable.agree_select);
                    select_status = true;
                }
                break;
            case R.id.tv_privacy:
                Intent intent = new Intent(this,ProvacyActivity.class);
                intent.putExtra("title","隐私政策");
                startActivity(intent);
                break;
            case R.id.tv_use:
                Intent intent_two = new Intent(this,ServiceContractActivity.class);
                intent_two.putExtra("title","服务协议");
                startActivity(intent_two);
                break;
        }
        // Runs after every branch, so the base class also sees each click handled here.
        super.onClick(v);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Null or empty input returns false before the regex runs, since TextUtils.isEmpty treats both
     * as empty.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
//        判断手机号格式
        return mobiles.matches("^((13[0-9])|(14[5,7,9])|(15[^4])|(16[0-9])|(18[0-9])|(17[0,1,3,5,6,7,8])|(19[0-9]))\\d{8}$");

    }

    /**
     * Clears the phone and password fields only; any entered SMS code stays in place.
     */
    @Override
    public void clearEditContent() {
        phone.setText("");
        password.setText("");
    }

    @Override
    public void onError(String msg,String _url) {
        showToast(msg);
    }

    /**
     * On success the server message is shown, a new HomeActivity is started, this screen closes,
     * and the HomeActivity held in its static instance field is also finished.
     */
    @Override
    public void onSuccess(LoginResp data) {
        showToast(data.getMsg());
        startActivity(new Intent(this,HomeActivity.class));
        finish();
        HomeActivity.instance.finish();
    }

    /**
     * 防止countDownTimer泄漏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen may close while a countdown is still running, so the timer is cancelled here
        // to keep it from outliving the activity.
        if (!getauth.isFinish()){
            getauth.cancel();
        }
    }

    //获取短信验证码
    public void sendSms(String send_type,String phone) {
        // The bridge looked up under this key is cast to OkHttpManager, so the registered bridge
        // must be of that type or the cast throws.
        OkHttpManager okHttpUtils = (OkHttpManager) BridgeFactory
                .getBridge("com.zaldavik.f2b.HTTP");
        String _url = "https://app.store.example/api/Login/sendSms";
        okHttpUtils.requestAsyncGet(_url,new ITRequestResult<BaseResp>() {
            @Override
            public void onSuccessful(BaseResp result) {
                showToast("发送成功");
                // A repeated successful send while the countdown runs does not restart it, so the
                // remaining wait is not reset.
                if (getauth.isFinish()){
                    getauth.start();
                }

            }
            @Override
            public void onFailure(String errorMsg) {
                // The failure text from the request layer is shown as is.
                showToast(errorMsg);
            }
            @Override
            public void onCompleted() {
            }
        },BaseResp.class,new Param("send_type", send_type)
                ,new Param("phone", phone));
    }
    //找回密码
    public void forget_password(String code,String phone,String new_password) {
        OkHttpManager okHttpUtils = (OkHttpManager) BridgeFactory
                .getBridge("com.zaldavik.f2b.HTTP");
        String _url = "https://app.store.example/api/Login/forget_password";
        okHttpUtils.requestAsyncPost(_url,new ITRequestResult<BaseResp>() {
            @Override
            public void onSuccessful(BaseResp result) {
                showToast("修改成功");
                // Only the code field is cleared; the screen stays in recovery mode with phone and
                // password still filled in.
                auth.setText("");
            }
            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
            @Override
            public void onCompleted() {
            }
        },BaseResp.class,new Param("code", code)
                ,new Param("phone", phone)
                ,new Param("new_password", new_password));
    }
}
