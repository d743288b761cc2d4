/*
 * Renewal screen for an existing member: it shows the name, avatar and membership expiry from the
 * extras VipActivity forwards, and its submit button starts the same WeChat payment flow as
 * VipActivity. pay() asks the server for a signed order and passes the returned fields to the
 * WeChat API created in onCreate. Unlike VipActivity, this screen reads no status extra and always
 * formats vipdata, so that extra must be a numeric seconds string when the screen opens.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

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

public class VipRenewActivity  extends BaseActivity {
    private IdentityImageView iiv;

    private TextView realname;
    private TextView vipstatus;
    private TextView comit;
    /**
     * Created in onCreate before any click can reach pay(), which uses it to send the payment
     * request.
     */
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The layout is set before super.onCreate, so the views exist if base-class creation looks
        // them up.
        setContentView(R.layout.activity_vip_renew);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initViews() {
        iiv = (IdentityImageView)findViewById(R.id.iiv);
        realname = (TextView)findViewById(R.id.realname);
        comit = (TextView)findViewById(R.id.comit);
        vipstatus = (TextView)findViewById(R.id.vipstatus);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("续费会员");
    }

    @Override
    public void initListeners() {
     comit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.comit:
                pay(); //支付
                break;
        }
        // Base click handling runs for every click once the switch is done.
        super.onClick(v);

    }
    @Override
    public void initData() {
        // Throws NumberFormatException if vipdata is missing or non-numeric, since times() parses
        // it directly.
        vipstatus.setText(times(getIntent().getStringExtra("vipdata"))+"到期"); //续费
        realname.setText(getIntent().getStringExtra("name"));
        //实例化圆形头像
        Glide.with(this)
                .load("https://app.shop.example"+getIntent().getStringExtra("headimg"))
                .into(iiv.getBigCircleImageView());
    }
    /**
     * The loading and error hooks are empty, so request progress and failures show nothing here.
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
     * Sends the same parameters as VipActivity.pay(). On success the returned signed fields become
     * a PayReq sent through api; a failure is ignored.
     */
    public void pay(){
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Wxpay/wxTradePay", new ITRequestResult<PayResp>() {
            @Override
            public void onSuccessful(PayResp payResp) {
                // The style is switched to "vip" when the order arrives, not after the payment
                // completes.
                App.getContext().setStyle("vip");
                PayReq payReq = new PayReq();
                payReq.appId = payResp.getAppid();
                payReq.partnerId = payResp.getPartnerid();
                payReq.prepayId= payResp.getPrepayid();
                payReq.nonceStr= payResp.getNoncestr();
                payReq.timeStamp= payResp.getTimestamp();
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
     * Same conversion as VipActivity.times(): the int seconds are multiplied by 1000L to get
     * milliseconds, which are formatted as yyyy-MM-dd HH:mm in the default zone.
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
