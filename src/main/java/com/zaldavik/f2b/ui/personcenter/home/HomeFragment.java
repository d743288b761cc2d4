/*
 * Builds the home tab: a banner pager that loops over server banners and advances on its own, and
 * a two-column staggered list of home items loaded 15 per page. onCreateView wires the views,
 * starts the first list load and the banner request, and sets a scroll listener that calls
 * onLoadMore when the scroll view reaches its bottom. getHomelist is the only path for list data,
 * and its status argument decides whether the adapter's data is replaced, appended or left as
 * first created. The loading flag and mCurrentPage, shared with onLoadMore and onRefresh, keep one
 * request pending at a time and keep the page number in step. Clicks open search, the host
 * activity's drawer, or a design web page, or forward to the activity's bottom bar tabs.
 */
package com.zaldavik.f2b.ui.personcenter.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.BannerResp;
import com.zaldavik.f2b.bean.home.HomeBanner;
import com.zaldavik.f2b.bean.home.HomeList;
import com.zaldavik.f2b.bean.home.HomeListResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.personcenter.shopping.SingleInfo;
import com.zaldavik.f2b.ui.personcenter.shopping.SpaceInfo;
import com.zaldavik.f2b.ui.personcenter.web.ARWebActivity;
import com.zaldavik.f2b.util.DensityUtil;
import com.zaldavik.f2b.util.ExStaggeredGridLayoutManager;
import com.zaldavik.f2b.view.HomeRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout drawer;
    private LinearLayout photo;
    private LinearLayout my;
    private ViewPager banner;
    private TextView tv_title;
    private TextView tv_content;
    private NestedScrollView scroll;
    private LinearLayout lv_mydesign;
    private RecyclerView recyclerView;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private HomeRecyclerViewAdapter myAdapter;
    private LinearLayout shopfragment;
    private LinearLayout user;
    private LinearLayout product;
    /**
     * Cleared in onDestroy so the banner auto-advance thread leaves its loop.
     */
    private boolean isRunning = true;
    private int a;

    private List<ImageView> ivList = new ArrayList<ImageView>();
    private List<HomeBanner> homebanner;
    /**
     * Holds only the items of the latest page received, not every item loaded, because each
     * successful response replaces it.
     */
    private List<HomeList> homelist = new ArrayList<>();

    /**
     * The last page requested. CURRENT_PAGE is the first page, which onRefresh resets it to.
     */
    private int mCurrentPage = 1;
    private static final int CURRENT_PAGE = 1;
    /**
     * True while a home list request is pending, so the scroll listener asks for no other.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_fragment, container, false);
        // Lays the window out under the status bar with dark status bar icons; onClick sets the
        // same flags again when the drawer opens.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The drawer, its navigation view and the product and my tabs below are found in the host
        // activity's layout, not in this fragment's view, so the host must carry those ids.
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.activity_na);
        navigationView = (NavigationView) getActivity().findViewById(R.id.nav);
        drawer = (LinearLayout) view.findViewById(R.id.drawer);
        photo = (LinearLayout) view.findViewById(R.id.photo);
        lv_mydesign = (LinearLayout) view.findViewById(R.id.lv_mydesign);
        banner = (ViewPager) view.findViewById(R.id.banner);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        scroll = (NestedScrollView) view.findViewById(R.id.scroll);
        shopfragment = (LinearLayout) view.findViewById(R.id.shopfragment);
        user = (LinearLayout) view.findViewById(R.id.user);
        product = (LinearLayout) getActivity().findViewById(R.id.product);
        my = (LinearLayout) getActivity().findViewById(R.id.my);

        photo.setOnClickListener(this);
        lv_mydesign.setOnClickListener(this);
        shopfragment.setOnClickListener(this);
        user.setOnClickListener(this);
        drawer.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycview);
        ExStaggeredGridLayoutManager gridLayoutManager = new ExStaggeredGridLayoutManager(2,  ExStaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The first load asks for page 1 with status 2, which neither refreshes nor appends. The
        // list shown is therefore the one the adapter is created with.
        getHomelist(1, 2);
        OkHttpManager http = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        http.requestAsyncGet("https://app.homestore.example/api/Community/getBanner", new ITRequestResult<BannerResp>() {
            @Override
            public void onSuccessful(BannerResp bannerResp) {
                homebanner = bannerResp.getData().getBanner();
                // With no banner the pager stays empty.
                if (homebanner.isEmpty()) {
                    return;
                }
                tv_title.setText((homebanner.get(0)).getTitle());
                tv_content.setText((homebanner.get(0)).getContent());
                // Every 2 seconds this thread posts a move to the next pager page onto the UI
                // thread. After each sleep it checks its exit conditions and ends once isRunning
                // is false or getActivity returns null.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (isRunning) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    banner.setCurrentItem(banner.getCurrentItem() + 1);
                                }
                            });
                        }

                    }
                }).start();
                banner.setAdapter(new ViewPagerAdapter());
                // start near the middle of the endless pager so it can be swiped both ways
                banner.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % 4));
                // Keeps the title and content text in step with the banner index as pages change.
                banner.setOnPageChangeListener(new MyPageChangeListener());
            }

            @Override
            public void onFailure(String reason) {

            }

            @Override
            public void onCompleted() {
            }
        }, BannerResp.class);
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY equals the child's measured height minus the scroll view's height only
                // at the bottom. Another page is then requested unless one is pending or the last
                // page held fewer than 15 items, the page size, which means there are no more
                // pages.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (!loading && homelist.size() >= 15)
                        onLoadMore();
                }
            }
        });
        return view;
    }

    public void getHomelist(int page, int status) {
        // Set before sending and cleared in both onSuccessful and onFailure; onCompleted does not
        // touch it.
        loading = true;
        OkHttpManager http = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        http.requestAsyncGet("https://app.homestore.example/api/Community/getHomeList", new ITRequestResult<HomeListResp>() {
            @Override
            public void onSuccessful(HomeListResp homeListResp) {
                loading = false;
                // Replaces the field with this page's items; the size check in the scroll listener
                // reads this value.
                homelist = homeListResp.getData().getList();

                // The adapter is created on the first success only, with that page's items. Nested
                // scrolling is turned off so that the outer scroll view does the scrolling and
                // reports reaching the bottom.
                if (myAdapter == null) {
                    myAdapter = new HomeRecyclerViewAdapter(getContext(), homelist);
                    recyclerView.setAdapter(myAdapter);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setItemViewCacheSize(200);
                    recyclerView.setHasFixedSize(true);
                }
                // Status 0 (from onRefresh) replaces the adapter's data and 1 (from onLoadMore)
                // appends the page. Any other value, such as the 2 of the first load, leaves the
                // data as created.
                if (status == 0) {
                    myAdapter.refresh(homelist);
                } else if (status == 1) {
                    myAdapter.add(homelist);
                }
            }

            @Override
            public void onFailure(String reason) {
                // A failed load-more steps the page back, so the next scroll asks for it again.
                loading = false;
                if (status == 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onCompleted() {
            }
        }, HomeListResp.class, new Param("page", page), new Param("limit", 15));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo:
                startActivity(new Intent(getContext(), SearchPhotoActivity.class));
                break;
            case R.id.drawer:
                drawerLayout.openDrawer(navigationView);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case R.id.lv_mydesign:
                Intent intent1 = new Intent(getContext(), ARWebActivity.class);
                // The design page URL carries the user id from App as u_id, and the title and
                // content extras go with it.
                intent1.putExtra("url", "https://app.homestore.example/build/#/mobileDesign?u_id=" + App.getContext().getId());
                intent1.putExtra("title", "设计台");
                intent1.putExtra("content", "示例商城");
                startActivity(intent1);
                break;
            case R.id.shopfragment:
                // Forwards to the host's product and my tabs by simulating a tap, so
                // HomeActivity's onClick does the switch, including the login check for my.
                product.performClick();
                break;
            case R.id.user:
                my.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Reports Integer.MAX_VALUE pages and maps each position onto a banner by position modulo the
     * banner count, so the pager appears endless; with 3 banners, position 7 shows banner 1.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image URL is the server base joined with the banner's long_banner path, resized
            // to the screen width and 200dp high.
            Picasso.with(getContext()).load("https://app.homestore.example" + homebanner.get(position % homebanner.size()).getLong_banner())
                    .resize(DensityUtil.getXScreenpx(getActivity()), DensityUtil.dip2px(getContext(), 200)).into(iv);
            container.addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens SingleInfo with the banner's z_id; any other type opens
                    // SpaceInfo with both the type and the id.
                    if (homebanner.get(position % homebanner.size()).getType() == 1) {
                        Intent i = new Intent(getContext(), SingleInfo.class);
                        i.putExtra("id", homebanner.get(position % homebanner.size()).getZ_id());
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getContext(), SpaceInfo.class);
                        i.putExtra("type", homebanner.get(position % homebanner.size()).getType());
                        i.putExtra("id", homebanner.get(position % homebanner.size()).getZ_id());
                        startActivity(i);
                    }
                }
            });
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are made per position and removed when the pager releases them.
            container.removeView((View) object);
        }
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Uses the same modulo mapping as the adapter. homebanner is not empty here because
            // this listener is only set after the empty check.
            int i = position % homebanner.size();
            tv_title.setText((homebanner.get(i)).getTitle());
            tv_content.setText((homebanner.get(i)).getContent());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Resets to the first page and asks with status 0 so that the adapter's data is replaced.
     */
    public void onRefresh() {
        Log.e("onRefresh", "onRefresh");
        mCurrentPage = CURRENT_PAGE;
        getHomelist(mCurrentPage, 0);
    }

    /**
     * The page counter is incremented before the request is sent; a failed request steps it back.
     */
    public void onLoadMore() {
        Log.e("onLoadMore", "onLoadMore");
        // For example, after the first page mCurrentPage goes from 1 to 2; if that request fails,
        // onFailure brings it back to 1.
        mCurrentPage++;
        getHomelist(mCurrentPage, 1);
    }
}
