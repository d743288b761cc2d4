/*
 * Shows the member's VIP status screen from intent extras and lets a non-member pay for membership
 * through the WeChat SDK, or a member move on to the renewal screen. The extras "status", "name",
 * "headimg" and "vipdata" drive everything shown. Status 1 means an active membership, so the pay
 * button is hidden and the expiry date built from vipdata is shown; any other value hides the
 * renew button instead. Paying fetches signed order fields from the server and hands them to the
 * WeChat API created in onCreate. The renew button forwards name, headimg and vipdata unchanged to
 * VipRenewActivity.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.PayResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.exampleenen.ruedy.imagelib.widget.IdentityImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipActivity extends BaseActivity {
    private TextView tv_pay;
    private TextView vipstatus;
    private IdentityImageView iiv;
    private TextView realname;
    private TextView renew;
    /**
     * WeChat API handle created in onCreate and used by pay() to send the payment request, so it
     * exists before any pay click can happen.
     */
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The layout is set before super.onCreate, so these views already exist if the base class
        // looks them up while it is being created.
        setContentView(R.layout.activity_vip);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initViews() {
        iiv = (IdentityImageView)findViewById(R.id.iiv);
        realname = (TextView)findViewById(R.id.realname);
        tv_pay = (TextView)findViewById(R.id.tv_pay);
        renew = (TextView)findViewById(R.id.renew);
        vipstatus = (TextView)findViewById(R.id.vipstatus);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("腾象会员");
    }

    @Override
    public void initListeners() {
        tv_pay.setOnClickListener(this);
        renew.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_pay:
                pay();//支付
                break;
            case R.id.renew: //跳转到续费页面
                Intent intent =  new Intent(this,VipRenewActivity.class);
                // The three extras are copied as received, so VipRenewActivity sees the same name,
                // avatar path and expiry seconds as this screen.
                intent.putExtra("name",getIntent().getStringExtra("name")); //姓名
                intent.putExtra("headimg",getIntent().getStringExtra("headimg")); //头像
                intent.putExtra("vipdata",getIntent().getStringExtra("vipdata")); //到期时间
                startActivity(intent);
                break;
        }
        // The base class's click handling still runs after the switch, for every click including
        // ids not handled here.
        super.onClick(v);
    }

    @Override
    public void initData() {
        if(getIntent().getIntExtra("status",0)==1){ //判断返回值 是续费还是开通
            tv_pay.setVisibility(View.GONE); //隐藏支付按钮

            // vipdata must hold epoch seconds as a decimal string; times() multiplies them by 1000
            // to get milliseconds and formats the result before the expiry suffix is appended.
            vipstatus.setText(times(getIntent().getStringExtra("vipdata"))+"到期");
        }else {
            vipstatus.setText("未开通");
           renew.setVisibility(View.GONE); //隐藏续费按钮
        }
        // headimg is a path that is appended to the shop host to form the avatar URL, which Glide
        // loads below into the identity view's big circle image.
        realname.setText(getIntent().getStringExtra("name"));
        //实例化圆形头像
        Glide.with(this)
                .load("https://app.shop.example"+getIntent().getStringExtra("headimg"))
                .into(iiv.getBigCircleImageView());

    }

    /**
     * The loading and error hooks required by the base class do nothing here, so no progress or
     * error is shown on this screen.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(String error, String className) {

    }
    /**
     * Requests a server-built WeChat payment order for the current user, sending u_id, order_type
     * 3 and an empty order_id. On success the signed fields are forwarded to the WeChat app; the
     * failure and completion callbacks are empty, so a failed request leaves the screen unchanged.
     */
    public void pay(){
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Wxpay/wxTradePay", new ITRequestResult<PayResp>() {
            @Override
            public void onSuccessful(PayResp payResp) {
                // The app-wide style is set to "vip" as soon as the order data arrives, before the
                // WeChat payment itself has been made or confirmed.
                App.getContext().setStyle("vip");
                PayReq payReq = new PayReq();
                payReq.appId = payResp.getAppid();
                payReq.partnerId = payResp.getPartnerid();
                payReq.prepayId= payResp.getPrepayid();
                payReq.nonceStr= payResp.getNoncestr();
                payReq.timeStamp= payResp.getTimestamp();
                // packageValue is a fixed literal rather than a response field; the other fields
                // are copied from the response unchanged.
                payReq.packageValue = "Sign=WXPay";
                payReq.sign= payResp.getSign();
                payReq.extData	= "app data"; // optional
                api.sendReq(payReq);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(String message) {

            }
        },PayResp.class,new Param("u_id",App.getContext().getId()),new Param("order_type",3),new Param("order_id",""));
    }
    /**
     * Converts a decimal string of epoch seconds into a yyyy-MM-dd HH:mm string in the device's
     * default time zone. The seconds are parsed as an int and multiplied by 1000L, so the product
     * is computed as a long. A null, non-numeric or out-of-int-range string throws
     * NumberFormatException from the parsing calls.
     */
    public static String times(String times){//得到时间字符串
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long tim=Long.valueOf(times);
        int i = Integer.parseInt(times);
        @SuppressWarnings("unused")
        String date = sdr.format(new Date(i * 1000L));
        return date;

    }
}
