/*
 * Shows one order's details and progress, and offers the actions that fit its state. Startup runs
 * through the BaseActivity hooks: initViews binds the widgets, initListeners wires two action
 * labels, and initData requests the order named by the "orderid" intent extra. The order response
 * fills the page and starts a second request for the shipping address. The order state picks the
 * highlighted progress step and the texts of the two action labels, and onClick later reads those
 * texts back to decide whether to cancel, pay, remind, open the invoice or open logistics. Order
 * items are shown through three nested adapters: MyAdapter per OrderInfos, TypeAdapter per
 * info_list and ProductAdapter per goods_list.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.BaseResp;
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

public class OrderStatusActivity extends BaseActivity{
    /**
     * text1..text5 and img1..img5 form a five-step progress bar, and getOrderInfo highlights one
     * pair according to the state. lookinvoice and look2 act as the two action buttons, and their
     * label text also selects the action in onClick.
     */
    private TextView text1,text2,text3,text4,text5,realname,phone,tv_address,postal,ordernum,data,invoicetype,
            invoiceinfo,ordermoney,lookinvoice,look2;
    private ImageView img1,img2,img3,img4,img5;
    private ListView list;
    private MyAdapter myAdapter;
    private OrderStatus orderStatus;
    /**
     * Replaced as a whole by each getAddress response; the initial empty list only matters before
     * the first reply arrives.
     */
    private List<MyAddress> myAddresses = new ArrayList<>();
    /**
     * Invoice flag copied from the last order response. It stays 0 until getOrderInfo succeeds, so
     * an early tap on the invoice action shows the no-invoice toast.
     */
    private int Invoice;
    /**
     * Payment client created in onCreate and used by pay to pass the server-signed request on to
     * the payment app.
     */
    private IWXAPI api;
    //商品属性Adapter
    public class ProductAdapter extends BaseAdapter {

        /**
         * Rows for the goods of one info_list. The constructor assigns the caller's list itself to
         * mList, so this adapter and the info_list item share one list.
         */
        private List<goods_list> mList;
        private LayoutInflater mInflater;

        public ProductAdapter(Context context,List<goods_list> list) {
            mList = list;
            mInflater = LayoutInflater.from(context);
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
            // View-holder reuse: a row is inflated and its child views cached in the tag only when
            // convertView is null. Recycled rows reuse the cached holder, so every field has to be
            // rebound below.
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.custom_item, parent, false);

                vh.productimg = (ImageView) convertView.findViewById(R.id.img_custom);
                vh.productname = (TextView) convertView.findViewById(R.id.productname);
                vh.productprice = (TextView) convertView.findViewById(R.id.productprice);
                vh.material = (TextView) convertView.findViewById(R.id.material);
                vh.productnum = (TextView) convertView.findViewById(R.id.productnum);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

                // goods_img is appended to a fixed host prefix, so it is expected to be a relative
                // path. Glide loads the image asynchronously into the possibly recycled ImageView.
                Glide.with(getApplicationContext()).load("https://app.shop.example"+mList.get(position).getGoods_img()).into(vh.productimg);
                vh.productname.setText(mList.get(position).getGoods_name());
                // Price and count get fixed prefixes: a spec price of 120 shows as ￥120, and a num
                // of 3 shows as x3.
                vh.productprice.setText("￥"+mList.get(position).getReco_spec_price());
                vh.material.setText(mList.get(position).getMaterial_name());
                vh.productnum.setText("x"+mList.get(position).getNum());

            return convertView;
        }

        class ViewHolder {
            public LinearLayout lv;
            public ImageView productimg;
            public TextView productname,productprice,material,productnum;

        }
    }
    //类型Adapter
    public class TypeAdapter extends BaseAdapter {
        /**
         * One entry per space group of a single OrderInfos; each entry carries its own goods_list
         * and show flag.
         */
        private boolean flag;
        private List<info_list> mList;
        private LayoutInflater mInflater;
        public TypeAdapter(Context context,List<info_list> list) {
            mList = list;
            mInflater = LayoutInflater.from(context);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            if (convertView == null) {
                 vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.shop_type_list, null);
                vh.typename = (TextView) convertView.findViewById(R.id.typename);
                vh.shopnum = (TextView) convertView.findViewById(R.id.shopnum);
                vh.lv_type = (SlideListView) convertView.findViewById(R.id.lv_type);
                vh.lv_arrow = (LinearLayout) convertView.findViewById(R.id.lv_arrow);
                vh.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
                vh.allcheck = (ImageButton) convertView.findViewById(R.id.allcheck);
                vh.lv_allcheck = (LinearLayout) convertView.findViewById(R.id.lv_allcheck);
                vh.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // In this adapter a true isShow means collapsed: the up arrow is shown and the nested
            // product list is hidden, while false expands it.
            if (mList.get(position).isShow()) {
                vh.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                vh.lv_type.setVisibility(View.GONE);
            } else {
                vh.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                vh.lv_type.setVisibility(View.VISIBLE);
            }
            vh.shopnum.setVisibility(View.GONE);
            vh.lv_allcheck.setVisibility(View.GONE);
            // A group with no space name hides its header layout ll.
            if(mList.get(position).getSpace_name()==null){
                vh.ll.setVisibility(View.GONE);
            }
            vh.typename.setText(mList.get(position).getSpace_name());
            // Tapping the arrow flips isShow on the shared info_list item and updates this row's
            // views at once. It then calls notifyDataSetChanged on the outer myAdapter and
            // re-measures the outer list, because the outer list's height depends on how tall the
            // nested lists are.
            vh.lv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mList.get(position).isShow()) {
                        vh.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                        vh.lv_type.setVisibility(View.VISIBLE);
                        mList.get(position).setShow(false);
                        myAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(list);
                    } else {
                        vh.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                        vh.lv_type.setVisibility(View.GONE);
                        mList.get(position).setShow(true);
                        myAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(list);
                    }

                }
            });
            // A new ProductAdapter is bound on each getView call. The nested list is measured
            // after setAdapter so that the measurement sees the new rows.
            ProductAdapter productAdapter = new ProductAdapter(getApplication(), mList.get(position).getGoods_list());
            vh.lv_type.setAdapter(productAdapter);
            ListHeightUtils.setListViewHeightBasedOnChildren(vh.lv_type);
            return convertView;
        }

        class ViewHolder {
            public SlideListView lv_type;
            public TextView typename,shopnum;
            public LinearLayout lv_arrow,lv_allcheck;
            public ImageView img_arrow;
            public ImageButton allcheck;
            public RelativeLayout ll;

        }
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * One entry per OrderInfos from the order response. The expanded or collapsed state of
         * each entry lives in that item's show flag, not in the adapter.
         */
        private List<OrderInfos> mList;
        private LayoutInflater mInflater;
        private boolean flag = false;

        public MyAdapter(Context context,List<OrderInfos> list) {
            mList = list;
            mInflater = LayoutInflater.from(context);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.shop_list, null);
                vh.title = (TextView) convertView.findViewById(R.id.planname);
                vh.shopnum = (TextView) convertView.findViewById(R.id.shopnum);
                vh.content = (ListView) convertView.findViewById(R.id.lv_plan);
                vh.lv_arrow = (LinearLayout) convertView.findViewById(R.id.lv_arrow);
                vh.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
                vh.allcheck = (ImageButton) convertView.findViewById(R.id.allcheck);
                vh.lv_allcheck = (LinearLayout) convertView.findViewById(R.id.lv_allcheck);
                vh.lv = (LinearLayout) convertView.findViewById(R.id.lv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.shopnum.setVisibility(View.GONE);
            vh.lv_allcheck.setVisibility(View.GONE);
            // Same convention as TypeAdapter: isShow true collapses the plan's content list and
            // shows the up arrow.
            if (mList.get(position).isShow()) {
                vh.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                vh.content.setVisibility(View.GONE);
            } else {
                vh.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                vh.content.setVisibility(View.VISIBLE);
            }

            vh.title.setText(mList.get(position).getTitle());
            // Toggles the entry like TypeAdapter does: flip the item's flag, update this row,
            // rebind through myAdapter, then recompute the height of list so the page layout
            // matches.
            vh.lv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mList.get(position).isShow()) {
                        vh.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                        vh.content.setVisibility(View.VISIBLE);
                        mList.get(position).setShow(false);
                        myAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(list);
                    } else {
                        vh.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                        vh.content.setVisibility(View.GONE);
                        mList.get(position).setShow(true);
                        myAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(list);
                    }

                }
            });
            // Binds a TypeAdapter over the plan's info_list groups to the inner content list.
            for (int i = 0; i < mList.get(position).getInfo_list().size(); i++) {
                TypeAdapter t = new TypeAdapter(getApplication(),mList.get(position).getInfo_list());
                vh.content.setAdapter(t);
            }
            // Measured after binding so the outer row's height includes every group row.
            ListHeightUtils.setListViewHeightBasedOnChildren(vh.content);
            return convertView;
        }

        class ViewHolder {
            public ListView content;
            public TextView title,shopnum;
            public LinearLayout lv_arrow,lv_allcheck,lv;
            public ImageView img_arrow;
            public ImageButton allcheck;

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The header flag and content view are set before super.onCreate, so the base class
        // builds its header and calls the init hooks on the layout already set.
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_order_status);
        // Created before super.onCreate, so the client already exists when the base class runs the
        // init hooks and when any later pay callback uses it.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID", false);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void setHeader() {
        super.setHeader();
        // Clears the header title text that the base setHeader sets up.
        title.setText("");
    }

    @Override
    public void initViews() {
        text1 = (TextView) this.findViewById(R.id.text1);
        text2 = (TextView) this.findViewById(R.id.text2);
        text3 = (TextView) this.findViewById(R.id.text3);
        text4 = (TextView) this.findViewById(R.id.text4);
        text5 = (TextView) this.findViewById(R.id.text5);
        img1 = (ImageView) this.findViewById(R.id.img1);
        img2 = (ImageView) this.findViewById(R.id.img2);
        img3 = (ImageView) this.findViewById(R.id.img3);
        img4 = (ImageView) this.findViewById(R.id.img4);
        img5 = (ImageView) this.findViewById(R.id.img5);
        realname = (TextView) this.findViewById(R.id.realname);
        phone = (TextView) this.findViewById(R.id.phone);
        tv_address = (TextView) this.findViewById(R.id.tv_address);
        postal = (TextView) this.findViewById(R.id.postal);
        ordernum = (TextView) this.findViewById(R.id.ordernum);
        data = (TextView) this.findViewById(R.id.data);
        invoicetype = (TextView) this.findViewById(R.id.invoicetype);
        invoiceinfo = (TextView) this.findViewById(R.id.invoiceinfo);
        ordermoney = (TextView) this.findViewById(R.id.ordermoney);
        list = (ListView) this.findViewById(R.id.list_shop);
        lookinvoice = (TextView) this.findViewById(R.id.lookinvoice);
        look2 = (TextView) this.findViewById(R.id.look2);
    }

    @Override
    public void initListeners() {
        // The activity itself is the click listener, so both labels are routed to onClick below.
        lookinvoice.setOnClickListener(this);
        look2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The action is chosen by the label's current text, which getOrderInfo sets from the order
        // state. An empty label, or any text other than the ones compared here, matches no branch,
        // and the tap does nothing here.
        switch (view.getId()){
            case R.id.lookinvoice:
                // Invoice 0 means the order has no invoice, and only a toast is shown; any other
                // value opens InvoiceInfoActivity. The "orderid" extra must be a decimal string
                // that fits an int, or Integer.parseInt throws NumberFormatException.
                if(lookinvoice.getText().toString().equals("查看发票")) {
                    if(Invoice==0){
                        showToast("当前订单没有发票");
                    }else {
                        Intent intent = new Intent(OrderStatusActivity.this, InvoiceInfoActivity.class);
                        intent.putExtra("order_id",Integer.parseInt(getIntent().getStringExtra("orderid")));
                        startActivity(intent);
                    }
                }else  if(lookinvoice.getText().toString().equals("取消订单")){
                    // The state-0 label on the same view cancels the order instead.
                    cancel_order(getIntent().getStringExtra("orderid"));
                }
                break;
            case R.id.look2:
                // look2 carries one of three labels: remind shipping for state 1, pay for state 0,
                // and logistics for states 2 and 3.
                if(look2.getText().toString().equals("提醒发货")){
                    remind_send(getIntent().getStringExtra("orderid"));
                }else if(look2.getText().toString().equals("立即付款")){
                    // The order id and amount are stored app-wide before payment starts, so they
                    // are still available when the payment result returns outside this activity.
                    App.getContext().setOrderid(getIntent().getStringExtra("orderid"));
                    // The stored amount is the displayed text with the currency sign, so a payable
                    // of 99 is stored as ￥99.
                    App.getContext().setAmount(ordermoney.getText().toString());
                    pay(getIntent().getStringExtra("orderid"));
                }else if(look2.getText().toString().equals("查看物流")){
                    // orderStatus is expected to be set here, because this label is only assigned
                    // in getOrderInfo's success callback after orderStatus is set.
                    Intent intent = new Intent(OrderStatusActivity.this,LogisticsActivity.class);
                    intent.putExtra("no",orderStatus.getLogistics_number());
                    intent.putExtra("orderid",getIntent().getStringExtra("orderid"));
                    startActivity(intent);
                }
                break;

        }
        // Runs after the local handling, so the base class also sees every click, including the
        // two handled above.
        super.onClick(view);
    }

    @Override
    public void initData() {
        // The only request made at startup; the address and the item lists follow from its
        // response.
        getOrderInfo(getIntent().getStringExtra("orderid"));
    }
    /**
     * Sends the order id as a GET parameter. Success shows a confirmation toast and failure shows
     * the server's error message; the page itself is left as it is in both cases.
     */
    public void remind_send(String orderid){
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Order/remind_send", new ITRequestResult<BaseResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccessful(BaseResp obj) {
                showToast("已提醒尽快发货");
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        },BaseResp.class,new Param("order_id",orderid));
    }

    /**
     * Success toasts and closes this screen. Failure keeps the screen open and toasts the server's
     * error message.
     */
    public void cancel_order(String orderid){
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Order/cancel_order", new ITRequestResult<BaseResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccessful(BaseResp obj) {
                showToast("已取消订单");
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        },BaseResp.class,new Param("order_id",orderid));
    }
    /**
     * Asks the server for a signed prepay order for the current user and this order, with
     * order_type 1, and passes the returned fields to the payment client.
     */
    public void pay(String orderid){
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Wxpay/wxTradePay", new ITRequestResult<PayResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccessful(PayResp obj) {
                // Set before sendReq, so the app-wide style is already in place when a payment
                // result comes back.
                App.getContext().setStyle("order");
                // Every signed field comes from the server response; only packageValue and extData
                // are fixed constants set here.
                PayReq req = new PayReq();
                req.appId = obj.getAppid();
                req.partnerId = obj.getPartnerid();
                req.prepayId = obj.getPrepayid();
                req.nonceStr = obj.getNoncestr();
                req.timeStamp = obj.getTimestamp();
                req.packageValue = "Sign=WXPay";
                req.sign = obj.getSign();
                req.extData = "app data";
                api.sendReq(req);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        }, PayResp.class, new Param("u_id", App.getContext().getId()),new Param("order_id",orderid),new Param("order_type",1));
    }
    /**
     * The page is filled only inside the success callback; a failure leaves every field as laid
     * out.
     */
    public void getOrderInfo(String orderid){
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Order/getOrderInfo", new ITRequestResult<OrderResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccessful(OrderResp obj) {
                // orderStatus is shared with onClick, which reads the logistics number from it.
                orderStatus = obj.getData();
                // The address request starts before the rest of the page is filled and completes
                // on its own, so the address fields can appear before or after the order fields.
                getAddress(orderStatus.getAddress_id());
                ordernum.setText(orderStatus.getOrder_number());
                data.setText(times(orderStatus.getOrder_time()));
                // Only an invoice value of 1 changes the invoice type text; other values keep the
                // layout's text. Invoice keeps the raw value for the check in onClick.
                if(orderStatus.getInvoice()==1){
                    invoicetype.setText("电子发票");
                }
                Invoice = orderStatus.getInvoice();
                ordermoney.setText("￥"+orderStatus.getPayable());
                // State 0 highlights step 2 with cancel and pay. State 1 highlights step 3 with
                // invoice and remind. States 2 and 3 highlight steps 4 and 5 with invoice and
                // logistics. State 4 highlights step 5 but blanks both labels, and any other value
                // only blanks them, so those taps do nothing.
                switch (orderStatus.getState()){
                    case 0:
                        img2.setBackgroundResource(R.drawable.img_check);
                        text2.setTextColor( Color.parseColor("#C30D23"));
                        lookinvoice.setText("取消订单");
                        look2.setText("立即付款");
                        break;
                    case 1:
                        img3.setBackgroundResource(R.drawable.img_check);
                        text3.setTextColor( Color.parseColor("#C30D23"));
                        lookinvoice.setText("查看发票");
                        look2.setText("提醒发货");
                        break;
                    case 2:
                        img4.setBackgroundResource(R.drawable.img_check);
                        text4.setTextColor( Color.parseColor("#C30D23"));
                        lookinvoice.setText("查看发票");
                        look2.setText("查看物流");
                        break;
                    case 3:
                        img5.setBackgroundResource(R.drawable.img_check);
                        text5.setTextColor( Color.parseColor("#C30D23"));
                        lookinvoice.setText("查看发票");
                        look2.setText("查看物流");
                        break;
                    case 4:
                        img5.setBackgroundResource(R.drawable.img_check);
                        text5.setTextColor( Color.parseColor("#C30D23"));
                        lookinvoice.setText("");
                        look2.setText("");
                        break;
                    default:
                        lookinvoice.setText("");
                        look2.setText("");
                        break;
                }
                Log.e("ssssssssssssss",orderStatus.getInfo().size()+"");
                // The outer adapter is created only when the order has plan entries, so myAdapter
                // stays null for an order without them. The nested toggle handlers exist only
                // inside rows of this adapter.
                if(orderStatus.getInfo().size()>0){
                    myAdapter = new MyAdapter(getApplicationContext(),orderStatus.getInfo());
                    list.setAdapter(myAdapter);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        }, OrderResp.class, new Param("order_id",orderid));
    }
    /**
     * Fetches every address of the current user, not one by id, and then looks for the one whose
     * id matches the order's address_id.
     */
    public void getAddress(final int id){
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Order/getAddress", new ITRequestResult<MyAddressResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccessful(MyAddressResp obj) {
                myAddresses = obj.getData();
                // The loop has no break, so with duplicate ids the last match fills the fields.
                // With no match the four fields keep their previous text.
                for(int i =0;i<myAddresses.size();i++){
                    if(myAddresses.get(i).getId()==id){
                        realname.setText(myAddresses.get(i).getAddress_name());
                        phone.setText(myAddresses.get(i).getAddress_phone());
                        tv_address.setText(myAddresses.get(i).getAddress_info());
                        postal.setText(myAddresses.get(i).getCode());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        }, MyAddressResp.class, new Param("u_id", App.getContext().getId()));
    }
    /**
     * The loading and error hooks are empty, so these requests show no progress indicator through
     * the base class.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String where, String msg) {

    }
    /**
     * Turns a timestamp string in seconds into "yyyy-MM-dd HH:mm" in the default time zone. The
     * string must be decimal and fit in an int, or Integer.parseInt throws. Multiplying by 1000L
     * widens the value to long first, so "1500000000" becomes 1500000000000 ms without int
     * overflow.
     */
    public static String times(String c_time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        int i= Integer.parseInt(c_time);
        Date date = new Date(i*1000L); //10位秒级时间戳转为毫秒
        return format.format(date);
    }
}
