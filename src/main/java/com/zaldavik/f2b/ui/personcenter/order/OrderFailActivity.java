/*
 * Shown after a payment does not complete, offering to retry it or to open the order. The App
 * style value decides the mode: "vip" shows a fixed ¥99 membership charge, hides the order link
 * and retries through payvip, while any other value shows the amount stored in App and retries
 * through pay for the stored order id. Both paths request prepay fields from the same endpoint and
 * send a PayReq through the API created in onCreate, writing the matching style back to App before
 * sending.
 */
package com.zaldavik.f2b.ui.personcenter.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.PayResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class OrderFailActivity extends BaseActivity {
	private LinearLayout lv_back;
	private TextView comit, lookorder, allmoney;
	private IWXAPI api;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate and not reset in
	 * this class.
	 */
	public static OrderFailActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(OrderFailActivity.this,
				"YOUR_WECHAT_APP_ID", false);
		setContentView(R.layout.activity_order_fail);
		instance = this;
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initViews() {
		setColor(true);
		lv_back = (LinearLayout) findViewById(R.id.lv_back);
		allmoney = (TextView) findViewById(R.id.allmoney);
		lookorder = (TextView) findViewById(R.id.lookorder);
		comit = (TextView) findViewById(R.id.comit);

	}

	@Override
	public void initListeners() {
		lookorder.setOnClickListener(this);
		comit.setOnClickListener(this);
		lv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_back:
			finish();
			break;
		case R.id.lookorder:
			Intent intent = new Intent(OrderFailActivity.this,
					OrderStatusActivity.class);
			// OrderStatusActivity receives the order id as the orderid extra, taken from App
			// rather than from this activity's Intent.
			intent.putExtra("orderid", App.getContext().getOrderid());
			startActivity(intent);
			break;
		case R.id.comit:
			// Style is compared by calling equals on the stored value, so it must be non-null
			// before this screen is used.
			if (App.getContext().getStyle().equals("vip")) {
				payvip();
			} else {
				pay(App.getContext().getOrderid());
			}
			break;
		}
		super.onClick(v);
	}

	@Override
	public void initData() {
		if (App.getContext().getStyle().equals("vip")) {
			lookorder.setVisibility(View.GONE);
			// The membership price is fixed text here rather than coming from a response.
			allmoney.setText("￥99");
		} else {
			// The stored amount is shown as given, without the ￥ prefix the vip branch adds.
			allmoney.setText(App.getContext().getAmount());
			lookorder.setVisibility(View.VISIBLE);
		}
	}

	public void pay(String orderid) {
		((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP"))
				.requestAsyncGet(
						"https://app.shopfront.example/api/Wxpay/wxTradePay",
						new ITRequestResult<PayResp>() {

							@Override
							public void onSuccessful(PayResp respInfo) {

								App.getContext().setStyle("order");
								PayReq req = new PayReq();
								req.appId = respInfo.getAppid();
								req.partnerId = respInfo.getPartnerid();
								req.prepayId = respInfo.getPrepayid();
								req.nonceStr = respInfo.getNoncestr();
								req.timeStamp = respInfo.getTimestamp();
								req.packageValue = "Sign=WXPay";
								req.sign = respInfo.getSign();
								req.extData = "app data";
								api.sendReq(req);

							}

							@Override
							public void onFailure(String message) {

							}

							@Override
							public void onCompleted() {
							}
						}, PayResp.class, new Param("u_id", App.getContext()
								.getId()),
						new Param("order_id", orderid),
						new Param("order_type", 1));
	}

	/**
	 * Membership payment: it sends order_type 3 with an empty order_id and, on success, sets style
	 * to vip again before sending the PayReq. As in pay, a failed request is ignored without any
	 * message.
	 */
	public void payvip() {
		((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP"))
				.requestAsyncGet(
						"https://app.shopfront.example/api/Wxpay/wxTradePay",
						new ITRequestResult<PayResp>() {

							@Override
							public void onSuccessful(PayResp respInfo) {

								App.getContext().setStyle("vip");
								PayReq req = new PayReq();
								req.appId = respInfo.getAppid();
								req.partnerId = respInfo.getPartnerid();
								req.prepayId = respInfo.getPrepayid();
								req.nonceStr = respInfo.getNoncestr();
								req.timeStamp = respInfo.getTimestamp();
								req.packageValue = "Sign=WXPay";
								req.sign = respInfo.getSign();
								req.extData = "app data";
								api.sendReq(req);

							}

							@Override
							public void onFailure(String message) {

							}

							@Override
							public void onCompleted() {
							}
						}, PayResp.class, new Param("u_id", App.getContext()
								.getId()), new Param("order_type", 3),
						new Param("order_id", ""));// 3代表会员
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void hideLoading() {
	}

	/**
	 * 错误信息
	 *
	 * @param errorCode
	 * @param errorMessage
	 */
	@Override
	public void onError(String errorCode, String errorMessage) {

	}
}
