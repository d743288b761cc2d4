/*
 * Shows the order-success screen. initData fills the amount line from the shared App object: when
 * the style is "vip" it shows a fixed "￥99" and hides the view-order link, and otherwise it shows
 * the stored amount with the link visible. It then puts a RecommendFragment into the recommend
 * container. Back, back-to-browse and view-order clicks all go through one onClick, which either
 * closes the screen, opens HomeActivity and closes, or opens OrderStatusActivity with the stored
 * order id under the "orderid" extra.
 */
package com.zaldavik.f2b.ui.personcenter.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;
import com.zaldavik.f2b.ui.personcenter.home.RecommendFragment;

public class OrderSuccessActivity extends BaseActivity{

    /**
     * 返回
     */
    private LinearLayout lv_back;
    /*
     确定付款金额
     */
    private TextView amout;
    /*
        返回浏览
     */
    private TextView backhome;
    /**
     * 查看订单
     */
    private TextView lookorder;
    /**
     * recommend
     */
    private FrameLayout recommend;
    /**
     * scroll
     */
    private NestedScrollView scroll;
    /*
        生成
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already inflated when anything started
        // by the base class's onCreate looks up views.
        setContentView(R.layout.activity_order_success);
        super.onCreate(savedInstanceState);
    }

    /*
        初始化控件
     */
    @Override
    public void initViews() {
        setColor(true);
        lv_back = this.findViewById(R.id.lv_back);
        amout = this.findViewById(R.id.amout);
        backhome = this.findViewById(R.id.backhome);
        lookorder = this.findViewById(R.id.lookorder);
        recommend = this.findViewById(R.id.recommend);
        scroll = this.findViewById(R.id.scroll);
    }

    /**
     * 事件的监听
     */
    @Override
    public void initListeners() {
        lv_back.setOnClickListener(this);
        backhome.setOnClickListener(this);
        lookorder.setOnClickListener(this);
    }

    /**
     * 事件监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lv_back:  //返回
                finish();
                break;
            case R.id.backhome: //返回浏览
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            case R.id.lookorder: //查看订单
                Intent intent=new Intent(this,OrderStatusActivity.class);
                intent.putExtra("orderid", App.getContext().getOrderid());
                this.startActivity(intent);
                break;
        }
        // Runs after the switch for every click, including back and back-to-browse after finish()
        // has already been called, so the base class still sees each click.
        super.onClick(v);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        if(App.getContext().getStyle().equals("vip")){
            lookorder.setVisibility(View.GONE);
            amout.setText("￥99");
        }else{
            lookorder.setVisibility(View.VISIBLE);
            amout.setText(App.getContext().getAmount());
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment already sits in the recommend container before adding
        // the new one, so running initData again still leaves a single RecommendFragment there.
        fragmentTransaction.replace(R.id.recommend, new RecommendFragment());
        fragmentTransaction.commit();
    }

    /**
     * Left empty, so errors and loading states reported to this screen change nothing on it.
     */
    @Override
    public void onError(String moduleName, String errorMsg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
