/*
 * Fetches the logged-in user's orders with one asynchronous GET and shows them as nested lists.
 * Each order row from OrderAdapter holds a ListView of groups from MyAdapter. A group of type 1
 * lists its goods directly through ProductAdapter, and any other group lists subgroups through
 * TypeAdapter, each with its own goods list. Because these ListViews sit inside one another, every
 * level fixes its ListView's height with ListHeightUtils right after setting an adapter. The
 * collapse toggles in the inner adapters flip a flag on the model, then re-notify the shared
 * orderAdapter and re-measure orderlist so the outer list grows or shrinks.
 */
package com.zaldavik.f2b.ui.personcenter.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.zaldavik.f2b.bean.home.AllOrder;
import com.zaldavik.f2b.bean.home.AllOrderInfo;
import com.zaldavik.f2b.bean.home.AllOrderResp;
import com.zaldavik.f2b.bean.home.GoodList;
import com.zaldavik.f2b.bean.home.InfoList;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.util.DensityUtil;
import com.zaldavik.f2b.util.ListHeightUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Hosts the order list and defines the four adapters as inner classes, so they can reach
 * orderAdapter, orderlist, getContext() and getResources() of the fragment.
 */
public class AllOrderFragment extends Fragment implements View.OnClickListener {


    private ListView orderlist;
    /**
     * Starts empty and is replaced by the response list on each successful reply, so nothing is
     * ever appended to it.
     */
    private List<AllOrder> orders=new ArrayList<AllOrder>();

