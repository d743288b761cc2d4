/*
 * Shows goods of type 3 in a two-column staggered grid, filtered by three horizontal option rows
 * (apart, style, spec). onCreateView first requests the filter options, builds each row with a
 * leading "全部" entry whose id is 0, and then loads the first page. A row click, a pull to refresh
 * and a load more all go through onRefresh or onLoadMore. These call shopList1 when all three
 * selected ids are 0 and shopLisst otherwise. Both request methods post to the same goods endpoint
 * and build the grid adapter on the first response. Their mode argument s picks what the response
 * does: 0 replaces the grid's items, 1 appends them, and any other value only creates the adapter.
 * The selected ids, mCurrentPage, myAdapter and shoplist are shared by all these paths.
 */
package com.zaldavik.f2b.ui.personcenter.shopping;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.shop.shopHeadResp;
import com.zaldavik.f2b.bean.shop.shophead;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.bean.shop.shoplistResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.view.HorizontalListView;
import com.zaldavik.f2b.view.PullRecyclerView;
import com.zaldavik.f2b.view.ShopRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopHouseFragment  extends Fragment implements PullRecyclerView.OnPullRefreshListener{
    private  HorizontalListView lv_type,lv_style,lv_color;
    private PullRecyclerView recyclerView;
    private LinearLayout lv_empty;
    /**
     * Option lists behind the three rows; position i in a row is index i here, and index 0 holds
     * the "全部" entry with id 0.
     */
    private List<shophead> type = new ArrayList<>();
    private List<shophead> style = new ArrayList<>();
    private List<shophead> color = new ArrayList<>();
    /**
     * Page sent with the next request; reset to CURRENT_PAGE (1) by onCreateView and onRefresh,
     * raised by onLoadMore.
     */
    private int mCurrentPage = CURRENT_PAGE;
    private static final int CURRENT_PAGE = 1;
    private static final int PAGE_SIZE = 6;
    private int mPageSize = PAGE_SIZE;
    /**
     * Last page of goods returned; each response replaces this reference instead of adding to it.
     */
    private List<shoplist> shoplist = new ArrayList<>();
    /**
     * Stays null until a goods response arrives; while it is null, the response builds the adapter
     * and attaches it to the grid.
     */
    private ShopRecyclerViewAdapter myAdapter;

    HorizontalTypeAdapter horizontalTypeAdapter;
    HorizontalStyleAdapter horizontalStyleAdapter;
    HorizontalColorAdapter horizontalColorAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.activity_shop_house_fragment, container, false);
        // A view built again starts from page 1 with a new grid adapter and new filter rows.
        myAdapter = null;
        mCurrentPage = CURRENT_PAGE;
        type.clear(); style.clear(); color.clear();
        // Two vertical columns; GAP_HANDLING_NONE keeps the manager from moving items between
        // columns to close gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        lv_empty = (LinearLayout)view.findViewById(R.id.lv_empty);
        recyclerView = (PullRecyclerView) view.findViewById(R.id.recycview);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setOnPullRefreshListener(this);
        lv_type = (HorizontalListView) view.findViewById(R.id.lv_type);
        lv_style = (HorizontalListView) view.findViewById(R.id.lv_style);
        lv_color = (HorizontalListView) view.findViewById(R.id.lv_color);
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncGet("https://app.store.example/api/Goodsbank/ScreenWhereList", new ITRequestResult<shopHeadResp>() {

            // Fills the three rows from the filter response, which is requested with type 3. The
            // guard stops work once the fragment is detached, when getActivity() below would
            // return null.
            @Override
            public void onSuccessful(shopHeadResp result) {
                if (!isAdded()) return;
                shophead shophead =new shophead();
                shophead.setClass_name("全部");
                shophead.setColor_name("全部");
                shophead.setSpace_name("全部");
                shophead.setStylename("全部");
                shophead.setSpec_var("全部");
                shophead.setApart("全部");
                shophead.setId(0);
                // The same object heads all three lists, so each row's getter (getApart,
                // getStylename, getSpec_var) shows the "全部" label set above.
                type.add(shophead);
                style.add(shophead);
                color.add(shophead);
                type.addAll(result.getData().getApart_list());
                style.addAll(result.getData().getStyle_list());
                color.addAll(result.getData().getSpec_list());
                int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度
                horizontalTypeAdapter = new HorizontalTypeAdapter(getContext(), screenWidth,type);
                horizontalStyleAdapter = new HorizontalStyleAdapter(getContext(), screenWidth,style);
                horizontalColorAdapter =new HorizontalColorAdapter(getContext(), screenWidth,color);
                lv_type.setAdapter(horizontalTypeAdapter);
                lv_style.setAdapter(horizontalStyleAdapter);
                lv_color.setAdapter(horizontalColorAdapter);
                // Each id becomes 0, the id of the leading entry, so the first load is unfiltered;
                // the field defaults of 1 last only until this handler or onFailure runs.
                class_id = type.get(0).getId();
                style_id = style.get(0).getId();
                color_id = color.get(0).getId();
                // A mode of 2 matches neither the replace nor the append branch, so this first
                // load only builds and attaches the adapter.
                shopList1(3,CURRENT_PAGE,2);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(String error) {
                // Without the filter rows the goods still load, unfiltered.
                class_id = style_id = color_id = 0;
                shopList1(3,CURRENT_PAGE,2);
            }
        }, shopHeadResp.class, new Param("type", 3));

        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter draws from, so position 0 resets
                // the id to 0. Picking position 0 in all three rows sends onRefresh back to
                // shopList1.
                class_id = type.get(i).getId();
                horizontalTypeAdapter.setSelectedId(i);
                // Invalidating redraws every item, so the old selection loses its highlight color
                // and the new one gains it.
                horizontalTypeAdapter.notifyDataSetInvalidated(); // 必须要刷新
                onRefresh();
            }
        });

        lv_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pattern as the type row; this id reaches the server as style_id through
                // shopLisst.
                style_id= style.get(i).getId();
                horizontalStyleAdapter.setSelectedId(i);
                horizontalStyleAdapter.notifyDataSetInvalidated(); // 必须要刷新
                onRefresh();
            }
        });

        lv_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pattern again; this id is sent as spec_id.
                color_id=color.get(i).getId();
                horizontalColorAdapter.setSelectedId(i);
                horizontalColorAdapter.notifyDataSetInvalidated(); // 必须要刷新
                onRefresh();
            }
        });

        return view;
    }
    /**
     * 条件筛选商品列表
     */
    public void shopLisst(  int type,    int apart_id ,    int style_id ,int spec_id ,   int page,int s){

        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncPost("https://app.store.example/api/Goodsbank/getGoods", new ITRequestResult<shoplistResp>() {

            // Handles shopLisst, the filtered request, which posts type, apart_id, style_id,
            // spec_id, page and a limit of 15.
            @Override
            public void onSuccessful(shoplistResp result) {
                shoplist = result.getData();

                // Ends the pull indicator before the adapter is touched; the replace and append
                // branches below call it again.
                recyclerView.refreshOrLoadComplete();

                if (myAdapter == null)
                {
                    // When this first response has s 0, the adapter is built with the list here
                    // and then refreshed with the same list below.
                    if(shoplist.size() <= 0){
                        lv_empty.setVisibility(View.VISIBLE);
                    }else{
                        lv_empty.setVisibility(View.GONE);
                    }
                    myAdapter = new ShopRecyclerViewAdapter(getContext(),shoplist,3);
                    recyclerView.setAdapter(myAdapter);
                }

                if (s == 0)
                {
                    // Mode 0 replaces everything shown and updates the empty view to match the new
                    // list.
                    myAdapter.refresh(shoplist);
                    recyclerView.refreshOrLoadComplete();
                    if(shoplist.size() <= 0){
                        lv_empty.setVisibility(View.VISIBLE);
                    }else{
                        lv_empty.setVisibility(View.GONE);
                    }
                }
                else if (s == 1)
                {
                    // Mode 1 appends the page to the items already shown; the empty view is left
                    // as it was.
                    myAdapter.add(shoplist);
                    recyclerView.refreshOrLoadComplete();
                }

                /**
                 * 判断是否可以加载更多
                 */
                if (shoplist.size() >= 15)
                {
                    // A page of 15, equal to the limit sent, turns loading more on; a shorter page
                    // leaves the flag as it was.
                    recyclerView.setHasMore(true);
                }
            }


            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(String error) {
                recyclerView.refreshOrLoadComplete();
                // Undoes the increment from onLoadMore so the same page is asked for again. If
                // page 2 fails, the counter returns to 1 and the next load more requests page 2
                // again.
                if (s == 1) mCurrentPage--;
            }
        }, shoplistResp.class,  new Param("type",type),new Param("apart_id",apart_id),
         new Param("style_id",style_id),  new Param("spec_id",spec_id) ,  new Param("page",page),
         new Param("limit",15));
    }



    /**
     * Selected option ids of the type, style and color rows; all three at 0 marks the unfiltered
     * case that onRefresh and onLoadMore send to shopList1.
     */
    private int class_id=1,style_id=1,color_id=1;


    /**
     * Unfiltered request: sends type, apart_id taken from the class_id field, page and a limit of
     * 15, with s handled as in shopLisst. Unlike shopLisst, it ends the pull indicator only in the
     * s 0 and s 1 branches and on failure.
     */
    public void shopList1(  int type,   int page,int s){

        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncPost("https://app.store.example/api/Goodsbank/getGoods", new ITRequestResult<shoplistResp>() {

            @Override
            public void onSuccessful(shoplistResp result) {
                shoplist = result.getData();

                if (myAdapter == null)
                {
                    if(shoplist.size() <= 0){
                        lv_empty.setVisibility(View.VISIBLE);
                    }else{
                        lv_empty.setVisibility(View.GONE);
                    }
                    myAdapter = new ShopRecyclerViewAdapter(getContext(),shoplist,3);
                    recyclerView.setAdapter(myAdapter);
                }

                if (s == 0)
                {
                    myAdapter.refresh(shoplist);
                    recyclerView.refreshOrLoadComplete();
                    if(shoplist.size() <= 0){
                        lv_empty.setVisibility(View.VISIBLE);
                    }else{
                        lv_empty.setVisibility(View.GONE);
                    }
                }
                else if (s == 1)
                {
                    myAdapter.add(shoplist);
                    recyclerView.refreshOrLoadComplete();
                }

                /**
                 * 判断是否可以加载更多
                 */
                if (shoplist.size() >= 15)
                {
                    recyclerView.setHasMore(true);
                }
            }


            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(String error) {
                recyclerView.refreshOrLoadComplete();
                // Steps back the counter raised by onLoadMore, as in shopLisst.
                if (s == 1) mCurrentPage--;
            }
        }, shoplistResp.class,  new Param("type",type),new Param("apart_id",class_id),
         new Param("page",page),
                new Param("limit",15));
    }


    @Override
    public void onRefresh() {
        // Every refresh starts again at page 1, with mode 0 so the response replaces the grid's
        // items.
        mCurrentPage= CURRENT_PAGE;
        // Ids 0, 0, 0 call shopList1(3, 1, 0); ids 0, 5, 0 call shopLisst(3, 0, 5, 0, 1, 0).
        if(class_id==0&&style_id==0&&color_id==0) {
            shopList1(3, mCurrentPage, 0);
        }else{
            shopLisst(3, class_id,style_id,color_id, mCurrentPage, 0);
        }
    }

    @Override
    public void onLoadMore() {
        // The page counter advances before the request is sent; a failed request steps it back.
        mCurrentPage++;
        // Same routing as onRefresh, with mode 1 so the new page is appended.
        if(class_id==0&&style_id==0&&color_id==0) {
        shopList1(  3,    mCurrentPage, 1);
        }else{
            shopLisst(  3,    class_id,style_id,
                    color_id, mCurrentPage, 1);
        }

    }

    /**
     * Type横向筛选
     */
    public  class HorizontalTypeAdapter extends BaseAdapter {
        private final Context context;
        private final int screenWidth;
        private final List<shophead> items;
        /**
         * Position drawn with the highlight color; it starts at 0, the "全部" entry, and the row's
         * click listener sets it before invalidating.
         */
        private int selectedId = 0;

        public HorizontalTypeAdapter(Context context, int screenWidth, List<shophead> items) {
            super();
            this.context = context;
            this.screenWidth = screenWidth;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; filter ids are read from the shophead objects in the
            // click listeners, not from here.
            return position;
        }

        public void setSelectedId(int selectedId)
        {
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reuses a recycled row through its ViewHolder tag and inflates item_screen only when
            // no view is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_screen, null);
                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                holder.lv=(LinearLayout)convertView.findViewById(R.id.lv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The type row shows the apart field of each option, matching the apart list it was
            // filled from.
            holder.item_text.setText(items.get(position).getApart());

            // Only the selected position gets the highlight color; every other row is set back to
            // the plain color, because recycled views keep the color they had.
            if(selectedId == position)
            {
                holder.item_text.setTextColor(Color.parseColor("#C30D23"));
            }
            else
            {
                holder.item_text.setTextColor(Color.parseColor("#333333"));
            }

            return convertView;
        }

        class ViewHolder {
            TextView item_text;
            LinearLayout lv;
        }
    }
    /**
     * Style横向筛选
     */
    public class HorizontalStyleAdapter extends BaseAdapter {
        private final Context context;
        private final int screenWidth;
        private final List<shophead> items;
        /**
         * Highlighted position of the style row, set by its click listener; 0 is the leading
         * entry.
         */
        private int selectedId = 0;

        public HorizontalStyleAdapter(Context context, int screenWidth, List<shophead> items) {
            super();
            this.context = context;
            this.screenWidth = screenWidth;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedId(int selectedId)
        {
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_screen, null);
                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                holder.lv=(LinearLayout)convertView.findViewById(R.id.lv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }



            // The style row shows each option's stylename.
            holder.item_text.setText(items.get(position).getStylename());

            if(selectedId == position)
            {
                holder.item_text.setTextColor(Color.parseColor("#C30D23"));
            }
            else
            {
                holder.item_text.setTextColor(Color.parseColor("#333333"));
            }

            return convertView;
        }

        class ViewHolder {
            TextView item_text;
            LinearLayout lv;
        }
    }


    /**
     * Color横向筛选
     */
    public class HorizontalColorAdapter extends BaseAdapter {
        private final Context context;
        private final int screenWidth;
        private final List<shophead> items;

        /**
         * Highlighted position of the color row, set by its click listener; 0 is the leading
         * entry.
         */
        private int selectedId = 0;

        public HorizontalColorAdapter(Context context, int screenWidth, List<shophead> items) {
            super();
            this.context = context;
            this.screenWidth = screenWidth;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedId(int selectedId)
        {
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_screen, null);
                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                holder.lv=(LinearLayout)convertView.findViewById(R.id.lv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // The color row shows spec_var, matching the spec list it was filled from.
            holder.item_text.setText(items.get(position).getSpec_var());


            if(selectedId == position)
            {
                holder.item_text.setTextColor(Color.parseColor("#C30D23"));
            }
            else
            {
                holder.item_text.setTextColor(Color.parseColor("#333333"));
            }

            return convertView;
        }

        class ViewHolder {
            TextView item_text;
            LinearLayout lv;
        }
    }

}
