/*
 * Shows the details of one custom order (number, time, invoice type, amount, delivery address and
 * products) and lets the user pay for it through WeChat. initData loads the order whose id is held
 * in the shared App context, and the success callback fills the text views. That callback then
 * starts getAddress, which downloads the user's addresses and shows the one whose id matches the
 * order. MyAdapter draws the whole order as a single row, and that row nests a ProductAdapter list
 * of the order's items. Leaving by the back view or the back key posts Event.REFRESH on the
 * EventBus first, and pressing comit asks the server for prepay fields and hands them to the
 * WeChat SDK through api.
 */
package com.zaldavik.f2b.ui.personcenter.Custom;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.zaldavik.f2b.bean.home.MyAddress;
import com.zaldavik.f2b.bean.home.MyAddressResp;
import com.zaldavik.f2b.bean.order.OrderInfos;
import com.zaldavik.f2b.bean.order.OrderResp;
import com.zaldavik.f2b.bean.order.OrderStatus;
import com.zaldavik.f2b.bean.order.PayResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.constant.Event;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.util.ListHeightUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomFailActivity extends BaseActivity {

    /**
     * Order and address text views, found in initViews and filled by the asynchronous callbacks of
     * getOrderInfo and getAddress.
     */
    private TextView realname,
            phone,
            tv_address,
            postal,
            ordernum,
            data,
            invoicetype,
            invoiceinfo,
            ordermoney,
            allmoney;
    private LinearLayout lv_back;
    private TextView comit;
    private MyAdapter myAdapter;
    private ListView list;
    /**
     * WeChat API handle created in onCreate and used only by pay to send the payment request.
     */
    private IWXAPI api;
    /**
     * Null until the getOrderInfo request succeeds, then holds the order shown on screen.
     */
    private OrderStatus orderStatus;
    //初始化收获地址的数据
    private List<MyAddress> myAddresses = new ArrayList<>();
    /**
     * Copied from the order's invoice flag when the order loads.
     */
    private int Invoice;

    //静态类
    public static CustomFailActivity instance = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_custom_fail);
        // Assigned on each creation; nothing in this class sets it back to null, so it keeps
        // pointing at the last created instance.
        instance = this;
        // Signature checking is turned off for this API handle.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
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
    public void onClick(View view) {
        // After either case, control continues to the base class's onClick.
        switch(view.getId()){
            case R.id.lv_back:
                // REFRESH is posted before finish so subscribers to the event hear about it as
                // this screen closes.
                EventBus.getDefault().post(Event.REFRESH);
                finish();
                break;
            case R.id.comit:
                //调微信支付
                pay(App.getContext().getOrderid());
        }
        super.onClick(view);
    }

    @Override
    public void initData() {
        // The order id comes from the App context, so it must be stored there before this screen
        // opens.
        getOrderInfo(App.getContext().getOrderid());
    }

    /**
     * Sends a GET with u_id, order_id and order_type 2. Only a successful reply starts WeChat; the
     * completion and failure callbacks are empty, so a failed request leaves the screen as it was.
     */
    public void pay(String order_id){
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Wxpay/wxTradePay", new ITRequestResult<PayResp>() {
            @Override
            public void onSuccessful(PayResp i) {
                // Records "custom" as the style in the App context before handing off to WeChat.
                App.getContext().setStyle("custom");
                PayReq request = new PayReq();
                request.appId = i.getAppid();
                request.partnerId = i.getPartnerid();
                request.prepayId= i.getPrepayid();
                request.nonceStr= i.getNoncestr();
                request.timeStamp= i.getTimestamp();
                // "Sign=WXPay" is the fixed package value that the WeChat app-pay API expects.
                request.packageValue = "Sign=WXPay";
                request.sign= i.getSign();
                request.extData = "app data"; // optional
                api.sendReq(request);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(String msg) {

            }
        }, PayResp.class, new Param("u_id", App.getContext().getId()),new Param("order_id",order_id),new Param("order_type",2));
    }

    public void getOrderInfo(String order_id){
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Order/getOrderInfo", new ITRequestResult<OrderResp>() {
            @Override
            public void onSuccessful(OrderResp i) {
                // Keeps the whole order so the adapters can read its time and product list.
                orderStatus = i.getData();
                //从orderstatus中获取address_id
                getAddress(orderStatus.getAddress_id());
                ordernum.setText(orderStatus.getOrder_number());
                data.setText(times(orderStatus.getOrder_time()));//变成时间格式
                // Only a flag of 1 changes the invoice type text; any other value leaves whatever
                // the layout already shows.
                if (orderStatus.getInvoice() == 1){
                    invoicetype.setText("电子发票");
                }
                Invoice = orderStatus.getInvoice();
                // Both the order amount and the total show the same payable figure.
                ordermoney.setText("￥"+orderStatus.getPayable());
                allmoney.setText("￥"+orderStatus.getPayable());

                // The adapter is set only when the order has at least one product; with none, the
                // list stays without an adapter.
                if (orderStatus.getInfo().size() > 0) {
                    myAdapter = new MyAdapter(getApplicationContext(), orderStatus);
                    list.setAdapter(myAdapter);
                    // Recomputes the ListView's height from its child rows after the adapter is
                    // attached.
                    ListHeightUtils.setListViewHeightBasedOnChildren(list);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(String msg) {

            }
        },OrderResp.class,new Param("order_id",order_id));
    }

    /**
     * Fetches every address of the current user and picks the one whose id equals Address_id.
     */
    public void getAddress(final int Address_id){
        //获取地址信息并显示
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Order/getAddress", new ITRequestResult<MyAddressResp>() {
            @Override
            public void onSuccessful(MyAddressResp i) {
                // Replaces the field's list with the server's list.
                myAddresses = i.getData();
                // There is no break in this loop, so if several entries share the id the last one
                // wins; if none match, the address views keep their previous text.
                for (int j = 0; j < myAddresses.size(); j++) {
                    if (myAddresses.get(j).getId() == Address_id){
                        realname.setText(myAddresses.get(j).getAddress_name());
                        phone.setText(myAddresses.get(j).getAddress_phone());
                        tv_address.setText(myAddresses.get(j).getAddress_info());
                        postal.setText(myAddresses.get(j).getCode());
                    }
                }

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(String msg) {

            }
        },MyAddressResp.class,new Param("u_id", App.getContext().getId()));
    }

    /**
     * Turns a Unix time in seconds, given as a decimal string, into "yyyy-MM-dd HH:mm" in the
     * device's default time zone. Input that is not numeric or does not fit in an int makes
     * parseInt throw NumberFormatException.
     */
    public static String times(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        int seconds = Integer.parseInt(time);//10 为数据长度
        // The 1000L makes the multiplication run in long: "1700000000" gives 1700000000000 ms,
        // which would overflow an int.
        String d = format.format(new Date(seconds * 1000L));//1000L 为13
        return d;
    }

    /**
     * List的适配器
     * @ClassName: MyAdapter
     */

    public class MyAdapter extends BaseAdapter {

        /**
         * Built from the context passed to the constructor and used to inflate the single order
         * row.
         */
        private LayoutInflater mInflater;

        /**
         * The whole order, not a list; the one row reads its time and products.
         */
        private OrderStatus mList;

        public MyAdapter(Context context,OrderStatus list) {
            this.mList = list;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // Always one row, which stands for the entire order.
            return 1;
        }

        class ViewHolder {
            public TextView order_data;
            public TextView order_status;
            public ListView list_shop;
            public LinearLayout lv;
        }

        /**
         * Binds the single order row: the order time, plus a nested product list sized to its
         * contents.
         */
        @Override
        public View getView(int position, View convertView,
                            ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled row keeps its holder in the tag, so the child views are looked up only
            // when the row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(
                        R.layout.custome_item, null);
                holder.order_data = (TextView) convertView
                        .findViewById(R.id.order_data);
                holder.order_status = (TextView)convertView
                        .findViewById(R.id.order_status);
                holder.list_shop = (ListView)convertView
                        .findViewById(R.id.list_shop);
                holder.lv = (LinearLayout)convertView
                        .findViewById(R.id.lv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The status view is always hidden on this screen.
            holder.order_status.setVisibility(View.GONE);//隐藏订单状态
            holder.order_data.setText(times(mList.getOrder_time()));//变成时间格式
            // A new ProductAdapter is built on every bind, using the application context for
            // inflation.
            holder.list_shop.setAdapter(new ProductAdapter(getApplication(), mList.getInfo()));
            // The nested ListView is sized to its children, since it sits inside the outer list
            // row.
            ListHeightUtils.setListViewHeightBasedOnChildren(holder.list_shop);

            return convertView;
        }

    }


    /**
     * List的适配器
     * @ClassName: ProductAdapter
     */

    public class ProductAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        /**
         * The order's items; getCount and getItem read it directly.
         */
        private List<OrderInfos> mList;

        public ProductAdapter(Context context,List<OrderInfos> list) {
            this.mList = list;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        class ViewHolder {
            public ImageView productimg;
            public TextView productname,
                    productprice,
                    material,
                    productnum,
                    product;
        }

        /**
         * Fills one product row with count, image, name, price, custom remark and a material line.
         */
        @Override
        public View getView(int position, View convertView,
                            ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                // Inflates with the parent for layout params but without attaching, as an adapter
                // must.
                convertView = mInflater.inflate(
                        R.layout.custom_item, viewGroup,false);
                holder.productimg = (ImageView) convertView
                        .findViewById(R.id.img_custom);
                holder.productname = (TextView)convertView
                        .findViewById(R.id.productname);
                holder.productprice = (TextView)convertView
                        .findViewById(R.id.productprice);
                holder.material = (TextView)convertView
                        .findViewById(R.id.material);
                holder.product = (TextView)convertView
                        .findViewById(R.id.product);
                holder.productnum = (TextView)convertView
                        .findViewById(R.id.productnum);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //商品数量
            holder.productnum.setText("x"+mList.get(position).getNum());
            //商品图片
            Glide.with(CustomFailActivity.this)
                    .load("https://app.shop.example" + mList.get(position).getGoods_img())
                    .into(holder.productimg);

            //名称
            holder.productname.setText(mList.get(position).getGoods_name());
            //价格
            if(Double.parseDouble(mList.get(position).getSeek_price()) == 0){//当前选中商品的价格为0
                // A seek price that parses to 0 shows no price at all; a value that is not a
                // number makes parseDouble throw.
                holder.productprice.setText("");

            }else{
                holder.productprice.setText("￥"+mList.get(position).getSeek_price());
            }
            //定制需求
            if(mList.get(position).getRemark().equals("")){
                // An empty remark shows a "custom requirement: none" placeholder instead of a
                // blank line.
                holder.product.setText("定制需求：暂无");
            }else{
                holder.product.setText(mList.get(position).getRemark());
            }


            //材质
            //判断 是否带尺寸  size 0 ：不带 1：带尺寸
            if( mList.get(position).getSize() == 0){
                //0
                //判断是否是常规材质
                if(mList.get(position).getMaterial_id() ==0){
                    // Material id 0 means regular material, with or without dimensions.
                    holder.material.setText("常规");
                } else{
                    holder.material.setText(mList.get(position).getMaterial_name());
                }

            }else if(mList.get(position).getSize() ==1){
                //带尺寸 判断是否是常规材质
                if(mList.get(position).getMaterial_id() ==0){
                    // With dimensions, wide 10, high 20 and deep 30 give "W10 H20 L30 | 常规". Size
                    // values other than 0 or 1 leave the material text as the recycled view had
                    // it.
                    holder.material.setText("W"+mList.get(position).getWide() + " H"+mList.get(position).getHigh() +" L"+mList.get(position).getDeep() + " | 常规");
                } else{
                    holder.material.setText("W"+mList.get(position).getWide() + " H"+mList.get(position).getHigh() +" L"+mList.get(position).getDeep() + " | "+mList.get(position).getMaterial_name());
                }

            }

            return convertView;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts the same REFRESH event as the back view in onClick.
        switch(keyCode){  //回退键
            case KeyEvent.KEYCODE_BACK:
                EventBus.getDefault().post(Event.REFRESH);
                break;
        }
        // The default handling then finishes the activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No loading indicator is shown on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Errors passed to this callback are ignored here.
     */
    @Override
    public void onError(String id, String message) {

    }
}
