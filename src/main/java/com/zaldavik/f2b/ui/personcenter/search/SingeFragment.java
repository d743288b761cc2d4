/*
 * Shows the first tab's search results in a two-column staggered grid with pull-to-refresh and
 * load-more, and embeds a recommendation fragment. Every load goes through shopList with type 1,
 * the query box text, a page and a status code: 2 for the first load, 0 for a refresh, 1 for
 * load-more. The status decides whether an empty reply shows the empty view and whether rows are
 * replaced or appended. mCurrentPage is shared by onRefresh and onLoadMore and by the failure
 * callback that steps it back.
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
import com.zaldavik.f2b.view.MyRecyclerViewAdapter;
import com.zaldavik.f2b.view.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SingeFragment extends Fragment implements PullRecyclerView.OnPullRefreshListener{

    private static final int CURRENT_PAGE = 1;
    private static final int PAGE_SIZE = 6;
    private MyRecyclerViewAdapter myAdapter;
    private PullRecyclerView recycview;
    private NestedScrollView scroll;
    private FrameLayout recommend;
    private EditText edit_query;
    /**
     * Next page to ask for. Refresh resets it to 1, load-more increments it, and a failed
     * load-more undoes that increment.
     */
    private int mCurrentPage = CURRENT_PAGE;
    private int mPageSize = PAGE_SIZE;
    private List<shoplist> shoplist = new ArrayList<shoplist>();
    private LinearLayout searchnull;
    private TextView  search;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_singe_fragment, container, false);

        // The query box and the search view belong to the activity, not to this fragment's layout,
        // so they are found through getActivity().
        edit_query = (EditText) getActivity(). findViewById(R.id.edit_query);
        recommend=view.findViewById(R.id.recommend);
        searchnull=view.findViewById(R.id.searchnull);
        scroll=view.findViewById(R.id.scroll);

        search= (TextView) getActivity().findViewById(R.id.search);

        // Two columns that scroll vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycview = (PullRecyclerView) view. findViewById(R.id.pullrecycview);
        recycview.setLayoutManager(staggeredGridLayoutManager);
        recycview.setOnPullRefreshListener(this);
        // This replaces the activity's own listener on the search view, so the click is handed on
        // to the activity, which saves the record.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new search starts again from page 1 and replaces the rows shown.
                onRefresh();
                ((View.OnClickListener) getActivity()).onClick(view);

            }
        });
        // First load: page 1 with status 2, so an empty reply shows the empty view and a non-empty
        // one only builds the adapter.
        shopList(1, edit_query.getText().toString(), 1, 2);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The recommendation fragment goes into this fragment's own recommend container through
        // the child fragment manager.
        transaction.replace(R.id.recommend, new RecommendFragment());
        transaction.commit();

        return view;


    }

    /**
     * Sends an asynchronous GET with type, search, page and a fixed limit of 15. The callback then
     * changes the views, so onCreateView must have bound them first. On success, status 0 replaces
     * the rows and status 1 appends them.
     */
    public void shopList( int type,String search, int page, int status) {
        OkHttpManager httpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        //请求数据
        httpManager.requestAsyncGet("https://app.shop.example/api/Goodsbank/getGoods", new ITRequestResult<shoplistResp>() {
            @Override
            public void onSuccessful(shoplistResp shopbanks) {
                // The field now points to the list from this reply. The adapter built next is
                // given that list.
                shoplist = shopbanks.getData();
                // An empty first page or refresh hides the list and shows the empty view; an empty
                // load-more page keeps the rows shown.
                if (shoplist.size() <= 0 && status != 1) {
                    searchnull.setVisibility(View.VISIBLE);
                    recycview.setVisibility(View.GONE);
                    recycview.refreshOrLoadComplete();
                } else {
                    searchnull.setVisibility(View.GONE);
                    recycview.setVisibility(View.VISIBLE);
                    recycview.refreshOrLoadComplete();
                    // Only the first non-empty reply creates the adapter. After that, rows change
                    // only through refresh or add.
                    if (myAdapter == null) {
                        myAdapter = new MyRecyclerViewAdapter(getContext(), shoplist);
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
                // Only a load-more moves the page forward, so only a load-more is stepped back.
                // Example: page 3 fails and the counter returns to 2, so the next load-more asks
                // for 3 again.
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
        // Starts again from page 1 with status 0, so the adapter's rows are replaced.
        mCurrentPage = CURRENT_PAGE;
        shopList(1, edit_query.getText().toString(), mCurrentPage, 0);
    }

    @Override
    public void onLoadMore() {
        // The page counter goes up before the request; a failed request steps it back.
        mCurrentPage++;
        shopList(1, edit_query.getText().toString(), mCurrentPage, 1);
    }
}
