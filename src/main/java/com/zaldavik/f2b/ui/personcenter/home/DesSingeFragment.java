/*
 * Lists one designer's type 1 goods, fifteen at a time, in a two-column grid inside a
 * NestedScrollView. onCreateView builds the grid and asks for page 1. Each reply fills the adapter
 * and sets hasMore. When the scroll view reaches its bottom while hasMore is set, onLoadMore asks
 * for the next page through the same shopList call. A RecommendFragment is placed as a child
 * fragment below the grid.
 */
package com.zaldavik.f2b.ui.personcenter.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.bean.shop.shoplistResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.util.ExStaggeredGridLayoutManager;
import com.zaldavik.f2b.view.MyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one designer's single goods (type 1) in a two-column staggered grid, as DesSpacesFragment
 * does for spaces, with a child RecommendFragment placed in the recommend container.
 */
public class DesSingeFragment extends Fragment {

    private RecyclerView recycview;
    /**
     * Page numbers start at 1, and page 1 is the one that replaces the grid rather than appending
     * to it.
     */
    private int mCurrentPage = 1;
    private MyRecyclerViewAdapter myAdapter;
    private LinearLayout searchnull;
    private NestedScrollView scroll;
    // Set when the last page was full; cleared while the next page loads, so the bottom of the
    // scroll view asks for it only once.
    private boolean hasMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_des_space_fragment, container, false);
        searchnull = (LinearLayout) view.findViewById(R.id.searchnull);
        scroll = (NestedScrollView) view.findViewById(R.id.scroll);
        recycview = (RecyclerView) view.findViewById(R.id.pullrecycview);
        recycview.setLayoutManager(new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The RecyclerView does not scroll on its own, so scrolling is left to the outer
        // NestedScrollView, whose listener below drives paging.
        recycview.setNestedScrollingEnabled(false);
        recycview.setHasFixedSize(true);
        myAdapter = new MyRecyclerViewAdapter(getContext(), new ArrayList<shoplist>());
        recycview.setAdapter(myAdapter);
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, with content 3000 px tall in a 1800 px view, this happens
                // at scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && hasMore) {// 滑动到底部
                    onLoadMore();
                }
            }
        });
        // The first page is requested as soon as the view exists; the page counter is still 1
        // here.
        shopList(mCurrentPage);
        // The child fragment manager ties RecommendFragment to this fragment, and replace keeps a
        // single recommend fragment in the container if the view is built again.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.recommend, new RecommendFragment());
        transaction.commit();
        return view;
    }

    public void shopList(final int page) {
        // The HTTP bridge is looked up by its string key on every call.
        OkHttpManager request = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        // The designer id comes from the hosting activity's "id" extra and is 0 when that extra is
        // missing.
        request.requestAsyncGet("https://api.shop.example/api/Community/getDesignerGoodsList", new ITRequestResult<shoplistResp>() {

            @Override
            public void onSuccessful(shoplistResp response) {
                List<shoplist> list = response.getData();
                // The first page replaces the grid and decides the empty view; later pages append.
                if (page == 1) {
                    myAdapter.refresh(list);
                    searchnull.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    myAdapter.add(list);
                }
                // Each request asks for 15 items, so a full page hints more may follow.
                hasMore = list.size() >= 15;
            }

            @Override
            public void onFailure(String msg) {
                // A failed later page leaves the grid as it is. hasMore is still false from
                // onLoadMore, so further scrolling asks for nothing more.
                if (page == 1) {
                    searchnull.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {

            }

        }, shoplistResp.class,
                new Param("des_id", getActivity().getIntent().getIntExtra("id", 0)),
                new Param("u_id", App.getContext().getId()),
                new Param("type", 1),
                new Param("page", page),
                new Param("limit", 15));
    }

    /**
     * 上拉加载
     */
    public void onLoadMore() {
        // hasMore is cleared before the request so that repeated scroll events at the bottom do
        // not fetch the same page twice. For example, page 1 returns 15 items and hasMore becomes
        // true. At the bottom, page 2 is requested. If page 2 returns 7 items, hasMore stays
        // false.
        hasMore = false;
        mCurrentPage++;
        shopList(mCurrentPage);
    }
}
