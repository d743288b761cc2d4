/*
 * Shows the details of one custom order from the list passed in by the caller and lets the user go
 * on to payment. initData reads the "list" and "position" extras. The outer MyAdapter always shows
 * one row with that order's time and a nested list. ProductAdapter fills that nested list from the
 * order's item list, formatting price, remark, size and material per item. The start button
 * forwards the same list and index to CustomePayActivity.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.Retail;
import com.zaldavik.f2b.bean.order.RetailInfo;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.util.ListHeightUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//定制详情
public class CustomeInfoActivity extends BaseActivity {
    /**
     * Replaced in initData by the "list" extra; the empty default is used only before that.
     */
    private List<Retail> retail_list = new ArrayList<>();
    private ListView custom_list;
    private TextView startcustom;
    /**
     * Index of the order to show inside retail_list; it defaults to 0 when the extra is missing.
     */
    private int position1;
    private MyAdapter myAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_custome_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("定制详情");
    }

    @Override
    public void initViews() {
        custom_list = (ListView) findViewById(R.id.custom_list);
        startcustom = (TextView) findViewById(R.id.startcustom);
    }

    @Override
    public void initListeners() {
        startcustom.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startcustom:
                Intent intent = new Intent(this, CustomePayActivity.class);
                // The whole list and the index are forwarded rather than the single order, so the
                // payment screen picks the same order by position.
                intent.putExtra("shoppingcart",(Serializable) retail_list);
                intent.putExtra("position",position1);
                startActivity(intent);
                break;

        }
        // The base class still receives the click for any ids it handles itself.
        super.onClick(v);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {
        retail_list = (List<Retail>) getIntent().getSerializableExtra("list");
        position1 = getIntent().getIntExtra("position", 0);
        myAdapter = new MyAdapter(getApplication(), retail_list);
        custom_list.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        // The height is recomputed after the adapter is set, so the single order row is measured
        // with its nested list.
        ListHeightUtils.setListViewHeightBasedOnChildren(custom_list);
    }

    @Override
    public void onError(String code, String info) {

    }
//大的listview  装定制单
    public class MyAdapter extends BaseAdapter {
        private List<Retail> mList;
        private LayoutInflater mInflater;
        public MyAdapter(Context context, List<Retail> List) {
            this.mList = List;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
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
            // The row always reads the order at position1, not the adapter position; with getCount
            // fixed at 1 the screen shows exactly that order.
            holder.order_data.setText(times(mList.get(position1).getOrder_time()));
            // Each bind creates a new inner adapter, then recalculates the inner list's height so
            // all items show.
            holder.list_shop.setAdapter(new ProductAdapter(getApplication(), mList.get(position1).getInfo_list()));
            ListHeightUtils.setListViewHeightBasedOnChildren(holder.list_shop);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Always one row, whatever the size of mList.
            return 1;
        }

        class ViewHolder{
             public LinearLayout lv;
             public ListView list_shop;
             public TextView order_status,order_data;
        }
    }
    //  定制单小的listview装  数据
    public class ProductAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<RetailInfo> mList;

        public ProductAdapter(Context context, List<RetailInfo> List) {
            this.mList = List;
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
            holder.productnum.setText("x"+mList.get(position).getNum());
            Glide.with(CustomeInfoActivity.this).load("https://app.shop.example" + mList.get(position).getGoods_img()).into(holder.productimg);
            holder.productname.setText(mList.get(position).getGoods_name());
            // A seek price of 0 shows no price text; any other value is shown with a ￥ prefix.
            if (mList.get(position).getSeek_price() == 0) {
                holder.productprice.setText("");
            } else {
                holder.productprice.setText("￥" + mList.get(position).getSeek_price());
            }
            // An empty remark shows the "暂无" placeholder instead of a blank line.
            if (mList.get(position).getRemark().equals("")) {
                holder.product.setText("定制需求：暂无");
            } else {
                holder.product.setText(mList.get(position).getRemark());
            }
            // size 0 shows only the material; size 1 also shows the dimensions. Any other size
            // value leaves the text as it was.
            if (mList.get(position).getSize() == 0) {
                if (mList.get(position).getMaterial_id() == 0) {
                    holder.material.setText("常规");
                } else {
                    holder.material.setText(mList.get(position).getMaterial_name());
                }
            } else if (mList.get(position).getSize() == 1) {
                if (mList.get(position).getMaterial_id() == 0) {
                    // Example: wide 30, high 40, deep 50 and material_id 0 give "W30 H40 L50 |
                    // 常规".
                    holder.material.setText("W" + mList.get(position).getWide() + " H" + mList.get(position).getHigh() + " L" + mList.get(position).getDeep() + " | 常规");
                } else {
                    holder.material.setText("W" + mList.get(position).getWide() + " H" + mList.get(position).getHigh() + " L" + mList.get(position).getDeep() + " | " + mList.get(position).getMaterial_name());
                }
            }
            return convertView;
        }

        class ViewHolder {
             public ImageView productimg;
             public TextView productname, productprice,material,product,productnum;
        }
    }
    //秒级时间戳字符串转格式化时间
    public static String times(String str) {
        // The pattern is applied in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The string must be whole seconds within int range; other input makes Integer.parseInt
        // throw NumberFormatException.
        int seconds = Integer.parseInt(str);
        // The long suffix makes the multiplication long, so large second counts do not overflow;
        // for example "90" becomes 90000 ms.
        Date date = new Date(seconds * 1000l);
        String res = simpleDateFormat.format(date);
        return res;

    }
}
