/*
 * Receives WeChat SDK callbacks and, for payment responses, sends the user to a success or failure
 * screen. The IWXAPI built in onCreate reads the launching intent and dispatches to onReq or
 * onResp, and onNewIntent reuses that same object. For a pay response, the branch depends first on
 * errCode and then on the style string from App.getContext().getStyle(): "vip", "order" or
 * "custom". Other screens are closed through their static instance fields. The activity finishes
 * itself once any pay response has been handled.
 */
package com.zaldavik.f2b.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.personcenter.Custom.CustomFailActivity;
import com.zaldavik.f2b.ui.personcenter.Custom.CustomePayActivity;
import com.zaldavik.f2b.ui.personcenter.order.NewOrderFailActivity;
import com.zaldavik.f2b.ui.personcenter.order.OrderFailActivity;
import com.zaldavik.f2b.ui.personcenter.order.OrderInfoActivity;
import com.zaldavik.f2b.ui.personcenter.order.OrderSuccessActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
	
	private static final String TAG = "WXPayEntryActivity";
	
    /**
     * Set in onCreate. onNewIntent depends on it already being non-null.
     */
    private IWXAPI api;
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the SDK extras in the intent and calls back onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent keeps getIntent() pointing at the newest callback when this
		// existing activity is reused rather than recreated.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests are only logged. No screen is opened and the activity is not finished here.
		Log.d(TAG, "WXPayEntryActivity = " + req.openId);
	}

	@Override
	public void onResp(BaseResp resp) {


        Log.d(TAG, "WXPayEntryActivity = " + resp.errCode);

        // Only pay responses are routed. Any other response type skips the finish() call below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            Log.e("sssssss",App.getContext().getStyle());

            if (resp.errCode == BaseResp.ErrCode.ERR_OK){

                // On success the result screen opens first, and then an open order detail screen
                // is closed.
                startActivity(new Intent(WXPayEntryActivity.this,OrderSuccessActivity.class));
                if (OrderInfoActivity.instance != null){
                    OrderInfoActivity.instance.finish();
                }

            }else if (resp.errCode == BaseResp.ErrCode.ERR_COMM){

                // ERR_COMM is routed by style. A style other than the three listed opens no
                // screen, and the activity still finishes.
                if (App.getContext().getStyle().equals("vip")){
                    startActivity(new Intent(WXPayEntryActivity.this,OrderFailActivity.class));
                    // startActivity does not create the new screen synchronously, so at this point
                    // instance still refers to an earlier OrderFailActivity, if one exists.
                    if (OrderFailActivity.instance != null){
                        OrderFailActivity.instance.finish();
                    }
                    Toast.makeText(this,"支付失败，请重试",Toast.LENGTH_SHORT).show();
                }else if (App.getContext().getStyle().equals("order")){

                    if (OrderInfoActivity.instance != null){
                        OrderInfoActivity.instance.finish();
                    }
                    // Closing any earlier failure screen before starting a new one keeps only one
                    // copy on the back stack.
                    if (NewOrderFailActivity.instance != null){
                        NewOrderFailActivity.instance.finish();
                    }

                    startActivity(new Intent(WXPayEntryActivity.this, NewOrderFailActivity.class));
                    if (OrderInfoActivity.instance != null){
                        OrderInfoActivity.instance.finish();
                    }
                    Toast.makeText(this,"支付失败，请重试",Toast.LENGTH_SHORT).show();

                }else if (App.getContext().getStyle().equals("custom")){

                    // The custom path follows the order path: close the pay screen and the old
                    // failure screen, then open a fresh failure screen.
                    if (CustomePayActivity.instance != null){
                        CustomePayActivity.instance.finish();
                    }

                    if (CustomFailActivity.instance != null){
                        CustomFailActivity.instance.finish();
                    }

                    startActivity(new Intent(this, CustomFailActivity.class));
                    if (CustomePayActivity.instance != null){
                        CustomePayActivity.instance.finish();
                    }
                    Toast.makeText(this,"支付失败，请重试",Toast.LENGTH_SHORT).show();

                }

            }else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {

                // A user cancel takes the same routes as ERR_COMM for each style, but shows no
                // toast.
                if (App.getContext().getStyle().equals("vip")) {
                    startActivity(new Intent(this,OrderFailActivity.class));
                    if (OrderFailActivity.instance != null){
                        OrderFailActivity.instance.finish();
                    }
                }else if (App.getContext().getStyle().equals("order")){

                    if (OrderInfoActivity.instance != null){
                        OrderInfoActivity.instance.finish();
                    }
                    if (NewOrderFailActivity.instance != null){
                        NewOrderFailActivity.instance.finish();
                    }

                    startActivity(new Intent(WXPayEntryActivity.this,NewOrderFailActivity.class));
                    if (OrderInfoActivity.instance != null){
                        OrderInfoActivity.instance.finish();
                    }

                }else if (App.getContext().getStyle().equals("custom")){

                    if (CustomePayActivity.instance != null){
                        CustomePayActivity.instance.finish();
                    }

                    if (CustomFailActivity.instance != null){
                        CustomFailActivity.instance.finish();
                    }

                    startActivity(new Intent(this, CustomFailActivity.class));
                    if (CustomePayActivity.instance != null){
                        CustomePayActivity.instance.finish();
                    }

                }

            }

			// Runs after every pay response, whatever the errCode or style, so this callback
			// screen never stays on the back stack.
			finish();
		}
		
	}
	

}
