/*
 * Shows the user's shopping cart as three nested lists (stores, the groups inside each store, and
 * the products inside each group), lets the user select items, change quantities, delete or clear
 * entries, and turns the selection into an order. shopList fetches the cart over the HTTP bridge
 * and hands the fragment's shoppingcart list to MyAdapter, which nests TypeAdapter and
 * ProductAdapter, and all three work on the same data objects. Each click changes select, show or
 * num flags in that data and calls the top adapter's notifyDataSetChanged. The redraw then derives
 * group and store selection from the products, sets the check flag and main checkbox, and
 * recomputes the total in price and allprice. Submitting walks the same data to build a JSON array
 * of selected goods for ConfirmOrder, which opens the order screen with the response, while the
 * fragment registers with EventBus when its view is created, unregisters when it is destroyed, and
 * reloads the cart on any sticky event.
 */
package com.zaldavik.f2b.ui.personcenter.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.bean.order.GoodsInfo;
import com.zaldavik.f2b.bean.order.OrderInfo;
import com.zaldavik.f2b.bean.order.OrderList;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.bean.shop.shopping;
import com.zaldavik.f2b.bean.shop.shoppingcart;
import com.zaldavik.f2b.bean.shop.shoppingcartResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.personcenter.order.OrderInfoActivity;
import com.zaldavik.f2b.util.DensityUtil;
import com.zaldavik.f2b.util.ListHeightUtils;
import com.zaldavik.f2b.util.ToastUtil;
import com.zaldavik.f2b.view.SlideItem;
import com.zaldavik.f2b.view.SlideListView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*购物车*/

public class ShoppingFragment extends Fragment implements View.OnClickListener {

    /**
     * Outer list of stores; its rows are built by MyAdapter, which nests TypeAdapter and
     * ProductAdapter lists inside each row.
     */
    private ListView list_shop;
    /**
     * Top-level adapter, recreated on every successful load; the nested adapters call its
     * notifyDataSetChanged so the whole tree redraws and recomputes selection flags and the total.
     */
    private MyAdapter myAdapter;
    /**
     * True when every store is selected; MyAdapter.getView writes it on each row draw, and the
     * all-check click reads it to choose between selecting and clearing everything.
     */
    private boolean check=false;
    private ImageButton allcheck;
    private TextView orders,allprice,clear;
    /**
     * Running total shared by the all-check click and ProductAdapter.getView; each resets it to 0
     * before summing price times quantity of products.
     */
    private double price;
    private LinearLayout lv_allcheck,lv_empty;
    /**
     * Stores with their groups and products, replaced by the list from each successful load. The
     * same object is handed to MyAdapter, so selection and quantity changes made through the
     * adapters are seen here when an order is built.
     */
    private List<shoppingcart> shoppingcart=new ArrayList<>();
    private TextView tv_look;
    /**
     * Looked up in the host activity's view tree rather than this fragment's layout; the browse
     * link forwards a click to it.
     */
    private LinearLayout product;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the layout-fullscreen flag on the whole activity window, so content may be laid out
        // behind the status bar while this fragment is shown.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        View view = inflater.inflate(R.layout.activity_shopping_fragment, container, false);
        list_shop=(ListView)view.findViewById(R.id.list_shop);
        allcheck=(ImageButton)view.findViewById(R.id.allcheck);
        orders=(TextView)view.findViewById(R.id.orders);
        allprice=(TextView)view.findViewById(R.id.allprice);
        lv_allcheck=(LinearLayout)view.findViewById(R.id.lv_allcheck);
        clear=(TextView)view.findViewById(R.id.clear);
        lv_empty=(LinearLayout)view.findViewById(R.id.lv_empty);
        tv_look=(TextView)view.findViewById(R.id.tv_look);
        product=(LinearLayout)getActivity().findViewById(R.id.product);

        clear.setOnClickListener(this);
        lv_allcheck.setOnClickListener(this);
        orders.setOnClickListener(this);
        allcheck.setOnClickListener(this);
        tv_look.setOnClickListener(this);

