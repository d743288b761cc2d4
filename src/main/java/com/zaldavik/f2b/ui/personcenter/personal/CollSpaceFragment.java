/*
 * Shows the user's saved items of type 2 in a two-column pull-to-refresh grid, with a
 * RecommendFragment below. shopList issues a GET to MyCollection with the user id, type, page and
 * a limit of 15. Its success callback switches between the grid and the empty view, feeds the
 * adapter, and re-enables load-more only after a full page. The status argument is 2 for the first
 * load from onCreateView, 0 for onRefresh, which resets mCurrentPage to 1, and 1 for onLoadMore,
 * which increments it beforehand. A failed load-more decrements mCurrentPage again.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.zaldavik.f2b.bean.shop.shopColllistResp;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.personcenter.home.RecommendFragment;
import com.zaldavik.f2b.view.CollSpaceViewAdapter;
import com.zaldavik.f2b.view.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CollSpaceFragment extends Fragment implements PullRecyclerView.OnPullRefreshListener{

    /**
     * Value that onRefresh resets the page counter to; the first load from onCreateView also asks
     * for page 1.
     */
    private static final int CURRENT_PAGE = 1;
    private static final int PAGE_SIZE = 6;
    private int mCurrentPage = CURRENT_PAGE;
    private int mPageSize = PAGE_SIZE;
    private PullRecyclerView recycview;
    /**
     * Each success overwrites this with just the page it received, so it never holds more than one
     * page.
     */
    private List<shoplist> shoplist=new ArrayList<>();
    private CollSpaceViewAdapter myAdapter;

    /*
      推荐
       */
    private FrameLayout recommend;
    private TextView search;
    private EditText edit_query;
    private NestedScrollView scroll;
    private LinearLayout searchnull;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.activity_coll_space_fragment, container, false);
        //找控件
        recommend = root_view.findViewById(R.id.recommend);
        searchnull = root_view.findViewById(R.id.searchnull);
        scroll = root_view.findViewById(R.id.scroll);
        // Two vertical columns, with items of uneven height placed into whichever column is
        // shorter.
        StaggeredGridLayoutManager slm=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recycview = root_view.findViewById(R.id.pullrecycview);
        recycview.setLayoutManager(slm);
        // Set up before the first request below, since the request callback reads recycview and
        // searchnull.
        recycview.setOnPullRefreshListener(this);

        /**
         * 展示收藏列表
         */
        shopList(2,1,2);
        /**
         * 推荐商品
         */
        FragmentManager ft2 = getChildFragmentManager();
        // The child fragment manager scopes RecommendFragment to this fragment, and replace places
        // it in the recommend container.
        FragmentTransaction fragmentTransaction = ft2.beginTransaction();
        fragmentTransaction.replace(R.id.recommend, new RecommendFragment());
        fragmentTransaction.commit();
        return root_view;
    }

    /**
     * 展示收藏列表
     */
    public void shopList(int type,int page,int status){
        // Gets the HTTP helper that BridgeFactory holds under this key and casts it to
        // OkHttpManager.
        OkHttpManager httpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        httpManager.requestAsyncGet(
                "https://app.shop.example/api/User/MyCollection",
                new ITRequestResult<shopColllistResp>() {
                    @Override
                    public void onFailure(String failureDetail) {
                        // Completion is signalled to the pull view on failure as well. For
                        // example, when load-more for page 4 fails, the counter goes back to 3, so
                        // the next onLoadMore asks for page 4 again.
                        recycview.refreshOrLoadComplete();
                        if(status==1) --mCurrentPage; // the failed page is asked for again
                    }
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onSuccessful(final shopColllistResp resp) {
                        CollSpaceFragment.this.shoplist=resp.getData().getList();
                        // An empty first page or refresh shows the "nothing found" view and hides
                        // the list. An empty load-more page keeps the rows shown.
                        if(shoplist.size()<=0 && status!=1){
                            searchnull.setVisibility(View.VISIBLE);
                            recycview.setVisibility(View.GONE);
                            recycview.refreshOrLoadComplete();
                        }else{
                            searchnull.setVisibility(View.GONE);
                            recycview.setVisibility(View.VISIBLE);
                            recycview.refreshOrLoadComplete();
                            // Built once, from the first page that gets here. The third argument,
                            // 2, equals the type sent to the server. The first load (status 2)
                            // triggers no refresh or add, so its page is shown only through this
                            // constructor. While only empty first-load or refresh pages have
                            // arrived, the adapter stays null.
                            if (myAdapter== null) {
                                myAdapter = new CollSpaceViewAdapter(getContext(), shoplist,2);
                                recycview.setAdapter(myAdapter);
                            }
                            // A refresh (0) goes to refresh and a load-more (1) to add; the first
                            // load (2) skips both.
                            if(status==0){
                                myAdapter.refresh(shoplist); // 下拉刷新
                                recycview.refreshOrLoadComplete();
                            }else if(status==1){
                                myAdapter.add(shoplist); // 上拉加载更多
                                recycview.refreshOrLoadComplete();
                            }
                            // More pages are offered only when a full page of 15 came back. For
                            // example, 15 rows turns load-more on, but 9 rows leaves it off, as
                            // refreshOrLoadComplete withdrew it.
                            if(shoplist.size()>=15){ // 当返回值小于一页最大长度时, 下拉加载中不再使用
                                recycview.setHasMore(true);
                            }
                        }

                    }
                },
                shopColllistResp.class,
                new Param("u_id", App.getContext().getId()),
                new Param("type",type),
                new Param("page",page),          //  第几页
                new Param("limit",15)    //    行数
        );
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        mCurrentPage = CURRENT_PAGE; // 重置页码
        shopList(2, mCurrentPage,0);
    }
    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Incremented before the request, so onFailure has to decrement it to retry the same page.
        ++mCurrentPage;
        shopList(2, mCurrentPage,1);
    }
}
