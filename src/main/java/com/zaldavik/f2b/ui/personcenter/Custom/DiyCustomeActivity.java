/*
 * Lists the signed-in user's custom orders, fetched by user id, one row each, and opens the detail
 * screen when a row is tapped. retail_list is replaced on each successful fetch and read by
 * MyAdapter on every call. The header flag and layout are set before super.onCreate so the base
 * class can find and set the title. An inquiry started from this screen triggers a reload when it
 * comes back with result 1.
 */
package com.zaldavik.f2b.ui.personcenter.Custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.Retail;
import com.zaldavik.f2b.bean.order.RetailInfo;
import com.zaldavik.f2b.bean.order.RetailListResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//我的定制
public class DiyCustomeActivity extends BaseActivity {
    /**
     * Request code for CustomProductActivity; onActivityResult matches it before reloading.
     */
    public static final int NEW_CUSTOM = 1;
    /**
     * Starts empty, so the adapter counts no rows before the first answer. Each reload replaces
     * the list object instead of filling it.
     */
    private List<Retail> retail_list = new ArrayList<>();
    private ListView custom_list;
    private TextView searchnull;
    private TextView startcustom;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which reads this flag to decide whether to call
        // setHeader.
        App.getContext().setIshead(true);
        // The layout is set first so that setHeader, which runs inside super.onCreate, finds the
        // title view.
        setContentView(R.layout.activity_diy_custome);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        // Runs inside super.onCreate, after the base class has found the title view.
        title.setText("我的定制");
    }

    @Override
    public void initViews() {
        custom_list = (ListView) findViewById(R.id.custom_list);
        searchnull = (TextView) findViewById(R.id.searchnull);
        startcustom = (TextView) findViewById(R.id.startcustom);
        myAdapter = new MyAdapter(this);
        custom_list.setAdapter(myAdapter);
    }

    @Override
    public void initListeners() {
        startcustom.setOnClickListener(this);
        custom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DiyCustomeActivity.this, CustomeInfoActivity.class);
                // The whole list goes along with the tapped position, so the detail screen finds
                // the row itself.
                intent.putExtra("list", (Serializable) retail_list);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startcustom:
                // CustomProductActivity answers 1 once an inquiry is sent.
                startActivityForResult(new Intent(this, CustomProductActivity.class), NEW_CUSTOM);
                break;
        }
        // The base class then handles the header's back button; both parts run on every click.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled inquiry, leaves the list as it is.
        if (requestCode == NEW_CUSTOM && resultCode == 1) {
            retailList();
        }
    }

    @Override
    public void initData() {
        retailList();
    }

    /**
     * 获取定制单列表
     */
    public void retailList() {
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncGet("https://app.shop.example/api/Retail/getRetailList", new ITRequestResult<RetailListResp>() {
            @Override
            public void onSuccessful(RetailListResp resp) {
                // Replacing the field is enough for the adapter, which reads retail_list on every
                // call.
                retail_list = resp.getData().getRetail_list();
                myAdapter.notifyDataSetChanged();
                // The empty-state text shows only when the answer holds no orders.
                searchnull.setVisibility(retail_list.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {
                // The message is the server's msg when its status is not 1, and otherwise the
                // network error text.
                showToast(msg);
            }

            @Override
            public void onCompleted() {

            }
        }, RetailListResp.class, new Param("u_id", App.getContext().getId()));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String code, String info) {

    }

    //定制单列表  一行一个定制单
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return retail_list.size();
        }

        @Override
        public Object getItem(int position) {
            return retail_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_diy_custome, parent, false);
                holder.img_custom = (ImageView) convertView.findViewById(R.id.img_custom);
                holder.order_data = (TextView) convertView.findViewById(R.id.order_data);
                holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
                holder.productnum = (TextView) convertView.findViewById(R.id.productnum);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Retail retail = retail_list.get(position);
            List<RetailInfo> info_list = retail.getInfo_list();
            int num = 0;
            // The row's count is the sum of each item's num. For example, items of 2 and 3 show
            // 共5件.
            for (RetailInfo info : info_list) {
                num += info.getNum();
            }
            // The row's picture is the first item's image, whose path is appended to the server's
            // host.
            if (info_list.size() > 0) {
                Glide.with(DiyCustomeActivity.this).load("https://app.shop.example" + info_list.get(0).getGoods_img()).into(holder.img_custom);
            }
            // Uses the detail screen's time formatting, so both screens show an order's time the
            // same way.
            holder.order_data.setText(CustomeInfoActivity.times(retail.getOrder_time()));
            holder.productnum.setText("共" + num + "件");
            // A total of 0 means not yet quoted, as for the single items on CustomeInfoActivity.
            if (retail.getSeek_count_price() == 0) {
                holder.order_status.setText("待报价");
            } else {
                holder.order_status.setText("报价：￥" + retail.getSeek_count_price());
            }
            return convertView;
        }

        /**
         * Keeps a row's views in the view's tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            public ImageView img_custom;
            public TextView order_data, order_status, productnum;
        }
    }
}
