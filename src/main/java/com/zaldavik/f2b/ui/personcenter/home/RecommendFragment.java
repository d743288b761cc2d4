/*
 * Shows a two-column staggered grid of hot goods fetched page by page, 15 per request, and loads
 * the next page when the host activity's NestedScrollView reaches its bottom. onCreateView builds
 * the grid and asks for page 1. shopList sends the request, fills or extends the adapter on
 * success, and installs the scroll listener that both triggers onLoadMore and shows or hides the
 * activity's lv_body. onRefresh restarts from page 1 and onLoadMore advances mCurrentPage; the
 * status argument tells shopList whether to replace, append or only create the adapter's items.
 * The loading flag is set in shopList and cleared in both callbacks, so a bottom-of-scroll event
 * cannot start a second request.
 */
package com.zaldavik.f2b.ui.personcenter.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.bean.shop.shoplistResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.util.DensityUtil;
import com.zaldavik.f2b.util.ExStaggeredGridLayoutManager;
import com.zaldavik.f2b.view.MyRecyclerViewAdapter;
import com.zaldavik.f2b.view.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment implements PullRecyclerView.OnPullRefreshListener {
    private RecyclerView recyclerView;
    private MyRecyclerViewAdapter myAdapter;
    /**
     * Holds only the most recent page returned by the server, because each successful response
     * replaces it, so the size >= 15 checks ask whether that last page was full.
     */
    private List<shoplist> shoplist = new ArrayList<>();
    private static final int CURRENT_PAGE = 1;
    private static final int PAGE_SIZE = 6;
    /**
     * Page number last requested: it starts at 1, onRefresh sets it back to 1, and onLoadMore
     * raises it.
     */
    private int mCurrentPage = CURRENT_PAGE;
    private int mPageSize = PAGE_SIZE;
    private NestedScrollView scroll;
    private LinearLayout lv_head;
    private LinearLayout lv_body;
    private int index;
    /**
     * True while a page request is pending, so the scroll listeners ask for no other meanwhile.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_recommend, container, false);
        ExStaggeredGridLayoutManager layoutManager = new ExStaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycview);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(200);
        recyclerView.setHasFixedSize(true);

        // Status 2 matches neither branch in onSuccessful, so the first page appears only because
        // the adapter is created with it. Page 1 is passed directly here; mCurrentPage already
        // holds 1.
        shopList(1, 2);
        //主页面滑动距离
        scroll = (NestedScrollView) getActivity().findViewById(R.id.scroll);
        lv_head = (LinearLayout) getActivity().findViewById(R.id.lv_head);
        lv_body = (LinearLayout) getActivity().findViewById(R.id.lv_body);
        // scroll, lv_head and lv_body come from the host activity rather than this fragment's
        // layout, so the activity must already have a content view containing them when this runs;
        // a null scroll fails on this call.
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Equality with child height minus viewport height means the scroll view is at its
                // very bottom: a 3000-tall child in a 1000-tall viewport meets it only at scrollY
                // 2000.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // A page with fewer than 15 items is taken as the end of the list, so no
                    // further page is requested.
                    if (!loading && shoplist.size() >= 15) {
                        onLoadMore();
                    }

                }

            }
        });
        return view;
    }


    public void shopList(final int page, final int status) {
        loading = true;
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncGet("https://app.vendor.example/api/Goodsbank/getHotList", new ITRequestResult<shoplistResp>() {
            @Override
            public void onSuccessful(shoplistResp result) {
                loading = false;
                // The adapter is built from the first page only; later pages reach it through
                // refresh or add with the new page as argument.
                shoplist = result.getData();
                if (myAdapter == null) {
                    myAdapter = new MyRecyclerViewAdapter(getContext(), shoplist);
                    recyclerView.setAdapter(myAdapter);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setItemViewCacheSize(200);
                    recyclerView.setHasFixedSize(true);
                }
                //取下拉的结果
                if (status == 0) {
                    // Status 0 comes from onRefresh and replaces the adapter's items; status 1
                    // comes from onLoadMore and appends them.
                    myAdapter.refresh(shoplist);
                } else if (status == 1) {
                    myAdapter.add(shoplist);
                }
                recyclerView.setHasFixedSize(true);

                // Every successful response replaces the listener from onCreateView with this one,
                // which also tracks the header position.
                scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                            if (!loading && shoplist.size() >= 15) {
                                onLoadMore();

                            }
                        }
                        /*
                         * 判断是否到登录高度
                         * */
                        if (lv_head != null) {
                            // measure(0, 0) passes two UNSPECIFIED measure specs, so
                            // getMeasuredHeight below gives the head's natural height.
                            lv_head.measure(0, 0);
                            // lv_body stays hidden until the scroll nears the end of the head: if
                            // the head measures 600 and dip2px returns 60 for 30, it is hidden for
                            // scrollY below 540 and shown from 540 on.
                            if (scrollY < lv_head.getMeasuredHeight() - DensityUtil.dip2px(getContext(), 30)) {
                                lv_body.setVisibility(View.GONE);

                            } else {
                                lv_body.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                });

                // Nested scrolling is turned off during setup and is switched on only once a full
                // page of 15 items has arrived.
                if (shoplist.size() >= 15) {
                    recyclerView.setNestedScrollingEnabled(true);
                }


            }

            @Override
            public void onFailure(String message) {
                // A failed load-more steps the page back, so the next scroll asks for it again.
                loading = false;
                if (status == 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onCompleted() {

            }
        }, shoplistResp.class, new Param("type", 1), new Param("page", page), new Param("limit", 15));
    }


    @Override
    public void onRefresh() {
        // Starts again at page 1 with status 0, so the adapter's contents are replaced, not
        // appended to.
        mCurrentPage = CURRENT_PAGE;
        shopList(mCurrentPage, 0);
    }

    @Override
    public void onLoadMore() {

        Log.e("onLoadMore", "onLoadMore");
        // The page number goes up before the request; a failed request steps it back.
        mCurrentPage += 1;
        shopList(mCurrentPage, 1);

    }
}
