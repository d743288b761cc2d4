/*
 * Shows the user's designs, fetched from MyDesign with type 3, in a two-column staggered grid
 * inside a NestedScrollView, with a RecommendFragment below. There is no pull gesture. After each
 * successful response, a scroll listener is installed that calls onLoadMore when the outer scroll
 * view reaches its exact bottom and the latest page had at least 15 rows. shopList's status
 * argument is 2 for the first load, 0 for onRefresh, which resets mCurrentPage to 1, and 1 for
 * onLoadMore, which advances it. A failed load-more steps the counter back.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.os.Bundle;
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

public class DesHouseFragment extends Fragment{

    private static final int CURRENT_PAGE = 1;
    private static final int PAGE_SIZE = 6;
    private int mCurrentPage = CURRENT_PAGE;
    private int mPageSize = PAGE_SIZE;
    private RecyclerView recycview;
    private List<shoplist> shoplist=new ArrayList<>();
    private ShopRecyclerViewAdapter myAdapter;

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
        View root_view = inflater.inflate(R.layout.activity_des_house_fragment, container, false);
        //找控件
        recommend = root_view.findViewById(R.id.recommend);
        searchnull = root_view.findViewById(R.id.searchnull);
        scroll = root_view.findViewById(R.id.scroll);
        /**
         * <瀑布流>
         */
        ExStaggeredGridLayoutManager slm=new ExStaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recycview = root_view.findViewById(R.id.pullrecycview);
        recycview.setLayoutManager(slm);
        slm.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // With nested scrolling off, the grid does not scroll on its own; the outer
        // NestedScrollView moves the whole page, and that is what the scroll listener's bottom
        // check measures.
        recycview.setNestedScrollingEnabled(false);
        // Keeps up to 200 off-screen item views without rebinding them.
        recycview.setItemViewCacheSize(200);
        // Tells the RecyclerView that adapter changes do not alter its own size.
        recycview.setHasFixedSize(true);
        /**
         * 展示我的设计列表
         */
        shopList(3,1,2);
        /**
         * 推荐商品
         */
        FragmentManager ft2 = getChildFragmentManager();
        // The child fragment manager ties RecommendFragment to this fragment, and replace puts it
        // in the recommend container.
        FragmentTransaction fragmentTransaction = ft2.beginTransaction();
        fragmentTransaction.replace(R.id.recommend, new RecommendFragment());
        fragmentTransaction.commit();
        return root_view;
    }


    /**
     * 展示我的设计列表
     */
    public void shopList(int type,int page,int status){
        OkHttpManager httpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        httpManager.requestAsyncGet(
                "https://app.shop.example/api/User/MyDesign",
                new ITRequestResult<shoplistResp>() {
                    @Override
                    public void onFailure(String failureDetail) {
                        // Only the page counter is restored on failure, and the views are left as
                        // they were. For example, a failed page 2 brings the counter back to 1, so
                        // the next bottom scroll asks for page 2 again.
                        if(status==1) --mCurrentPage; // the failed page is asked for again
                    }
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onSuccessful(final shoplistResp resp) {
                        // Here getData() returns the list directly, not a wrapper with getList as
                        // in the collection screens. The field is replaced by just this page.
                        DesHouseFragment.this.shoplist=resp.getData();
                        // The "nothing found" view is shown when the first page or a refresh is
                        // empty and hidden when rows exist or a load-more page adds none.
                        if(shoplist.size()<=0 && status!=1){
                            searchnull.setVisibility(View.VISIBLE);
                        }else{
                            searchnull.setVisibility(View.GONE);
                        }
                        // Unlike the collection screens, the adapter is created even when the
                        // first page is empty, so every later success has one to update.
                        if (myAdapter== null) {
                            myAdapter = new ShopRecyclerViewAdapter(getContext(), shoplist,3);
                            recycview.setAdapter(myAdapter);
                            recycview.setNestedScrollingEnabled(false);
                            recycview.setItemViewCacheSize(200);
                            recycview.setHasFixedSize(true);
                        }
                        // The first load (status 2) skips both branches, because its rows already
                        // went in through the constructor.
                        if(status==0){
                            myAdapter.refresh(shoplist); // 下拉刷新
                        }else if(status==1){
                            myAdapter.add(shoplist); // 上拉加载更多
                        }
                        /**
                         * 滚动到底部时加载下一页
                         */
                        recycview.setHasFixedSize(true);
                        // Each success installs a new listener in place of the previous one; the
                        // 15-row check reads the field as set by the latest response.
                        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldscrollX, int oldscrollY) {
                                // True only at the exact bottom, because content height minus
                                // viewport height is the largest possible scrollY. For example,
                                // content 3000 px tall in a 1200 px viewport fires at scrollY
                                // 1800.
                                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {

                                    // A page shorter than 15 rows is taken as the last one, so no
                                    // further page is requested; a full page of 15 means another
                                    // may exist.
                                    if(shoplist.size()>=15){
                                        onLoadMore();
                                    }
                                }
                            }
                        });
                    }
                },
                shoplistResp.class,
                new Param("u_id", App.getContext().getId()),
                new Param("type",type),
                new Param("page",page),          //  第几页
                new Param("limit",15)    //    行数
        );
    }


    /**
     * 下拉刷新
     */
    public void onRefresh() {
        mCurrentPage = CURRENT_PAGE; // 重置页码
        shopList(3, mCurrentPage,0);
    }
    /**
     * 上拉加载
     */
    public void onLoadMore() {
        // Called from the scroll listener, and raised before the request so that the next page is
        // asked for; for example, 1 becomes 2.
        ++mCurrentPage;
        shopList(3, mCurrentPage,1);
    }
}
