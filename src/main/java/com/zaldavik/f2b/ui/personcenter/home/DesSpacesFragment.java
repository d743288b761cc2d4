/*
 * Shows a designer's goods in a two-column staggered grid, loaded page by page from a remote
 * endpoint, with an empty-state view and a child recommendation fragment. onCreateView sets up the
 * grid and asks for the first page. Each successful response builds the adapter once and then
 * either replaces or appends rows, depending on the show mode. It also installs a scroll listener
 * that asks for the next page at the bottom. mCurrentPage is shared by onLoadMore, onRefresh and
 * the failure callback.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.bean.shop.shoplistResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.util.ExStaggeredGridLayoutManager;
import com.zaldavik.f2b.view.ShopRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DesSpacesFragment extends Fragment {


    private RecyclerView recycview;
    private int mCurrentPage = 1;
    private static final int CURRENT_PAGE = 1;
    private int mPageSize = 6;
    private static final int PAGE_SIZE = 6;
    private ShopRecyclerViewAdapter myAdapter;
    private TextView search;
    private EditText edit_query;
    private LinearLayout searchnull;
    private FrameLayout recommend;
    /**
     * Holds only the last page returned, not every row shown; the bottom-of-scroll check reads its
     * size.
     */
    private List<shoplist> shoplist = new ArrayList<>();
    private NestedScrollView scroll;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_des_space_fragment , container, false);
        recommend = (FrameLayout) view.findViewById(R.id.recommend);
        searchnull = (LinearLayout) view.findViewById(R.id.searchnull);
        scroll = (NestedScrollView) view.findViewById(R.id.scroll);
        ExStaggeredGridLayoutManager layoutManager1 = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycview = (RecyclerView) view.findViewById(R.id.pullrecycview);
        recycview.setLayoutManager(layoutManager1);
        layoutManager1.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // The grid sits inside the NestedScrollView, so the outer view does the scrolling and the
        // bottom check is made there.
        recycview.setNestedScrollingEnabled(false);  //上下滑动顺畅
        recycview.setItemViewCacheSize(200);
        recycview.setHasFixedSize(true);
        // Mode 2 matches neither the refresh nor the append branch, so the first rows reach the
        // grid only through the adapter constructor.
        shopList(2, 1, 2);
        // The child fragment manager ties RecommendFragment to this fragment's lifecycle, in the
        // recommend container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.recommend, new RecommendFragment());
        transaction.commit();


        return view;
    }




    /**
     * A show of 0 replaces the rows, 1 appends them, and any other value leaves an existing
     * adapter as it is; each call asks for up to 15 rows.
     */
    public void shopList(final int type, final int page, final int show) {
        OkHttpManager request = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        // des_id comes from the host activity's intent extra "id", defaulting to 0; u_id comes
        // from the app-wide context.
        request.requestAsyncGet("https://api.shop.example/api/Community/getDesignerGoodsList", new ITRequestResult<shoplistResp>() {

            @Override
            public void onSuccessful(shoplistResp response) {
                shoplist = response.getData();
                // An empty page shows the empty view but does not hide the grid, so rows already
                // appended stay visible.
                if (shoplist.size() > 0) {
                    searchnull.setVisibility(View.GONE);
                    recycview.setVisibility(View.VISIBLE);
                } else {
                    searchnull.setVisibility(View.VISIBLE);
                }
                // The adapter is built from the first successful response only; later responses go
                // through refresh or add.
                if (myAdapter == null) {
                    myAdapter = new ShopRecyclerViewAdapter(getContext(), shoplist, 2);
                    recycview.setAdapter(myAdapter);
                }
                if (show == 0) {
                    myAdapter.refresh(shoplist);
                } else if (show == 1) {
                    myAdapter.add(shoplist);
                }


                // Each success installs a new listener in place of the old one, so the check
                // always sees the latest page.
                scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // The bottom is reached when scrollY equals child height minus view
                        // height, e.g. 2000 - 800 = 1200.
                        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {// 滑动到底部
                            // 15 matches the request limit; a shorter page means the last page was
                            // reached, so no further load is asked for.
                            if (shoplist.size() >= 15) {
                                onLoadMore();
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(String msg) {
                // A failed load-more keeps the rows and steps the page back for the next scroll;
                // any other failure shows the empty view until a later page arrives.
                if (show == 1) {
                    mCurrentPage--;
                } else {
                    searchnull.setVisibility(View.VISIBLE);
                    recycview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {

            }

        }, shoplistResp.class,
                new Param("des_id", getActivity().getIntent().getIntExtra("id", 0)),
                new Param("u_id", App.getContext().getId()),
                new Param("type", type),
                new Param("page", page),
                new Param("limit", 15));
    }



    /**
     * 上拉加载
     */
    public void onLoadMore() {
        // The page number is incremented before the request; a failed request steps it back.
        mCurrentPage++;
        shopList(2, mCurrentPage, 1);
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        // The page resets to 1 and mode 0 replaces the existing rows.
        mCurrentPage = CURRENT_PAGE;
        shopList(2, mCurrentPage, 0);
    }


}
