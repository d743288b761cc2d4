/*
 * Shows a list of notices for the user id held by App. After the base activity's setup, initData
 * calls getNoticeList. getNoticeList fetches notices over the HTTP bridge and, on success, swaps
 * in the returned list, toggles the empty placeholder and attaches a fresh MyAdapter. MyAdapter
 * builds each row from one notice: avatar and title from its notice user, a creation time
 * formatted by times, and three message texts chosen by notice type and state.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.MessNotif;
import com.zaldavik.f2b.bean.order.MessNotifResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.exampleenen.ruedy.imagelib.widget.IdentityImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessNotifActivity extends BaseActivity {
    private List<MessNotif> messlist=new ArrayList<>();
    private ListView list;
    private LinearLayout lv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The header flag and the layout are set before super.onCreate, because the findViewById
        // lookups in initViews only find views once this layout is in place.
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_mess_notif);

        super.onCreate(savedInstanceState);
    }


    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("消息通知");


    }

    @Override
    public void initViews() {
        list  = (ListView) findViewById(R.id.list);
        lv_empty=(LinearLayout) findViewById(R.id.lv_empty);

    }

    @Override
    public void initListeners() {


    }

    @Override
    public void initData() {

        getNoticeList();
    }

    @Override
    public void onError(String url, String error) {

    }

    /**
     * Asks only for page 1 with a limit of 100, so no more than one page is requested. onCompleted
     * and onFailure leave the current list and adapter as they are.
     */
    public void getNoticeList()
    {
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.homestore.example/api/Config/getNoticeList", new ITRequestResult<MessNotifResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccessful(MessNotifResp messNotifResp) {
                // The field is replaced by the response's list rather than filled, and the adapter
                // below is built on that same list. An empty result shows lv_empty and still sets
                // an adapter with no rows.
                messlist=messNotifResp.getData();
                if(messlist.size()<=0)
                {
                    lv_empty.setVisibility(View.VISIBLE);
                }else
                {
                    lv_empty.setVisibility(View.GONE);
                }
                list.setAdapter(new MyAdapter(getApplicationContext(),messlist));

            }

            @Override
            public void onFailure(String error) {

            }
        }, MessNotifResp.class,new Param("u_id", App.getContext().getId()),new Param("page",1),new Param("limit",100));


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
    /**
     * Rows are recycled through a ViewHolder kept in the view's tag. Every field a row shows must
     * therefore be set on each getView call, not only when the view is first inflated.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<MessNotif> mList;
        private boolean flag = false;

        public MyAdapter(Context context,List<MessNotif> mlist){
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
                convertView = mInflater.inflate(R.layout.mess_item, null);
                holder.identityImageView = (IdentityImageView) convertView.findViewById(R.id.iiv);
                holder.name= (TextView) convertView.findViewById(R.id.name);
                holder.data= (TextView) convertView.findViewById(R.id.data);
                holder.tv_mess1 = (TextView) convertView.findViewById(R.id.tv_mess1);
                holder.tv_mess2 = (TextView) convertView.findViewById(R.id.tv_mess2);
                holder.tv_mess3 = (TextView) convertView.findViewById(R.id.tv_mess3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The notice user's logo path is appended to the fixed host to form the image URL.
            // Glide loads that URL into the big circle view inside the IdentityImageView.
            Glide.with(getApplicationContext()).load("https://app.homestore.example"+mList.get(position).getNotice_user().getLogo_img()).into(holder.identityImageView.getBigCircleImageView());
            holder.identityImageView.setBorderWidth(1);//边框宽度
            holder.identityImageView.setBorderColor(getResources().getColor(R.color.white));//边框颜色

            holder.name.setText(mList.get(position).getNotice_user().getTitle());
            holder.data.setText(times(mList.get(position).getCreate_time()));

            // Notice type picks the wording. Type 1 is a designer application: rejected when
            // notice_state is 0 and approved for any other state. Type 2 is membership and type 3
            // is a follow. Types 4 and 5 place the notice content between the opening phrase and a
            // like or collect phrase.
            if(mList.get(position).getNotice_type()==1) //设计师申请
            {
                if(mList.get(position).getNotice_state()==0)
                {
                    //设计师申请判断
                    holder.tv_mess1.setText("很遗憾您的");
                    holder.tv_mess2.setText("设计师认证申请");
                    holder.tv_mess3.setText("未通过，请重新提交申请");

                }else
                {
                    holder.tv_mess1.setText("恭喜你");
                    holder.tv_mess2.setText("认证设计师");
                    holder.tv_mess3.setText("成功，即可享受设计师的所有权益");
                }
            }else if(mList.get(position).getNotice_type()==2) //会员通知
            {
                holder.tv_mess1.setText("恭喜你成为示例商城会员");
                // Blanks the other two texts because a recycled row may still hold text from a
                // type that fills all three.
                holder.tv_mess2.setText("");
                holder.tv_mess3.setText("");


            } else  if(mList.get(position).getNotice_type()==3) //关注提醒
            {
                holder.tv_mess1.setText("关注了你");
                holder.tv_mess2.setText("");
                holder.tv_mess3.setText("");

            } else  if(mList.get(position).getNotice_type()==4) //点赞提醒
            {
                holder.tv_mess1.setText("你发布的方案");
                holder.tv_mess2.setText(mList.get(position).getNotice_content());
                holder.tv_mess3.setText("进行了点赞");



            } else  if(mList.get(position).getNotice_type()==5) //收藏提醒
            {
                holder.tv_mess1.setText("你发布的方案");
                holder.tv_mess2.setText(mList.get(position).getNotice_content());
                holder.tv_mess3.setText("进行了收藏");
            }


            return convertView;
        }
        class ViewHolder {
            private IdentityImageView identityImageView;
            private TextView name,data,tv_mess1,tv_mess2,tv_mess3;
        }
    }
    /**
     * Turns a string of seconds since the epoch into "yyyy-MM-dd HH:mm" in the default time zone.
     * The string is parsed as an int, so a non-numeric value or one above 2147483647 throws
     * NumberFormatException.
     */
    public static  String times(String timesnp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 这个是你要转成后的时间的格式
        Long times = Long.valueOf(timesnp);
        int timestamp = Integer.parseInt(timesnp); // 时间戳（秒）
        // Multiplying by 1000L makes the product a long. For 1500000000 seconds the result is
        // 1500000000000 ms, which would overflow an int, since an int tops out at 2147483647.
        String time = simpleDateFormat.format(new Date(timestamp * 1000L)); // 时间戳转换成时间
        return time;
    }
}
