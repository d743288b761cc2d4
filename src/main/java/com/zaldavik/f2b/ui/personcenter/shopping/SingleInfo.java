/*
 * Shows one shop item's detail page with an auto-advancing image banner, detail photos, material
 * and size pickers, a quantity counter, like, collect and share actions, and a paged grid of
 * related items. initData asks ShopSingleInfoPresenter for the item and the related list, and the
 * answers arrive in onSuccess and onSuccesss. Picker choices live in shared fields (material_name,
 * spec_name, reco_id, num, caizhi_stuatus, chicun_status) that onClick reads to add to the cart or
 * build an order. The flag field records which action opened the picker panel, so the bottom
 * button confirms that same action.
 */
package com.zaldavik.f2b.ui.personcenter.shopping;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.bean.order.GoodsInfo;
import com.zaldavik.f2b.bean.order.OrderInfo;
import com.zaldavik.f2b.bean.order.OrderList;
import com.zaldavik.f2b.bean.shop.ArResp;
import com.zaldavik.f2b.bean.shop.reco_material_list;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.bean.shop.shoplistResp;
import com.zaldavik.f2b.bean.shop.shoppingcart;
import com.zaldavik.f2b.bean.shop.shoppingcartResp;
import com.zaldavik.f2b.bean.shop.shopsingelInfoResp;
import com.zaldavik.f2b.bean.shop.shopsingleinfo;
import com.zaldavik.f2b.bean.shop.spec_list;
import com.zaldavik.f2b.biz.personcenter.ShopSingleInfoPresenter;
import com.zaldavik.f2b.biz.personcenter.ShopSingleInfoView;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.common.object.ArCodeActivity;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.order.OrderInfoActivity;
import com.zaldavik.f2b.ui.personcenter.personal.DesignerInfoActivity;
import com.zaldavik.f2b.ui.personcenter.web.ARWebActivity;
import com.zaldavik.f2b.util.DensityUtil;
import com.zaldavik.f2b.util.ExStaggeredGridLayoutManager;
import com.zaldavik.f2b.util.OKhttpUtil;
import com.zaldavik.f2b.util.Util;
import com.zaldavik.f2b.view.HorizontalListView;
import com.zaldavik.f2b.view.MyRecyclerViewAdapter;
import com.zaldavik.f2b.view.PullRecyclerView;
import com.zaldavik.f2b.view.TagAdapter;
import com.exampleenen.ruedy.imagelib.widget.IdentityImageView;
import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ShopSingleInfoView to receive the presenter's detail and related-list results, and
 * OnPullRefreshListener so the related grid can refresh and load further pages.
 */
public class SingleInfo extends BaseActivity implements ShopSingleInfoView, PullRecyclerView.OnPullRefreshListener {

