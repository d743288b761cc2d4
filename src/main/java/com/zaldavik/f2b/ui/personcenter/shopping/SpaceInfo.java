/*
 * Shows one space or whole-house package as a product page. initData reads the id and type from
 * the intent and asks the presenter for the detail, which comes back through onSuccess; it also
 * loads the goods grouped by space into a nested list. Like and collect flip a local flag and icon
 * and fire a request through OKhttpUtil, share sends a web page link to a WeChat chat, and
 * add-to-cart and buy go straight to the server. The buy button turns the loaded space list into a
 * JSON order, sends it to the confirm endpoint, and passes the reply and that JSON to the order
 * screen. Fields filled by these loads (shoplist, url, des_id) are read later by the click
 * handlers, so clicks made before a load finishes see their defaults.
 */
package com.zaldavik.f2b.ui.personcenter.shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.bean.order.GoodsInfo;
import com.zaldavik.f2b.bean.order.OrderInfo;
import com.zaldavik.f2b.bean.order.OrderList;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.bean.shop.shoplistResp;
import com.zaldavik.f2b.bean.shop.shoppingcart;
import com.zaldavik.f2b.bean.shop.shoppingcartResp;
import com.zaldavik.f2b.bean.shop.shopsingelInfoResp;
import com.zaldavik.f2b.bean.shop.shopspacelist;
import com.zaldavik.f2b.bean.shop.shopspacelistResp;
import com.zaldavik.f2b.biz.personcenter.ShopSingleInfoPresenter;
import com.zaldavik.f2b.biz.personcenter.ShopSingleInfoView;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.order.OrderInfoActivity;
import com.zaldavik.f2b.ui.personcenter.personal.DesignerInfoActivity;
import com.zaldavik.f2b.ui.personcenter.web.ARWebActivity;
import com.zaldavik.f2b.util.ListHeightUtils;
import com.zaldavik.f2b.util.OKhttpUtil;
import com.zaldavik.f2b.util.Util;
import com.zaldavik.f2b.view.HorizontalListView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view: ShopSingleInfoPresenter delivers the detail response to onSuccess
 * and errors to onError, which does nothing here.
 */
