/*
 * Displays a profile from a UserInfo passed in the intent; no network call is made for the data.
 * initViews binds the views, and initData reads the extra and fills them. Glide loads the
 * background and the logo from paths relative to the app host. The status, inside and auth_type
 * values decide which badges appear.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.exampleenen.ruedy.imagelib.widget.IdentityImageView;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.UserInfo;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.base.BaseActivity;

/**
 * The signed-in user's own profile page, filled from the UserInfo that PersonalFragment passes as
 * the "shoplist" extra.
 */
public class UserIndoActivity extends BaseActivity {
    private IdentityImageView identityImageView;
    private ImageView img_back;
    private TextView realname;
    private TextView signature;
    private TextView vip_badge;
    private TextView des_badge;
    private TextView fens;
    private TextView tv_focus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The head flag and the layout are set before super.onCreate, so they are in place when
        // BaseActivity's onCreate runs.
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_user_indo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("个人主页");
    }

    @Override
    public void initViews() {
        identityImageView = (IdentityImageView) findViewById(R.id.iiv);
        img_back = (ImageView) findViewById(R.id.img_back);
        realname = (TextView) findViewById(R.id.realname);
        signature = (TextView) findViewById(R.id.signature);
        vip_badge = (TextView) findViewById(R.id.vip_badge);
        des_badge = (TextView) findViewById(R.id.des_badge);
        fens = (TextView) findViewById(R.id.fens);
        tv_focus = (TextView) findViewById(R.id.tv_focus);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // initData needs the "shoplist" extra to be present; every line below reads from it.
        UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("shoplist");
        // An empty background path falls back to the bundled drawable, as on PersonalFragment.
        if (userInfo.getBg_img().equals("")) {
            img_back.setBackgroundResource(R.drawable.personalback);
        } else {
            // The server gives relative image paths, so the host is put in front of each one
            // before loading.
            Glide.with(this).load("https://app.shop.example" + userInfo.getBg_img()).into(img_back);
        }
        Glide.with(this).load("https://app.shop.example" + userInfo.getLogo_img()).into(identityImageView.getBigCircleImageView());
        identityImageView.setBorderWidth(1);
        identityImageView.setBorderColor(getResources().getColor(R.color.white));
        // Only an inside value of 1 adds the small "v" badge; any other value leaves the layout's
        // default image.
        if (userInfo.getInside() == 1) {
            identityImageView.getSmallCircleImageView().setImageResource(R.mipmap.v);
        }
        realname.setText(userInfo.getNick());
        signature.setText(userInfo.getSign());
        // Only status 2 shows the VIP badge, while any nonzero auth_type shows the designer badge.
        vip_badge.setVisibility(userInfo.getStatus() == 2 ? View.VISIBLE : View.GONE);
        des_badge.setVisibility(userInfo.getAuth_type() != 0 ? View.VISIBLE : View.GONE);
        // Adding "" turns the number into text. Without it, setText(int) would treat the count as
        // a string resource id.
        fens.setText(userInfo.getFans_num() + "");
        tv_focus.setText(userInfo.getDes_follow_count() + "");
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
