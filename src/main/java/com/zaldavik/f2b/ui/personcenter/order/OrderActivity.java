/*
 * Shows the signed-in user's orders in five tabs (all orders plus four states) loaded from the
 * server, and lets each order be paid, cancelled, chased for shipping, or opened for status,
 * logistics or invoice. A tab click recolors the tabs, shows that tab's indicator and calls
 * getOrderList with a state string; the response replaces the shared orders list and gets a fresh
 * OrderAdapter. Each order row nests a MyAdapter list of its info entries, and each entry nests
 * either a ProductAdapter directly or a TypeAdapter of groups that each hold a ProductAdapter.
 * Expand flags live on the beans, so they survive rebinding. Row buttons pick their action from
 * their own label and call remind_send, cancel_order or pay; pay hands a PayReq to the WeChat SDK
 * handle created in onCreate.
 */
package com.zaldavik.f2b.ui.personcenter.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.bean.home.AllOrder;
import com.zaldavik.f2b.bean.home.AllOrderInfo;
import com.zaldavik.f2b.bean.home.AllOrderResp;
import com.zaldavik.f2b.bean.home.GoodList;
import com.zaldavik.f2b.bean.home.InfoList;
import com.zaldavik.f2b.bean.order.PayResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.util.ListHeightUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderActivity extends BaseActivity {
    /**
     * Tab labels and their indicator views are paired by name prefix. Each onClick case highlights
     * one label with the head color and leaves only its matching view visible.
     */
    private TextView all_tv, pay_tv, pending_tv, sent_tv, comple_tv;
    private View all_view, pay_view, pending_view, sent_view, comple_view;
    private ListView orderlist;
    private OrderAdapter orderAdapter;
    /**
     * Shared by the response callbacks and the list item click listener. A successful load
     * replaces this reference with the server's list rather than filling it.
     */
    private List<AllOrder> orders = new ArrayList<>();
    private LinearLayout lv_empty;
    /**
     * WeChat SDK handle, created once in onCreate and used only by pay() to send the payment
     * request.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        // The handle is created before the layout and base setup, so it exists before any row
        // button can reach pay().
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        setContentView(R.layout.activity_order);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        // title is a header view held by the base activity and is only set after super.setHeader()
        // has run.
        title.setText("我的订单");
    }

    @Override
    public void initViews() {
        all_tv = (TextView) findViewById(R.id.all_tv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        pending_tv = (TextView) findViewById(R.id.pending_tv);
        sent_tv = (TextView) findViewById(R.id.sent_tv);
        comple_tv = (TextView) findViewById(R.id.comple_tv);
        all_view = findViewById(R.id.all_view);
        pay_view = findViewById(R.id.pay_view);
        pending_view = findViewById(R.id.pending_view);
        sent_view = findViewById(R.id.sent_view);
        comple_view = findViewById(R.id.comple_view);
        lv_empty = (LinearLayout) findViewById(R.id.lv_empty);
        orderlist = (ListView) findViewById(R.id.orderlist);

    }

    @Override
    public void initListeners() {
        all_tv.setOnClickListener(this);
        pay_tv.setOnClickListener(this);
        pending_tv.setOnClickListener(this);
        sent_tv.setOnClickListener(this);
        comple_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every case does the same three things for a different tab. It colors that label head and
        // the other four body, shows that tab's indicator and hides the rest, then loads that
        // tab's orders. The state strings are "" for all, then "0" to "3" for the four state tabs
        // in screen order. A new tab must get a case here and a matching state value on the
        // server.
        switch (view.getId()) {
            case R.id.all_tv:
                all_tv.setTextColor(getResources().getColor(R.color.head));
                pay_tv.setTextColor(getResources().getColor(R.color.body));
                pending_tv.setTextColor(getResources().getColor(R.color.body));
                sent_tv.setTextColor(getResources().getColor(R.color.body));
                comple_tv.setTextColor(getResources().getColor(R.color.body));
                all_view.setVisibility(View.VISIBLE);
                pay_view.setVisibility(View.GONE);
                pending_view.setVisibility(View.GONE);
                sent_view.setVisibility(View.GONE);
                comple_view.setVisibility(View.GONE);
                getOrderList("");
                break;
            case R.id.pay_tv:
                all_tv.setTextColor(getResources().getColor(R.color.body));
                pay_tv.setTextColor(getResources().getColor(R.color.head));
                pending_tv.setTextColor(getResources().getColor(R.color.body));
                sent_tv.setTextColor(getResources().getColor(R.color.body));
                comple_tv.setTextColor(getResources().getColor(R.color.body));
                all_view.setVisibility(View.GONE);
                pay_view.setVisibility(View.VISIBLE);
                pending_view.setVisibility(View.GONE);
                sent_view.setVisibility(View.GONE);
                comple_view.setVisibility(View.GONE);
                getOrderList("0");
                break;
            case R.id.pending_tv:
                all_tv.setTextColor(getResources().getColor(R.color.body));
                pay_tv.setTextColor(getResources().getColor(R.color.body));
                pending_tv.setTextColor(getResources().getColor(R.color.head));
                sent_tv.setTextColor(getResources().getColor(R.color.body));
                comple_tv.setTextColor(getResources().getColor(R.color.body));
                all_view.setVisibility(View.GONE);
                pay_view.setVisibility(View.GONE);
                pending_view.setVisibility(View.VISIBLE);
                sent_view.setVisibility(View.GONE);
                comple_view.setVisibility(View.GONE);
                getOrderList("1");
                break;
            case R.id.sent_tv:
                all_tv.setTextColor(getResources().getColor(R.color.body));
                pay_tv.setTextColor(getResources().getColor(R.color.body));
                pending_tv.setTextColor(getResources().getColor(R.color.body));
                sent_tv.setTextColor(getResources().getColor(R.color.head));
                comple_tv.setTextColor(getResources().getColor(R.color.body));
                all_view.setVisibility(View.GONE);
                pay_view.setVisibility(View.GONE);
                pending_view.setVisibility(View.GONE);
                sent_view.setVisibility(View.VISIBLE);
                comple_view.setVisibility(View.GONE);
                getOrderList("2");
                break;
            case R.id.comple_tv:
                all_tv.setTextColor(getResources().getColor(R.color.body));
                pay_tv.setTextColor(getResources().getColor(R.color.body));
                pending_tv.setTextColor(getResources().getColor(R.color.body));
                sent_tv.setTextColor(getResources().getColor(R.color.body));
                comple_tv.setTextColor(getResources().getColor(R.color.head));
                all_view.setVisibility(View.GONE);
                pay_view.setVisibility(View.GONE);
                pending_view.setVisibility(View.GONE);
                sent_view.setVisibility(View.GONE);
                comple_view.setVisibility(View.VISIBLE);
                getOrderList("3");
                break;
        }
        // Clicks on ids not handled above are passed to the base activity's handler, and handled
        // ids are passed on as well.
        super.onClick(view);
    }

    @Override
    public void initData() {
        // The caller chooses the first tab with the "id" extra, which defaults to 0 when absent.
        // The extra is offset by one from the request state: id 1 clicks pay_tv, which sends state
        // "0", and id 4 sends "3". Any other value selects no tab and loads nothing.
        int id = getIntent().getIntExtra("id", 0);
        switch (id) {
            case 0:
                // performClick runs the same onClick path as a user tap, so the tab colors,
                // indicator and request stay consistent.
                all_tv.performClick();
                all_tv.setOnClickListener(this);
                break;
            case 1:
                pay_tv.performClick();
                break;
            case 2:
                pending_tv.performClick();
                break;
            case 3:
                sent_tv.performClick();
                break;
            case 4:
                comple_tv.performClick();
                break;
        }
    }

    /**
     * The state is sent as the request's "state" parameter. An empty string asks for every order,
     * and "0" to "3" ask for one state, matching the tabs in onClick.
     */
    public void getOrderList(String state) {
        // The HTTP bridge is looked up by key on every call and cast to OkHttpManager.
        // remind_send, cancel_order and pay get it the same way.
        OkHttpManager okhttp = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");

        okhttp.requestAsyncGet("https://app.store.example/api/User/MyOrderList", new ITRequestResult<AllOrderResp>() {

            @Override
            public void onSuccessful(AllOrderResp data) {
                orders.clear();
                Log.e("ssssss", orders.size() + "");
                // The server's list replaces the field, so the item click listener below and the
                // adapter both read this new list.
                orders = data.getData();
                // An empty result shows the empty-state layout. Otherwise it is hidden, and either
                // way the (possibly empty) adapter is still bound.
                if (orders.size() > 0) {
                    lv_empty.setVisibility(View.GONE);
                } else {
                    lv_empty.setVisibility(View.VISIBLE);
                }
                // A new adapter is built on each load instead of updating the old one, so rows
                // from a previous tab cannot linger.
                orderAdapter = new OrderAdapter(getApplication(), orders);
                orderlist.setAdapter(orderAdapter);
                orderAdapter.notifyDataSetChanged();
                // The height is recomputed only after the adapter is set, because it is measured
                // from the rows the new adapter produces.
                ListHeightUtils.setListViewHeightBasedOnChildren(orderlist);

                // The click reads orders when it happens, so it always indexes the latest
                // response. Like the row's inner layout click, it passes the numeric id.
                orderlist.setOnItemClickListener((parent, view, position, id) -> {
                    Intent intent = new Intent(OrderActivity.this, OrderStatusActivity.class);
                    // The id is turned into a string before it is put in the extra, so
                    // OrderStatusActivity gets a String "orderid" here and from the row's inner
                    // layout click.
                    intent.putExtra("orderid", orders.get(position).getId() + "");
                    startActivity(intent);
                });
            }

            @Override
            public void onFailure(String message) {
                // On failure the current list is emptied and bound to a new adapter. Rows from the
                // previous load disappear and the empty-state layout shows instead of stale
                // orders.
                orders.clear();
                Log.e("ssssss", orders.size() + "");
                lv_empty.setVisibility(View.VISIBLE);
                orderAdapter = new OrderAdapter(getApplication(), orders);
                orderlist.setAdapter(orderAdapter);
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCompleted() {

            }
        }, AllOrderResp.class, new Param("u_id", App.getContext().getId()), new Param("state", state));
    }

    /**
     * Asks the server to remind the seller to ship the given order. Success only shows a toast and
     * does not reload the list, so the row keeps its state.
     */
    public void remind_send(String orderid) {
        OkHttpManager okhttp = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");

        okhttp.requestAsyncGet("https://app.store.example/api/Order/remind_send", new ITRequestResult<BaseResp>() {

            @Override
            public void onSuccessful(BaseResp data) {
                showToast("已提醒尽快发货");

            }

            @Override
            public void onFailure(String message) {
                // The server or transport message is shown to the user as it is.
                showToast(message);
            }

            @Override
            public void onCompleted() {

            }
        }, BaseResp.class, new Param("order_id", orderid));
    }

    /**
     * Cancels the given order on the server. On success it clicks the All tab, which reloads every
     * order, so the user ends up on All whichever tab they started from.
     */
    public void cancel_order(String orderid) {
        OkHttpManager okhttp = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");

        okhttp.requestAsyncGet("https://app.store.example/api/Order/cancel_order", new ITRequestResult<BaseResp>() {

            @Override
            public void onSuccessful(BaseResp data) {
                showToast("已取消订单");
                all_tv.performClick();

            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }

            @Override
            public void onCompleted() {

            }
        }, BaseResp.class, new Param("order_id", orderid));
    }

    /**
     * 调起微信支付之前生产订单
     */
    public void pay(String orderid) {
        OkHttpManager okhttp = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        // Asks the server for prepay data for this order (order_type 1). On success it builds a
        // PayReq from the returned fields and sends it through the SDK handle. A failed request
        // shows nothing to the user.
        okhttp.requestAsyncGet("https://app.store.example/api/Wxpay/wxTradePay", new ITRequestResult<PayResp>() {

            @Override
            public void onSuccessful(PayResp data) {
                // Sets the app-wide style to "order" before the payment request goes out, so it is
                // already set when the payment result is handled elsewhere.
                App.getContext().setStyle("order");
                PayReq req = new PayReq();
                req.appId = data.getAppid();//appid微信给的appid
                req.partnerId = data.getPartnerid();//商户id
                req.prepayId = data.getPrepayid();        //预付单id
                req.nonceStr = data.getNoncestr();        //随机字符串
                req.timeStamp = data.getTimestamp();       //时间戳
                // The package value is fixed text, not taken from the response, while the other
                // fields below come from the server's prepay response.
                req.packageValue = "Sign=WXPay";
                req.sign = data.getSign();                      //签名
                req.extData = "app data";
                api.sendReq(req);
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onCompleted() {

            }
        }, PayResp.class, new Param("u_id", App.getContext().getId()), new Param("order_id", orderid), new Param("order_type", 1));
    }

    /**
     * Turns a string of whole seconds since the epoch into "yyyy-MM-dd HH:mm" in the device's
     * default time zone. Multiplying by 1000L makes the product a long: 1700000000 * 1000 would
     * overflow an int, but as a long it gives the right milliseconds. Integer.parseInt throws
     * NumberFormatException for text that is not a whole number or is out of int range.
     */
    public static String times(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        return sdf.format(new Date(Integer.parseInt(time) * 1000L));
    }

    /**
     * One row per order. Each row shows date, state, amounts and item count, has two
     * state-dependent buttons, and holds a nested list of the order's info entries.
     */
    public class OrderAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<AllOrder> mList;
        private boolean flag = false;

        public OrderAdapter(Context context, List<AllOrder> mList) {
            this.mList = mList;
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            // The row position is used as the id, so ids follow list order and are not order ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Row views are recycled. Lookups run only when a view is first inflated, and every
            // field and listener below is set again on each bind so a reused view never keeps
            // another order's data.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.order_item, null);

                holder.order_data = (TextView) convertView.findViewById(R.id.order_data);
                holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.yunfei = (TextView) convertView.findViewById(R.id.yunfei);
                holder.productnum = (TextView) convertView.findViewById(R.id.productnum);
                holder.countprice = (TextView) convertView.findViewById(R.id.countprice);
                holder.button1 = (TextView) convertView.findViewById(R.id.button1);
                holder.button2 = (TextView) convertView.findViewById(R.id.button2);
                holder.list_shop = (ListView) convertView.findViewById(R.id.list_shop);
                holder.lv = (LinearLayout) convertView.findViewById(R.id.lv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String button2name = "";
            String button1name = "";
            String statusname = "";
            // The order state picks the status label and both button labels. State 0 (unpaid)
            // offers pay and cancel, 1 offers remind and invoice, 2 and 3 offer logistics and
            // invoice, and 4 (cancelled) clears both buttons. Any other state leaves all three
            // labels empty.
            switch (mList.get(position).getState()) {
                case 0:
                    statusname = "未付款";
                    button2name = "立即付款";
                    button1name = "取消订单";
                    break;
                case 1:
                    statusname = "待发货";
                    button2name = "提醒发货";
                    button1name = "查看发票";
                    break;
                case 2:
                    statusname = "已发货";
                    button2name = "查看物流";
                    button1name = "查看发票";
                    break;
                case 3:
                    statusname = "已完成";
                    button2name = "查看物流";
                    button1name = "查看发票";
                    break;
                case 4:
                    statusname = "取消订单";
                    button2name = "";
                    button1name = "";
                    break;
            }
            int num = 0;
            // Adds up count_num over the order's info entries. For example, entries with counts 2
            // and 3 give 5 for the item-count text.
            for (int i = 0; i < mList.get(position).getInfo().size(); i++) {
                num = num + mList.get(position).getInfo().get(i).getCount_num();
            }
            // Only the unpaid state is drawn in the highlight color. It is matched by its label
            // text, so renaming the state 0 label would change this check too.
            if (statusname.equals("未付款")) {
                holder.order_status.setTextColor(Color.parseColor("#C30D23"));
            } else {
                holder.order_status.setTextColor(Color.parseColor("#333333"));
            }
            holder.order_data.setText(times(mList.get(position).getOrder_time()));
            holder.order_status.setText(statusname);
            holder.jifen.setText("￥" + mList.get(position).getPoint());
            holder.yunfei.setText("￥" + mList.get(position).getFreight());
            holder.productnum.setText("共" + num + "件商品，总金额");
            holder.countprice.setText("￥" + mList.get(position).getPayable());
            holder.button1.setText(button1name);
            holder.button2.setText(button2name);
            // The listener acts on the button's current text, not on the state number. The labels
            // set in the switch above must match the strings tested here, or a tap does nothing.
            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.button2.getText().toString().equals("提醒发货")) {
                        remind_send(mList.get(position).getId() + "");
                    } else if (holder.button2.getText().toString().equals("立即付款")) {
                        // The order id and amount are saved in app state before the pay request,
                        // so they are already available when the payment result is handled.
                        App.getContext().setOrderid(mList.get(position).getId() + "");
                        App.getContext().setAmount("￥" + mList.get(position).getPayable());
                        pay(mList.get(position).getId() + "");
                    } else if (holder.button2.getText().toString().equals("查看物流")) {
                        Intent intent = new Intent(OrderActivity.this, LogisticsActivity.class);
                        // The logistics screen gets both the tracking number and the order id,
                        // both taken from the order at this row's position.
                        intent.putExtra("no", mList.get(position).getLogistics_number());
                        intent.putExtra("orderid", mList.get(position).getId() + "");
                        startActivity(intent);
                    }

                }
            });
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.button1.getText().toString().equals("查看发票")) {
                        // An invoice value of 0 means the order has no invoice, and only a toast
                        // is shown. Otherwise the invoice screen opens with "order_id" as an int
                        // extra, unlike the String "orderid" extras used elsewhere.
                        if (mList.get(position).getInvoice() == 0) {
                            showToast("当前订单没有发票");
                        } else {
                            Intent intent = new Intent(OrderActivity.this, InvoiceInfoActivity.class);
                            intent.putExtra("order_id", mList.get(position).getId());
                            startActivity(intent);
                        }

                    } else if (holder.button1.getText().toString().equals("取消订单")) {
                        cancel_order(mList.get(position).getId() + "");
                    }

                }
            });
            // The nested list gets a new MyAdapter over this order's info entries on every bind,
            // and its height is recomputed right after from the new rows.
            holder.list_shop.setAdapter(new MyAdapter(getApplication(), mList.get(position).getInfo()));
            ListHeightUtils.setListViewHeightBasedOnChildren(holder.list_shop);

            // Tapping the row's inner layout opens the same status screen as the list item click,
            // with the same String "orderid" extra.
            holder.lv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(OrderActivity.this, OrderStatusActivity.class);
                    intent.putExtra("orderid", mList.get(position).getId() + "");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView order_data;
            public TextView order_status;
            public TextView jifen;
            public TextView yunfei;
            public TextView productnum;
            public TextView countprice;
            public TextView button1, button2;
            public ListView list_shop;
            public LinearLayout lv;

        }
    }

    /**
     * One row per info entry of an order, with a title, an arrow and a collapsible product list.
     * The entry's isShow flag being true means collapsed: arrow up and content hidden.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<AllOrderInfo> mList;
        private boolean flag = false;

        public MyAdapter(Context context, List<AllOrderInfo> mList) {
            this.mList = mList;
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.shop_list1, null);

                holder.title = (TextView) convertView.findViewById(R.id.planname);
                holder.content = (ListView) convertView.findViewById(R.id.lv_plan);
                holder.lv_arrow = (LinearLayout) convertView.findViewById(R.id.lv_arrow);
                holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The collapse state is read from the bean on each bind, so it survives view recycling
            // and the outer adapter rebuilding its nested adapters.
            if (mList.get(position).isShow()) {
                holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                holder.content.setVisibility(View.GONE);
            } else {
                holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                holder.content.setVisibility(View.VISIBLE);
            }
            holder.title.setText(mList.get(position).getTitle());
            holder.lv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap flips the bean's flag and updates this row at once. It then refreshes
                    // the outermost order list and recomputes its height, since the outer list's
                    // height depends on this nested list's visible content.
                    if (mList.get(position).isShow()) {
                        holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                        holder.content.setVisibility(View.VISIBLE);
                        mList.get(position).setShow(false);
                        orderAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(orderlist);
                    } else {
                        holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                        holder.content.setVisibility(View.GONE);
                        mList.get(position).setShow(true);
                        orderAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(orderlist);
                    }
                }
            });
            // For type 1 the products come straight from the first info_list group, so that list
            // must hold at least one group. Any other type shows each group through a TypeAdapter.
            if (mList.get(position).getType() == 1) {
                holder.content.setAdapter(new ProductAdapter(getApplication(), mList.get(position).getInfo_list().get(0).getGoods_list()));
            } else {
                holder.content.setAdapter(new TypeAdapter(getApplication(), mList.get(position).getInfo_list()));
            }
            // The nested list's height is recomputed after its adapter is set, because the
            // measurement depends on the rows it now holds.
            ListHeightUtils.setListViewHeightBasedOnChildren(holder.content);
            return convertView;
        }

        class ViewHolder {

            public TextView title;
            public ListView content;
            public LinearLayout lv_arrow;
            public ImageView img_arrow;

        }
    }

    /**
     * One row per product group of an info entry, showing the group name and a collapsible list of
     * its goods. The group's isShow flag works like the one in MyAdapter: true hides the goods.
     */
    public class TypeAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<InfoList> mList;
        private boolean flag;

        public TypeAdapter(Context context, List<InfoList> mList) {
            this.mList = mList;
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.shop_type_list1, null);
                holder.typename = (TextView) convertView.findViewById(R.id.typename);
                holder.lv_type = (ListView) convertView.findViewById(R.id.lv_type);
                holder.lv_arrow = (LinearLayout) convertView.findViewById(R.id.lv_arrow);
                holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The arrow and goods visibility are set again from the bean on each bind, so a
            // recycled view shows this group's own state.
            if (mList.get(position).isShow()) {
                holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                holder.lv_type.setVisibility(View.GONE);
            } else {
                holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                holder.lv_type.setVisibility(View.VISIBLE);
            }
            holder.typename.setText(mList.get(position).getSpace_name());
            holder.lv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle stores the new flag on the group bean, then refreshes the
                    // outermost order list. That rebuild recreates this adapter and reads the
                    // stored flag again, so the change is kept.
                    if (mList.get(position).isShow()) {
                        holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                        holder.lv_type.setVisibility(View.VISIBLE);
                        mList.get(position).setShow(false);
                        orderAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(orderlist);
                    } else {
                        holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                        holder.lv_type.setVisibility(View.GONE);
                        mList.get(position).setShow(true);
                        orderAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(orderlist);
                    }
                }
            });
            // Each bind creates a ProductAdapter for this group's goods and then recomputes the
            // goods list height.
            holder.lv_type.setAdapter(new ProductAdapter(getApplication(), mList.get(position).getGoods_list()));
            ListHeightUtils.setListViewHeightBasedOnChildren(holder.lv_type);
            return convertView;
        }

        class ViewHolder {

            public TextView typename;
            public ListView lv_type;
            public LinearLayout lv_arrow;
            public ImageView img_arrow;

        }
    }

    /**
     * Innermost list, one row per product, showing image, name, price, material name and quantity.
     */
    public class ProductAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<GoodList> mList;

        public ProductAdapter(Context context, List<GoodList> mList) {
            this.mList = mList;
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with the parent and attachToRoot false keeps the item layout's own
                // layout params without adding the view to the parent twice.
                convertView = mInflater.inflate(R.layout.custom_item, parent, false);

                holder.productimg = (ImageView) convertView
                        .findViewById(R.id.img_custom);
                holder.productname = (TextView) convertView
                        .findViewById(R.id.productname);
                holder.productprice = (TextView) convertView
                        .findViewById(R.id.productprice);
                holder.material = (TextView) convertView
                        .findViewById(R.id.material);
                holder.productnum = (TextView) convertView
                        .findViewById(R.id.productnum);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The quantity is shown as "x" followed by the number, for example "x2".
            holder.productnum.setText("x" + mList.get(position).getNum());
            // goods_img is joined to the server host to form the image URL, so it must be a path
            // on that host. The image request is tied to this activity through Glide.with.
            Glide.with(OrderActivity.this).load("https://app.store.example" + mList.get(position).getGoods_img()).into(holder.productimg);
            holder.productname.setText(mList.get(position).getGoods_name());
            holder.productprice.setText("￥" + mList.get(position).getReco_price());
            holder.material.setText(mList.get(position).getMaterial_name());
            return convertView;
        }

        class ViewHolder {
            public TextView productname;
            public TextView productprice;
            public TextView material;
            public TextView productnum;
            public ImageView productimg;

        }
    }

    /**
     * Request errors are handled in each request's own onFailure callback, so this override and
     * the two loading hooks below do nothing here.
     */
    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


}
