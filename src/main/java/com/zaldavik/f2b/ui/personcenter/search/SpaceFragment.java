/*
 * Shows the second tab's search results in a two-column staggered grid that supports
 * pull-to-refresh and load-more, with an embedded recommendation fragment. It uses the same
 * request flow as the first tab but sends type 2 and uses ShopRecyclerViewAdapter. shopList takes
 * a status that selects the first load (2), a refresh (0) or a load-more (1). The callback uses it
 * to decide between the empty view, replacing the rows and appending them. The failure path rolls
 * back mCurrentPage, which onRefresh and onLoadMore also change.
 */
package com.zaldavik.f2b.ui.personcenter.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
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
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.personcenter.home.RecommendFragment;
import com.zaldavik.f2b.view.PullRecyclerView;
import com.zaldavik.f2b.view.ShopRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpaceFragment extends Fragment implements PullRecyclerView.OnPullRefreshListener{
    private static final int CURRENT_PAGE = 1;
    private static final int PAGE_SIZE = 6;
    private ShopRecyclerViewAdapter myAdapter;
    private PullRecyclerView recycview;
    private NestedScrollView scroll;
    private FrameLayout recommend;
    private EditText edit_query;
    /**
     * Page counter shared by onRefresh, onLoadMore and the failure callback. It starts at 1.
     */
    private int mCurrentPage = CURRENT_PAGE;
    private int mPageSize = PAGE_SIZE;
    private List<shoplist> shoplist = new ArrayList<>();
    private LinearLayout searchnull;
    private TextView search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_space_fragment, container, false);

        // Both views come from the hosting activity's layout, so they are looked up through
        // getActivity() instead of this fragment's view.
        edit_query = (EditText) getActivity().findViewById(R.id.edit_query);
        search= (TextView) getActivity().findViewById(R.id.search);
        recommend=view.findViewById(R.id.recommend);
        searchnull=view.findViewById(R.id.searchnull);
        scroll=view.findViewById(R.id.scroll);
        // Lays the results out in two vertical columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycview = (PullRecyclerView) view.findViewById(R.id.pullrecycview);
        recycview.setLayoutManager(staggeredGridLayoutManager);
        recycview.setOnPullRefreshListener(this);
        // This replaces whichever search listener was set before, so the click is handed on to
        // the activity's record-saving one.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new search starts again from page 1 and replaces the rows shown.
                onRefresh();
                ((View.OnClickListener) getActivity()).onClick(view);

            }
        });
        // Initial request for page 1 with status 2. An empty reply shows the empty view, and a
        // non-empty one creates the adapter without calling refresh or add.
        shopList(2, edit_query.getText().toString(), 1, 2);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The recommendations sit in this fragment's recommend container and are managed by the
        // child fragment manager.
        transaction.replace(R.id.recommend, new RecommendFragment());
        transaction.commit();

        return view;

    }

//    空间List
    public void shopList( int type,String search, int page, int status) {
        // Each call asks the bridge factory for the HTTP manager again instead of holding a
        // reference.
        OkHttpManager httpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        //请求数据
        httpManager.requestAsyncGet("https://app.shop.example/api/Goodsbank/getGoods", new ITRequestResult<shoplistResp>() {
            @Override
            public void onSuccessful(shoplistResp shopbanks) {
                // The field is pointed at this reply's list, and a newly created adapter is built
                // over it.
                shoplist = shopbanks.getData();
                // An empty first page or refresh hides the grid and shows the empty view; an empty
                // load-more page keeps the rows shown.
                if (shoplist.size() <= 0 && status != 1) {
                    searchnull.setVisibility(View.VISIBLE);
                    recycview.setVisibility(View.GONE);
                    recycview.refreshOrLoadComplete();
                } else {
                    searchnull.setVisibility(View.GONE);
                    recycview.setVisibility(View.VISIBLE);
                    recycview.refreshOrLoadComplete();
                    // The adapter is created once, from the first reply that has rows. Later
                    // replies go through refresh or add.
                    if (myAdapter == null) {
                        myAdapter = new ShopRecyclerViewAdapter(getContext(), shoplist,2);
                        recycview.setAdapter(myAdapter);
                    }
                    if (status == 0) {
                        myAdapter.refresh(shoplist);
                        recycview.refreshOrLoadComplete();
                    } else if (status == 1) {
                        myAdapter.add(shoplist);
                        recycview.refreshOrLoadComplete();
                    }

                    //返回满一页数据时提示可以加载更多
                    if (shoplist.size() >= 15) {
                        recycview.setHasMore(true);
                    }

                }
            }

            @Override
            public void onFailure(String error) {
                recycview.refreshOrLoadComplete();
                // Only a load-more moved the counter forward, so only a load-more takes it back.
                // Example: a failed page 4 returns the counter to 3.
                if (status == 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void onCompleted() {

            }

        }, shoplistResp.class, new Param("type", type), new Param("search", search), new Param("page", page), new Param("limit", 15));
    }
    @Override
    public void onRefresh() {
        // A refresh goes back to page 1 and uses status 0 to replace the rows.
        mCurrentPage = CURRENT_PAGE;
        shopList(2, edit_query.getText().toString(), mCurrentPage, 0);
    }

    @Override
    public void onLoadMore() {
        // The page counter is incremented before the request; a failed request steps it back.
        mCurrentPage++;
        shopList(2, edit_query.getText().toString(), mCurrentPage, 1);
    }
}