        // Because the subscriber is sticky, an event already stored with EventBus is delivered
        // during register and starts one load, and the call below then starts another.
        EventBus.getDefault().register(this);

        shopList();

        return view;
    }

    /*接收黏性事件，刷新购物车*/

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object object){
        // The parameter type is Object, so with EventBus's default event inheritance any posted
        // event type arrives here, on the main thread, and reloads the cart.
        shopList();
    }


    //查询购物车
    public void shopList(){
        // The HTTP bridge is fetched by its key and cast; the GET carries the user's id from App
        // as u_id, and the body is parsed into shoppingcartResp.
        OkHttpManager okHttpManager= (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.mall.example/api/Order/getShopCartList", new ITRequestResult<shoppingcartResp>() {
            @Override
            public void onSuccessful(shoppingcartResp object) {
                // The field now points at a new list object, which is why a new adapter is built
                // on it just below.
                shoppingcart = object.getData();
                if (shoppingcart.size() <= 0) {
                    lv_empty.setVisibility(View.VISIBLE);
                } else {
                    lv_empty.setVisibility(View.GONE);
                }
                // A fresh adapter rebuilds every row, so selection and expanded state come only
                // from the flags in the returned data.
                myAdapter = new MyAdapter(getContext(),shoppingcart);
                list_shop.setAdapter(myAdapter);
                // Called after the adapter is set, so the outer list is measured with its new
                // rows.
                ListHeightUtils.setListViewHeightBasedOnChildren(list_shop);
            }

            @Override
            public void onFailure(String message) {
                // The previous list is kept, so the empty view follows whatever was last loaded or
                // cleared; with nothing loaded yet, it is shown.
                if (shoppingcart.size() <= 0) {
                    lv_empty.setVisibility(View.VISIBLE);
                } else {
                    lv_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {

            }
        },
                shoppingcartResp.class,
                new Param("u_id",App.getContext().getId()));
    }


    //删除商品
    public void del_cart(int id){
        // Triggered from a product row's slide menu, so the top adapter exists by then; the id
        // sent is the product's cart entry id.
        OkHttpManager okHttpManager= (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.mall.example/api/Order/del_cart", new ITRequestResult<BaseResp>() {
                    @Override
                    public void onSuccessful(BaseResp object) {
                        // The cart is cleared, and the list told so, before refetching. If the
                        // refetch then fails, its failure branch sees size 0 and shows the empty view.
                        shoppingcart.clear();
                        myAdapter.notifyDataSetChanged();
                        shopList();
                    }

                    // On failure nothing changes on screen and no message is shown.
                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                },
                BaseResp.class,
                new Param("id", id));
    }

    //清空购物车
    public void clear_cart(){
        // Removes every entry for the user's u_id; on failure the screen is left as it was.
        OkHttpManager okHttpManager= (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.mall.example/api/Order/clear_cart", new ITRequestResult<BaseResp>() {
                    @Override
                    public void onSuccessful(BaseResp object) {
                        // clear() works on the same list object the adapter holds, so
                        // notifyDataSetChanged redraws the cart as empty. There is no adapter
                        // when the cart never loaded.
                        shoppingcart.clear();
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                        }
                        // The checkbox, total and empty view are set here because, with no rows,
                        // neither MyAdapter.getView nor ProductAdapter.getView runs to recompute
                        // them.
                        allcheck.setBackgroundResource(R.drawable.img_uncheck);
                        allprice.setText("￥0.00");
                        lv_empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                },
                BaseResp.class,
                new Param("u_id", App.getContext().getId()));
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear:
                clear_cart();
                break;
            case R.id.allcheck:
            case R.id.lv_allcheck:
                // The total is rebuilt from zero. check, as last set by MyAdapter.getView, picks
                // the direction: true clears every store, group and product flag, false sets them
                // all.
                price=0;
                if(check){
                    for(int a = 0;a<shoppingcart.size();a++){
                        shoppingcart.get(a).setSelect(false);
                        for(int b = 0;b<shoppingcart.get(a).getInfo().size();b++){
                            shoppingcart.get(a).getInfo().get(b).setSelect(false);
                            for (int c = 0;c<shoppingcart.get(a).getInfo().get(b).getList().size();c++){
                                shoppingcart.get(a).getInfo().get(b).getList().get(c).setSelect(false);
                            }
                        }
                    }
                    // myAdapter is null until the first load succeeds; check itself is not changed
                    // here, since the redraw sets it from the new store flags.
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    allcheck.setBackgroundResource(R.drawable.img_uncheck);
                    allprice.setText("￥0.00");
                }else {
                    for(int a = 0;a<shoppingcart.size();a++){
                        shoppingcart.get(a).setSelect(true);
                        for(int b = 0;b<shoppingcart.get(a).getInfo().size();b++){
                            shoppingcart.get(a).getInfo().get(b).setSelect(true);
                            for (int c = 0;c<shoppingcart.get(a).getInfo().get(b).getList().size();c++){
                                shoppingcart.get(a).getInfo().get(b).getList().get(c).setSelect(true);
                                // Every product counts when selecting all, so the sum is
                                // reco_spec_price times num over the whole cart; products at 12.5
                                // x 2 and 3 x 1 give 28.0.
                                price = price+shoppingcart.get(a).getInfo().get(b).getList().get(c).getReco_spec_price()*shoppingcart.get(a).getInfo().get(b).getList().get(c).getNum();
                            }
                        }
                    }
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    // The pattern keeps at least one integer digit and exactly two decimals, so
                    // 28.0 shows as ￥28.00 and 0.5 as ￥0.50; ProductAdapter.getView writes the
                    // same figure again when rows redraw.
                    DecimalFormat df   = new DecimalFormat("######0.00");
                    allprice.setText("￥"+ df.format(price));
                    allcheck.setBackgroundResource(R.drawable.img_check);
                }
                break;
            //提交订单
            case R.id.orders:

                // Builds one OrderList per store, holding one OrderInfo per group, which holds a
                // GoodsInfo for each selected product. Groups and stores with nothing selected are
                // left out, so with no selection the JSON is an empty array.
                List<OrderList> cartList = new ArrayList<>();
                /*获取购物车，选中相应店铺*/
                for (int a = 0; a < shoppingcart.size(); a++) {
                        /*获取相应店铺商品种类 */
                    List<OrderInfo> goods = new ArrayList<>();
                    OrderList orderList = new OrderList();
                    for (int b = 0; b < shoppingcart.get(a).getInfo().size(); b++) {
                            /*获取每个商品种类的商品*/
                        List<GoodsInfo> list = new ArrayList<>();
                        OrderInfo orderInfo = new OrderInfo();
                        for (int c = 0; c < shoppingcart.get(a).getInfo().get(b).getList().size(); c++) {
                            // Only the product's own select flag matters here; store and group
                            // flags are not read.
                            if (shoppingcart.get(a).getInfo().get(b).getList().get(c).isSelect()) {
                                GoodsInfo goodsInfo = new GoodsInfo();
                                goodsInfo.setG_id(shoppingcart.get(a).getInfo().get(b).getList().get(c).getG_id());
                                goodsInfo.setNum(shoppingcart.get(a).getInfo().get(b).getList().get(c).getNum());
                                goodsInfo.setReco_spec_id(shoppingcart.get(a).getInfo().get(b).getList().get(c).getReco_spec_id());
                                list.add(goodsInfo);
                            }
                        }
                        orderInfo.setInfo(list);
                        // The group id and the store's cart id are sent as strings, while the
                        // store's shop id and type are copied as returned.
                        orderInfo.setSpace_id(shoppingcart.get(a).getInfo().get(b).getId() + "");
                        // For a store whose group A has 2 of 3 products selected and group B none,
                        // the store yields one OrderList whose goods list holds only A, with two
                        // GoodsInfo.
                        if (list.size() > 0) {
                            goods.add(orderInfo);
                        }

                    }
                    orderList.setId(shoppingcart.get(a).getShop_id());
                    orderList.setType(shoppingcart.get(a).getShop_type());
                    orderList.setCart_id(shoppingcart.get(a).getId() + "");
                    orderList.setGoods(goods);

                    if (goods.size() > 0) {
                        cartList.add(orderList);
                    }

                }

                Gson gson = new Gson();
                // Logs the request JSON at error level under the tag map.
                Log.e("map", gson.toJson(cartList));

                // ConfirmOrder sends this JSON and also hands it on to the order screen.
                ConfirmOrder(gson.toJson(cartList));
                break;

            //去逛逛
            case R.id.tv_look:
                // Forwards a click to the activity's product view so that view's own listener
                // runs.
                product.performClick();
                break;
        }
    }

    //提交订单
    public void ConfirmOrder(final String map){
        // The whole order JSON goes as the single map parameter of a GET; nothing happens on
        // failure.
        OkHttpManager okHttpManager= (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.mall.example/api/Order/ConfirmOrder", new ITRequestResult<shoppingcartResp>() {
            @Override
            public void onSuccessful(shoppingcartResp object) {
                // The response reuses the cart type; its list goes to OrderInfoActivity as a
                // Serializable extra, together with the submitted JSON.
                List<shoppingcart> shoppingcarts = object.getData();
                    Log.e("shoppingcarts",""+shoppingcarts.size());
                    Intent orderinfo = new Intent(getActivity(), OrderInfoActivity.class);
                    orderinfo.putExtra("shoppingcart", (Serializable) shoppingcarts);
                    orderinfo.putExtra("map",map);
                    orderinfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(orderinfo);
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onCompleted() {

            }
        },
                shoppingcartResp.class,
                new Param("map",map));
    }


    //修改购物车(数量)
    public void update_cart(int c_id, final int num){
        // Sends the new quantity for cart entry c_id; the product rows call this just before
        // changing their local num.
        OkHttpManager okHttpManager= (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.mall.example/api/Order/update_cart", new ITRequestResult<BaseResp>() {
            @Override
            public void onSuccessful(BaseResp object) {

            }

            @Override
            public void onFailure(String message) {
                // On failure only the message is shown; the quantity already changed locally stays
                // on screen.
                ToastUtil.makeText(getContext(),message);

            }

            @Override
            public void onCompleted() {

            }
        },
                BaseResp.class,
                new Param("c_id",c_id),
                new Param("num",num));
    }



   /**
    * Adapter for the stores: each row shows a store title, a product count and a nested list of
    * its groups, and its getView also derives store and overall selection state.
    */
   public class MyAdapter extends BaseAdapter {
        private List<shoppingcart> mList;
        private LayoutInflater mInflater;
        private boolean flag = false;


       public MyAdapter(Context context, List<shoppingcart> mList) {
           // Keeps the caller's list object, which is the fragment's shoppingcart field when built
           // by shopList.
           this.mList = mList;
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
           ViewHolder holder = null;
           // Rows are recycled, so views are looked up once and kept in a ViewHolder stored as the
           // view's tag.
           if (convertView == null) {
               holder = new ViewHolder();
               convertView = mInflater.inflate(R.layout.shop_list, null);
               holder.title = (TextView) convertView.findViewById(R.id.planname);
               holder.shopnum = (TextView) convertView.findViewById(R.id.shopnum);
               holder.content = (ListView) convertView.findViewById(R.id.lv_plan);
               holder.lv_arrow = (LinearLayout) convertView.findViewById(R.id.lv_arrow);
               holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
               holder.allcheck = (ImageButton) convertView.findViewById(R.id.allcheck);
               holder.lv_allcheck = (LinearLayout) convertView.findViewById(R.id.lv_allcheck);
               holder.lv = (LinearLayout) convertView.findViewById(R.id.lv);

               convertView.setTag(holder);
           } else {
               holder = (ViewHolder) convertView.getTag();
           }
           // isShow() true means collapsed: the nested group list is hidden and the up arrow
           // shown; false shows the list with the down arrow.
           if (mList.get(position).isShow()) {
               holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
               holder.content.setVisibility(View.GONE);
           } else {
               holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
               holder.content.setVisibility(View.VISIBLE);
           }

           holder.title.setText(mList.get(position).getShop_type_title());

           final ViewHolder finalHolder = holder;
           // Flips the collapsed flag and updates this row's views at once, then redraws and
           // re-measures the outer list, since its height depends on which nested lists are
           // visible.
           holder.lv_arrow.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (mList.get(position).isShow()) {
                       finalHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                       finalHolder.content.setVisibility(View.VISIBLE);
                       mList.get(position).setShow(false);
                       myAdapter.notifyDataSetChanged();
                       ListHeightUtils.setListViewHeightBasedOnChildren(list_shop);
                   } else {
                       finalHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                       finalHolder.content.setVisibility(View.GONE);
                       mList.get(position).setShow(true);
                       myAdapter.notifyDataSetChanged();
                       /*刷新list*/
                       ListHeightUtils.setListViewHeightBasedOnChildren(list_shop);
                   }
               }
           });

           /*店铺全选*/
           boolean check_shop_type = true;
           // A store counts as selected only if every product in every group is selected; a store
           // with no products counts as selected because the loops never run.
           for (int a = 0; a < mList.get(position).getInfo().size(); a++) {
               for (int b = 0; b < mList.get(position).getInfo().get(a).getList().size(); b++) {
                   if (!mList.get(position).getInfo().get(a).getList().get(b).isSelect()) {
                       check_shop_type = false;
                   }
               }
           }

           // The derived flag is written back into the data, where the store checkbox click and
           // the overall check below read it.
           if (check_shop_type) {
               mList.get(position).setSelect(true);
           } else {
               mList.get(position).setSelect(false);
           }

           if(check_shop_type){
               mList.get(position).setSelect(true);
           }else {
               mList.get(position).setSelect(false);
           }

           if (mList.get(position).isSelect()) {        //判断是否全选
               holder.allcheck.setBackgroundResource(R.drawable.img_check);
           } else {
               holder.allcheck.setBackgroundResource(R.drawable.img_uncheck);
           }

           // Sets or clears every group and product of this store in one step, then redraws the
           // tree so group flags, the overall checkbox and the total are recomputed.
           holder.lv_allcheck.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (mList.get(position).isSelect()) {
                       for (int a = 0; a < mList.get(position).getInfo().size(); a++) {
                           mList.get(position).getInfo().get(a).setSelect(false);
                           for (int b = 0; b < mList.get(position).getInfo().get(a).getList().size(); b++) {
                               mList.get(position).getInfo().get(a).getList().get(b).setSelect(false);
                           }
                       }
                       finalHolder.allcheck.setBackgroundResource(R.drawable.img_uncheck);
                       mList.get(position).setSelect(false);
                       myAdapter.notifyDataSetChanged();
                   } else {
                       for (int a = 0; a < mList.get(position).getInfo().size(); a++) {
                           mList.get(position).getInfo().get(a).setSelect(true);
                           for (int b = 0; b < mList.get(position).getInfo().get(a).getList().size(); b++) {
                               mList.get(position).getInfo().get(a).getList().get(b).setSelect(true);
                           }
                       }
                       finalHolder.allcheck.setBackgroundResource(R.drawable.img_check);
                       mList.get(position).setSelect(true);
                       myAdapter.notifyDataSetChanged();
                   }
               }
           });


           //二级列表
           int num = 0;
           // num counts product rows, not quantities, so groups of 2 and 3 products show 共5件商品
           // after the last pass; every pass sets a new TypeAdapter over the same groups list.
           for (int a = 0; a < mList.get(position).getInfo().size(); a++) {
               num = num + mList.get(position).getInfo().get(a).getList().size();
               holder.shopnum.setText("共" + num + "件商品");
               TypeAdapter typeAdapter = new TypeAdapter(getContext(), mList.get(position).getInfo());
               holder.content.setAdapter(typeAdapter);
           }
           // The nested list is measured after its adapter is set.
           ListHeightUtils.setListViewHeightBasedOnChildren(holder.content);



            /*监听所有商铺全选*/
           boolean check_all = true;
           // Reads the fragment's field, which is the same list as mList. Each store's flag is
           // refreshed only when its own row is drawn, so the last row drawn decides check and the
           // main checkbox.
           for (int i = 0; i < shoppingcart.size(); i++) {
               if (!shoppingcart.get(i).isSelect()) {
                   check_all = false;
               }
           }

           if (check_all) {
               check = true;
               allcheck.setBackgroundResource(R.drawable.img_check);
           } else {
               check = false;
               allcheck.setBackgroundResource(R.drawable.img_uncheck);
           }

           return convertView;
       }


       class ViewHolder {
           public TextView title, shopnum;
           public LinearLayout lv_arrow,lv,lv_allcheck;
           public ListView content;
           public ImageView img_arrow;
           public ImageButton allcheck;
       }
   }

    /*二级列表*/

    public class TypeAdapter extends BaseAdapter{
        /**
         * The groups of one store: the same list object held in that store's entry.
         */
        private List<shopping> mList;
        private LayoutInflater mInflater;
        private boolean flag = false;


        public TypeAdapter(Context context, List<shopping> mList) {
            this.mList = mList;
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
            ViewHolder holder = null;
            if (convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.shop_type_list,null);
                holder.typename = (TextView) convertView.findViewById(R.id.typename);
                holder.shopnum = (TextView) convertView.findViewById(R.id.shopnum);
                holder.lv_type = (SlideListView) convertView.findViewById(R.id.lv_type);
                holder.lv_arrow = (LinearLayout) convertView.findViewById(R.id.lv_arrow);
                holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
                holder.allcheck = (ImageButton) convertView.findViewById(R.id.allcheck);
                holder.lv_allcheck = (LinearLayout) convertView.findViewById(R.id.lv_allcheck);
                holder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Same inverted meaning as in the store rows: isShow() true hides the product list.
            if (mList.get(position).isShow()) {
                holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                holder.lv_type.setVisibility(View.GONE);
            } else {
                holder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                holder.lv_type.setVisibility(View.VISIBLE);
            }

            // This local check shadows the fragment field; a group is selected only when all its
            // products are, and an empty group counts as selected.
            boolean check = true;

            for (int i = 0; i < mList.get(position).getList().size(); i++) {
                if (!mList.get(position).getList().get(i).isSelect()) {
                    check = false;
                }
            }

            if(check){
                mList.get(position).setSelect(true);
            }else {
                mList.get(position).setSelect(false);
            }


            if(mList.get(position).isSelect()){
                holder.allcheck.setBackgroundResource(R.drawable.img_check);
            }else {
                holder.allcheck.setBackgroundResource(R.drawable.img_uncheck);
            }


            final ViewHolder finalHolder = holder;
            holder.lv_allcheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Toggles all products of this group, then redraws from the top adapter so
                        // store flags, the overall checkbox and the total follow.
                        if(mList.get(position).isSelect()){
                            for (int i = 0;i< mList.get(position).getList().size();i++){
                                mList.get(position).getList().get(i).setSelect(false);
                            }
                            finalHolder.allcheck.setBackgroundResource(R.drawable.img_uncheck);
                            mList.get(position).setSelect(false);
                            myAdapter.notifyDataSetChanged();
                        }else {
                            for (int i = 0;i<mList.get(position).getList().size();i++){
                                mList.get(position).getList().get(i).setSelect(true);
                            }
                            finalHolder.allcheck.setBackgroundResource(R.drawable.img_check);
                            mList.get(position).setSelect(true);
                            myAdapter.notifyDataSetChanged();
                        }

                }
            });

            //控制是否显示店铺信息
            if(mList.get(position).getSpace_name() == null){
                holder.ll.setVisibility(View.GONE);
            }

            holder.typename.setText(mList.get(position).getSpace_name());
            // Counts product rows in the group, not quantities.
            holder.shopnum.setText("共"+mList.get(position).getList().size()+"件商品");
            // Collapses or expands this group's products; the outer list is re-measured because
            // row heights change.
            holder.lv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList.get(position).isShow()) {
                        finalHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                        finalHolder.lv_type.setVisibility(View.VISIBLE);
                        mList.get(position).setShow(false);
                        myAdapter.notifyDataSetChanged();
                        ListHeightUtils.setListViewHeightBasedOnChildren(list_shop);
                    } else {
                        finalHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                        finalHolder.lv_type.setVisibility(View.GONE);
                        mList.get(position).setShow(true);
                        myAdapter.notifyDataSetChanged();
                        /*刷新list*/
                        ListHeightUtils.setListViewHeightBasedOnChildren(list_shop);
                    }

                }
            });


            // A new ProductAdapter is made on every draw of the group row, over the group's own
            // product list.
            ProductAdapter productAdapter =  new ProductAdapter(getContext(),mList.get(position).getList());
            holder.lv_type.setAdapter(productAdapter);

            ListHeightUtils.setListViewHeightBasedOnChildren(holder.lv_type);

            // The listener's position parameter shadows the row position and is the index of the
            // tapped product in lv_type.
            holder.lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The detail screen is given the tapped product's goods id.
                    Intent intent = new Intent(getContext(),SingleInfo.class);
                    intent.putExtra("id", ((shoplist) parent.getItemAtPosition(position)).getG_id());
                    startActivity(intent);
                }
            });

            return convertView;
        }


        class ViewHolder{
            public TextView typename,shopnum;
            public ImageView img_arrow;
            public LinearLayout lv_arrow,lv_allcheck;
            public SlideListView lv_type;
            public ImageButton allcheck;
            public RelativeLayout ll;
        }
    }






    /*商品*/

    public class ProductAdapter extends BaseAdapter{
        /**
         * The products of one group; select and num are changed on these shared objects, so the
         * order builder and the totals see the changes.
         */
        private List<shoplist> mList;
        private LayoutInflater mInflater;

        public ProductAdapter(Context context, List<shoplist> mList) {
            this.mList = mList;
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
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                // The product content view and the slide-out menu view are inflated separately and
                // combined by SlideItem.setContentView; the SlideItem becomes the row view and
                // carries the holder as its tag.
                View view = mInflater.inflate(R.layout.shop_product_item, parent, false);
                View right = mInflater.inflate(R.layout.slideadapter_menu, null);
                holder.productimg = (ImageView)view.findViewById(R.id.productimg);
                holder.productname = (TextView)view.findViewById(R.id.productname);
                holder.productprice = (TextView)view.findViewById(R.id.productprice);
                holder.productnum = (TextView)view.findViewById(R.id.productnum);
                holder.material_name = (TextView)view.findViewById(R.id.material_name);
                holder.allcheck = (ImageButton)view.findViewById(R.id.allcheck);
                holder.lv_reduce = (LinearLayout)view.findViewById(R.id.lv_reduce);
                holder.lv_add = (LinearLayout)view.findViewById(R.id.lv_add);
                holder.lv = (LinearLayout)view.findViewById(R.id.lv);
                holder.itemTvDelete = (LinearLayout) right.findViewById(R.id.item_delete);
                ViewGroup.LayoutParams layoutParams = holder.lv.getLayoutParams();
                // The content width is the DensityUtil.getXScreenpx value minus 20 dp converted by
                // dip2px; if those return 1080 and 60, the content is 1020 px wide.
                layoutParams.width = DensityUtil.getXScreenpx(getActivity())- DensityUtil.dip2px(getContext(),20);
                holder.lv.setLayoutParams(layoutParams);

               SlideItem slideView = new SlideItem(getContext());
                slideView.setContentView(view, right);
                convertView = slideView;

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ViewHolder viewHolder = holder;

            // Deleting sends this product's cart entry id; on success del_cart reloads the cart.
            holder.itemTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    del_cart(mList.get(position).getId());
                }
            });

            viewHolder.productnum.setText(mList.get(position).getNum()+"");
            viewHolder.material_name.setText(mList.get(position).getMaterial_name());

            viewHolder.lv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reducing is skipped only at exactly 1. At 3, it sends 2 to the server, then
                    // stores and shows 2.
                    if(mList.get(position).getNum()!=1){
                        update_cart(mList.get(position).getId(),mList.get(position).getNum()-1);
                        mList.get(position).setNum(mList.get(position).getNum()-1);
                        viewHolder.productnum.setText(""+mList.get(position).getNum());
                        myAdapter.notifyDataSetChanged();
                    }
                }
            });
            viewHolder.lv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No upper limit is checked here; the request carries the new count before the
                    // local value changes.
                    update_cart(mList.get(position).getId(),mList.get(position).getNum()+1);
                    mList.get(position).setNum(mList.get(position).getNum()+1);
                    viewHolder.productnum.setText(""+mList.get(position).getNum());
                    myAdapter.notifyDataSetChanged();
                }
            });

            // A product row takes its checkbox only from its own flag; group and store flags are
            // derived from these.
            if(mList.get(position).isSelect()){        //判断是否选中
                viewHolder.allcheck.setBackgroundResource(R.drawable.img_check);
            }else {
                viewHolder.allcheck.setBackgroundResource(R.drawable.img_uncheck);
            }

            viewHolder.allcheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips this product's flag and redraws from the top adapter, so the parent
                    // flags, overall checkbox and total are derived again.
                    if(mList.get(position).isSelect()){
                        viewHolder.allcheck.setBackgroundResource(R.drawable.img_uncheck);
                        mList.get(position).setSelect(false);
                        myAdapter.notifyDataSetChanged();
                    }else {
                        viewHolder.allcheck.setBackgroundResource(R.drawable.img_check);
                        mList.get(position).setSelect(true);
                        myAdapter.notifyDataSetChanged();
                    }
                }
            });




            // The image path from the data is appended to the host string before Glide loads it.
            Glide.with(getContext()).load("https://app.mall.example"+mList.get(position).getGoods_img()).into(viewHolder.productimg);
            viewHolder.productname.setText(mList.get(position).getGoods_name());
            viewHolder.productprice.setText("￥"+mList.get(position).getReco_spec_price());

            // Every product row recomputes the total over the whole cart, not just itself.
            // Selected products at 12.5 x 2 and 3 x 1 give 28.0, shown as ￥28.00; with none
            // selected it shows ￥0.00.
            price = 0;
            for(int a = 0;a<shoppingcart.size();a++){
                for(int b = 0;b<shoppingcart.get(a).getInfo().size();b++){
                    for ( int c = 0;c<shoppingcart.get(a).getInfo().get(b).getList().size();c++){
                        if(shoppingcart.get(a).getInfo().get(b).getList().get(c).isSelect()){
                            price = price + (shoppingcart.get(a).getInfo().get(b).getList().get(c).getReco_spec_price()*shoppingcart.get(a).getInfo().get(b).getList().get(c).getNum());
                        }

                    }
                }
            }
            DecimalFormat df   = new DecimalFormat("######0.00");
            allprice.setText("￥"+ df.format(price));

            return convertView;
        }

        class ViewHolder{
            public ImageView productimg;
            public TextView productname,productprice,productnum,material_name;
            public ImageButton allcheck;
            public LinearLayout lv_reduce,lv_add,lv;
            public LinearLayout itemTvDelete;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onCreateView. Each new view registers again, and EventBus rejects
        // a second register of the same subscriber, so the unregister must happen here.
        EventBus.getDefault().unregister(this);
    }
}
