/*
 * Checkout screen for one custom order: it takes a list of orders and an index from the launching
 * intent, shows that order's goods and price, and loads the user's delivery addresses from the
 * server. Tapping submit sends the order with the chosen address, invoice and pay type to
 * SubRetailOrder; on success pay() asks the server for WeChat payment parameters and hands them to
 * the WeChat SDK. Shared fields carry state between these steps: address_status and address_id
 * come from getAddressList or an address event, invoiceid from InvoiceActivity's result,
 * pay_status from the pay option rows, and position1 selects the order everywhere.
 */
package com.zaldavik.f2b.ui.personcenter.Custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.MyAddress;
import com.zaldavik.f2b.bean.home.MyAddressResp;
import com.zaldavik.f2b.bean.order.PayResp;
import com.zaldavik.f2b.bean.order.Retail;
import com.zaldavik.f2b.bean.order.RetailInfo;
import com.zaldavik.f2b.bean.order.doInvoiceResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.constant.Event;
import com.zaldavik.f2b.constant.MyEvent;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.order.InvoiceActivity;
import com.zaldavik.f2b.ui.personcenter.personal.MyAdressActivity;
import com.zaldavik.f2b.ui.personcenter.personal.NewAddressActivity;
import com.zaldavik.f2b.util.ListHeightUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields below are written by the address callbacks, the event handlers and the click handler,
 * and are read together only when the order is submitted.
 */
public class CustomePayActivity extends BaseActivity {
    private LinearLayout lv_back;//返回
    private RelativeLayout rv_invoice;//发票设置
    private RelativeLayout rv_alipay;//支付宝
    private RelativeLayout rv_wechat;//微信支付
    private ImageView img_alipay;//支付宝选项按钮
    private ImageView img_wechat;//微信选项按钮
    private TextView name;//姓名
    private TextView phone;//电话
    private TextView address;//地址
    private TextView postcode;//邮编
    private TextView tv_invoice;//发票类别
    private RelativeLayout rv_address;//收货地址
    private LinearLayout lv_add_address;//新增地址
    private LinearLayout lv_address;//地址信息二
    private List<MyAddress> myAddresses = new ArrayList<>();//地址
    /**
     * Becomes true only when getAddressList gets at least one address; it decides both where the
     * address row leads and whether submission is allowed.
     */
    private boolean address_status = false;//判断是否有地址
    /**
     * true sends pay_type "1" (WeChat row checked), false sends "2" (Alipay row checked).
     */
    private boolean pay_status = false;//判断支付类型
    private IWXAPI api;//微信APPI
    /**
     * Set from the default address, from the first address if none is default, or from an address
     * passed in a MyEvent; it stays 0 until one of these runs.
     */
    private int address_id;//传给后台的地址ID
    /**
     * "0" means no invoice; an InvoiceActivity result with code 1 replaces it with the returned
     * id.
     */
    private String invoiceid = "0";//传给后台的发票状态

    /**
     * Index into retail_list of the one order that is shown, priced and submitted; read from the
     * "position" extra, default 0.
     */
    private int position1;
    //商品
    private ListView list_shop;
    private List<Retail> retail_list = new ArrayList<>();
    private MyAdapter myAdapter;

    private double price;
    private TextView shopmoney;//商品金额
    private TextView allmoney;//总计金额

    private TextView comit;//提交订单