public class SpaceInfo extends BaseActivity implements ShopSingleInfoView {
    private ShopSingleInfoPresenter shopSingleInfoPresenter;
    private ImageView banner;
    private TextView goods_name;
    private TextView tx_price;
    private TextView specs;
    private TextView style_name;
    private TextView des_name;
    private LinearLayout lv_back;
    private HorizontalListView lv_type;
    private LinearLayout lv_like;
    private LinearLayout lv_collect;
    private LinearLayout lv_share;
    private ImageView img_like;
    private ImageView img_collect;
    private ImageView img_share;
    /**
     * Goods id from the intent extra "id", 0 when absent; sent with the like, collect, cart, order
     * and list requests and put into the shared link.
     */
    private int id;
    /**
     * These two flags mirror is_collection and is_laud from onSuccess, then flip locally on each
     * tap so the next tap picks the cancel or the add request.
     */
    private Boolean collect_status=false;
    private Boolean like_status=false;
    /**
     * VR link from the detail; set only when non-empty, so it stays null while lv_3d is hidden.
     */
    private String url;
    private RelativeLayout lv_3d;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Spaces with their goods, replaced by the list response; empty until that response arrives,
     * and read by the buy button to build the order.
     */
    private List<shopspacelist> shoplist=new ArrayList<>();
    private ListView space_type;
    private Button button;
    /**
     * Intent extra "type": 2 selects the space detail and share page, 3 the plan detail and house
     * page; any other value loads no detail and sets no share URL.
     */
    private int type;
    private LinearLayout add_shop;
    private LinearLayout empty_shop;
    /**
     * Designer id from the detail, sent when the designer name is tapped; 0 until the detail
     * arrives.
     */
    private int des_id;
    private TextView tv_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_space_info);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The presenter is created, stored in the inherited presenter field and attached to this
        // view, and the id is read, all before super.onCreate is called, so they are in place
        // while the base class's onCreate runs.
        shopSingleInfoPresenter = new ShopSingleInfoPresenter();
        this.presenter = shopSingleInfoPresenter;
        ((ShopSingleInfoPresenter)this.presenter).attachView(this);
        id=getIntent().getIntExtra("id",0);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initViews() {
        banner=findViewById(R.id.banner);
        goods_name=findViewById(R.id.goods_name);
        tv_content=findViewById(R.id.tv_content);
        tx_price=findViewById(R.id.tx_price);
        specs=findViewById(R.id.specs);
        style_name=findViewById(R.id.style_name);
        des_name=findViewById(R.id.des_name);
        lv_back=findViewById(R.id.lv_back);
        lv_type=findViewById(R.id.lv_type);
        space_type=findViewById(R.id.space_type);
        lv_like=findViewById(R.id.lv_like);
        lv_collect=findViewById(R.id.lv_collect);
        lv_share=findViewById(R.id.lv_share);
        lv_like=findViewById(R.id.lv_like);
        lv_collect=findViewById(R.id.lv_collect);
        lv_share=findViewById(R.id.lv_share);
        img_like=findViewById(R.id.img_like);
        img_collect=findViewById(R.id.img_collect);
        img_share=findViewById(R.id.img_share);
        add_shop=findViewById(R.id.add_shop);
        button=findViewById(R.id.button);
        lv_3d=findViewById(R.id.lv_3d);
        empty_shop=findViewById(R.id.empty_shop);
    }

    @Override
    public void onSuccess(shopsingelInfoResp shopsingelInfoResp) {
        // Any nonzero is_laud counts as liked: the flag becomes true and img_unlike is shown, so
        // the next tap sends cancel_laud; is_collection works the same way for collect.
        if (shopsingelInfoResp.getData().getIs_laud()==0){
            like_status=false;
            img_like.setBackgroundResource(R.drawable.like);
        }else {
            like_status=true;
            img_like.setBackgroundResource(R.drawable.img_unlike);
        }
        if (shopsingelInfoResp.getData().getIs_collection()==0){
            collect_status=false;
            img_collect.setBackgroundResource(R.drawable.collect);
        }else {
            collect_status=true;
            img_collect.setBackgroundResource(R.drawable.img_uncollect);
        }
        goods_name.setText(shopsingelInfoResp.getData().getTitle());
        // Price gets a leading yuan sign and spec a trailing square-metre sign, so a spec of 120
        // shows as "120㎡".
        tx_price.setText("￥"+shopsingelInfoResp.getData().getQuoted_price());
        specs.setText(shopsingelInfoResp.getData().getSpec()+"㎡");
        style_name.setText(shopsingelInfoResp.getData().getStyle_name());
        tv_content.setText(shopsingelInfoResp.getData().getContent());
        des_name.setText(shopsingelInfoResp.getData().getDes_name());
        des_id=shopsingelInfoResp.getData().getDes_id();
        // The detail gives a relative image path, joined to the shop host before Picasso loads it
        // into the banner.
        Picasso.with(getApplication()).load("https://shop.example"+shopsingelInfoResp.getData().getGoods_img()).into(banner);
        // A null or empty VR URL hides the 3D entry; in that case url keeps whatever value it held
        // before.
        if (shopsingelInfoResp.getData().getVr_url()!=null&&!shopsingelInfoResp.getData().getVr_url().equals("")){
            lv_3d.setVisibility(View.VISIBLE);
           url=shopsingelInfoResp.getData().getVr_url();
        }else {
            lv_3d.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        lv_back.setOnClickListener(this);
        lv_like.setOnClickListener(this);
        lv_collect.setOnClickListener(this);
        lv_share.setOnClickListener(this);
        add_shop.setOnClickListener(this);
        button.setOnClickListener(this);
        lv_3d.setOnClickListener(this);
        des_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lv_back:
                finish();
                break;
            case R.id.lv_like:
                // Being logged in is judged only by a non-empty stored phone; without one, a toast
                // is shown and no request is sent.
                if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")){
                    showToast("请先登录");
                }else {
                    // Flag and icon change at once, without waiting for the request's outcome;
                    // OKhttpUtil gets this activity, the stored user id, type and goods id.
                    if (like_status) {
                        new OKhttpUtil().cancel_laud(this, App.getContext().getId(), type, id);
                        like_status = false;
                        img_like.setBackgroundResource(R.drawable.like);
                    } else {
                        new OKhttpUtil().laud(this, App.getContext().getId(), type, id);
                        like_status = true;
                        img_like.setBackgroundResource(R.drawable.img_unlike);
                    }
                }
                break;
            case R.id.lv_collect:
                if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")){
                    showToast("请先登录");
                }else {
                    // Same toggle as like: a true flag sends cancel_collection and shows the
                    // collect icon, false sends collection and shows img_uncollect.
                    if (collect_status) {
                        new OKhttpUtil().cancel_collection(this, App.getContext().getId(), type, id);
                        collect_status = false;
                        img_collect.setBackgroundResource(R.drawable.collect);
                    } else {
                        new OKhttpUtil().collection(this, App.getContext().getId(), type, id);
                        collect_status = true;
                        img_collect.setBackgroundResource(R.drawable.img_uncollect);
                    }
                }
                break;
            case R.id.lv_share:
                WXWebpageObject webpage = new WXWebpageObject();
                    // Type 2 links to the space details page and type 3 to the house details page,
                    // both with this page's id as the query value.
                    if (type==2){
                        webpage.webpageUrl = "https://shop.example/ele_news/SpaceDetails.html?id="+this.id;
                    }else if (type==3){
                        webpage.webpageUrl = "https://shop.example/ele_news/HouseDetails.html?id="+this.id;
                    }
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = goods_name.getText().toString();
                msg.description = tv_content.getText().toString();
                // The thumbnail is the launcher icon scaled to 150 by 150; the unscaled bitmap is
                // recycled right after the scaled copy is made.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                thumb.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Transaction is "webpage" followed by the current time in milliseconds, giving
                // each request its own tag.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // WXSceneSession sends the link to a single chat.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                break;
            case R.id.add_shop:
                if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")){
                    showToast("请先登录");
                }else {
                    add_cart(id,type);
                }
                break;
            case R.id.button:
                if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")){
                    showToast("请先登录");
                }else {
                    // Builds a one-element list: one OrderList carrying this id, type and an empty
                    // cart id, holding one OrderInfo per space, each holding one GoodsInfo per
                    // goods item with its id, quantity and recommended spec id. Two spaces with 3
                    // and 1 goods give two OrderInfo entries with 3 and 1 GoodsInfo.
                    List<OrderList> orderLists=new ArrayList<OrderList>();
                    List<OrderInfo> orderInfos=new ArrayList<OrderInfo>();
                    OrderList orderList=new OrderList();
                    for (int i=0;i<shoplist.size();i++){
                        List<GoodsInfo> goods=new ArrayList<GoodsInfo>();
                        OrderInfo orderInfo=new OrderInfo();
                        for (int j=0;j<shoplist.get(i).getGoods_list().size();j++){
                            GoodsInfo goodsInfo=new GoodsInfo();
                            goodsInfo.setG_id(shoplist.get(i).getGoods_list().get(j).getId());
                            goodsInfo.setNum(shoplist.get(i).getGoods_list().get(j).getNum());
                            goodsInfo.setReco_spec_id(shoplist.get(i).getGoods_list().get(j).getReco_spec_id());
                            goods.add(goodsInfo);
                            Log.e("sssssssssss",""+shoplist.get(i).getGoods_list().get(j).getId());
                        }
                        Log.e("gggggggggg",""+goods.size());
                        orderInfo.setInfo(goods);
                        // Space id is sent as a string by concatenating it to "".
                        orderInfo.setSpace_id(""+shoplist.get(i).getSpace_id());
                        orderInfos.add(orderInfo);

                    }
                    orderList.setId(id);
                    orderList.setType(type);
                    orderList.setCart_id("");
                    orderList.setGoods(orderInfos);
                    orderLists.add(orderList);
                    Gson gson=new Gson();
                    gson.toJson(orderLists);
                    Log.e("map",gson.toJson(orderLists));

                    // The serialized list is passed on unchanged; ConfirmOrder also forwards this
                    // same string to the order screen.
                    ConfirmOrder(gson.toJson(orderLists));
                }
                break;
            case R.id.lv_3d:
                // The 3D page gets the VR url plus the title and description shown on this page.
                Intent intent=new Intent(this,ARWebActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title",goods_name.getText().toString());
                intent.putExtra("content",tv_content.getText().toString());
                startActivity(intent);
                break;
            case R.id.des_name:
                Intent intent1=new Intent(this,DesignerInfoActivity.class);
                intent1.putExtra("id",des_id);
                startActivity(intent1);
                break;
        }
        // The base class also receives every click, including ids this switch does not match.
        super.onClick(v);
    }
    /**
     * A null type gives only the millisecond timestamp; otherwise the type is prefixed, e.g.
     * "webpage" plus the millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    @Override
    public void initData() {
        // type is only read here, so detail and list requests go out after both extras are known.
        id=getIntent().getIntExtra("id",0);
        type=getIntent().getIntExtra("type",0);
        // Types 2 and 3 call different presenter methods; both pass the stored user id and the
        // goods id.
        if (type==2){
            shopSingleInfoPresenter.getSpaecInfo(App.getContext().getId(),id);
        }
        if (type==3){
            shopSingleInfoPresenter.getPlanInfo(App.getContext().getId(),id);
        }
        // The goods list is requested for every type, even when no detail is loaded.
        shopSpaceList(type,id);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Presenter errors are ignored; nothing is shown to the user.
     */
    @Override
    public void onError(String errorCode, String errorMsg) {

    }

    @Override
    public void onSuccesss(shoplistResp shoplistResp) {

    }
    public void shopSpaceList(final int type, final int id){
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP"))
                .requestAsyncGet("https://shop.example/api/Goodsbank/getSPgoodsList", new ITRequestResult<shopspacelistResp>() {
                            @Override
                            public void onSuccessful(shopspacelistResp shopspacelistResp) {
                                // Replaces the field the buy button reads, so an order uses the
                                // most recently loaded list.
                                shoplist=shopspacelistResp.getData();
                                if (shoplist.size()>0){
                                    empty_shop.setVisibility(View.GONE);
                                }else {
                                    empty_shop.setVisibility(View.VISIBLE);
                                }
                                // A new adapter is built for each response, on the application
                                // context.
                                MyAdapter myAdapter=new MyAdapter(getApplication(),shoplist);
                                space_type.setAdapter(myAdapter);
                                ListHeightUtils.setListViewHeightBasedOnChildren(space_type);

                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onFailure(String errorStr) {
                                // A failed load shows the empty state but leaves shoplist as it
                                // was.
                                empty_shop.setVisibility(View.VISIBLE);
                            }
                        },
                        shopspacelistResp.class, new Param("type",type), new Param("id",id));
    }

    /**
     * Outer list with one row per space: its name, a goods count and a horizontal list of its
     * goods.
     */
    public class MyAdapter extends BaseAdapter {

        private List<shopspacelist> mList;
        private LayoutInflater mInflater;
        public MyAdapter(Context context, List<shopspacelist> items){
            mList = items;
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView( final int i, View view, ViewGroup viewGroup) {
            // Rows are reused through the view tag: a fresh row inflates the item layout and
            // caches its three views in a ViewHolder, a recycled row takes them back from the tag.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                view = mInflater.inflate(R.layout.item_space_list, null);
                holder.space_name =  view.findViewById(R.id.space_name);
                holder.num =  view.findViewById(R.id.num);
                holder.lv_type=view.findViewById(R.id.lv_type);
                //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }
            //设置布局中控件要显示的视图
            holder.space_name.setText(mList.get(i).getSpace_name());
            // Count text wraps the goods list size, so 3 goods show "共3件商品".
            holder.num.setText("共"+mList.get(i).getGoods_list().size()+"件商品");
            //为该空间的商品设置横向列表
         HorizontalTypeAdapter adpater=new HorizontalTypeAdapter(getApplication(),mList.get(i).getGoods_list());
            holder.lv_type.setAdapter(adpater);
            return view;
        }
        class ViewHolder {
            public TextView space_name;
            public TextView num;
            public HorizontalListView lv_type;

        }
    }
    /**
     * Horizontal list of one space's goods; each cell shows name, sign, price and image, and
     * tapping it opens that goods' own page.
     */
    public class HorizontalTypeAdapter extends BaseAdapter {
        private final Context context;
        private final List<shoplist> goodsList;

        public HorizontalTypeAdapter(Context context, List<shoplist> goodsList) {
            this.context = context;
            this.goodsList = goodsList;
        }

        public int getCount() {
            return goodsList.size();
        }


        public Object getItem(int position) {
            return goodsList.get(position);

        }

        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView title;
            ImageView good_img;
            TextView content;
            TextView price;
            LinearLayout lv;
        }

        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = View.inflate(parent.getContext(), R.layout.item_singles, null);
                holder.title = (TextView) convertView.findViewById(R.id.singlename);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.good_img = (ImageView) convertView.findViewById(R.id.good_img);
                holder.lv = (LinearLayout) convertView.findViewById(R.id.lv);
                //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置布局中控件要显示的视图
            holder.title.setText(goodsList.get(position).getGoods_name());
            holder.content.setText(goodsList.get(position).getSign());
            holder.price.setText("￥"+goodsList.get(position).getTx_price());
            // Image paths are relative and get the shop host prepended before Glide loads them.
            Glide.with(context).load("https://shop.example"+goodsList.get(position).getGoods_img()).into(holder.good_img);
            // The listener is set again on each bind so a recycled cell opens the goods now at
            // this position.
            holder.lv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent carries the goods id and is started through the enclosing
                    // activity with FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(context, SingleInfo.class);
                    intent.putExtra("id", goodsList.get(position).getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
    /**
     * Adds this item to the cart by sending the stored user id, the goods id and the type; only
     * success gives feedback, a failure is silent.
     */
    public void add_cart(int id,int type){
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP"))
                .requestAsyncGet("https://shop.example/api/Order/add_cart", new ITRequestResult<BaseResp>() {
                            @Override
                            public void onSuccessful(BaseResp baseResp) {
                                showToast("添加成功");
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onFailure(String errorStr) {

                            }
                        },
                        BaseResp.class, new Param("u_id", App.getContext().getId()), new Param("id", id), new Param("type", type));

    }

    /**
     * Sends the order JSON as the "map" parameter; on success opens the order screen with the
     * returned cart list and the same JSON, then closes this page. A failure does nothing, so the
     * page stays open.
     */
    public void ConfirmOrder(final String map){
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP"))
                .requestAsyncGet("https://shop.example/api/Order/ConfirmOrder", new ITRequestResult<shoppingcartResp>() {
                            @Override
                            public void onSuccessful(shoppingcartResp ConfirmOrderResp) {
                                List<shoppingcart> shoppingcartlist=ConfirmOrderResp.getData();
                                Intent intent=new Intent(SpaceInfo.this, OrderInfoActivity.class);
                                // The cast requires the list's runtime class to implement
                                // Serializable for it to go into the intent.
                                intent.putExtra("shoppingcart", (Serializable) shoppingcartlist);
                                intent.putExtra("map",map);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                // This page is finished after the order screen starts, so going
                                // back does not return here.
                                finish();
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onFailure(String errorStr) {

                            }
                        },
                        shoppingcartResp.class, new Param("map", map));

    }
}
