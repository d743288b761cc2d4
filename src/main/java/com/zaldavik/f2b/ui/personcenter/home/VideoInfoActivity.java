/*
 * Shows one news video with its title, text, date, a playable video with a first-frame thumbnail,
 * collect and like toggles, a WeChat share button and a horizontal list of related goods. initData
 * reads the "id" intent extra and starts two loads. NewsInfoPresenter answers through onSuccess,
 * which sets the toggle states and starts the player and thumbnail; getrNewsGoodsInfo fills the
 * goods list and its count. The thumbnail frame is grabbed on a worker thread and handed to the
 * main thread through mHandler via the shared firstFrame field. Collect and like clicks need a
 * stored phone number, and they flip local flags that onSuccess first set from the server's
 * answer.
 */
package com.zaldavik.f2b.ui.personcenter.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.NewsInfo;
import com.zaldavik.f2b.bean.home.NewsInfoResp;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.bean.shop.shoplistResp;
import com.zaldavik.f2b.biz.personcenter.NewsInfoPresenter;
import com.zaldavik.f2b.biz.personcenter.NewsInfoView;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.shopping.SingleInfo;
import com.zaldavik.f2b.util.OKhttpUtil;
import com.zaldavik.f2b.util.Util;
import com.zaldavik.f2b.view.HorizontalListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VideoInfoActivity extends BaseActivity implements NewsInfoView {
    private TextView title, content, time;
    private JZVideoPlayerStandard videoView;
    private LinearLayout iv_left_arrow;
    private NewsInfoPresenter newsInfoPresenter;
    private ImageView img_collect, img_like, img_share;
    private NewsInfo newsInfos;
    /**
     * like_status and collect_status mirror the server's like and collect state once onSuccess has
     * run, and each click on the matching icon flips them.
     */
    private Boolean like_status = false, collect_status = false,msg;
    /**
     * Created on the main thread with its looper, so handleMessage runs there. It ignores the
     * message itself and just shows whatever frame the worker thread stored in firstFrame.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            videoView.thumbImageView.setImageBitmap(firstFrame);
        }
    };
    private TextView num;
    private HorizontalListView horizontalview;
    HorizontalTypeAdapter horizontalTypeAdapter;
    /**
     * Stays null until the worker thread in setFirstFrameDrawable grabs a frame; mHandler reads it
     * once the worker's message arrives.
     */
    private Bitmap firstFrame;
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout, WeChat API handle and presenter are all set up before super.onCreate is
        // called. The presenter is stored in the base class's presenter field and also attached to
        // this view.
        setContentView(R.layout.activity_video_info);
        // The final false is the checkSignature argument of WXAPIFactory.createWXAPI.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        newsInfoPresenter = new NewsInfoPresenter();
        presenter = newsInfoPresenter;
        newsInfoPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        title = (TextView) findViewById(R.id.vidieo_title);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        videoView = (JZVideoPlayerStandard) findViewById(R.id.videoView);
        iv_left_arrow = (LinearLayout) findViewById(R.id.iv_left_arrow);
        num = (TextView) findViewById(R.id.num);
        horizontalview = (HorizontalListView) findViewById(R.id.lv_type);
        img_collect = (ImageView) findViewById(R.id.img_collect);
        img_like = (ImageView) findViewById(R.id.img_like);
        img_share = (ImageView) findViewById(R.id.img_share);

    }

    @Override
    public void initListeners() {
        img_collect.setOnClickListener(this);
        img_like.setOnClickListener(this);
        videoView.setOnClickListener(this);
        iv_left_arrow.setOnClickListener(this);
        img_share.setOnClickListener(this);

    }

    @Override
    public void initData() {
        Log.e("id", getIntent().getIntExtra("id", 0) + "");
        // A missing "id" extra reads as 0, and that 0 is then sent in both requests.
        newsInfoPresenter.getNewsInfo(getIntent().getIntExtra("id", 0));
        // The goods request also carries the logged-in user's id taken from App.
        getrNewsGoodsInfo(App.getContext().getId(), getIntent().getIntExtra("id", 0));
    }

    // Grabs the first video frame off the main thread and shows it as the thumbnail
    private void setFirstFrameDrawable(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Log.d(TAG, "video_url = " + url);
                // The empty map means no extra HTTP headers are sent with the video request. An
                // unreachable or unreadable video leaves the thumbnail empty.
                try {
                    retriever.setDataSource(url, new HashMap());
                } catch (RuntimeException e) {
                    return;
                }
                // getFrameAtTime with no argument lets the retriever pick the frame. The frame is
                // stored before the message is sent, so the handler finds it set.
                firstFrame = retriever.getFrameAtTime();
                mHandler.sendEmptyMessage(0);
            }

        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after the base teardown, in addition to the releaseAllVideos call
        // in onPause.
        videoView.release();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_collect:
                // A null or empty stored phone number counts as not logged in, and the click then
                // only shows a toast.
                if (App.getContext().getPhone() == null || App.getContext().getPhone().equals("")) {
                    showToast("请先登录");

                } else {
                    // The flag and icon flip at once, and the code reads nothing back from the
                    // OKhttpUtil call. 5 is the type number sent for collections; likes below send
                    // 4.
                    if (collect_status) {
                        new OKhttpUtil().cancel_collection(this, App.getContext().getId(), 5, getIntent().getIntExtra("id", 0));
                        collect_status = false;
                        img_collect.setBackgroundResource(R.drawable.collect);

                    } else {
                        new OKhttpUtil().collection(this, App.getContext().getId(), 5, getIntent().getIntExtra("id", 0));
                        collect_status = true;
                        img_collect.setBackgroundResource(R.drawable.img_uncollect);

                    }
                }

                break;
            case R.id.img_like:
                if (App.getContext().getPhone() == null || App.getContext().getPhone().equals("")) {
                    showToast("请先登录");

                } else {
                    if (like_status) {
                        new OKhttpUtil().cancel_laud(this, App.getContext().getId(), 4, getIntent().getIntExtra("id", 0));
                        like_status = false;
                        img_like.setBackgroundResource(R.drawable.like);
                    } else {
                        new OKhttpUtil().laud(this, App.getContext().getId(), 4, getIntent().getIntExtra("id", 0));
                        like_status = true;
                        img_like.setBackgroundResource(R.drawable.img_unlike);

                    }
                }

                break;
            case R.id.iv_left_arrow:
                // The back arrow gives the player the back press first, then closes the activity
                // whatever backPress returns, unlike onBackPressed.
                JZVideoPlayerStandard.backPress();
                finish();
                break;
            case R.id.img_share:
                //初始化一个WXWebpageObject，填写url
                WXWebpageObject webpage = new WXWebpageObject();
                // The shared link points at the web page for the same id this screen was opened
                // with.
                webpage.webpageUrl = "https://app.vendor.example/ele_news/VideoDetails.html?id="+getIntent().getIntExtra("id", 0);
                //用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title.getText().toString();
                msg.description = content.getText().toString();
                // The launcher icon is scaled to 150 by 150 for the share card. The full-size
                // bitmap is recycled once the scaled copy exists, and the scaled one is passed to
                // bmpToByteArray with true.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                thumb.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage"); //transaction字段用于唯一标识一个请求
                req.message = msg;
                // WXSceneSession sends the link to a WeChat chat rather than to Moments.
                req.scene = SendMessageToWX.Req.WXSceneSession;

                //调用api接口发送数据到微信
                api.sendReq(req);
                break;
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond clock to the type, so shares made in different
        // milliseconds get different transaction ids. A null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        // When the player handled the press, backPress returns true and the activity stays open.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases all videos through the player library.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onSuccess(NewsInfoResp newsHomeResp) {
        // Any nonzero is_collection or is_laud counts as set. The flags chosen here are the
        // starting point for the click toggles.
        newsInfos = newsHomeResp.getData();
        // 0 未点赞，1已点赞
        if (newsInfos.getIs_collection() == 0) {
            collect_status = false;
            img_collect.setBackgroundResource(R.drawable.collect);
        } else {
            collect_status = true;
            img_collect.setBackgroundResource(R.drawable.img_uncollect);

        }
        if (newsInfos.getIs_laud() == 0) {
            like_status = false;
            img_like.setBackgroundResource(R.drawable.like);

        } else {
            img_like.setBackgroundResource(R.drawable.img_unlike);
            like_status = true;
        }

        // The relative video path is prefixed with the server host, and the same full URL feeds
        // both the thumbnail grab and the player.
        this.setFirstFrameDrawable("https://app.vendor.example" + newsInfos.getVideo_url());

        videoView.setUp("https://app.vendor.example" + newsInfos.getVideo_url(), 0, "");
        title.setText(newsInfos.getTitle());
        content.setText(newsInfos.getContent());
        // create_time arrives as a string of seconds, and times turns it into a date string.
        time.setText(VideoInfoActivity.times(newsInfos.getCreate_time()));


    }

    public static String times(String time) {
        // No time zone is set, so SimpleDateFormat formats in the device's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Long.valueOf(time);
        // Integer.parseInt throws NumberFormatException on a non-numeric string or one beyond int
        // range. The seconds are multiplied by 1000L so the millisecond product is a long and
        // cannot overflow int; for example, 90 seconds becomes 90000 milliseconds.
        int currentTime = Integer.parseInt(time);
        String date = sdf.format(new Date(currentTime * 1000L));
        return date;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * Adapter for the related-goods strip. Each row shows name, sign and price, loads the image
     * from the server host plus the relative path, and opens SingleInfo for that item when tapped.
     */
    public class HorizontalTypeAdapter extends BaseAdapter {


        private final Context context;
        private final List<shoplist> strings;


        public HorizontalTypeAdapter(Context context, List<shoplist> strings) {
            this.context = context;
            this.strings = strings;

        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public Object getItem(int position) {
            return strings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row keeps its looked-up views in its tag, so findViewById runs only for
            // newly inflated rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.item_singles, null);
                holder.title = (TextView) convertView.findViewById(R.id.singlename);
                holder.content = (TextView) convertView.findViewById(R.id.content);

                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.good_img = (ImageView) convertView.findViewById(R.id.good_img);
                holder.lv = (LinearLayout) convertView.findViewById(R.id.lv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(strings.get(position).getGoods_name());
            holder.content.setText(strings.get(position).getSign());

            // Concatenating "" turns the price into a String, so setText takes it as text and
            // never as a resource id.
            holder.price.setText(strings.get(position).getTx_price() + "");
            Glide.with(context).load("https://app.vendor.example" + strings.get(position).getGoods_img()).into(holder.good_img);
            holder.lv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SingleInfo.class);
                    intent.putExtra("id", strings.get(position).getId());
                    // The adapter receives the application context from getrNewsGoodsInfo, and
                    // starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                }
            });
            return convertView;
        }


        class ViewHolder {
            TextView title, content, price;
            ImageView good_img;
            LinearLayout lv;
        }

    }

    /**
     * Loads goods tied to this news item for user uid. On success it shows the count in
     * parentheses, so 3 items give "(3)", and sets a fresh adapter on the horizontal list. A
     * failure leaves the list and count as they were.
     */
    public void getrNewsGoodsInfo(String uid, int id) {
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncGet("https://app.vendor.example/api/Community/getrNewsGoodsInfo", new ITRequestResult<shoplistResp>() {
            @Override
            public void onSuccessful(shoplistResp result) {
                num.setText("(" + result.getData().size() + ")");
                horizontalview.setAdapter(new HorizontalTypeAdapter(getApplication(), result.getData()));
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onCompleted() {

            }
        }, shoplistResp.class, new Param("u_id", uid), new Param("id", id));
    }
}
