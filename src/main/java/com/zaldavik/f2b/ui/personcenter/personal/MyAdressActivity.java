/*
 * Lists the user's saved addresses and sends each row either back to a caller or into
 * NewAddressActivity. initData posts a refresh event and calls getAddress. getAddress fetches the
 * list for App's user id, rebuilds the adapter and sets the row click according to the "flag"
 * extra: either return the chosen address in a MyEvent and close, or open the address for editing.
 * Each event delivered to onMessageEvent repeats the fetch, so the list reloads after changes
 * announced on the event bus. The add button and each row's edit icon both open
 * NewAddressActivity, with status "1" for a new address and "0" for an edit.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.MyAddress;
import com.zaldavik.f2b.bean.home.MyAddressResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.constant.Event;
import com.zaldavik.f2b.constant.MyEvent;
import com.zaldavik.f2b.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAdressActivity extends BaseActivity {
    private ListView lv_adress;
    private TextView tv_comit;
    private List<MyAddress> myAddresses=new ArrayList<>();
    private LinearLayout lv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_my_adress);

        super.onCreate(savedInstanceState);
    }


    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("我的地址");


    }

    /**
     * The add button forwards the u_id extra this activity was started with (0 when absent), not
     * the id from App that getAddress sends. super.onClick still runs after the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comit:
                Intent intent = new Intent(MyAdressActivity.this, NewAddressActivity.class);
                intent.putExtra("title", "新增地址");
                intent.putExtra("status", "1");
                intent.putExtra("u_id", getIntent().getIntExtra("u_id", 0));
                startActivity(intent);
                break;

        }
        super.onClick(v);
    }

    @Override
    public void initViews() {
        lv_adress=(ListView) findViewById(R.id.lv_adress);
        tv_comit=(TextView) findViewById(R.id.tv_comit);
        lv_empty=(LinearLayout) findViewById(R.id.lv_empty);

    }

    @Override
    public void initListeners() {
        tv_comit.setOnClickListener(this);

    }

    /**
     * Subscribed on the main thread with an Object parameter, so every event delivered here,
     * whatever its type, triggers a new getAddress call after the base handler.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object o) {
        super.onMessageEvent(o);
        getAddress();

    }

    @Override
    public void initData() {
        // The REFRESH event is posted before the first fetch. getAddress below loads the list
        // directly in either case.
        EventBus.getDefault().post(Event.REFRESH);
        getAddress();
    }

    @Override
    public void onError(String url, String error) {

    }

    public void getAddress()
    {
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.homestore.example/api/Order/getAddress", new ITRequestResult<MyAddressResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccessful(MyAddressResp myAddressResp) {
                // The response's list replaces the field, and the adapter and both click listeners
                // below read from it. Position i in a click therefore maps to the same address the
                // row shows.
                myAddresses=myAddressResp.getData();
                if(myAddresses.size()<=0)
                {
                    lv_empty.setVisibility(View.VISIBLE);
                }else
                {
                    lv_empty.setVisibility(View.GONE);
                }

                lv_adress.setAdapter(new MyAdapter(MyAdressActivity.this,myAddresses));

                // Without the "flag" extra the rows open for editing.
                if("1".equals(getIntent().getStringExtra("flag")))
                {
                    // 选择地址后回传给调用方
                    lv_adress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // In selection mode the chosen address reaches subscribers in a
                            // MyEvent and the screen finishes, so the caller gets it through the
                            // event bus rather than an activity result.
                            MyEvent myEvent=new MyEvent();
                            myEvent.setMyAddress(myAddresses.get(i));
                            EventBus.getDefault().post(myEvent);
                            finish();
                        }
                    });
                }else
                {
                    lv_adress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Carries every stored field of the tapped address, with status "0"
                            // and the edit title. These are the same extras the row's edit icon
                            // sends from the adapter.
                            Intent intent = new Intent(getApplication(), NewAddressActivity.class);
                            intent.putExtra("title", "修改地址");
                            intent.putExtra("status", "0");
                            intent.putExtra("u_id", getIntent().getIntExtra("u_id", 0));
                            intent.putExtra("name", myAddresses.get(i).getAddress_name());
                            intent.putExtra("phone", myAddresses.get(i).getAddress_phone());
                            intent.putExtra("city", myAddresses.get(i).getAddress_city());
                            intent.putExtra("info", myAddresses.get(i).getAddress_info());
                            intent.putExtra("id", myAddresses.get(i).getId());
                            intent.putExtra("state", myAddresses.get(i).getState());
                            intent.putExtra("code", myAddresses.get(i).getCode());
                            startActivity(intent);
                        }
                    });
                }

            }

            @Override
            public void onFailure(String error) {
                // On failure the list is cleared, so the size check below always shows lv_empty.
                // An adapter over the empty list replaces rows from an earlier load, while any
                // item click listener set by an earlier success stays attached.
                myAddresses.clear();
                if(myAddresses.size()<=0)
                {
                    lv_empty.setVisibility(View.VISIBLE);
                }else
                {
                    lv_empty.setVisibility(View.GONE);
                }

                lv_adress.setAdapter(new MyAdapter(MyAdressActivity.this,myAddresses));

            }
        }, MyAddressResp.class,new Param("u_id", App.getContext().getId()));


    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
    /**
     * Adapter over the address list. Rows are recycled via a ViewHolder kept in the view's tag, so
     * the texts and the icon listener are set again on each getView call.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<MyAddress> mList;
        private boolean flag = false;

        public MyAdapter(Context context,List<MyAddress> mlist){
            this.mList = mlist;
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adress_item, null);
                holder.realname= (TextView) convertView.findViewById(R.id.realname);
                holder.phone= (TextView) convertView.findViewById(R.id.phone);
                holder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
                holder.postal= (TextView) convertView.findViewById(R.id.postal);
                holder.add_address= (ImageView) convertView.findViewById(R.id.add_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

              holder.realname.setText(mList.get(position).getAddress_name());
              holder.phone.setText(mList.get(position).getAddress_phone());
              holder.tv_address.setText(mList.get(position).getAddress_info());
              // The postal text comes from the address's code field.
              holder.postal.setText(mList.get(position).getCode());
            // A new listener is attached on each getView so a recycled icon opens the address at
            // the current position, not the one it was first inflated for.
            holder.add_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplication(), NewAddressActivity.class);
                    intent.putExtra("title", "修改地址");
                    intent.putExtra("status", "0");
                    intent.putExtra("u_id",getIntent().getIntExtra("u_id",0));
                    intent.putExtra("name", mList.get(position).getAddress_name());
                    intent.putExtra("phone", mList.get(position).getAddress_phone());
                    intent.putExtra("city", mList.get(position).getAddress_city());
                    intent.putExtra("info",mList.get(position).getAddress_info());
                    intent.putExtra("id", mList.get(position).getId());
                    intent.putExtra("state", mList.get(position).getState());
                    intent.putExtra("code",mList.get(position).getCode());
                    startActivity(intent);
                }
            });
            return convertView;
        }
        class ViewHolder {
            public TextView realname, phone,tv_address, postal;
            public ImageView add_address;

        }
    }
}
