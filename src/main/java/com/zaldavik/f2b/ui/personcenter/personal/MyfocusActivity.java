/*
 * Lists the users the current account follows. initData, and every REFRESH event, call MyFollow,
 * which fetches the list over HTTP. On success it installs a fresh MyAdapter over the returned
 * data, plus a click listener that opens DesignerInfoActivity for the tapped entry. The myfocus
 * field is the shared state: each successful fetch replaces it, and the click listener reads it
 * again at tap time. lv_empty is shown when the list comes back empty or the request fails, and
 * hidden otherwise.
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

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.MyFocus;
import com.zaldavik.f2b.bean.home.MyfocusResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.constant.Event;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.exampleenen.ruedy.imagelib.widget.IdentityImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的关注
 */
public class MyfocusActivity extends BaseActivity {
private ListView lv_focus;
private LinearLayout lv_empty;
    /**
     * Starts empty and is replaced, never appended to, by each successful MyFollow response.
     */
    private List<MyFocus> myfocus=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The head flag on the shared App context and the layout are both set before the base
        // class's onCreate runs.
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_myfocus);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("我的关注");
    }

    @Override
    public void initViews() {
        lv_focus=findViewById(R.id.lv_focus);
        lv_empty=findViewById(R.id.lv_empty);
    }
    @Override
    public void initListeners() {


    }
    @Override
    public void initData() {
        // The first load happens here; later reloads come only from onMessageEvent.
        MyFollow();
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object msg) {
        super.onMessageEvent(msg);
        // Only the REFRESH event reloads the list. DesignerInfoActivity posts it when it closes, so
        // the list is fetched again on return from a designer's page.
        if(msg.equals(Event.REFRESH)){
            MyFollow();
        }

    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }
    /**
     * Sends a GET with the u_id from the launching intent (0 if absent), asking for page 1 with a
     * limit of 100. No later page is ever requested, so only what that one page returns is shown.
     */
    public void MyFollow() {
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncGet("https://app.sample-shop.example/api/User/MyFollow", new ITRequestResult<MyfocusResp>() {
                    @Override
                    public void onSuccessful(MyfocusResp result) {
                        // The field is swapped for the new list, so the click listener below
                        // indexes the same list the new adapter displays.
                        myfocus =result.getData();
                        if(myfocus.size()>0){
                          lv_empty.setVisibility(View.GONE);
                        }else{
                            lv_empty.setVisibility(View.VISIBLE);
                        }
                        // A new adapter replaces the old one on every success rather than the old
                        // adapter being updated.
                        lv_focus.setAdapter(new MyAdapter(MyfocusActivity.this,myfocus));
                        lv_focus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent=new Intent(MyfocusActivity.this,DesignerInfoActivity.class);
                                // The tapped entry's followuid is passed as the "id" extra for the
                                // designer page.
                                intent.putExtra("id",myfocus.get(position).getFollowuid());
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                         // On failure only the empty view is shown; an adapter from an earlier
                         // success stays attached with its rows.
                         lv_empty.setVisibility(View.VISIBLE);
                    }

                }, MyfocusResp.class,new Param("u_id",this.getIntent().getIntExtra("u_id",0)),
                new Param("page",1),new Param("limit",100));
    }
    /**
     * Binds MyFocus entries to focus_itme rows. It keeps the list reference it is given and shows
     * whatever that list holds.
     */
    public class MyAdapter extends BaseAdapter {

        class ViewHolder {
            public TextView realname;
            public ImageView vip_badge;
            public ImageView des_badge;
            public TextView signature;
            public TextView add_foucs;
            public IdentityImageView iiv;
        }
        private boolean flag = false;
        private List<MyFocus> mList;
        private LayoutInflater mInflater;

        public MyAdapter(Context context,List<MyFocus> mList) {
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
            // The row position doubles as the id, so ids follow list order rather than the user.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new view and holder are made only when convertView is null, and
            // the holder is stored as the view's tag so later calls skip the findViewById lookups.
            MyAdapter.ViewHolder holder = null;
            if(convertView == null){
                holder = new MyAdapter.ViewHolder();
                // Inflating with a null parent means the row root's layout_ attributes are not
                // applied by the inflater.
                convertView = mInflater.inflate(R.layout.focus_itme, null);
                holder.iiv = (IdentityImageView) convertView.findViewById(R.id.iiv);
                holder.realname = (TextView) convertView.findViewById(R.id.realname);
                holder.vip_badge = (ImageView) convertView.findViewById(R.id.vip_badge);
                holder.des_badge = (ImageView) convertView.findViewById(R.id.des_badge);
                holder.signature = (TextView) convertView.findViewById(R.id.signature);
                holder.add_foucs = (TextView) convertView.findViewById(R.id.add_foucs);
                convertView.setTag(holder);
            }else{
                holder = (MyAdapter.ViewHolder)convertView.getTag();
            }
            holder.realname.setText(mList.get(position).getNick());
            holder.signature.setText(mList.get(position).getSign());
            // The entry's logo path is appended to the host prefix as is, so a path of
            // "/img/a.png" becomes the host followed by "/img/a.png". Glide loads it into the
            // large circle, tied to the application context rather than this activity.
            Glide.with(getApplication()).load("https://app.sample-shop.example"+mList.get(position).getLogo_img()).into(holder.iiv.getBigCircleImageView());
            holder.iiv.setBorderWidth(1);
            // Every bound row gets a 1-unit white border around the avatar.
            holder.iiv.setBorderColor(getResources().getColor(R.color.white));
            // The badges follow these field values: status 2 shows the VIP badge, any non-zero
            // auth_type shows the second badge, and inside 1 puts the "v" image in the small
            // circle. Each is cleared otherwise, as a recycled row may show another user's.
            if (mList.get(position).getStatus() == 2){
                holder.vip_badge.setVisibility(View.VISIBLE);
            }else{
                holder.vip_badge.setVisibility(View.GONE);
            }
            if (mList.get(position).getAuth_type() != 0){
                holder.des_badge.setVisibility(View.VISIBLE);
            }else{
                holder.des_badge.setVisibility(View.GONE);
            }
            if (mList.get(position).getInside() == 1){
                holder.iiv.getSmallCircleImageView().setImageResource(R.mipmap.v);
            }else{
                holder.iiv.getSmallCircleImageView().setImageDrawable(null);
            }
            return convertView;
        }

    }
}