    private ImageView img_like,img_collect,img_share,img_redue,img_loading;
    private ViewPager banner;
    private TextView color_nam,style_name,des_name,goods_name,tx_price,textView13,textView16,textView17,tv_num;
    private ImageView imageView4;
    private LinearLayout imageView5,addshop,empty_shop,lv_back,lv_like,lv_collect,lv_share,lv_redue,lv_add,lv_loading;
    private LinearLayout lvview;
    private ConstraintLayout select;
    private RelativeLayout rv_view,lv_3d;
    HorizontalAdapter horizontalAdapter;
    private HorizontalListView horizontalview,tagFlowLayout;
    HorizontalTypeAdapter horizontalTypeAdapter;
    private RelativeLayout lv_ar;
    private Button button;
    private Session mSession;
    private Config mDefaultConfig;
    /**
     * Rows in the two-column related grid, used only to size that grid's height on the first
     * related response.
     */
    private int  rowCount;
    /**
     * Loop condition of the banner auto-advance thread started in onSuccess; the thread checks it
     * once every two seconds.
     */
    private boolean isRunning = true;
    /**
     * Banner image paths without the host, filled by onSuccess; every banner page is mapped into
     * this list with a modulo of its size.
     */
    private List<String> homebanner = new ArrayList<>();
    /**
     * Detail image paths shown by photolist, filled by the same comma split as the banner.
     */
    private List<String> photo = new ArrayList<>();
    private HomeRecyclerViewAdapter myAdapter;
    private PullRecyclerView recyclerView;
    private RecyclerView photolist;
    private MyRecyclerViewAdapter relatedAdapter;
    /**
     * Related pages start at 1; onRefresh resets mCurrentPage to this value and onLoadMore raises
     * it by one.
     */
    private static final int CURRENT_PAGE = 1;
    private static final int PAGE_SIZE = 6;
    private int mCurrentPage = CURRENT_PAGE;
    private int mPageSize = PAGE_SIZE;
    /**
     * Chosen quantity; it starts at 1 and lv_redue never lowers it below 1.
     */
    private int num = 1;
    /**
     * Tells onSuccesss how to merge a related page: 0 replaces, 1 appends, and the starting value
     * 2 does neither, so the first page reaches the grid only through the newly created adapter.
     */
    private int status = 2;
    /**
     * caizhi_stuatus turns true once a material is chosen and chicun_status once a size is;
     * like_status and collect_status follow the server flags and are flipped locally by the like
     * and collect taps.
     */
    private Boolean like_status = false,collect_status = false,caizhi_stuatus = false,chicun_status = false;
    private List<shoplist> shoplist =new ArrayList<>();
    private ShopSingleInfoPresenter shopSingleInfoPresenter;
    /**
     * spec_name is the chosen size label; reco_id is the chosen size's id as text, parsed back to
     * an int when an order is built.
     */
    String spec_name,reco_id;
    /**
     * Full model file URL set by getGoodsModel on success and handed on when the AR entry is
     * tapped.
     */
    private String url;
    private TagAdapter<spec_list> mRecordsAdapter;
    /**
     * id is the item id from the intent extra, 0 when absent; des_id is the designer id taken from
     * the detail response.
     */
    private int id,des_id;
    private boolean add_status = false;
    private DownloadManager mDownloadManager;
    private long mDownloadId;
    private String mApkName;
    /**
     * Which action opened the picker panel: 1 from the summary row, 2 from addshop, 3 from the
     * order button, 0 when the panel is closed. The button case in onClick switches on it.
     */
    private int flag = 0;
    /**
     * Last detail data from onSuccess; the AR tap reads its first material's file from here.
     */
    private shopsingleinfo shops;
    String material_name;
    private String goods_content;
    private boolean model;
    private ProgressDialog progressDialog;
    private IWXAPI api;
    private Session session;
    private File file;
    private int model_file_uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that lv_ar can already be looked up for the
        // support check below.
        setContentView(R.layout.activity_single_info);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The presenter is kept both in the inherited presenter field and in
        // shopSingleInfoPresenter, then bound to this view so its results come back through
        // onSuccess and onSuccesss.
        presenter = shopSingleInfoPresenter = new ShopSingleInfoPresenter();
        shopSingleInfoPresenter.attachView(this);
        // Item id from the launching intent, 0 when the extra is missing; initData reads the same
        // extra again.
        id = getIntent().getIntExtra("id",0);
        lv_ar = findViewById(R.id.lv_ar);
        // The session and default config are built to test device support; mSession is paused in
        // onPause.
        mSession = new Session(this);
        mDefaultConfig = Config.createDefaultConfig();
        // The AR entry is hidden on both paths. An unsupported device also finishes the activity
        // once super.onCreate has run.
        if (!mSession.isSupported(mDefaultConfig)) {
            lv_ar.setVisibility(View.GONE);
            Toast.makeText(this, "This device does not support AR", Toast.LENGTH_LONG).show();
            super.onCreate(savedInstanceState);
            finish();
            return;
        }else {
            lv_ar.setVisibility(View.GONE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        lv_back = findViewById(R.id.lv_back);
        banner=findViewById(R.id.banner);
        addshop=findViewById(R.id.addshop);
        goods_name = findViewById(R.id.goods_name);
        tx_price=findViewById(R.id.tx_price);
        style_name = findViewById(R.id.style_name);
        color_nam = findViewById(R.id.color_nam);
        des_name = findViewById(R.id.des_name);
        textView13 = findViewById(R.id.textView13);
        lvview = findViewById(R.id.lvview);
        select =findViewById(R.id.select);
        imageView4=findViewById(R.id.imageView4);
        imageView5=findViewById(R.id.imageView5);
        textView16=findViewById(R.id.textView16);
        textView17=findViewById(R.id.textView17);
        rv_view=findViewById(R.id.rv_view);
        horizontalview=findViewById(R.id.horizontalview);
        img_redue=findViewById(R.id.img_redue);
        lv_add=findViewById(R.id.lv_add);
        lv_redue=findViewById(R.id.lv_redue);
        tv_num=findViewById(R.id.tv_num);
        recyclerView = findViewById(R.id.recycview);
        lv_like=findViewById(R.id.lv_like);
        lv_collect=findViewById(R.id.lv_collect);
        lv_share=findViewById(R.id.lv_share);
        img_like=findViewById(R.id.img_like);
        img_collect=findViewById(R.id.img_collect);
        img_share=findViewById(R.id.img_share);
        tagFlowLayout=findViewById(R.id.fl_search_records);
        button=findViewById(R.id.button);
        lv_3d=findViewById(R.id.lv_3d);
        empty_shop = findViewById(R.id.empty_shop);
        lv_loading = findViewById(R.id.lv_loading);
        img_loading = findViewById(R.id.img_loading);
        // The loading overlay starts hidden; its gif is attached anyway so it animates whenever
        // the overlay is shown.
        lv_loading.setVisibility(View.GONE);
        photolist = findViewById(R.id.list);
        Glide.with(this).load(R.drawable.loading).asGif().into(img_loading);
        // A single-column vertical staggered layout, so the detail photos stack one under another.
        ExStaggeredGridLayoutManager staggeredGridLayoutManagerd=new ExStaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        photolist.setLayoutManager(staggeredGridLayoutManagerd);
        staggeredGridLayoutManagerd.setOrientation(ExStaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * Fills the page from the item detail: like and collect state, texts, images, banner, detail
     * photos and both pickers. The picker listeners created here read resp, so they always index
     * into the response received by this call.
     */
    @Override
    public void onSuccess(final shopsingelInfoResp resp) {
        // An is_laud of 0 means not liked and shows the like icon; any other value marks it liked
        // and shows the other icon. is_collection below is read the same way.
        if (resp.getData().getIs_laud()==0){
            like_status = false;
            img_like.setBackgroundResource(R.drawable.like);
        }else {
            like_status = true;
            img_like.setBackgroundResource(R.drawable.img_unlike);
        }
        if (resp.getData().getIs_collection()==0){
            collect_status = false;
            img_collect.setBackgroundResource(R.drawable.collect);
        }else {
            collect_status = true;
            img_collect.setBackgroundResource(R.drawable.img_uncollect);
        }
        shops = resp.getData();
        model_file_uuid = resp.getData().getModel_file_uuid();
        goods_content = resp.getData().getGoods_content();
        goods_name.setText(resp.getData().getGoods_name());
        // Prices get a yuan sign in front; textView16 in the picker shows this base price until a
        // size is tapped, which replaces it with that size's price.
        tx_price.setText("￥"+resp.getData().getTx_price());
        style_name.setText(resp.getData().getStyle_name());
        color_nam.setText(resp.getData().getColor_name());
        des_name.setText(resp.getData().getDes_name());
        des_id = resp.getData().getDes_id();
        textView16.setText("￥"+resp.getData().getTx_price());
        // Image paths come without a host, so each is joined to the site root; the banner, photo
        // and material images are built the same way.
        Glide.with(getApplicationContext()).load("https://app.shop.example"+resp.getData().getGoods_img()).into(imageView4);
        String goods_img_vice = resp.getData().getGoods_img_vice();
        // Splits the comma-separated secondary image list into banner entries, skipping empty
        // pieces. For example "a.jpg,,b.jpg" yields "a.jpg" and "b.jpg". The piece after the last
        // comma, or a single image, is added separately below. An empty value falls to the else
        // branch, so the banner then shows the main image.
        if (!resp.getData().getGoods_img_vice().equals("")){
            while (goods_img_vice.contains(",")){
                String imgItem = goods_img_vice.substring(0,goods_img_vice.indexOf(","));
                goods_img_vice = goods_img_vice.substring(goods_img_vice.indexOf(",")+1,goods_img_vice.length());
                if(!imgItem.equals("")){
                    Log.e("aaaaaaaaaaaaaa",imgItem);
                    homebanner.add(imgItem);
                }
            }
            if (!goods_img_vice.equals("")){
                Log.e("sssssssssssssssssssss",goods_img_vice);
                homebanner.add(goods_img_vice);
            }
        }else {
            homebanner.add(resp.getData().getGoods_img());
        }
        String info_img = resp.getData().getInfo_img();
        // Same comma split as the banner, but for the detail photos. An empty value adds nothing
        // and sets no adapter.
        if (!resp.getData().getInfo_img().equals("")){
            while (info_img.contains(",")){
                String imgItem = info_img.substring(0,info_img.indexOf(","));
                info_img = info_img.substring(info_img.indexOf(",")+1,info_img.length());
                if(!imgItem.equals("")){
                    Log.e("aaaaaaaaaaaaaa",imgItem);
                    photo.add(imgItem);
                }
            }
            if (!info_img.equals("")){
                Log.e("sssssssssssssssssssss",info_img);
                photo.add(info_img);
            }
            myAdapter = new HomeRecyclerViewAdapter(getApplicationContext(),photo);
            photolist.setAdapter(myAdapter);
        }
        // Starting near the middle of the Integer.MAX_VALUE page range lets the user swipe both
        // ways for a very long time. ViewPagerAdapter maps every page back into homebanner with a
        // modulo. The start page is set once the adapter is, below.
        ViewPagerAdapter viewPagerAdapter=new ViewPagerAdapter();
        // Auto-advance thread: after each 2-second sleep it posts one step to the next banner
        // page, and it exits at the first check after isRunning turns false. Each call to
        // onSuccess starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning){
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // setCurrentItem must run on the UI thread, hence runOnUiThread; the
                            // adapter's count of Integer.MAX_VALUE keeps the +1 within range for a
                            // very long time.
                            banner.setCurrentItem(banner.getCurrentItem()+1);
                        }
                    });
                }
            }
        }).start();
        banner.setAdapter(viewPagerAdapter);
        // Worked number: 1073741820 is divisible by every count from 1 to 6, so with up to six
        // banner images the first page shown is homebanner index 0; with seven it would be index
        // 4.
        banner.setCurrentItem(1073741820); //从中间位置开始，便于左右循环滑动
        banner.setOnPageChangeListener(new MyPageChangeListener());
        // Screen width in pixels, passed to both picker adapters.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The material picker lists the response's reco_material_list in order.
        horizontalTypeAdapter = new HorizontalTypeAdapter(getApplication(),screenWidth,resp.getData().getReco_material_list());
        horizontalview.setAdapter(horizontalTypeAdapter);
        // Tapping material i highlights it, defaults the size label to that material's first size
        // and clears chicun_status, so a size must be tapped again before the cart or order paths
        // accept the choice. reco_id keeps whatever was set before.
        horizontalview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                horizontalTypeAdapter.setSelectedId(i);
                //更新适配，应该是更新所有item，重新调用getview方法
                horizontalTypeAdapter.notifyDataSetInvalidated();
                material_name = resp.getData().getReco_material_list().get(i).getMaterial_name();
                // Material i must have at least one size, since index 0 is read here to fill the
                // summary.
                spec_name = resp.getData().getReco_material_list().get(i).getSpec_list().get(0).getSpec_size();//默认初始值
                textView13.setText(material_name+" "+spec_name+" "+num+"件");
                caizhi_stuatus = true;
                chicun_status = false;
                // The size list is rebuilt for the chosen material, so any earlier size highlight
                // is dropped.
                horizontalAdapter = new HorizontalAdapter(getApplication(),screenWidth,resp.getData().getReco_material_list().get(i).getSpec_list());
                tagFlowLayout.setAdapter(horizontalAdapter);
                // The nested listener captures i, so size p is looked up in the material chosen
                // above; it sets spec_name, reco_id as text and the size's own price in
                // textView16.
                tagFlowLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                        horizontalAdapter.setSelectedId(p);
                        horizontalAdapter.notifyDataSetInvalidated();
                        spec_name = resp.getData().getReco_material_list().get(i).getSpec_list().get(p).getSpec_size();
                        reco_id = resp.getData().getReco_material_list().get(i).getSpec_list().get(p).getId()+"";
                        textView16.setText("￥"+resp.getData().getReco_material_list().get(i).getSpec_list().get(p).getReco_spec_price());
                        textView13.setText(material_name+" "+spec_name+" "+num+"件");
                        chicun_status = true;
                    }
                });
            }
        });

        // Until a material is tapped, the size list shows the sizes of material 0 with no material
        // highlighted; an empty material list leaves the size list without any adapter.
        if (resp.getData().getReco_material_list().size()>0){
            horizontalAdapter = new HorizontalAdapter(getApplication(),screenWidth,resp.getData().getReco_material_list().get(0).getSpec_list());
        tagFlowLayout.setAdapter(horizontalAdapter);
        tagFlowLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                horizontalAdapter.setSelectedId(i);
                //更新适配，应该是更新所有item，重新调用getview方法
                horizontalAdapter.notifyDataSetInvalidated();
                spec_name = resp.getData().getReco_material_list().get(0).getSpec_list().get(i).getSpec_size();
                reco_id = resp.getData().getReco_material_list().get(0).getSpec_list().get(i).getId()+"";
                textView16.setText("￥"+resp.getData().getReco_material_list().get(0).getSpec_list().get(i).getReco_spec_price());
                // The default list shows the first material, so picking a size here chooses it too.
                material_name = resp.getData().getReco_material_list().get(0).getMaterial_name();
                caizhi_stuatus = true;
                chicun_status = true;
                // The same material, size and count summary as elsewhere, built directly from
                // material 0's entries.
                textView13.setText(resp.getData().getReco_material_list().get(0).getMaterial_name()+" "+resp.getData().getReco_material_list().get(0).getSpec_list().get(i).getSpec_size()+" "+num+"件");

            }
        });}
    }

    @Override
    public void initListeners() {
        // Every click goes to this activity's onClick; pulling and loading more in the related
        // grid go to onRefresh and onLoadMore.
        lv_back.setOnClickListener(this);
        rv_view.setOnClickListener(this);
        addshop.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        lv_redue.setOnClickListener(this);
        lv_add.setOnClickListener(this);
        recyclerView.setOnPullRefreshListener(this);
        lv_like.setOnClickListener(this);
        lv_collect.setOnClickListener(this);
        lv_share.setOnClickListener(this);
        button.setOnClickListener(this);
        banner.setOnClickListener(this);
        lv_3d.setOnClickListener(this);
        lv_ar.setOnClickListener(this);
        des_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; after the switch the base class's onClick also
        // receives the click.
        switch (v.getId()) {
            case R.id.lv_back:
                finish();
                break;
            // Opening the panel from the summary row sets flag 1, so the button there only checks
            // the choice and closes the panel.
            case R.id.rv_view:
                lvview.setVisibility(View.GONE);
                select.setVisibility(View.VISIBLE);
                button.setText("确定");
                flag = 1;
                break;
            case R.id.addshop:
                // The summary text still equals the initial prompt until a material is chosen. In
                // that case, or while no size is chosen, the panel is opened instead of adding to
                // the cart.
                if (textView13.getText().toString().equals("请选择商品的材质 数量")||!chicun_status){
                    lvview.setVisibility(View.GONE);
                    select.setVisibility(View.VISIBLE);
                    button.setText("确定");
                    flag = 2;
                }else {
                    // A null or empty stored phone counts as not logged in; the same check guards
                    // like, collect, the cart and both order paths.
                    if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")) {
                        showToast("请先登录");
                    }else {
                        // Adds num pieces of the chosen size with type "1"; reco_id was set by the
                        // size tap that made chicun_status true.
                        add_cart(id,reco_id,num+"","1");
                    }
                }break;
            // Closing the panel shows the summary area again, restores the order button text and
            // resets flag to 0.
            case R.id.imageView5:
                lvview.setVisibility(View.VISIBLE);
                select.setVisibility(View.GONE);
                button.setText("立即下单");
                flag = 0;
                break;
            // Raising the count also refreshes the summary text, but only once a material has been
            // chosen.
            case R.id.lv_add:
                num++;
                tv_num.setText(num+"");
                textView17.setText("已选"+num+"件");
                if (caizhi_stuatus) textView13.setText(material_name+" "+spec_name+" "+num+"件");
                break;
            // Keeps num at least 1: at 1 the minus icon only turns light grey; above 1 the count
            // drops by one and the icon turns black.
            case R.id.lv_redue:
                if (num==1){
                    img_redue.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
                else {
                    num--;
                    tv_num.setText(num+"");
                    img_redue.setBackgroundColor(Color.parseColor("#000000"));
                    textView17.setText("已选"+num+"件");
                    if (caizhi_stuatus) textView13.setText(material_name+" "+spec_name+" "+num+"件");
                }
                break;
            // The icon and like_status flip at once without waiting for the request; both requests
            // carry the user id, 1 and the item id.
            case R.id.lv_like:
                if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")) {
                    showToast("请先登录");
                }else {
                    if (like_status){
                        new OKhttpUtil().cancel_laud(SingleInfo.this,App.getContext().getId(),1,id);
                        like_status = false;
                        img_like.setBackgroundResource(R.drawable.like);
                    }else {
                        new  OKhttpUtil().laud(SingleInfo.this,App.getContext().getId(),1,id);
                        like_status = true;
                        img_like.setBackgroundResource(R.drawable.img_unlike);
                    }}
                break;
            // Works like the like toggle above, sending collection or cancel-collection requests
            // and flipping collect_status at once.
            case R.id.lv_collect:
                if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")) {
                    showToast("请先登录");
                }else {
                    if (collect_status){
                        new OKhttpUtil().cancel_collection(SingleInfo.this,App.getContext().getId(),1,id);
                        collect_status = false;
                        img_collect.setBackgroundResource(R.drawable.collect);
                    }else {
                        new OKhttpUtil().collection(SingleInfo.this,App.getContext().getId(),1,id);
                        collect_status= true;
                        img_collect.setBackgroundResource(R.drawable.img_uncollect);
                    }}
                break;
            // Shares a link to the item's web page into a chat session, with the item name as
            // title, goods_content as description and a 150 by 150 thumbnail of the app icon.
            case R.id.lv_share:
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "https://app.shop.example/news/SingleDetails.html?id="+id;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = goods_name.getText().toString();
                msg.description = goods_content;
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                // The full-size bitmap is released once its scaled copy exists, since only the
                // copy is sent.
                thumb.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Tags the request uniquely, for example "webpage" followed by the current time in
                // milliseconds.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                break;
            case R.id.button:
                switch (flag) {
                    case 0:
                        // If no material or no size has been chosen yet, the panel is opened and
                        // flag 3 is set. Pressing the button again then validates the choice and
                        // orders directly.
                        if (textView13.getText().toString().equals("请选择商品的材质 数量")||!chicun_status){
                            lvview.setVisibility(View.GONE);
                            select.setVisibility(View.VISIBLE);
                            button.setText("立即下单");
                            flag = 3;
                        }else {
                            if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")) {
                                showToast("请先登录");
                            }else {
                                // Builds a one-element list: an OrderList for this item (type 1,
                                // empty cart id) holding one OrderInfo with an empty space id,
                                // which holds one GoodsInfo with item id, quantity and size id.
                                // The list is sent as Gson JSON.
                                List<OrderList> map = new ArrayList<>();
                                List<OrderInfo> orderInfos = new ArrayList<>();
                                List<GoodsInfo> goodsInfos = new ArrayList<>();
                                OrderList shopcartlist = new OrderList();
                                OrderInfo orderInfo = new OrderInfo();
                                GoodsInfo goodsInfo = new GoodsInfo();
                                goodsInfo.setG_id(id);
                                goodsInfo.setNum(num);
                                // reco_id is non-null here because chicun_status is only set true
                                // by a size tap, which also sets reco_id.
                                goodsInfo.setReco_spec_id(Integer.parseInt(reco_id));
                                goodsInfos.add(goodsInfo);
                                orderInfo.setInfo(goodsInfos);
                                orderInfo.setSpace_id("");
                                orderInfos.add(orderInfo);
                                shopcartlist.setId(id);
                                shopcartlist.setType(1);
                                shopcartlist.setCart_id("");
                                shopcartlist.setGoods(orderInfos);
                                map.add(shopcartlist);
                                Gson gson =new Gson();
                                gson.toJson(map);
                                Log.e("map",gson.toJson(map));
                                ConfirmOrder(gson.toJson(map));}

                        }break;
                    // Panel opened from the summary row: checks material, then size, then login,
                    // each with its own toast, and only when all pass closes the panel and resets
                    // flag.
                    case 1:
                       if (!caizhi_stuatus){
                           showToast("请选择材质");
                       }else {
                           if (!chicun_status){
                               showToast("请选择尺寸");
                           }else {
                               if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")) {
                                   showToast("请先登录");
                               }else {
                                   lvview.setVisibility(View.VISIBLE);
                                   select.setVisibility(View.GONE);
                                   button.setText("立即下单");
                                   flag = 0;
                               }
                           }
                       }
                        break;
                    // Panel opened by addshop: after the same three checks it adds to the cart and
                    // closes the panel at once, before the request answers.
                    case 2:
                        if (!caizhi_stuatus){
                            showToast("请选择材质");
                        }else {
                            if (!chicun_status){
                                showToast("请选择尺寸");
                            }else {
                                if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")) {
                                    showToast("请先登录");
                                }else {
                                    add_cart(id,reco_id,num+"","1");
                                    lvview.setVisibility(View.VISIBLE);
                                    select.setVisibility(View.GONE);
                                    button.setText("立即下单");
                                    flag = 0;
                                }
                            }
                        }
                        break;
                    // Panel opened by the order button: after the same checks it builds and sends
                    // the same order as case 0, leaving the panel open until ConfirmOrder finishes
                    // the screen.
                    case 3:
                        if (!caizhi_stuatus){
                            showToast("请选择材质");
                        }else {
                            if (!chicun_status){
                                showToast("请选择尺寸");
                            }else {
                                if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")) {
                                    showToast("请先登录");
                                }else {
                                    List<OrderList> map = new ArrayList<>();
                                    List<OrderInfo> orderInfos = new ArrayList<>();
                                    List<GoodsInfo> goodsInfos = new ArrayList<>();
                                    OrderList shopcartlist = new OrderList();
                                    OrderInfo orderInfo = new OrderInfo();
                                    GoodsInfo goodsInfo = new GoodsInfo();
                                    goodsInfo.setG_id(id);
                                    goodsInfo.setNum(num);
                                    goodsInfo.setReco_spec_id(Integer.parseInt(reco_id));
                                    goodsInfos.add(goodsInfo);
                                    orderInfo.setInfo(goodsInfos);
                                    orderInfo.setSpace_id("");
                                    orderInfos.add(orderInfo);
                                    shopcartlist.setId(id);
                                    shopcartlist.setType(1);
                                    shopcartlist.setCart_id("");
                                    shopcartlist.setGoods(orderInfos);
                                    map.add(shopcartlist);
                                    Gson gson =new Gson();
                                    gson.toJson(map);
                                    Log.e("map",gson.toJson(map));
                                    ConfirmOrder(gson.toJson(map));
                                    flag = 0;
                                }
                            }
                        }break;
                }
                break;
            // Opens the 3D viewer web page for this item id, passing the shown item name and
            // designer text as title and content.
            case R.id.lv_3d:
                Intent intent = new Intent(this,ARWebActivity.class);
                intent.putExtra("url","https://app.shop.example/build/#/Show3D?type=singleItem&id="+id);
                intent.putExtra("title",goods_name.getText().toString());
                intent.putExtra("content",des_name.getText().toString());
                startActivity(intent);
                break;
            // Hands the model URL and the first material's file over through the shared App
            // context rather than intent extras; it needs onSuccess to have stored shops with at
            // least one material.
            case R.id.lv_ar:
                Intent intent1 = new Intent(this,ArCodeActivity.class);
                App.getContext().setSigndate(url);
                App.getContext().setJieguo(shops.getReco_material_list().get(0).getMaterial_file());
                startActivity(intent1);
                break;

            // Opens the designer page with the designer id taken from the detail response.
            case R.id.des_name:
                Intent intent2 = new Intent(this, DesignerInfoActivity.class);
                intent2.putExtra("id", this.des_id);
                startActivity(intent2);
                break;

        }
        super.onClick(v);
    }


    @Override
    public void initData() {
        id = getIntent().getIntExtra("id",0);
        // Two-column vertical grid for the related items.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Both presenter calls pass the logged-in user id; the detail answer arrives in onSuccess
        // and the related page in onSuccesss, starting from page 1.
        shopSingleInfoPresenter.getGoodsInfo(App.getContext().getId(),id);
        shopSingleInfoPresenter.getRelevantList(App.getContext().getId(),id,1,mCurrentPage);
        // Fetches the model file URL; on failure the AR and 3D entries are hidden.
        getGoodsModel();
    }
    /**
     * Page listener attached to the banner; only onPageSelected has a body, reducing the page
     * number to an index into homebanner.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) {
        }

        @Override
        public void onPageScrolled(int index, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            index = index%homebanner.size();
        }
    }
    /**
     * A null type gives just the millisecond time; any other type gets the time appended, such as
     * "webpage" plus millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Shows each detail photo path from the list it was given, one image per row.
     */
    public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<HomeRecyclerViewAdapter.ViewHolder>{
        private List<String> mList;
        private Context context;
        public HomeRecyclerViewAdapter(Context context,List<String> mList){
            this.context = context;
            this.mList = mList;
        }
        @Override
        public HomeRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //将布局返回
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_photo,null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final HomeRecyclerViewAdapter.ViewHolder holder, final int position) {

            // Each photo is loaded from the site root plus its path and resized to a square whose
            // side is DensityUtil.getXScreenpx of this activity.
            Picasso.with(SingleInfo.this).load("https://app.shop.example"+mList.get(position))
                    .resize(DensityUtil.getXScreenpx(SingleInfo.this),DensityUtil.getXScreenpx(SingleInfo.this))
                    .into(holder.img_photo);

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Returning the position as the view type gives every row its own type, so a holder is
         * only reused for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img_photo;
            public ViewHolder(View itemView) {
                super(itemView);
                img_photo = itemView.findViewById(R.id.img_photo);
            }
        }
    }
    @Override
    public void onSuccesss(shoplistResp resp) {
        // The new page replaces the shoplist field; an empty page shows the empty placeholder and
        // a non-empty one hides it.
        shoplist = resp.getData();
        if (shoplist.size()>0){
            empty_shop.setVisibility(View.GONE);
        }else {
            empty_shop.setVisibility(View.VISIBLE);
        }
        recyclerView.refreshOrLoadComplete();
        // First response only: creates the adapter and fixes the grid's height at 245 dp per row
        // of two. Example: 5 items give ceil(2.5) = 3 rows, so 735 dp; later pages do not change
        // the height.
        if (relatedAdapter==null){
            relatedAdapter = new MyRecyclerViewAdapter(getApplication(),shoplist);
            recyclerView.setAdapter(relatedAdapter);
            //                    得到行数
            rowCount=(int) Math.ceil(shoplist.size()/2.0);
            //							改变屏幕高度
            recyclerView.getLayoutParams().height=DensityUtil.dip2px(this,245*rowCount);
        }
        // Later answers replace the grid's items after a refresh or append them after a load-more,
        // as chosen by status.
        if (status == 0) {
            relatedAdapter.refresh(shoplist);
            recyclerView.refreshOrLoadComplete();
        } else if (status == 1) {
            relatedAdapter.add(shoplist);
            recyclerView.refreshOrLoadComplete();
        }
        // A page of 15 or more items turns load-more on; a shorter page leaves the setting as it
        // was.
        if (shoplist.size()>=15){
            recyclerView.setHasMore(true);
        }
    }

    /**
     * Restarts at page 1 and marks the coming answer as a replacement of the grid's items.
     */
    @Override
    public void onRefresh() {
        mCurrentPage = CURRENT_PAGE;
        status = 0;
        shopSingleInfoPresenter.getRelevantList(App.getContext().getId(),id,1,mCurrentPage);
    }

    /**
     * Asks for the next page and marks its answer to be appended to the grid.
     */
    @Override
    public void onLoadMore() {
        mCurrentPage++;
        status = 1;
        shopSingleInfoPresenter.getRelevantList(App.getContext().getId(),id,1,mCurrentPage); }

    /**
     * Size picker items: each row shows one spec_size, and the row at selectedId is drawn with red
     * text and the red shape; the starting selectedId of -1 highlights none.
     */
    public class HorizontalAdapter extends BaseAdapter {

        private final Context context;
        private final int screenWidth;
        private final List<spec_list> items;
        private int selectedId = -1;  //记录选中的position值


        public HorizontalAdapter(Context context, int screenWidth, List<spec_list> items) {
            this.context = context;
            this.screenWidth = screenWidth;
            this.items = items;

        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        //设置选中的position
        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Inflates a row only when no recycled view is given and keeps its TextView in the
            // view's tag for later reuse.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = View.inflate(getApplication(), R.layout.chicun_item, null);
                mHolder.chicun = convertView.findViewById(R.id.chicun);
                convertView.setTag(mHolder);
            }else{
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.chicun.setText(items.get(i).getSpec_size());

            // Text colour and background are set on both branches, so a recycled row never keeps a
            // highlight from another position.
            if (selectedId == i) {
                mHolder.chicun.setTextColor(Color.parseColor("#C30D23"));
                mHolder.chicun.setBackgroundResource(R.drawable.shape_red);
            }else {
                mHolder.chicun.setTextColor(Color.parseColor("#333333"));
                mHolder.chicun.setBackgroundResource(R.drawable.shape);
            }
            return convertView;
        }

        class ViewHolder{
            TextView chicun;
        }
    }
    /**
     * Material picker items: a round image with border width 2 and the material name below it; the
     * row at selectedId gets red text and a red border, the others dark text and a white border.
     */
    public  class HorizontalTypeAdapter extends BaseAdapter {

        private final Context context;
        private final int screenWidth;
        private final List<reco_material_list> items;
        private int selectedId = -1;  //记录选中的position值


        public HorizontalTypeAdapter(Context context, int screenWidth, List<reco_material_list> items) {
            this.context = context;
            this.screenWidth = screenWidth;
            this.items = items;

        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        //设置选中的position
        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Row views are reused through the tag, as in the size adapter; the image is reloaded
            // on every bind.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = View.inflate(getApplication(), R.layout.caizi_item, null);
                mHolder.img_caizhi = (IdentityImageView) convertView.findViewById(R.id.img_caizhi);
                mHolder.caizhi = convertView.findViewById(R.id.caizhi);
                convertView.setTag(mHolder);
            }else{
                mHolder = (ViewHolder) convertView.getTag();
            }

            Glide.with(getApplication()).load("https://app.shop.example"+items.get(i).getMaterial_img()).into(mHolder.img_caizhi.getBigCircleImageView());
            mHolder.img_caizhi.setBorderWidth(2);
            mHolder.caizhi.setText(items.get(i).getMaterial_name());
            if (selectedId == i) {
                mHolder.caizhi.setTextColor(Color.parseColor("#C30D23"));
                mHolder.img_caizhi.setBorderColor(getResources().getColor(R.color.red));
            }else {
                mHolder.caizhi.setTextColor(Color.parseColor("#333333"));
                mHolder.img_caizhi.setBorderColor(getResources().getColor(R.color.white));
            }
            return convertView;
        }

        class ViewHolder{
            TextView caizhi;
            IdentityImageView img_caizhi;
            LinearLayout lv;
        }
    }
    /**
     * Reports Integer.MAX_VALUE pages and builds each page as a new image view for position modulo
     * homebanner.size(); with 3 images, position 10 shows index 1. homebanner must hold at least
     * one path before this adapter is set.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                 Object object) {
            // Pages scrolled away are removed from the container, so only the pages next to the
            // current one stay attached.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int pos = position%homebanner.size();
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(SingleInfo.this).load("https://app.shop.example"+homebanner.get(pos))
                    .resize(DensityUtil.getXScreenpx(SingleInfo.this),DensityUtil.getXScreenpx(SingleInfo.this))
                    .into(image);
            container.addView(image);
            return image;
        }

    }
    /**
     * Sends a GET to add_cart with user id, item id, size id, quantity and type; on success it
     * shows a toast and collapses the picker panel. The failure and completion callbacks are
     * empty.
     */
    public void add_cart(int id,String reco_spec_id,String num,String type){
        OkHttpManager okHttpManager=(OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Order/add_cart",
                new ITRequestResult<BaseResp>() {
                    @Override
                    public void onSuccessful(BaseResp result) {
                        showToast("添加成功");
                        lvview.setVisibility(View.VISIBLE);
                        select.setVisibility(View.GONE);
                        button.setText("立即下单");
                    }

                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                }, BaseResp.class, new Param("u_id",App.getContext().getId()),new Param("id",id),new Param("reco_spec_id",reco_spec_id),new Param("num",num),new Param("type",type));
    }
    /**
     * Sends the order JSON as the map parameter; the answer's cart data and the same JSON go to
     * OrderInfoActivity, started in a new task, and this activity then finishes.
     */
    public void ConfirmOrder(String map){
        OkHttpManager okHttpManager=(OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Order/ConfirmOrder",
                new ITRequestResult<shoppingcartResp>() {
                    @Override
                    public void onSuccessful(shoppingcartResp result) {
                        List<shoppingcart> data = result.getData();
                        Intent intent=new Intent(SingleInfo.this,OrderInfoActivity.class);
                        intent.putExtra("shoppingcart",(Serializable)data);
                        intent.putExtra("map",map);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                }, shoppingcartResp.class, new Param("map",map));
    }

    /**
     * Requests the model file for the intent's item id. Success stores the site root plus the
     * returned file path in url; failure sets model to false and hides the AR and 3D entries.
     */
    public void getGoodsModel() {
        OkHttpManager okHttpManager=(OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Goodsbank/getanzhuoGoodsModel",
                new ITRequestResult<ArResp>() {
                    @Override
                    public void onSuccessful(ArResp result) {
                        url = "https://app.shop.example"+result.getData().getFile_url();
                    }

                    @Override
                    public void onFailure(String error) {
                        model = false;
                        lv_ar.setVisibility(View.GONE);
                        lv_3d.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }, ArResp.class, new Param("g_id",getIntent().getIntExtra("id",0)));
    }
    /**
     * 用于获得需要下载文件的保存文件名file_url
     */
    public String getFileNameWithSuffix(final String file_url) {
        String fileName = "";
        if (TextUtils.isEmpty(file_url)) {
            return fileName;
        }
        int fileSeparatorIndex = file_url.lastIndexOf("/");
        if (fileSeparatorIndex != -1) {
            fileName = file_url.substring(fileSeparatorIndex + 1);
        }
        return fileName;
    }
    /**
     * Returns name joined to the fixed /sdcard/Download/ path, so "m.bin" gives
     * "/sdcard/Download/m.bin".
     */
    public static String getSDPath(String name) {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return "/sdcard/Download/"+name;
    }

    //判断该文件是否已经被下载
    public boolean fileIsExists(String strFile){
        // Returns true only when the file exists; any exception while checking counts as not
        // present.
        try{
            File f=new File(strFile);
            if(!f.exists()){
                return false;
            }
        }catch(Exception e){
            return false;
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the loading overlay every time the screen returns to the front.
        lv_loading.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the banner's thread.
        isRunning = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the AR session that onCreate created.
        mSession.pause();
    }

    /**
     * Presenter errors and the loading callbacks have empty bodies, so they change nothing on this
     * screen.
     */
    @Override
    public void onError(String msg, String tag) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
