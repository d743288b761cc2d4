/*
 * Shows a designer's profile page for the id passed in the launching intent's "id" extra, with a
 * follow/unfollow button and two tabs that swap a DesSingeFragment or a DesSpacesFragment into the
 * recommend frame. initViews binds the views and opens the first tab, initListeners routes the
 * clicks to onClick, and initData fetches the profile through userinfo. The profile response also
 * sets follow_status, which the follow button then flips on each tap. Leaving by the back arrow or
 * by the system back button posts Event.REFRESH on the default EventBus.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.UserInfo;
import com.zaldavik.f2b.bean.home.UserInfoResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.constant.Event;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.home.DesSingeFragment;
import com.zaldavik.f2b.ui.personcenter.home.DesSpacesFragment;
import com.zaldavik.f2b.util.OKhttpUtil;
import com.exampleenen.ruedy.imagelib.widget.IdentityImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DesignerInfoActivity extends BaseActivity {
    private LinearLayout back;
    private NestedScrollView scrollview;
    private LinearLayout lv_body;
    private LinearLayout add_foucs;
    private List<String> list;
    private ImageView vip_badge;
    private ImageView des_badge;
    private TextView realname;
    private TextView signature;
    private TextView tv_focus;
    private TextView tv_addfocus;
    private TextView fens;
    private LinearLayout lv_single;
    private TextView tv_single;
    private View vi_single;
    private View vi_space;
    private TextView tv_space;
    private LinearLayout lv_space;
    private FrameLayout recommend;
    private IdentityImageView identityImageView;
    private DesSingeFragment desSingeFragment;
    private DesSpacesFragment desSpaceFragment;
    private LinearLayout lv_head;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is attached before super.onCreate runs.
        setContentView(R.layout.activity_designer_info);
        super.onCreate(savedInstanceState);
    }


    /**
     * Mirrors whether the current user follows this designer; it is set from the profile response
     * and flipped by the follow button.
     */
    private Boolean follow_status = false;

    @Override
    public void initViews() {
        setColor(true);
        back = (LinearLayout) this.findViewById(R.id.back);
        lv_head = (LinearLayout) this.findViewById(R.id.lv_head);
        scrollview = (NestedScrollView) this.findViewById(R.id.scroll);
        lv_body = (LinearLayout) this.findViewById(R.id.lv_body);
        realname = (TextView) this.findViewById(R.id.realname);
        signature = (TextView) this.findViewById(R.id.signature);
        vip_badge = (ImageView) this.findViewById(R.id.vip_badge);
        des_badge = (ImageView) this.findViewById(R.id.des_badge);
        tv_focus = (TextView) this.findViewById(R.id.tv_focus);
        add_foucs = (LinearLayout) this.findViewById(R.id.add_foucs);
        tv_addfocus = (TextView) this.findViewById(R.id.tv_addfocus);  //添加关注
        fens = (TextView) this.findViewById(R.id.fens);
        lv_single = (LinearLayout) this.findViewById(R.id.lv_single);
        lv_space = (LinearLayout) this.findViewById(R.id.lv_space);
        tv_single = (TextView) this.findViewById(R.id.tv_single);
        vi_single = this.findViewById(R.id.vi_single);
        tv_space = (TextView) this.findViewById(R.id.tv_space);
        vi_space = this.findViewById(R.id.vi_space);
        identityImageView = (IdentityImageView) this.findViewById(R.id.iiv);
        recommend = (FrameLayout) findViewById(R.id.recommend);

        // Has to be assigned before setTabSelection, which starts its transaction on this manager.
        fragmentManager = getSupportFragmentManager();
        // Opens the single-design tab by default.
        setTabSelection(0);
        LayoutInflater inflater = getLayoutInflater();
        View footerView = inflater.inflate(R.layout.activity_designer_info, null);
        // A spec of 0 is UNSPECIFIED in both directions, so the measured height is the header's
        // natural content height.
        lv_head.measure(0, 0);
        int Height = lv_head.getMeasuredHeight();   //头部高度

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Event.REFRESH is posted after the default back handling has run.
        EventBus.getDefault().post(Event.REFRESH);
    }

    @Override
    public void onClick(View v) {

        // The tab cases restyle the headers and then swap fragments; the follow case needs a
        // logged-in user.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                EventBus.getDefault().post(Event.REFRESH);
                break;

            case R.id.lv_single:
                // The selected tab gets the darker text and a visible underline, and the other tab
                // is dimmed with its underline hidden.
                tv_single.setTextColor(Color.parseColor("#333333"));
                tv_space.setTextColor(Color.parseColor("#666666"));
                vi_single.setVisibility(View.VISIBLE);
                vi_space.setVisibility(View.GONE);
                setTabSelection(0);
                break;

            case R.id.lv_space:
                tv_single.setTextColor(Color.parseColor("#666666"));
                tv_space.setTextColor(Color.parseColor("#333333"));
                vi_single.setVisibility(View.GONE);
                vi_space.setVisibility(View.VISIBLE);
                setTabSelection(1);
                break;

            case R.id.add_foucs:
                // A null or empty stored phone counts as logged out, so the user only sees a login
                // prompt.
                if (App.getContext().getPhone() == null || App.getContext().getPhone().equals("")) {
                    showToast("请先登录");

                } else {
                    if (!follow_status) {
                        // The designer id comes from the intent extra, with 0 if it is missing.
                        new OKhttpUtil().follow(this, App.getContext().getId(), getIntent().getIntExtra("id", 0));
                        // The flag and the button label flip as soon as the call is issued; this
                        // code does not wait for a reply.
                        follow_status = true;
                        tv_addfocus.setText("取消关注");
                    } else {
                        new OKhttpUtil().cancel_follow(this, App.getContext().getId(), getIntent().getIntExtra("id", 0));
                        follow_status = false;
                        tv_addfocus.setText(" + 关注  ");
                    }
                }
                break;
            default:
                break;
        }
        // Runs the base class click handling after the local cases, for every click.
        super.onClick(v);
    }

    @Override
    public void initListeners() {
        back.setOnClickListener(this);
        add_foucs.setOnClickListener(this);
        lv_single.setOnClickListener(this);
        lv_space.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Asks for the profile of the designer whose id was passed in the intent.
        userinfo(getIntent().getIntExtra("id", 0));
    }

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    /**
     * index 0 shows the single-design tab and index 1 the space tab; any other value commits a
     * transaction that only hides the existing fragments.
     */
    private void setTabSelection(int index) {
        transaction = fragmentManager.beginTransaction();
        // Hides whichever tab fragments were created earlier before the container is replaced.
        hideFragments(transaction);  //隐藏所有的fragment
        switch (index) {
            case 0:
                // A new fragment is built on every selection, so switching tabs reloads that tab's
                // content from scratch.
                desSingeFragment = new DesSingeFragment();
                transaction.replace(R.id.recommend, desSingeFragment);
                break;
            case 1:
                desSpaceFragment = new DesSpacesFragment();
                transaction.replace(R.id.recommend, desSpaceFragment);
                break;
        }
        // commit is asynchronous, so the fragment swap takes effect after this method returns.
        transaction.commit();
    }

    //隐藏所有的fragment
    private void hideFragments(FragmentTransaction transaction) {
        if (desSingeFragment != null) {
            transaction.hide(desSingeFragment);
        }
        if (desSpaceFragment != null) {
            transaction.hide(desSpaceFragment);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String errorCode, String errorMsg) {

    }

    private UserInfo userInfo;

    /**
     * Sends the current user's id and des_id, so the response can tell whether the current user
     * already follows this designer.
     */
    public void userinfo(int des_id) {
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncGet("https://app.shopdemo.example/api/Community/getDesignerInfo", new ITRequestResult<UserInfoResp>() {
            @Override
            public void onSuccessful(UserInfoResp resp) {
                userInfo = resp.getData();
                realname.setText(userInfo.getNick());
                signature.setText(userInfo.getSign());
                // The logo path from the response is appended to the server host to form the
                // avatar URL.
                Glide.with(DesignerInfoActivity.this).load("https://app.shopdemo.example" + userInfo.getLogo_img()).into(identityImageView.getBigCircleImageView());
                identityImageView.setBorderWidth(1);
                identityImageView.setBorderColor(getResources().getColor(R.color.white));
                // A status of 2 shows the VIP badge, a non-zero auth_type shows the designer
                // badge, and an inside value of 1 sets the small corner image; these views are
                // only ever made visible here.
                if (userInfo.getStatus() == 2) {
                    vip_badge.setVisibility(View.VISIBLE);
                }
                if (userInfo.getAuth_type() != 0) {
                    des_badge.setVisibility(View.VISIBLE);
                }
                if (userInfo.getInside() == 1) {
                    identityImageView.getSmallCircleImageView().setImageResource(R.mipmap.v);
                }
                // Adding "" turns the count into a String, so setText shows the number rather than
                // looking it up as a resource id.
                fens.setText(userInfo.getFans_num() + "");
                tv_focus.setText(userInfo.getDes_follow_count() + "");
                // Brings follow_status and the button label into line with the server, so the next
                // tap sends the correct follow or cancel call.
                if(userInfo.getIs_follow()==1){
                    follow_status = true;
                    tv_addfocus.setText("取消关注");
                }else {
                    follow_status = false;
                    tv_addfocus.setText(" + 关注  ");
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onCompleted() {

            }
        }, UserInfoResp.class, new Param("u_id", App.getContext().getId()), new Param("des_id", des_id));
    }

}
