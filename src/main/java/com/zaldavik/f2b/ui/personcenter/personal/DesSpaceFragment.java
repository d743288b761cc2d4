/*
 * Shows the current user's type-2 designs in a two-column grid inside a NestedScrollView, with a
 * RecommendFragment in the recommend frame. There is no pull widget here: onCreateView fires the
 * first load, and each successful response installs a scroll listener that calls onLoadMore when
 * the outer scroll view reaches its bottom. shopList's status code chooses between the empty view,
 * replacing the rows and appending them. mCurrentPage is shared by onRefresh, onLoadMore and the
 * failure handler.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.zaldavik.f2b.ui.personcenter.home.RecommendFragment;
import com.zaldavik.f2b.util.ExStaggeredGridLayoutManager;
import com.zaldavik.f2b.view.ShopRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DesSpaceFragment extends Fragment {
    private LinearLayout searchnull;
    private EditText edit_query;
    private TextView search;
    private ShopRecyclerViewAdapter myAdapter;
    private static final int PAGE_SIZE = 6;
    private static final int CURRENT_PAGE = 1;
    private NestedScrollView scroll;
    private int mCurrentPage = CURRENT_PAGE;
    private int mPageSize = PAGE_SIZE;
    private FrameLayout recommend;
    private RecyclerView recycview;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_des_space_fragment, container, false);
        recommend = (FrameLayout) view.findViewById(R.id.recommend);
        searchnull = view.findViewById(R.id.searchnull);
        scroll = view.findViewById(R.id.scroll);

        // Two columns, stacked vertically.
        ExStaggeredGridLayoutManager layoutManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycview = view.findViewById(R.id.pullrecycview);
        recycview.setLayoutManager(layoutManager);

        // With nested scrolling off, the enclosing NestedScrollView does all the scrolling, and
        // the grid only lays out its rows.
        recycview.setNestedScrollingEnabled(false);
        // Keeps up to 200 off-screen item views cached, so scrolling back does not rebind them.
        recycview.setItemViewCacheSize(200);
        // Tells the RecyclerView that adapter changes do not change its own size, so item updates
        // skip a full relayout of the view.
        recycview.setHasFixedSize(true);

        // First load is type 2, page 1, status 2; status 2 neither refreshes nor appends, so the
        // first rows come only from the adapter constructor.
        shopList(2, 1, 2);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        RecommendFragment recommendFragment = new RecommendFragment();
        transaction.replace(R.id.recommend, recommendFragment);
        transaction.commit();


        return view;
    }

    private List<shoplist> shoplist = new ArrayList<>();

    /**
     * status is 0 for refresh, 1 for load-more and 2 for the first load; the limit is fixed at 15.
     */
    public void shopList(int type, int page, final int status) {
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncGet("https://app.shopdemo.example/api/User/MyDesign", new ITRequestResult<shoplistResp>() {
            @Override
            public void onSuccessful(shoplistResp resp) {
                // The field is overwritten with each response, and the scroll listener below reads
                // it at scroll time, so the load-more check sees the newest page size.
                shoplist = resp.getData();

                // An empty load-more page keeps the rows shown.
                if (shoplist.size() <= 0 && status != 1) {
                    searchnull.setVisibility(View.VISIBLE);
                    recycview.setVisibility(View.GONE);
                } else {
                    searchnull.setVisibility(View.GONE);
                    recycview.setVisibility(View.VISIBLE);

                    if (myAdapter == null) {
                        // 如果adapter为空，则创建一个新的adapter
                        myAdapter = new ShopRecyclerViewAdapter(getContext(), shoplist, 2);
                        recycview.setAdapter(myAdapter);

                    }

                    // Refresh replaces all rows, and load-more appends the new page after the
                    // existing ones.
                    if (status == 0) {
                        myAdapter.refresh(shoplist);
                    } else if (status == 1) {
                        myAdapter.add(shoplist);
                    }


                    // Registered again after every successful load; each call replaces the
                    // previous listener on the scroll view.
                    scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            // The bottom is reached when scrollY equals the content height minus
                            // the viewport height, for example 3000 - 1200 = 1800; load-more fires
                            // only if the last page came back full with 15 rows.
                            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                                //scrollview 滑动到底部
                                if (shoplist.size() >= 15)
                                    onLoadMore();
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Example: a failed request for page 3 sets the count back to 2, so the next
                // bottom scroll asks for page 3 again.
                if (status == 1) mCurrentPage--; // the failed page is asked for again
            }

            @Override
            public void onCompleted() {

            }
        }, shoplistResp.class, new Param("u_id", App.getContext().getId()), new Param("type", type), new Param("page", page), new Param("limit", 15));
    }

    /**
     * Starts paging over from page 1 and replaces the rows with the server's first page.
     */
    public void onRefresh() {
        mCurrentPage = CURRENT_PAGE;
        shopList(2, mCurrentPage, 0);
    }

    /**
     * Moves to the next page and appends its rows.
     */
    public void onLoadMore() {
        mCurrentPage++;
        shopList(2, mCurrentPage, 1);
    }

}
