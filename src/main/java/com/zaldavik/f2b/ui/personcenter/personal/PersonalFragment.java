/*
 * Builds the profile screen: onCreateView inflates the layout, makes this fragment the click
 * listener for each tappable row, starts the user-info request, puts a RecommendFragment in the
 * recommend container and registers with the default EventBus. userinfo() fetches the user record
 * asynchronously. On success it stores the record in the shared userInfo field and fills in the
 * name, signature, background, avatar and badges. Any event posted to EventBus while the fragment
 * is registered runs that fetch again, so the screen refreshes whenever another part of the app
 * posts one. onClick reads userInfo for several rows, and onDestroyView unregisters to pair with
 * the registration made in onCreateView.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.UserInfo;
import com.zaldavik.f2b.bean.home.UserInfoResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.personcenter.Custom.DiyCustomeActivity;
import com.zaldavik.f2b.ui.personcenter.home.RecommendFragment;
import com.zaldavik.f2b.ui.personcenter.order.OrderActivity;
import com.exampleenen.ruedy.imagelib.widget.IdentityImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile screen that shows the signed-in user's details and routes each menu row to its screen.
 * The rows that read userInfo do nothing until the first user-info request has succeeded.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener{
    /**
     * Last user record returned by userinfo(). It is null until the first successful response and
     * is replaced on each later success; the click branches that read its fields check for null
     * first.
     */
    private UserInfo userInfo;
    private IdentityImageView identityImageView;
    /**
     * Order-status rows. Each one opens OrderActivity with a different "id" extra, as mapped in
     * onClick.
     */
    private LinearLayout lv_paying;
    private LinearLayout lv_penging;
    private LinearLayout lv_received;
    private LinearLayout lv_complete;
    private LinearLayout lv_diy;
    private LinearLayout lv_designer;
    private LinearLayout lv_mydesign;
    private LinearLayout lv_img_myfocus;
    private LinearLayout lv_mycollection;
    private LinearLayout lv_myaddress;
    private LinearLayout lv_vipinfo;
    /**
     * Header area that opens the user's personal page with the full UserInfo.
     */
    private LinearLayout back;
    private TextView allorder;
    private TextView realname;
    private TextView signature;
    private ImageButton messnotif;
    private ImageButton set;
    private FrameLayout recommend;
    private NestedScrollView scroll;
    private ImageView vip_badge;
    private ImageView des_badge;
    private ImageView img_back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag lets the layout extend behind the status bar. It is set on the host activity's
        // decor view, so it affects the whole activity window, not only this fragment.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_personal_fragment, container,false);
        identityImageView = (IdentityImageView) view.findViewById(R.id.iiv);
        back=(LinearLayout) view.findViewById(R.id.back);
        vip_badge=(ImageView) view.findViewById(R.id.vip_badge);
        des_badge=(ImageView) view.findViewById(R.id.des_badge);
        realname=(TextView) view.findViewById(R.id.realname);
        signature=(TextView) view.findViewById(R.id.signature);
        allorder=(TextView) view.findViewById(R.id.allorder);
        lv_paying=(LinearLayout) view.findViewById(R.id.lv_paying);
        lv_penging=(LinearLayout) view.findViewById(R.id.lv_penging);
        lv_received=(LinearLayout) view.findViewById(R.id.lv_received);
        lv_complete=(LinearLayout) view.findViewById(R.id.lv_complete);
        lv_mydesign=(LinearLayout) view.findViewById(R.id.lv_mydesign);
        lv_img_myfocus =(LinearLayout) view.findViewById(R.id.lv_img_myfocus);
        lv_mycollection =(LinearLayout) view.findViewById(R.id.lv_mycollection);
        lv_myaddress =(LinearLayout) view.findViewById(R.id.lv_myaddress);
        lv_diy =(LinearLayout) view.findViewById(R.id.lv_diy);
        lv_designer =(LinearLayout) view.findViewById(R.id.lv_designer);
        lv_vipinfo =(LinearLayout) view.findViewById(R.id.lv_vipinfo);
        recommend=(FrameLayout) view.findViewById(R.id.recommend);
        scroll=(NestedScrollView)view.findViewById(R.id.scroll);
        set=(ImageButton)view.findViewById(R.id.set);
        messnotif=(ImageButton)view.findViewById(R.id.messnotif);
        img_back=(ImageView) view.findViewById(R.id.img_back);

        // Every row bound here shares one listener, and onClick tells them apart by view id.
        set.setOnClickListener(this);
        back.setOnClickListener(this);
        identityImageView.setOnClickListener(this);
        lv_diy.setOnClickListener(this);
        lv_designer.setOnClickListener(this);
        allorder.setOnClickListener(this);
        lv_paying.setOnClickListener(this);
        lv_penging.setOnClickListener(this);
        lv_received.setOnClickListener(this);
        lv_complete.setOnClickListener(this);
        lv_img_myfocus.setOnClickListener(this);
        lv_vipinfo.setOnClickListener(this);
        lv_myaddress.setOnClickListener(this);
        lv_mydesign.setOnClickListener(this);
        lv_mycollection.setOnClickListener(this);
        messnotif.setOnClickListener(this);
        // The request starts before the view is returned. The success callback only touches fields
        // assigned above, and it checks isAdded(), so it works whenever the response arrives.
        userinfo();

        // The child fragment manager ties the embedded fragment to this fragment's lifecycle.
        // Using replace rather than add keeps a single fragment in the recommend container.
        FragmentTransaction transaction= getChildFragmentManager().beginTransaction();
        RecommendFragment recommendFragment=new RecommendFragment();
        transaction.replace(R.id.recommend,recommendFragment);
        transaction.commit();

        //注册事件
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Order rows map to the "id" extra as follows: allorder 0, lv_paying 1, lv_penging 2,
        // lv_received 3, lv_complete 4. Rows whose target needs user data break out silently while
        // userInfo is null, so a tap before the first response arrives does nothing.
        switch (view.getId()){
            case R.id.allorder:
                Intent allintent=new Intent(getContext(),OrderActivity.class);
                allintent.putExtra("id",0);
                startActivity(allintent);
                break;
            case R.id.lv_paying:
                Intent payingintent=new Intent(getContext(),OrderActivity.class);
                payingintent.putExtra("id",1);
                startActivity(payingintent);
                break;
            case R.id.lv_penging:
                Intent pengingintent=new Intent(getContext(),OrderActivity.class);
                pengingintent.putExtra("id",2);
                startActivity(pengingintent);
                break;
            case R.id.lv_received:
                Intent receivedintent=new Intent(getContext(),OrderActivity.class);
                receivedintent.putExtra("id",3);
                startActivity(receivedintent);
                break;
            case R.id.lv_complete:
                Intent completeintent=new Intent(getContext(),OrderActivity.class);
                completeintent.putExtra("id",4);
                startActivity(completeintent);
                break;
            case R.id.lv_diy:
                startActivity(new Intent(getContext(), DiyCustomeActivity.class));
                break;
            case R.id.lv_designer:
                // The designer row chooses by is_auth. A value of 2 opens DesignerSuccessActivity,
                // 0 opens DesignerSgsActivity, and any other value, for example 1, only shows a
                // toast.
                if(userInfo==null) break;
                if(userInfo.getIs_auth()==2){
                    startActivity(new Intent(getContext(), DesignerSuccessActivity.class));
                }else if(userInfo.getIs_auth()==0){
                    startActivity(new Intent(getContext(), DesignerSgsActivity.class));
                }else{
                    Toast.makeText(getContext(),"您已经成为星禾设计师",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lv_mydesign:
                startActivity(new Intent(getContext(), MyDesignerActivity.class));
                break;
            case R.id.lv_img_myfocus:
                if(userInfo==null) break;
                Intent intent=new Intent(getContext(),MyfocusActivity.class);
                intent.putExtra("u_id",userInfo.getId());
                startActivity(intent);
                break;
            case R.id.lv_myaddress:
                if(userInfo==null) break;
                Intent intent1=new Intent(getContext(),MyAdressActivity.class);
                // flag is passed as the String "2", not an int, so the receiving screen must read
                // it with getStringExtra.
                intent1.putExtra("flag","2");
                intent1.putExtra("u_id",userInfo.getId());
                startActivity(intent1);
                break;
            case R.id.lv_vipinfo:
                //vip信息
                if(userInfo==null) break;
                Intent vip=new Intent(getContext(),VipActivity.class);
                // VipActivity receives the profile fields as separate extras rather than the whole
                // UserInfo object.
                vip.putExtra("vipdata",userInfo.getVip_time());
                vip.putExtra("status",userInfo.getIs_vip());
                vip.putExtra("name",userInfo.getNick());
                vip.putExtra("headimg",userInfo.getLogo_img());
                startActivity(vip);
                break;
            case R.id.lv_mycollection:
                startActivity(new Intent(getContext(), MyCollectActivity.class));
                break;
            case R.id.set:
                //设置
                startActivity(new Intent(getContext(), SetActivity.class));
                break;
            case R.id.messnotif:
                //消息中心
                startActivity(new Intent(getContext(), MessNotifActivity.class));
                break;
            case R.id.back:
                //个人主页
                if(userInfo==null) break;
                Intent intent2=new Intent(getContext(), UserIndoActivity.class);
                // Passes the whole UserInfo under the key "shoplist". Putting an object in an
                // Intent compiles only if UserInfo is Serializable or Parcelable.
                intent2.putExtra("shoplist",userInfo);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
        }
    }

    //收到事件时刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        // The parameter type is Object, so an event of any type posted while this fragment is
        // registered triggers a fresh request.
        userinfo();
    }

    /**
     * 获取用户信息
     */
    public void userinfo() {
        OkHttpManager p = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        // u_id is read from the App session at the moment the request is built, so each refresh
        // uses whatever id is current.
        p.requestAsyncGet("https://app.backend.example/api/User/getUserInfo", new ITRequestResult<UserInfoResp>() {
            @Override
            public void onSuccessful(UserInfoResp result) {
                // The response may arrive after the fragment has been detached. Returning here
                // prevents getContext() and getResources() calls on a detached fragment.
                if (!isAdded()) return;
                userInfo = result.getData();
                // An empty bg_img path falls back to the bundled background drawable. Otherwise
                // the relative path is appended to the server host and loaded.
                if (userInfo.getBg_img().equals("")) {
                    img_back.setBackgroundResource(R.drawable.personalback);
                } else {
                    Glide.with(getContext()).load("https://app.backend.example"+userInfo.getBg_img()).into(img_back);
                }
                realname.setText(userInfo.getNick());
                signature.setText(userInfo.getSign());
                // The avatar goes into the big circle of IdentityImageView. The small circle
                // receives the v mipmap only when inside is 1.
                Glide.with(getContext()).load("https://app.backend.example"+userInfo.getLogo_img()).into(identityImageView.getBigCircleImageView());

                identityImageView.setBorderWidth(1);
                identityImageView.setBorderColor(getResources().getColor(R.color.white));
                // This code only switches badges to visible, never hides them: vip_badge when
                // status is 2, and des_badge for any non-zero auth_type. Otherwise each badge
                // keeps the state the layout gave it.
                if (userInfo.getStatus() == 2) {
                    vip_badge.setVisibility(View.VISIBLE);
                }
                if (userInfo.getAuth_type() != 0) {
                    des_badge.setVisibility(View.VISIBLE);
                }
                if(userInfo.getInside()==1){
                    identityImageView.getSmallCircleImageView().setImageResource(R.mipmap.v);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(String exception) {
            }
        }, UserInfoResp.class, new Param("u_id", App.getContext().getId()));
    }

    @Override
    public void onDestroyView() {
        // Unregistering in onDestroyView, rather than onDestroy, mirrors the registration in
        // onCreateView. Without it, a recreated view would register the same subscriber again,
        // which EventBus rejects with an exception.
        super.onDestroyView();
        //反注册事件
        EventBus.getDefault().unregister(this);

    }


}
