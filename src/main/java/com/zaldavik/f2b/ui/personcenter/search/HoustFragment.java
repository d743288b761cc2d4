/*
 * Shows paged product search results in a two-column staggered grid, together with a
 * recommended-products child fragment and a "nothing found" view. The query box and search button
 * live in the host activity's layout, so both are looked up through getActivity(). The host must
 * also implement View.OnClickListener, because search clicks are forwarded to it. Every request
 * goes through shopList(), whose status argument decides how the rows are applied: 0 replaces them
 * (refresh), 1 appends them (load more), and 2 marks the first load in onCreateView. mCurrentPage
 * is shared by onRefresh, onLoadMore and the failure path.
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

public class HoustFragment extends Fragment implements PullRecyclerView.OnPullRefreshListener {
    private FrameLayout recommend;
    private NestedScrollView scroll;
    private LinearLayout searchnull;
    //数据分页
    private static final int CURRENT_PAGE = 1;//当前页
    private static final int PAGE_SIZE = 6;//每页显示条数
    /**
     * The page last requested. onRefresh resets it to 1, a load more increments it before its
     * request, and a failed load more decrements it again.
     */
    private int mCurrentPage = CURRENT_PAGE;//记录分页数
    private int mPageSize = PAGE_SIZE;//记录每页显示条数
    private PullRecyclerView recycview;
    private EditText edit_query;
    private TextView search;
    //适配器
    private ShopRecyclerViewAdapter myAdapter;
    //当前页面数据源
    private List<shoplist> shoplist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.activity_houst_fragment,container,false);
          // These ids are resolved in the host activity, not in the inflated view, so the host's
          // layout must contain edit_query and search or the listener setup below throws on a null
          // view.
          edit_query = (EditText)getActivity().findViewById(R.id.edit_query);
          search = (TextView)getActivity().findViewById(R.id.search);
          recommend = (FrameLayout)view.findViewById(R.id.recommend);//推荐商品
          searchnull = (LinearLayout)view.findViewById(R.id.searchnull);

         scroll=(NestedScrollView)view.findViewById(R.id.scroll);
         //创建一个LayoutManager，数据的排序方式
         StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager( 2,
                 StaggeredGridLayoutManager.VERTICAL);
         recycview = (PullRecyclerView)view.findViewById(R.id.pullrecycview);
         recycview.setLayoutManager(mLayoutManager);
         // The fragment itself handles both pull refresh and load more.
         recycview.setOnPullRefreshListener(this);
        //搜索监听事件
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search starts again from page 1 and replaces the rows shown.
                onRefresh();
                ((View.OnClickListener) getActivity()).onClick(v);
            }
        });
        // The first load uses status 2: it fills the list or shows the empty view like a refresh,
        // but calls neither refresh() nor add(), so the adapter is simply created with this page.
        // The query is whatever the host's search box already holds, which may be empty.
        shopList(3,edit_query.getText().toString(),1,2); //商品列表
        //推荐商品
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The recommended-products fragment is placed in the recommend container as a child
        // fragment, so it follows this fragment's lifecycle.
        transaction.replace(R.id.recommend,new RecommendFragment());
        transaction.commit();

        return view;
    }
    //商品列表
    public void shopList(int type, String search,int page,final int status){
        // Fetches one page of goods for the given type, query and page, always with limit 15, and
        // applies the result according to status.
        OkHttpManager okHttpManager = (OkHttpManager)BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Goodsbank/getGoods", new ITRequestResult<shoplistResp>() {
            @Override
            public void onSuccessful(shoplistResp shoplistResp) {
                 shoplist = shoplistResp.getData();
                // An empty first page or refresh shows the "nothing found" view and hides the list;
                // an empty load-more page keeps the rows shown.
                if(shoplist.size()<=0 && status!=1){ //假如没有搜索到
                         searchnull.setVisibility(View.VISIBLE);
                         recycview.setVisibility(View.GONE);
                         recycview.refreshOrLoadComplete();
             }else{
                 searchnull.setVisibility(View.GONE);
                 recycview.setVisibility(View.VISIBLE);
                 recycview.refreshOrLoadComplete();
                 // The adapter is created from the first non-empty response, whatever its status;
                 // with status 0, that same list is then also passed to refresh().
                 if (myAdapter == null) {
                     //创建并设置Adapter
                     myAdapter = new ShopRecyclerViewAdapter(getContext(), shoplist,3);
                     recycview.setAdapter(myAdapter);
                 }
                 // Example: a pull refresh (status 0) replaces all rows with page 1, a load more
                 // (status 1) for page 2 appends its rows, and status 2 calls neither method.
                 if(status==0){
                     myAdapter.refresh(shoplist);
                     recycview.refreshOrLoadComplete();
                 }else if(status==1){
                     myAdapter.add(shoplist);
                     recycview.refreshOrLoadComplete();
                 }
                 // Load more is offered again only when a full page of 15 came back.
                 if(shoplist.size()>=15){
                    recycview.setHasMore(true);
                 }
             }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(String message) {
                // A failed load more steps the page back: a failed page 3 returns mCurrentPage to
                // 2, so the next pull up asks for page 3 again. A failed refresh leaves the
                // current rows and page 1 in place.
                recycview.refreshOrLoadComplete();
                if(status==1){
                    mCurrentPage--;
                }
            }
        },shoplistResp.class,new Param("type",type),new Param("search",search),new Param("page",page),new Param("limit",15));
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 with the current query text, so a new search
        // replaces the pages loaded before it.
        mCurrentPage = 1;
        shopList(3,edit_query.getText().toString(),mCurrentPage, 0);
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // The page is advanced before the request so that the failure path can undo it.
        mCurrentPage++;
        shopList(3,edit_query.getText().toString(),mCurrentPage, 1);
    }
}