    /**
     * Stays null until the first successful reply; the collapse handlers in MyAdapter and
     * TypeAdapter call notifyDataSetChanged on it, which works because those adapters are only
     * built while this one's rows are bound.
     */
    private OrderAdapter orderAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_all_order_fragment, container, false);

        orderlist = (ListView) view.findViewById(R.id.orderlist);
        // The logged-in user's id is sent as the u_id query parameter.
        getOrderList(App.getContext().getId());

        return view;
    }


    /**
     * Gets the HTTP bridge registered under the given key, casts it to OkHttpManager, and parses
     * the reply into AllOrderResp; the cast throws ClassCastException if that key holds some other
     * type. Failure and completion do nothing, so on error the list keeps whatever it showed
     * before.
     */
    public void getOrderList(String u_id) {

        OkHttpManager manager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");


        manager.requestAsyncGet("https://app.shop.example/api/User/MyOrderList", new ITRequestResult<AllOrderResp>() {
            @Override
            public void onSuccessful(AllOrderResp result) {
                // A reply that arrives after the fragment is detached is dropped.
                if (!isAdded()) return;
                // The response list replaces the field and a fresh adapter is attached each time;
                // the whole list's height is then fixed because this ListView sits inside a
                // scrolling parent.
                orders = result.getData();
                // getContext() is non-null here because the isAdded() check above has already
                // returned for a detached fragment.
                orderAdapter = new OrderAdapter(getContext(),orders);
                orderlist.setAdapter(orderAdapter);
                ListHeightUtils.setListViewHeightBasedOnChildren(orderlist);
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onCompleted() {

            }
        }, AllOrderResp.class, new Param("u_id",u_id));

    }
    /**
     * Binds one order per row: status label and two action captions from the state code, total
     * item count, amounts, the order's group list, and a tap target that opens the order detail
     * screen.
     */
    public class OrderAdapter extends BaseAdapter {


        private List<AllOrder> mList;
        private LayoutInflater mInflater;
        private boolean flag=false;

        /**
         * Keeps the caller's list reference, so later changes to that list show up after
         * notifyDataSetChanged.
         */
        public OrderAdapter(Context mContext, List<AllOrder> mList) {
            this.mList = mList;
            mInflater = LayoutInflater.from(mContext);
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
            // Uses the position as the id, so ids are not stable when the list is replaced.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // View-holder pattern: a row is inflated and its child views looked up only when no
            // recycled view is offered; otherwise the cached holder comes back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.order_item, null);
                viewHolder.order_data = (TextView) convertView.findViewById(R.id.order_data);
                viewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
                viewHolder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                viewHolder.yunfei = (TextView) convertView.findViewById(R.id.yunfei);
                viewHolder.productnum = (TextView) convertView.findViewById(R.id.productnum);
                viewHolder.countprice = (TextView) convertView.findViewById(R.id.countprice);

                viewHolder.button1 = (TextView) convertView.findViewById(R.id.button1);
                viewHolder.button2 = (TextView) convertView.findViewById(R.id.button2);

                viewHolder.list_shop= (ListView) convertView.findViewById(R.id.list_shop);

                viewHolder.lv= (LinearLayout) convertView.findViewById(R.id.lv);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }


            // The state is turned into a string so the switch can match on text; for example state
            // 2 becomes "2" and picks the third case.
            String order_status =mList.get(position).getState()+"";

            // All three captions start empty, so a state outside 0–4 shows a blank status and
            // blank buttons, while state 4 sets a status but clears both buttons.
            String zhuangtai="";
            String caozuo="";
            String caozuo2="";

            //0-待付款 1-待发货2-已发货3-已完成4-已取消
            switch (order_status){
                case "0":
                    zhuangtai="未付款";
                    caozuo="取消订单";
                    caozuo2="立即付款";

                    break;
                case "1":
                    zhuangtai="待发货";
                    caozuo="查看发票";
                    caozuo2="提醒发货";
                    break;
                case "2":
                    zhuangtai="已发货";
                    caozuo="查看发票";
                    caozuo2="查看物流";

                    break;
                case "3":
                    zhuangtai="已完成";
                    caozuo="查看发票";
                    caozuo2="联系物流";

                    break;
                case "4":
                    zhuangtai="取消订单";
                    caozuo="";
                    caozuo2="";

                    break;
            }

            int productnum=0;

            // Sums count_num over the order's info entries; entries with counts 3 and 2 give 5 in
            // the "共…件商品" text.
            for (int i=0 ; i<mList.get(position).getInfo().size();i++){
                productnum+=mList.get(position).getInfo().get(i).getCount_num();
            }

            // Both branches set a colour because a recycled row could otherwise keep the red of an
            // unpaid order it showed earlier.
            if(zhuangtai.equals("未付款")){
                viewHolder.order_status.setTextColor(Color.parseColor("#C30D23"));
            }else{
                viewHolder.order_status.setTextColor(Color.parseColor("#333333"));

            }
            // order_time is treated as epoch seconds and formatted by times().
            viewHolder.order_data.setText(times(mList.get(position).getOrder_time()));
            viewHolder.order_status.setText(zhuangtai);
            viewHolder.jifen.setText("￥"+mList.get(position).getPoint());
            viewHolder.yunfei.setText("￥"+mList.get(position).getFreight());
            viewHolder.productnum.setText("共"+productnum+"件商品，总金额");
            viewHolder.countprice.setText("￥"+mList.get(position).getActual_payment());


            // Only the captions are set; these two views get no click listener here.
            viewHolder.button1.setText(caozuo);
            viewHolder.button2.setText(caozuo2);


            // A new group adapter is built on every bind, and the inner list's height is then
            // fixed, because a ListView nested in another does not size itself to its content.
            viewHolder.list_shop.setAdapter(new MyAdapter(getContext(),mList.get(position).getInfo()));
            ListHeightUtils.setListViewHeightBasedOnChildren(viewHolder.list_shop);
            // The listener is set again on each bind so that a recycled row opens the order now at
            // this position; the id goes to the detail screen as a string extra named "orderid".
            viewHolder.lv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), OrderStatusActivity.class);
                    intent.putExtra("orderid",mList.get(position).getId() + "");
                    startActivity(intent);
                }
            });


            return convertView;
        }

        class ViewHolder {
            private TextView order_data;
            private TextView order_status;
            private TextView jifen;
            private TextView yunfei;
            private TextView productnum;
            private TextView countprice;

            private TextView button1;
            private TextView button2;
            private ListView list_shop;
            private LinearLayout lv;
        }


    }
    /**
     * Binds the groups inside one order: a title, an arrow that collapses or expands the group's
     * content list, and that content list built from goods or subgroups depending on the type.
     */
    public class MyAdapter extends BaseAdapter {


        private List<AllOrderInfo> mList;
        private LayoutInflater mInflater;
        private boolean flag=false;

        public MyAdapter(Context mContext, List<AllOrderInfo> mList) {
            this.mList = mList;
            mInflater = LayoutInflater.from(mContext);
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.shop_list1, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.planname);
                viewHolder.content = (ListView) convertView.findViewById(R.id.lv_plan);

                viewHolder.lv_arrow = (LinearLayout) convertView.findViewById(R.id.lv_arrow);
                viewHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // When isShow is true the content is hidden behind an up arrow, and when false it is
            // visible with a down arrow. Both branches run on every bind because a recycled view
            // keeps its old visibility.
            if (mList.get(position).isShow()) {
                viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                viewHolder.content.setVisibility(View.GONE);
            } else {
                viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                viewHolder.content.setVisibility(View.VISIBLE);
            }
            viewHolder.title.setText(mList.get(position).getTitle());

            // A final copy is needed because viewHolder is assigned in two branches and so cannot
            // be captured by the anonymous listener.
            final ViewHolder clickHolder = viewHolder;
            viewHolder.lv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag and updates this row's views at once, then re-notifies the
                    // outer orderAdapter and re-measures orderlist. Without the re-measure the
                    // outer list would keep its old fixed height, clipping the content or leaving
                    // a gap.
                    if (mList.get(position).isShow()) {
                        clickHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                        clickHolder.content.setVisibility(View.VISIBLE);
                        mList.get(position).setShow(false);
                        orderAdapter.notifyDataSetChanged(); // 重新更新列表
                        ListHeightUtils.setListViewHeightBasedOnChildren(orderlist);
                    } else {
                        clickHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                        clickHolder.content.setVisibility(View.GONE);
                        mList.get(position).setShow(true);
                        orderAdapter.notifyDataSetChanged(); // 重新更新列表
                        ListHeightUtils.setListViewHeightBasedOnChildren(orderlist);
                    }
                }
            });

            // Type 1 shows its goods directly; any other type value shows subgroups, each with a
            // nested goods list.
            if(mList.get(position).getType()==1){
                viewHolder.content.setAdapter(new ProductAdapter(getContext(), mList.get(position).getGoods_list()));

            }else{
                viewHolder.content.setAdapter(new TypeAdapter(getContext(), mList.get(position).getInfo_list()));

            }

            // Runs after either adapter is set, so the height always matches the content just
            // attached.
            ListHeightUtils.setListViewHeightBasedOnChildren(viewHolder.content);

            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private LinearLayout lv_arrow;
            private ImageView img_arrow;
            ListView content;
        }


    }
    /**
     * Binds the subgroups of a group: a name, an arrow toggle and a nested goods list, with the
     * same show-flag rules as MyAdapter.
     */
    public class TypeAdapter extends BaseAdapter {


        private List<InfoList> mList;
        private LayoutInflater mInflater;
        private boolean flag=false;

        public TypeAdapter(Context mContext, List<InfoList> mList) {
            this.mList = mList;
            mInflater = LayoutInflater.from(mContext);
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.shop_type_list1, null);
                viewHolder.typename = (TextView) convertView.findViewById(R.id.typename);
                viewHolder.lv_type = (ListView) convertView.findViewById(R.id.lv_type);

                viewHolder.lv_arrow = (LinearLayout) convertView.findViewById(R.id.lv_arrow);
                viewHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            if (mList.get(position).isShow()) {
                viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                viewHolder.lv_type.setVisibility(View.GONE);
            } else {
                viewHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                viewHolder.lv_type.setVisibility(View.VISIBLE);
            }

            viewHolder.typename.setText(mList.get(position).getSpace_name());


            final ViewHolder clickHolder = viewHolder;
            // Like the group toggle, this notifies the outer orderAdapter rather than itself, so
            // every order row is bound again and all nested adapters are rebuilt before orderlist
            // is re-measured.
            viewHolder.lv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList.get(position).isShow()) {
                        clickHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_dowm_arrow));
                        clickHolder.lv_type.setVisibility(View.VISIBLE);
                        mList.get(position).setShow(false);
                        orderAdapter.notifyDataSetChanged(); // 重新更新列表
                        ListHeightUtils.setListViewHeightBasedOnChildren(orderlist);
                    } else {
                        clickHolder.img_arrow.setImageDrawable(getResources().getDrawable(R.drawable.img_up_arrow));
                        clickHolder.lv_type.setVisibility(View.GONE);
                        mList.get(position).setShow(true);
                        orderAdapter.notifyDataSetChanged(); // 重新更新列表
                        ListHeightUtils.setListViewHeightBasedOnChildren(orderlist);
                    }
                }
            });

            // Each subgroup always lists goods, so it has no type check here.
            viewHolder.lv_type.setAdapter(new ProductAdapter(getContext(), mList.get(position).getGoods_list()));
            ListHeightUtils.setListViewHeightBasedOnChildren(viewHolder.lv_type);
            return convertView;
        }

        class ViewHolder {
            private TextView typename;
            ListView lv_type;
            private LinearLayout lv_arrow;
            private ImageView img_arrow;
        }


    }
    /**
     * Binds single goods: image, name with material, price and quantity.
     */
    public class ProductAdapter extends BaseAdapter {


        private List<GoodList> mList;
        private LayoutInflater mInflater;

        public ProductAdapter(Context mContext, List<GoodList> mList) {
            this.mList = mList;
            mInflater = LayoutInflater.from(mContext);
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflating with the parent and attachToRoot false keeps the layout parameters of
                // the item's root, which the width change below relies on.
                convertView = mInflater.inflate(R.layout.shop_product_item1, parent, false);

                viewHolder.productimg = (ImageView) convertView.findViewById(R.id.productimg);
                viewHolder.productname = (TextView) convertView.findViewById(R.id.productname);
                viewHolder.productprice = (TextView) convertView.findViewById(R.id.productprice);
                viewHolder.productnum = (TextView) convertView.findViewById(R.id.productnum);
                viewHolder.lv = (LinearLayout) convertView.findViewById(R.id.lv);

                //获取layoutparams
                ViewGroup.LayoutParams layoutParams = viewHolder.lv.getLayoutParams();
                //设置长度和宽度
                layoutParams.width = DensityUtil.getXScreenpx(getActivity()) -DensityUtil.dip2px(getContext(),20f);
                // The width is the value from DensityUtil.getXScreenpx minus dip2px of 20; if
                // those return 1080 and 60, the row is 1020 px wide. It is set only at inflation,
                // since a recycled view keeps it.
                viewHolder.lv.setLayoutParams(layoutParams);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }

            // Appending to an empty string turns the value into text; a bare int would be read by
            // setText as a resource id.
            viewHolder.productnum.setText(mList.get(position).getNum()+"");


            // The goods image path is appended to the site base. Glide ties the load to the target
            // view, so a recycled row's earlier request is replaced by this one.
            Glide.with(getContext())
                    .load("https://app.shop.example" + mList.get(position).getGoods_img())

                    .into(viewHolder.productimg);
            // Goods name and material name are joined by two spaces.
            viewHolder.productname.setText(mList.get(position).getGoods_name()+"  "+mList.get(position).getMaterial_name());
            viewHolder.productprice.setText(mList.get(position).getReco_price()+"");

            return convertView;
        }

        class ViewHolder {
            private ImageView productimg;
            private TextView productname;
            private TextView productnum;
            private TextView productprice;
            private LinearLayout lv;

        }


    }

    /**
     * Formats an epoch-seconds string as "yyyy-MM-dd HH:mm" in the device's default time zone and
     * locale, with a new formatter on each call.
     */
    public static String times(String dataOld) {

        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The value is parsed as an int, so a string above Integer.MAX_VALUE (2147483647) or with
        // non-digits throws NumberFormatException, and a null string throws as well.
        int i = Integer.parseInt(dataOld);
        // The 1000L multiplier makes the product a long; as an int, any input above 2147483 would
        // overflow. For "1500000000" the Date gets 1500000000000 ms.
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }

    /**
     * Required by View.OnClickListener; the body is empty, so any click routed here has no effect.
     */
    @Override
    public void onClick(View view) {

    }
}
