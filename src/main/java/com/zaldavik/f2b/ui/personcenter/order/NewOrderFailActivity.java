/*
 * Shows an unpaid order again and lets the user retry paying for it. initData takes the current
 * order id from App and requests the order details; that response fills the order number, time,
 * invoice type and amounts, starts a second request for the user's addresses, and installs
 * MyAdapter on the product list. MyAdapter builds one collapsible row per OrderInfos, each with a
 * TypeAdapter list of info_list groups, and each group holds a ProductAdapter list of goods.
 * Tapping comit requests prepay fields for the same order id and sends a PayReq through the
 * payment API created in onCreate, while either back path posts Event.REFRESH on EventBus.
 */
package com.zaldavik.f2b.ui.personcenter.order;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.MyAddress;
import com.zaldavik.f2b.bean.home.MyAddressResp;
import com.zaldavik.f2b.bean.order.OrderInfos;
import com.zaldavik.f2b.bean.order.OrderResp;
import com.zaldavik.f2b.bean.order.OrderStatus;
import com.zaldavik.f2b.bean.order.PayResp;
import com.zaldavik.f2b.bean.order.goods_list;
import com.zaldavik.f2b.bean.order.info_list;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.constant.Event;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.util.ListHeightUtils;
import com.zaldavik.f2b.view.SlideListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewOrderFailActivity extends BaseActivity {
	private LinearLayout lv_back;
	private TextView realname, phone, tv_address, postal, ordernum, data, invoicetype,
			invoiceinfo, ordermoney, allmoney, comit;
	private OrderStatus orderStatus;
	private ListView list;
	private IWXAPI api;
	private MyAdapter myAdapter;
	private List<MyAddress> myAddresses = new ArrayList<MyAddress>();
	/**
	 * Invoice type copied from the order response; 1 is the only value given a label.
	 */
	private int Invoice;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate and not reset
	 * anywhere in this class.
	 */
	public static NewOrderFailActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_order_fail);
		instance = this;
		// Created once per screen; pay's success callback sends its PayReq through this object.
		api = WXAPIFactory.createWXAPI(NewOrderFailActivity.this,
				"YOUR_WECHAT_APP_ID", false);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initViews() {
		lv_back = (LinearLayout) findViewById(R.id.lv_back);
		realname = (TextView) findViewById(R.id.realname);
		phone = (TextView) findViewById(R.id.phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		postal = (TextView) findViewById(R.id.postal);
		ordernum = (TextView) findViewById(R.id.ordernum);
		data = (TextView) findViewById(R.id.data);
		invoicetype = (TextView) findViewById(R.id.invoicetype);
		invoiceinfo = (TextView) findViewById(R.id.invoiceinfo);
		ordermoney = (TextView) findViewById(R.id.ordermoney);
		list = (ListView) findViewById(R.id.list_shop);
		allmoney = (TextView) findViewById(R.id.allmoney);
		comit = (TextView) findViewById(R.id.comit);

	}

	@Override
	public void initListeners() {
		setColor(true);
		lv_back.setOnClickListener(this);
		comit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_back:
			// REFRESH is posted before closing, the same event the hardware back key posts in
			// onKeyDown.
			EventBus.getDefault().post(Event.REFRESH);
			finish();
			break;
		case R.id.comit:
			// Pays for the order id held in App, the same id initData loaded, so the payment
			// matches the order shown.
			pay(App.getContext().getOrderid());
			break;
		}
		super.onClick(v);
	}

	@Override
	public void initData() {
		// Loading starts from the order id stored in App; nothing is read from the launching
		// Intent.
		getOrderInfo(App.getContext().getOrderid());
	}

	/**
	 * Asks the server for prepay fields for this order (order_type 1, with the user id from App)
	 * and, on success, copies them into a PayReq whose packageValue is the fixed Sign=WXPay value.
	 * Failures are ignored, so a failed request leaves the screen unchanged with no message.
	 */
	public void pay(String orderid) {
		((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP"))
				.requestAsyncGet(
						"https://app.shopfront.example/api/Wxpay/wxTradePay",
						new ITRequestResult<PayResp>() {

							@Override
							public void onSuccessful(PayResp respInfo) {

								// The "order" style is stored before payment starts, so that
								// WXPayEntryActivity sends a failed or cancelled payment back to
								// this screen.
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
	 * 获取订单
	 */
	public void getOrderInfo(String order_id) {
		((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP"))
				.requestAsyncGet(
						"https://app.shopfront.example/api/Order/getOrderInfo",
						new ITRequestResult<OrderResp>() {

							@Override
							public void onSuccessful(OrderResp respInfo) {

								orderStatus = respInfo.getData();
								// The address request is started from here because it needs the
								// order's address_id; its reply arrives later and fills the
								// address fields on its own.
								getAddress(orderStatus.getAddress_id());
								ordernum.setText(orderStatus
										.getOrder_number());
								// order_time arrives as a string of Unix seconds; times turns it
								// into yyyy-MM-dd HH:mm text.
								data.setText(times(orderStatus.getOrder_time()));
								// Only invoice type 1 sets a label; any other value leaves the
								// layout's default text.
								if (orderStatus.getInvoice() == 1) {
									invoicetype.setText("电子发票");
								}
								Invoice = orderStatus.getInvoice();
								// The order amount and the total both show the same payable value,
								// prefixed with the yuan sign.
								ordermoney.setText("￥"
										+ orderStatus.getPayable());
								allmoney.setText("￥"
										+ orderStatus.getPayable());
								Log.e("ssssssssssssss", orderStatus.getInfo()
										.size() + "");
								// With an empty info list no adapter is set and the product list
								// stays empty; the height helper runs after setAdapter so it works
								// on the new rows.
								if (orderStatus.getInfo().size() > 0) {
									myAdapter = new MyAdapter(
											getApplicationContext(),
											orderStatus.getInfo());
									list.setAdapter(myAdapter);
									ListHeightUtils.setListViewHeightBasedOnChildren(list);
								}
							}

							@Override
							public void onCompleted() {

							}

							@Override
							public void onFailure(String message) {

							}
						}, OrderResp.class, new Param("order_id", order_id));
	}

	/**
	 * Fetches all addresses of the current user (the request sends only u_id) and picks the one
	 * matching address_id on the client.
	 */
	public void getAddress(final int address_id) {
		((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP"))
				.requestAsyncGet(
						"https://app.shopfront.example/api/Order/getAddress",
						new ITRequestResult<MyAddressResp>() {
							@Override
							public void onSuccessful(MyAddressResp respInfo) {
								myAddresses = respInfo.getData();
								for (int i = 0; i < myAddresses.size(); i++) {

									// Every entry is checked, so if several share the id the last
									// one's values remain; if none match, the four fields keep
									// what they showed.
									if (myAddresses.get(i).getId() == address_id) {
										realname.setText(myAddresses.get(i)
												.getAddress_name());
										phone.setText(myAddresses.get(i)
												.getAddress_phone());
										tv_address.setText(myAddresses.get(i)
												.getAddress_info());
										postal.setText(myAddresses.get(i)
												.getCode());
									}
								}
							}

							@Override
							public void onFailure(String message) {

							}

							@Override
							public void onCompleted() {

							}
						}, MyAddressResp.class, new Param("u_id", App
								.getContext().getId()));
	}

	/**
	 * Outer list adapter: one row per OrderInfos with a title, an arrow and a nested ListView of
	 * its info_list groups. An item's isShow true means collapsed (up arrow, nested list hidden)
	 * and false means expanded.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<OrderInfos> mList;
		private LayoutInflater mInflater;
		private boolean flag = false;

		public MyAdapter(Context context, List<OrderInfos> mList) {
			this.mList = mList;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.shop_list, null);
				holder.title = (TextView) v.findViewById(R.id.planname);
				holder.shopnum = (TextView) v.findViewById(R.id.shopnum);
				holder.content = (ListView) v.findViewById(R.id.lv_plan);
				holder.lv_arrow = (LinearLayout) v.findViewById(R.id.lv_arrow);
				holder.img_arrow = (ImageView) v.findViewById(R.id.img_arrow);
				holder.allcheck = (ImageButton) v.findViewById(R.id.allcheck);
				holder.lv_allcheck = (LinearLayout) v
						.findViewById(R.id.lv_allcheck);
				holder.lv = (LinearLayout) v.findViewById(R.id.lv);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// The count and select-all controls are hidden on every bind, because this screen only
			// displays the order.
			holder.shopnum.setVisibility(View.GONE);
			holder.lv_allcheck.setVisibility(View.GONE);
			if (mList.get(position).isShow()) {
				holder.img_arrow.setImageDrawable(getResources().getDrawable(
						R.drawable.img_up_arrow));
				holder.content.setVisibility(View.GONE);
			} else {
				holder.img_arrow.setImageDrawable(getResources().getDrawable(
						R.drawable.img_dowm_arrow));
				holder.content.setVisibility(View.VISIBLE);
			}
			holder.title.setText(mList.get(position).getTitle());
			final ViewHolder viewHolder = holder;
			// The listener flips isShow on the model and updates the visible row at once, then
			// calls notifyDataSetChanged and reruns ListHeightUtils on the outer list so the
			// rebuilt rows and the page length follow the new state.
			viewHolder.lv_arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mList.get(position).isShow()) {
						viewHolder.img_arrow
								.setImageDrawable(getResources().getDrawable(
										R.drawable.img_dowm_arrow));
						viewHolder.content.setVisibility(View.VISIBLE);
						mList.get(position).setShow(false);
						myAdapter.notifyDataSetChanged();
						ListHeightUtils.setListViewHeightBasedOnChildren(list);
					} else {
						viewHolder.img_arrow
								.setImageDrawable(getResources().getDrawable(
										R.drawable.img_up_arrow));
						viewHolder.content.setVisibility(View.GONE);
						mList.get(position).setShow(true);
						myAdapter.notifyDataSetChanged();
						ListHeightUtils.setListViewHeightBasedOnChildren(list);
					}
				}
			});

			// Each pass creates a fresh TypeAdapter over the same info_list and replaces the one
			// before it, so the nested list ends with one adapter over all groups; an empty
			// info_list sets none.
			for (int i = 0; i < mList.get(position).getInfo_list().size(); i++) {
				TypeAdapter typeAdapter = new TypeAdapter(getApplication(),
						mList.get(position).getInfo_list());
				holder.content.setAdapter(typeAdapter);
			}
			// Runs after setAdapter so the helper works on the nested list's current rows.
			ListHeightUtils.setListViewHeightBasedOnChildren(holder.content);
			return v;
		}

		class ViewHolder {
			public LinearLayout lv;
			public TextView title, shopnum;
			public ListView content;
			public LinearLayout lv_arrow, lv_allcheck;
			public ImageView img_arrow;
			public ImageButton allcheck;

		}
	}

	/**
	 * Middle-level adapter: one row per info_list group with a space name and a nested
	 * SlideListView of its goods. isShow follows the same rule as in MyAdapter, where true means
	 * collapsed.
	 */
	public class TypeAdapter extends BaseAdapter {
		private List<info_list> mList;
		private LayoutInflater mInflater;
		private boolean flag;

		public TypeAdapter(Context context, List<info_list> mList) {
			this.mList = mList;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.shop_type_list, null);
				holder.typename = (TextView) v.findViewById(R.id.typename);
				holder.shopnum = (TextView) v.findViewById(R.id.shopnum);
				holder.lv_type = (SlideListView) v.findViewById(R.id.lv_type);
				holder.lv_arrow = (LinearLayout) v.findViewById(R.id.lv_arrow);
				holder.img_arrow = (ImageView) v.findViewById(R.id.img_arrow);
				holder.allcheck = (ImageButton) v.findViewById(R.id.allcheck);
				holder.lv_allcheck = (LinearLayout) v
						.findViewById(R.id.lv_allcheck);
				holder.ll = (RelativeLayout) v.findViewById(R.id.ll);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			if (mList.get(position).isShow()) {
				holder.img_arrow.setImageDrawable(getResources().getDrawable(
						R.drawable.img_up_arrow));
				holder.lv_type.setVisibility(View.GONE);
			} else {
				holder.img_arrow.setImageDrawable(getResources().getDrawable(
						R.drawable.img_dowm_arrow));
				holder.lv_type.setVisibility(View.VISIBLE);
			}
			holder.shopnum.setVisibility(View.GONE);
			holder.lv_allcheck.setVisibility(View.GONE);
			// A null space name hides the ll header row.
			if (mList.get(position).getSpace_name() == null) {
				holder.ll.setVisibility(View.GONE);
			}
			holder.typename.setText(mList.get(position).getSpace_name());

			final ViewHolder viewHolder = holder;
			holder.lv_arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mList.get(position).isShow()) {
						viewHolder.img_arrow
								.setImageDrawable(getResources().getDrawable(
										R.drawable.img_dowm_arrow));
						viewHolder.lv_type.setVisibility(View.VISIBLE);
						mList.get(position).setShow(false);
						// The outer myAdapter is refreshed rather than this one, so every outer
						// row is rebound and this group's new isShow value is applied when its row
						// is rebuilt.
						myAdapter.notifyDataSetChanged();
						ListHeightUtils.setListViewHeightBasedOnChildren(list);
					} else {
						viewHolder.img_arrow
								.setImageDrawable(getResources().getDrawable(
										R.drawable.img_up_arrow));
						viewHolder.lv_type.setVisibility(View.GONE);
						mList.get(position).setShow(true);
						myAdapter.notifyDataSetChanged();
						ListHeightUtils.setListViewHeightBasedOnChildren(list);
					}
				}
			});
			// A new ProductAdapter is made on every bind, so the goods list always shows the
			// current item's goods_list.
			viewHolder.lv_type.setAdapter(new ProductAdapter(getApplication(),
					mList.get(position).getGoods_list()));

			ListHeightUtils.setListViewHeightBasedOnChildren(viewHolder.lv_type);
			return v;
		}

		class ViewHolder {
			public TextView typename, shopnum;
			public SlideListView lv_type;
			public LinearLayout lv_arrow, lv_allcheck;
			public ImageView img_arrow;
			public ImageButton allcheck;
			public RelativeLayout ll;
		}
	}

	/**
	 * Innermost adapter: one row per goods_list item with image, name, price, material and
	 * quantity.
	 */
	public class ProductAdapter extends BaseAdapter {
		private List<goods_list> mList;
		private LayoutInflater mInflater;

		public ProductAdapter(Context context, List<goods_list> mList) {
			this.mList = mList;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				// Unlike the other two adapters, this inflate passes the parent with attachToRoot
				// false, so the row gets layout params from the parent.
				v = mInflater.inflate(R.layout.custom_item, parent, false);
				holder.productimg = (ImageView) v.findViewById(R.id.img_custom);
				holder.productname = (TextView) v
						.findViewById(R.id.productname);
				holder.productprice = (TextView) v
						.findViewById(R.id.productprice);
				holder.material = (TextView) v.findViewById(R.id.material);
				holder.productnum = (TextView) v.findViewById(R.id.productnum);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			Glide.with(getApplicationContext())
					.load("https://app.shopfront.example" + mList.get(position).getGoods_img())
					.into(holder.productimg);
			holder.productname.setText(mList.get(position).getGoods_name());
			holder.productprice.setText("￥"
					+ mList.get(position).getReco_spec_price());

			holder.material.setText(mList.get(position).getMaterial_name());
			// Quantity is shown as x followed by the number, for example x3.
			holder.productnum.setText("x" + mList.get(position).getNum());

			return v;
		}

		class ViewHolder {
			public TextView productname, productprice, material, productnum;
			public ImageView productimg;
			public LinearLayout lv;
		}
	}

	/**
	 * Converts a Unix time in seconds, given as a decimal string, to yyyy-MM-dd HH:mm in the
	 * device's default time zone. The multiplication uses 1000L so it is done in long: 1600000000
	 * * 1000 would overflow int, while 1600000000 * 1000L gives 1600000000000 ms. A non-numeric
	 * string, or one beyond int range, makes parseInt throw NumberFormatException.
	 */
	public static String times(String time) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int i = Integer.parseInt(time);
		String times = format.format(new Date(i * 1000L));
		return times;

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key posts the same REFRESH as the on-screen back button; the default
		// handling then closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventBus.getDefault().post(Event.REFRESH);
		}
		return super.onKeyDown(keyCode, event);
	}
}
