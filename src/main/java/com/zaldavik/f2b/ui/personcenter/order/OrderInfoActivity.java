/*
 * Shows the checkout screen for a cart handed over in the launching Intent, submits the order to
 * the shop backend and then starts a WeChat payment for it. The cart is drawn by three nested
 * adapters (shop, then space, then product) and summed once in initData for the displayed totals.
 * The delivery address is fetched in getAddressList and can later be replaced by a MyEvent, while
 * an invoice id comes back through onActivityResult. Pressing the submit view calls SubmitOrder
 * only once an address is known; its success callback calls pay, which builds a PayReq from the
 * server's answer and sends it through the IWXAPI created in onCreate.
 */
package com.zaldavik.f2b.ui.personcenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zaldavik.f2b.bean.order.PayResp;
import com.zaldavik.f2b.bean.order.doInvoiceResp;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.bean.shop.shoppingcart;
import com.zaldavik.f2b.bean.shop.spacelist;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.constant.Event;
import com.zaldavik.f2b.constant.MyEvent;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.personal.MyAdressActivity;
import com.zaldavik.f2b.ui.personcenter.personal.NewAddressActivity;
import com.zaldavik.f2b.ui.personcenter.shopping.SingleInfo;
import com.zaldavik.f2b.util.ListHeightUtils;
import com.zaldavik.f2b.view.SlideListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderInfoActivity extends BaseActivity {

    /**
     * Assigned in onCreate, so it refers to the most recently created instance of this screen.
     */
    public static OrderInfoActivity instance;

    private LinearLayout lv_back;
    private RelativeLayout rv_invoice;
    private TextView name;
    private TextView phone;
    private TextView address;
    private TextView postcode;
    private RelativeLayout rv_alipay;
    private RelativeLayout rv_wechat;
    private ImageView img_alipay;
    private ImageView img_wechat;
    private RelativeLayout rv_address;
    private LinearLayout lv_add_address;
    private LinearLayout lv_address;
    private ListView list_shop;
    private TextView shopmoney, allmoney, comit;
    private MyAdapter myAdapter;


    /**
     * Becomes true only when the address request returns at least one address; it gates both
     * submitting and which address screen the address row opens.
     */
    private boolean address_status = false;
    /**
     * Selects the pay_type parameter of SubmitOrder: true sends "1", false sends "2"; initData
     * starts it at true.
     */
    private boolean pay_status = false;
    /**
     * Invoice id sent as invoice_id; "0" is the value restored when the invoice screen returns
     * result code 2.
     */
    private String invoiceid = "0";

    private List<MyAddress> myAddresses = new ArrayList<>();
    private List<shoppingcart> shoppingcart = new ArrayList<>();
    /**
     * Sum of unit price times quantity over every product in the cart, computed once in initData.
     */
    private double price;
    /**
     * Payment API client created in onCreate and used by pay to send the PayReq.
     */
    private IWXAPI api;
    /**
     * Id of the address shown on screen, taken from the address list or a MyEvent, and sent as
     * address_id.
     */
    private int address_id;
    private TextView tv_invoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The API object and the layout are set up before super.onCreate, so they already exist
        // for anything the base class runs during its own onCreate.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        setContentView(R.layout.activity_order_info);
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
        list_shop = (ListView) findViewById(R.id.list_shop);
        shopmoney = (TextView) findViewById(R.id.shopmoney);
        allmoney = (TextView) findViewById(R.id.allmoney);
        comit = (TextView) findViewById(R.id.comit);

    }


    @Override
    public void initListeners() {
        setColor(true);
        // The activity itself is the click listener for these views; onClick dispatches on the
        // view id.
        lv_back.setOnClickListener(this);
        rv_invoice.setOnClickListener(this);
        rv_address.setOnClickListener(this);
        comit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Preselects the pay option whose icon is img_wechat, matching pay_status = true.
        pay_status = true;
        img_alipay.setBackgroundResource(R.drawable.img_uncheck);
        img_wechat.setBackgroundResource(R.drawable.img_check);

        // The caller must put the cart list under "shoppingcart"; a missing extra leaves the list
        // null, and the adapter and the price loop below would then fail on it.
        shoppingcart = (List<shoppingcart>) getIntent().getSerializableExtra("shoppingcart");
        myAdapter = new MyAdapter(getApplicationContext(), shoppingcart);
        list_shop.setAdapter(myAdapter);
        // Called after setAdapter so the measured height covers all shop rows.
        ListHeightUtils.setListViewHeightBasedOnChildren(list_shop);
        //计算价格
        price = 0;
        // Walks shop, space and product levels; e.g. one product at 12.5 with num 2 and another at
        // 3.0 with num 1 give 12.5*2 + 3.0*1 = 28.0.
        for (int i = 0; i < shoppingcart.size(); i++) {
            for (int j = 0; j < shoppingcart.get(i).getSpace_list().size(); j++) {
                for (int k = 0; k < shoppingcart.get(i).getSpace_list().get(j).getGoods_list().size(); k++) {
                    price =
                            price + shoppingcart.get(i).getSpace_list().get(j).getGoods_list().get(k).getReco_spec_price() * shoppingcart.get(i).getSpace_list().get(j).getGoods_list().get(k).getNum();
                }
            }
        }

        // The pattern always prints two decimals and no grouping, so 28.0 becomes "28.00" and
        // 1234.5 becomes "1234.50"; both totals get the same text because nothing is added to the
        // goods price.
        DecimalFormat myformat = new DecimalFormat();
        myformat.applyPattern("######0.00");
        shopmoney.setText("￥" + myformat.format(price));
        allmoney.setText("￥" + myformat.format(price));
        // Fills the address block; the request is asynchronous, so address_status stays false
        // until it answers.
        getAddressList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(Object message) {
        super.onMessageEvent(message);
        // A REFRESH event reloads the addresses, so the default or first address is chosen again
        // from the server's list.
        if (message.equals(Event.REFRESH)) {
            getAddressList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MyEvent event) {
        super.onEventMainThread(event);
        // The chosen address is shown and its id is the one the order is sent with.
        address_id = event.getMyAddress().getId();
        name.setText(event.getMyAddress().getAddress_name());
        phone.setText(event.getMyAddress().getAddress_phone());
        address.setText(event.getMyAddress().getAddress_info());
        postcode.setText(event.getMyAddress().getCode());
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String errorTitle, String errorContent) {

    }

    //选择发票
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code: 1 reads the new id from the "result"
        // extra, 2 clears it back to "0", and any other code leaves the invoice choice as it was.
        switch (resultCode) {
            case 1:
                invoiceid = data.getStringExtra("result");
                tv_invoice.setText("电子发票");
                break;
            case 2:
                invoiceid = "0";
                tv_invoice.setText("不开发票");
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
            case R.id.rv_invoice:
                // Passes the current invoice id along so the invoice screen receives what is
                // selected now.
                Intent intent = new Intent(OrderInfoActivity.this, InvoiceActivity.class);
                intent.putExtra("invoiceid", invoiceid);
                startActivityForResult(intent, 1000);
                break;
            case R.id.rv_address:

                // With addresses present the list screen opens with flag "1"; otherwise the
                // new-address screen opens for this user. No result is awaited here: the shown
                // address changes only through onEventMainThread or getAddressList.
                if (address_status) {
                    Intent intent1 = new Intent(OrderInfoActivity.this, MyAdressActivity.class);
                    intent1.putExtra("flag", "1");
                    startActivity(intent1);
                } else {
                    Intent intent2 = new Intent(OrderInfoActivity.this, NewAddressActivity.class);
                    intent2.putExtra("title", "新增地址");
                    intent2.putExtra("status", "1");
                    intent2.putExtra("u_id", App.getContext().getId());
                    startActivity(intent2);
                }
                break;
            case R.id.comit:
                // Submitting without an address only shows a toast asking the user to choose a
                // delivery address.
                if (address_status) {
                    SubmitOrder();
                } else {
                    showToast("请选择收获地址");
                }
                break;
            // Each pay option case sets pay_status and swaps the two check icons so exactly one
            // appears checked.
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
            default:
                break;
        }
        // Runs after the switch, so the base class sees every click after this activity has
        // handled it.
        super.onClick(v);
    }

    /**
     * Outer list adapter with one row per shop entry of the cart; each row holds a nested ListView
     * driven by a TypeAdapter.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<shoppingcart> mList;
        private boolean flag = false;

        public MyAdapter(Context context, List<shoppingcart> list) {
            super();
            this.mList = list;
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
            final ViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag, so every field below is set
            // again on each call.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.shop_list, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.planname);
                viewHolder.shopnum = (TextView) convertView.findViewById(R.id.shopnum);
                viewHolder.content = (ListView) convertView.findViewById(R.id.lv_plan);
                viewHolder.lv_arrow = (LinearLayout) convertView.findViewById(R.id.lv_arrow);
                viewHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
                viewHolder.allcheck = (ImageButton) convertView.findViewById(R.id.allcheck);
                viewHolder.lv_allcheck = (LinearLayout) convertView.findViewById(R.id.lv_allcheck);
                viewHolder.lv = (LinearLayout) convertView.findViewById(R.id.lv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The select-all control is always hidden on this screen.
            viewHolder.lv_allcheck.setVisibility(View.GONE);
            // isShow true means the row is collapsed: up arrow and inner list gone; false shows
            // the inner list with the down arrow.
            if (mList.get(position).isShow()) {
                viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                viewHolder.content.setVisibility(View.GONE);
            } else {
                viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                viewHolder.content.setVisibility(View.VISIBLE);
            }
            viewHolder.title.setText(mList.get(position).getTitle());
            // Flips isShow for this entry and updates the arrow and visibility at once; the outer
            // adapter is then refreshed and list_shop re-measured so its height follows the
            // expanded or collapsed row.
            viewHolder.lv_arrow.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mList.get(position).isShow()) {
                        viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                        viewHolder.content.setVisibility(View.VISIBLE);
                        mList.get(position).setShow(false);
                        myAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(list_shop);
                    } else {
                        viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                        viewHolder.content.setVisibility(View.GONE);
                        mList.get(position).setShow(true);
                        myAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(list_shop);
                    }
                }
            });
            // The count is hidden but its text is still filled in.
            viewHolder.shopnum.setVisibility(View.GONE);
            int num = 0;
            // Adds up the products across all spaces; e.g. spaces holding 2 and 3 products give
            // "共5件商品", a total of 5 items.
            for (int j = 0; j < mList.get(position).getSpace_list().size(); j++) {
                num = num + mList.get(position).getSpace_list().get(j).getGoods_list().size();
                viewHolder.shopnum.setText("共" + num + "件商品");
                viewHolder.content.setAdapter(new TypeAdapter(getApplication(), mList.get(position).getSpace_list()));
            }
            // Measured after the adapter is set so the inner list is tall enough for all its space
            // rows.
            ListHeightUtils.setListViewHeightBasedOnChildren(viewHolder.content);
            return convertView;
        }

        class ViewHolder {
            public TextView title, shopnum;
            public ListView content;
            public ImageView img_arrow;
            public LinearLayout lv_arrow;
            public ImageButton allcheck;
            public LinearLayout lv, lv_allcheck;
        }
    }

    /**
     * Middle adapter with one row per space of a shop; each row holds a SlideListView of products
     * driven by a ProductAdapter.
     */
    public class TypeAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<spacelist> mList;
        private boolean flag;

        public TypeAdapter(Context context, List<spacelist> list) {
            super();
            this.mList = list;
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
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.shop_type_list, null);
                viewHolder.typename = (TextView) convertView.findViewById(R.id.typename);
                viewHolder.shopnum = (TextView) convertView.findViewById(R.id.shopnum);
                viewHolder.lv_type = (SlideListView) convertView.findViewById(R.id.lv_type);
                viewHolder.lv_arrow = (LinearLayout) convertView.findViewById(R.id.lv_arrow);
                viewHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
                viewHolder.allcheck = (ImageButton) convertView.findViewById(R.id.allcheck);
                viewHolder.lv_allcheck = (LinearLayout) convertView.findViewById(R.id.lv_allcheck);
                viewHolder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Same convention as the outer rows: isShow true hides the product list and shows the
            // up arrow.
            if (mList.get(position).isShow()) {
                viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                viewHolder.lv_type.setVisibility(View.GONE);
            } else {
                viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                viewHolder.lv_type.setVisibility(View.VISIBLE);
            }

            viewHolder.lv_allcheck.setVisibility(View.GONE);//进入结算中心去掉checkbox
            // A space with no name has its header block hidden.
            if (mList.get(position).getSpace_name()== null) {
                viewHolder.ll.setVisibility(View.GONE);
            }
            viewHolder.typename.setText(mList.get(position).getSpace_name());
            viewHolder.shopnum.setVisibility(View.GONE);
            viewHolder.shopnum.setText("共" + mList.get(position).getGoods_list().size() + "件商品");
            // Toggling a space refreshes the outer adapter, not this one, and re-measures
            // list_shop, since the outer list's height has to include the changed inner rows.
            viewHolder.lv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList.get(position).isShow()) {
                        viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                        viewHolder.lv_type.setVisibility(View.VISIBLE);
                        mList.get(position).setShow(false);
                        myAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(list_shop);
                    } else {
                        viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                        viewHolder.lv_type.setVisibility(View.GONE);
                        mList.get(position).setShow(true);
                        myAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(list_shop);
                    }
                }
            });

            // A new ProductAdapter is made on each bind, and the product list is measured right
            // after so all products are visible inside the row.
            viewHolder.lv_type.setAdapter(new ProductAdapter(getApplication(), mList.get(position).getGoods_list()));
            ListHeightUtils.setListViewHeightBasedOnChildren(viewHolder.lv_type);

            // The listener's own position parameter hides the row position, so the tapped product
            // is read from the list itself and its goods id handed to SingleInfo.
            viewHolder.lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getApplication(), SingleInfo.class);
                    intent.putExtra("id", ((shoplist) parent.getItemAtPosition(position)).getG_id());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public ImageButton allcheck;
            public TextView typename, shopnum;
            public SlideListView lv_type;
            public ImageView img_arrow;
            public LinearLayout lv_arrow, lv_allcheck;
            public RelativeLayout ll;
        }
    }

    /**
     * Innermost adapter with one row per product, showing image, name, unit price, material and
     * quantity.
     */
    public class ProductAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<shoplist> mList;
        public ProductAdapter(Context context, List<shoplist> list) {
            super();
            this.mList = list;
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
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflating with the parent and false lets the row keep its layout parameters
                // without being attached twice.
                convertView = mInflater.inflate(R.layout.custom_item, parent, false);

                viewHolder.productimg = (ImageView) convertView.findViewById(R.id.img_custom);
                viewHolder.productname = (TextView) convertView.findViewById(R.id.productname);
                viewHolder.productprice = (TextView) convertView.findViewById(R.id.productprice);
                viewHolder.material = (TextView) convertView.findViewById(R.id.material);
                viewHolder.productnum = (TextView) convertView.findViewById(R.id.productnum);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The image path from the product is appended to the shop host to form the full image
            // address.
            Glide.with(getApplicationContext()).load("https://shop.example" + mList.get(position).getGoods_img()).into(viewHolder.productimg);
            viewHolder.productname.setText(mList.get(position).getGoods_name());
            // The price is printed as the raw double, so 12.5 appears as "￥12.5", unlike the
            // two-decimal totals.
            viewHolder.productprice.setText("￥" + mList.get(position).getReco_spec_price());
            viewHolder.material.setText(mList.get(position).getMaterial_name());
            viewHolder.productnum.setText("x" + mList.get(position).getNum());
            return convertView;
        }

        class ViewHolder {
            public ImageView productimg;
            public TextView productname, material, productnum, productprice;
            public LinearLayout lv;
        }
    }

    /**
     * Asks the backend for this user's addresses and sets address_status, the visible address
     * block and address_id from the answer.
     */
    public void getAddressList() {
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://shop.example/api/Order/getAddress",
                new ITRequestResult<MyAddressResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSuccessful(MyAddressResp resp) {
                        // The response list replaces the current one; an empty list switches to
                        // the add-address prompt.
                        myAddresses = resp.getData();
                        if (myAddresses.size() > 0) {
                            address_status = true;
                            lv_add_address.setVisibility(View.GONE);
                            lv_address.setVisibility(View.VISIBLE);
                            boolean hasDefault = false;
                            // The loop does not stop at a match, so with states [0, 1, 1] the last
                            // address with state 1, index 2, ends up displayed.
                            for (int i = 0; i < myAddresses.size(); i++) {

                                if (myAddresses.get(i).getState() == 1) {
                                    name.setText(myAddresses.get(i).getAddress_name());
                                    phone.setText(myAddresses.get(i).getAddress_phone());
                                    address.setText(myAddresses.get(i).getAddress_info());
                                    postcode.setText(myAddresses.get(i).getCode());
                                    address_id = myAddresses.get(i).getId();
                                    hasDefault = true;
                                }

                            }
                            // Without any address in state 1, the first address in the list is
                            // used.
                            if (!hasDefault) {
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
                    public void onFailure(String message) {
                        address_status = false;
                        lv_add_address.setVisibility(View.VISIBLE);
                        lv_address.setVisibility(View.GONE);
                    }


                }
                , MyAddressResp.class
                , new Param("u_id", App.getContext().getId()));
    }

    /**
     * Sends the order with user id, the "map" extra from the launching Intent as order_info, pay
     * type, a point value of 0, invoice id and address id.
     */
    public void SubmitOrder() {
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");

        okHttpManager.requestAsyncGet("https://shop.example/api/Order/SubmitOrder",
                new ITRequestResult<doInvoiceResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccessful(doInvoiceResp resp) {
                        // The order id and the total text, sign included such as "￥28.00", are
                        // stored in App before payment starts.
                        App.getContext().setOrderid(resp.getData());
                        App.getContext().setAmount(allmoney.getText().toString());
                        // Payment is requested only after the server has returned the order id; a
                        // failed submission ends silently because onFailure is empty.
                        pay(resp.getData());
                    }

                    @Override
                    public void onFailure(String message) {
                    }

                }
                , doInvoiceResp.class
                , new Param("u_id", App.getContext().getId())
                , new Param("order_info", getIntent().getStringExtra("map"))
                , new Param("pay_type", pay_status ? "1" : "2")
                , new Param("point", 0)
                , new Param("invoice_id", invoiceid)
                , new Param("address_id", address_id));
    }

    /**
     * Asks the backend for payment parameters for order id with order_type 1, then hands them to
     * the payment API; a failed request ends silently.
     */
    public void pay(String id) {
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");

        okHttpManager.requestAsyncGet("https://shop.example/api/Wxpay/wxTradePay",
                new ITRequestResult<PayResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSuccessful(PayResp resp) {
                        // Stores "order" as the style in App just before the payment request is
                        // sent.
                        App.getContext().setStyle("order");
                        PayReq request = new PayReq();
                        request.appId = resp.getAppid();
                        request.partnerId = resp.getPartnerid();
                        request.prepayId = resp.getPrepayid();
                        request.nonceStr = resp.getNoncestr();
                        request.timeStamp = resp.getTimestamp();
                        // The package value is the fixed string the WeChat SDK expects for app
                        // payment; the other fields come straight from the server's response.
                        request.packageValue = "Sign=WXPay";
                        request.sign = resp.getSign();
                        request.extData = "app data";
                        api.sendReq(request);
                    }

                    @Override
                    public void onFailure(String message) {
                    }

                }
                , PayResp.class
                , new Param("u_id", App.getContext().getId())
                , new Param("order_id", id)
                , new Param("order_type", 1));

    }
}