    /**
     * Static handle to the latest created instance, so code outside this class can reach the
     * running screen.
     */
    public static CustomePayActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this,"WX_APP_ID",false);//微信API
        setContentView(R.layout.activity_custome_pay);
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        lv_back = (LinearLayout) findViewById(R.id.lv_back);
        rv_invoice = (RelativeLayout) findViewById(R.id.rv_invoice);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        postcode = (TextView) findViewById(R.id.postcode);
        rv_alipay = (RelativeLayout) findViewById(R.id.rv_alipay);
        rv_wechat = (RelativeLayout) findViewById(R.id.rv_wechat);
        img_alipay = (ImageView) findViewById(R.id.img_alipay);
        img_wechat = (ImageView) findViewById(R.id.img_wechat);
        rv_address = (RelativeLayout) findViewById(R.id.rv_address);
        lv_add_address = (LinearLayout) findViewById(R.id.lv_add_address);
        lv_address = (LinearLayout) findViewById(R.id.lv_address);

        list_shop = (ListView) findViewById(R.id.custom_list);
        shopmoney = (TextView) findViewById(R.id.shopmoney);
        allmoney = (TextView) findViewById(R.id.allmoney);
        comit = (TextView) findViewById(R.id.comit);
    }

    @Override
    public void initListeners() {
        //透明状态栏
        setColor(true);
        lv_back.setOnClickListener(this);
        rv_invoice.setOnClickListener(this);
        rv_address.setOnClickListener(this);
        comit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Starts with WeChat selected, and the two images are set to match that choice.
        pay_status = true;
        img_alipay.setBackgroundResource(R.drawable.img_uncheck);
        img_wechat.setBackgroundResource(R.drawable.img_check);
        //商品详情
        position1 = getIntent().getIntExtra("position", 0);
        // The caller must put a list under "shoppingcart" that has an entry at the "position"
        // index, because both the adapter and the price read that entry.
        retail_list = (List<Retail>) getIntent().getSerializableExtra("shoppingcart");
        myAdapter = new MyAdapter(getApplication(), retail_list);
        list_shop.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        ListHeightUtils.setListViewHeightBasedOnChildren(list_shop);
        //价格计算
        price = retail_list.get(position1).getSeek_count_price();
        // Pattern "######0.00" always gives at least one integer digit and exactly two decimals,
        // e.g. 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        shopmoney.setText("￥" + decimalFormat.format(price));
        // The total equals the goods amount because submission sends point and freight as 0.
        allmoney.setText("￥" + decimalFormat.format(price));

        getAddressList();

    }

    /**
     * Any subscriber post equal to Event.REFRESH reloads the address list, so the shown address
     * and address_status follow server changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object s) {
        super.onMessageEvent(s);
        if (s.equals(Event.REFRESH)) {
            getAddressList();
        }

    }

    /**
     * Copies the address carried by the event into the address views and address_id;
     * address_status is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        super.onEventMainThread(event);
        name.setText(event.getMyAddress().getAddress_name());
        phone.setText(event.getMyAddress().getAddress_phone());
        address.setText(event.getMyAddress().getAddress_info());
        postcode.setText(event.getMyAddress().getCode());
        address_id = event.getMyAddress().getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode, not requestCode: 1 takes the invoice id from the "result" extra,
        // 2 resets to "0" (no invoice), and any other code keeps the current choice.
        switch (resultCode) {
            case 1:
                invoiceid = data.getStringExtra("result");
                tv_invoice.setText("电子发票");
                break;
            case 2:
                invoiceid = "0";
                tv_invoice.setText("不开发票");
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_back:
                finish();
                break;
            case R.id.rv_alipay:
                pay_status = false;
                img_alipay.setBackgroundResource(R.drawable.img_check);
                img_wechat.setBackgroundResource(R.drawable.img_uncheck);
                break;
            case R.id.rv_wechat:
                pay_status = true;
                img_alipay.setBackgroundResource(R.drawable.img_uncheck);
                img_wechat.setBackgroundResource(R.drawable.img_check);
                break;
            case R.id.rv_address:
                // With addresses on file the list screen opens and returns a choice by event;
                // without any, the new-address form opens instead.
                if (address_status) {
                    //地址列表，通过eventbus传回当前地址
                    Intent intent = new Intent(this, MyAdressActivity.class);
                    intent.putExtra("flag", "1");
                    startActivity(intent);

                } else {
                    //新增地址
                    Intent intent = new Intent(this, NewAddressActivity.class);
                    intent.putExtra("title", "新增地址");
                    intent.putExtra("status", "1");
                    intent.putExtra("u_id", App.getContext().getId());
                    startActivity(intent);
                }
                break;
            case R.id.rv_invoice:
                //发票设置
                Intent intent1 = new Intent(this, InvoiceActivity.class);
                intent1.putExtra("invoiceid", invoiceid);
                // Request code 1000 is sent, but onActivityResult ignores request codes.
                startActivityForResult(intent1, 1000);
                break;
            case R.id.comit:
                //提交定制订单接口
                if (address_status) {
                    SubRetailOrder(retail_list.get(position1).getId());
                } else {
                    showToast("请选择收获地址");
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * Always reports one row (getCount returns 1), and that row shows retail_list entry position1
     * whatever position the list asks for.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Retail> mList;

        public MyAdapter(Context context, List<Retail> list) {
            mList = list;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return 1;
        }

        public Object getItem(int arg0) {
            return mList.get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Each call builds a new ProductAdapter for the order's info_list, so the inner list is
         * rebuilt whenever the row is redrawn.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.custome_item, null);

                holder.order_data = (TextView) convertView.findViewById(R.id.order_data);
                holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
                holder.list_shop = (ListView) convertView.findViewById(R.id.list_shop);
                holder.lv = (LinearLayout) convertView.findViewById(R.id.lv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.order_status.setVisibility(View.GONE);
            // getOrder_time is a seconds string; times turns it into "yyyy-MM-dd HH:mm".
            holder.order_data.setText(times(mList.get(position1).getOrder_time()));
            ProductAdapter adapter = new ProductAdapter(getApplication(), mList.get(position1).getInfo_list());
            holder.list_shop.setAdapter(adapter);
            ListHeightUtils.setListViewHeightBasedOnChildren(holder.list_shop);

            return convertView;
        }

        class ViewHolder {
            public TextView order_data, order_status;
            public ListView list_shop;
            public LinearLayout lv;

        }
    }


    /**
     * Lists the goods lines of one order, one row per RetailInfo, and fills each row from that
     * item alone.
     */
    public class ProductAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<RetailInfo> mList;

        public ProductAdapter(Context context, List<RetailInfo> list) {
            mList = list;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int arg0) {
            return mList.get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.custom_item, parent, false);
                holder.productimg = (ImageView) convertView.findViewById(R.id.img_custom);
                holder.productname = (TextView) convertView.findViewById(R.id.productname);
                holder.productprice = (TextView) convertView.findViewById(R.id.productprice);
                holder.material = (TextView) convertView.findViewById(R.id.material);
                holder.product = (TextView) convertView.findViewById(R.id.product);
                holder.productnum = (TextView) convertView.findViewById(R.id.productnum);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            holder.productnum.setText("x" + mList.get(position).getNum());
            // The image path from the item is added to the fixed host to make the full URL Glide
            // loads.
            Glide.with(CustomePayActivity.this)
                    .load("https://app.shop.example" + mList.get(position).getGoods_img())
                    .into(holder.productimg);
            holder.productname.setText(mList.get(position).getGoods_name());

            // A seek price of 0 leaves the price blank instead of showing "￥0".
            if (mList.get(position).getSeek_price() == 0) {
                holder.productprice.setText("");
            } else {
                holder.productprice.setText("￥" + mList.get(position).getSeek_price());
            }
            // An empty remark shows the placeholder text for no custom requirement.
            if (mList.get(position).getRemark().equals("")) {
                holder.product.setText("定制需求：暂无");
            } else {
                holder.product.setText(mList.get(position).getRemark());
            }

            // Size 0 shows only the material; size 1 adds the dimensions first, e.g. wide 120,
            // high 80, deep 40 gives "W120 H80 L40 | 常规". Material id 0 always shows "常规" instead
            // of a material name.
            if (mList.get(position).getSize() == 0) {
                if (mList.get(position).getMaterial_id() == 0) {
                    holder.material.setText("常规");
                } else {
                    holder.material.setText(mList.get(position).getMaterial_name());
                }

            } else if (mList.get(position).getSize() == 1) {
                if (mList.get(position).getMaterial_id() == 0) {
                    holder.material.setText("W" + mList.get(position).getWide() + " H" + mList.get(position).getHigh() + " L" + mList.get(position).getDeep() + " | " + "常规");
                } else {
                    holder.material.setText("W" + mList.get(position).getWide() + " H" + mList.get(position).getHigh() + " L" + mList.get(position).getDeep() + " | " + mList.get(position).getMaterial_name());
                }

            }


            return convertView;
        }

        class ViewHolder {
            public ImageView productimg;
            public TextView productname, productprice, material, product, productnum;
        }
    }


    /**
     * Loads the user's addresses by u_id and switches between the address block and the
     * add-address block; it sets address_status and, when addresses exist, address_id.
     */
    public void getAddressList() {
        OkHttpManager httpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        httpManager.requestAsyncGet("https://app.shop.example/api/Order/getAddress",
                new ITRequestResult<MyAddressResp>() {
                    @Override
                    public void onFailure(String message) {
                        // A failed request is treated like an empty list, so submission stays
                        // blocked.
                        address_status = false;
                        lv_add_address.setVisibility(View.VISIBLE);
                        lv_address.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccessful(MyAddressResp resp) {
                        myAddresses = resp.getData();

                        // An empty list leads to the else branch, which shows the add-address
                        // block.
                        if (myAddresses.size() > 0) {
                            address_status = true;
                            lv_add_address.setVisibility(View.GONE);
                            lv_address.setVisibility(View.VISIBLE);

                            // The loop does not stop at the first match, so if several addresses
                            // have state 1 the last one is shown.
                            boolean hasDefault = false;
                            for (int i = 0; i < myAddresses.size(); i++) {
                                //判断默认地址
                                if (myAddresses.get(i).getState() == 1) {
                                    name.setText(myAddresses.get(i).getAddress_name());
                                    phone.setText(myAddresses.get(i).getAddress_phone());
                                    address.setText(myAddresses.get(i).getAddress_info());
                                    postcode.setText(myAddresses.get(i).getCode());
                                    address_id = myAddresses.get(i).getId();
                                    hasDefault = true;
                                }
                            }

                            // If no address is marked default, the first one in the list is used.
                            if (hasDefault == false) {
                                name.setText(myAddresses.get(0).getAddress_name());
                                phone.setText(myAddresses.get(0).getAddress_phone());
                                address.setText(myAddresses.get(0).getAddress_info());
                                postcode.setText(myAddresses.get(0).getCode());
                                address_id = myAddresses.get(0).getId();
                            }

                        } else {
                            address_status = false;
                            lv_add_address.setVisibility(View.VISIBLE);
                            lv_address.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }, MyAddressResp.class
                , new Param("u_id", App.getContext().getId())
        );
    }

    /**
     * Converts a Unix time in seconds, given as a decimal string, to local time text; e.g. "3600"
     * is multiplied by 1000L to 3,600,000 ms. The long multiply keeps large second values from
     * overflowing int, and a non-numeric string throws NumberFormatException.
     */
    public static String times(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        int seconds = Integer.parseInt(time);
        String times = sdr.format(new Date(seconds * 1000L));
        return times;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(String message, String values) {

    }

    /**
     * Submits the order identified by r_id with the user id, pay type, invoice id and address id,
     * and sends point and freight as 0.
     */
    public void SubRetailOrder(int r_id) {
        OkHttpManager httpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        httpManager.requestAsyncGet("https://app.shop.example/api/Order/SubRetailOrder",
                new ITRequestResult<doInvoiceResp>() {
                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onSuccessful(doInvoiceResp resp) {
                        // Stores the returned order id and the shown total text, including the "￥"
                        // sign, in the app context before payment starts.
                        App.getContext().setOrderid(resp.getData());
                        App.getContext().setAmount(allmoney.getText().toString());
                        // Payment is requested only after the server returns the order id, so pay
                        // always receives the id of the order just created.
                        pay(resp.getData());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }, doInvoiceResp.class
                , new Param("u_id", App.getContext().getId())
                , new Param("r_id", r_id)
                , new Param("pay_type", pay_status ? "1" : "2")
                , new Param("point", 0)
                , new Param("invoice_id", invoiceid)
                , new Param("address_id", address_id)
                , new Param("freight", 0)
        );
    }

    /**
     * Asks the server for WeChat prepay data for order_id with order_type 2, then builds a PayReq
     * from the response and sends it through the api created in onCreate.
     */
    public void pay(final String order_id) {
        OkHttpManager httpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        httpManager.requestAsyncGet("https://app.shop.example/api/Wxpay/wxTradePay",
                new ITRequestResult<PayResp>() {
                    // An empty onFailure means a failed prepay request sends nothing to WeChat and
                    // shows no message.
                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onSuccessful(PayResp resp) {
                        // The "custom" style is stored before the request is sent, so any code
                        // that reads it later sees this value.
                        App.getContext().setStyle("custom");
                        PayReq req = new PayReq();
                        req.appId = resp.getAppid();
                        req.partnerId = resp.getPartnerid();
                        req.prepayId = resp.getPrepayid();
                        req.nonceStr = resp.getNoncestr();
                        req.timeStamp = resp.getTimestamp();
                        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app
                        // payments; the other fields come from the server response.
                        req.packageValue = "Sign=WXPay";
                        req.sign = resp.getSign();
                        req.extData = "app data";
                        api.sendReq(req);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }, PayResp.class
                , new Param("u_id", App.getContext().getId())
                , new Param("order_id", order_id)
                , new Param("order_type", 2)
        );
    }
}
