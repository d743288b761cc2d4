/*
 * Shows goods in a two-column staggered grid, with three horizontal filter rows (type, style,
 * color) above it. onCreateView first requests the filter options and puts an entry named 「全部」
 * with id 0 at the start of each row. It then loads the first page of goods. Tapping a filter
 * stores its id in class_id, style_id or color_id and calls onRefresh, which starts again at page
 * 1; pulling up calls onLoadMore for the next page. Both paths call shopList1 when all three ids
 * are 0 and shopList otherwise, and they share state through mCurrentPage, myAdapter and shoplist.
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
import com.zaldavik.f2b.bean.ItemBean;
import com.zaldavik.f2b.bean.shop.shopHeadResp;
import com.zaldavik.f2b.bean.shop.shophead;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.bean.shop.shoplistResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.view.HorizontalListView;
import com.zaldavik.f2b.view.MyRecyclerViewAdapter;
import com.zaldavik.f2b.view.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品单品
 */
public class ShopSingleFragment extends Fragment implements PullRecyclerView.OnPullRefreshListener{

    //空商品列表提示布局
    private LinearLayout lv_empty;
    //类型
    private HorizontalListView lv_type;
    //风格
    private HorizontalListView lv_style;
    //颜色
    private HorizontalListView lv_color;

    private List<ItemBean> list;

    /**
     * Filter options for the three rows. Position 0 holds the shared 「全部」 entry with id 0. Each
     * list is also the list its row adapter shows, so the click listeners can read the tapped item
     * with get(position).
     */
    private List<shophead> type=new ArrayList<>();
    private List<shophead> style=new ArrayList<>();
    private List<shophead> color=new ArrayList<>();

    //第几页
    private int mCurrentPage = 1;
    //每页数据量
    private int mPageSize = 6;
    //商品数据源
    private List<shoplist> shoplist= new ArrayList<>();
    /**
     * Currently chosen filter ids, where 0 means no filter on that dimension. When all three are
     * 0, onRefresh and onLoadMore use the unfiltered shopList1.
     */
    private int class_id=0;
    private int style_id=0;
    private int color_id=0;


    //商品列表
    private PullRecyclerView recyclerView;
    //recyclerView适配器
    private MyRecyclerViewAdapter myAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shop_single, container, false);
        // A view built again starts from page 1 with a new list adapter and new filter rows.
        myAdapter = null;
        mCurrentPage = 1;
        // The filter callback appends to these lists, so clearing them first keeps a rebuilt view
        // from showing 「全部」 and every option twice.
        type.clear(); style.clear(); color.clear();

        // Two columns, scrolling vertically.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView = (PullRecyclerView)view. findViewById(R.id.recycview);

        //给recyclerView设置布局管理
        recyclerView.setLayoutManager(manager);
        //设置监听事件
        recyclerView.setOnPullRefreshListener(this);


        lv_empty = (LinearLayout) view.findViewById(R.id.lv_empty);
        lv_type = (HorizontalListView) view.findViewById(R.id.lv_type);
        lv_style = (HorizontalListView) view.findViewById(R.id.lv_style);
        lv_color = (HorizontalListView) view.findViewById(R.id.lv_color);

        // The HTTP bridge is looked up by key and cast; both goods-loading methods fetch it again
        // the same way.
        OkHttpManager okHttpManager= (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");

        // 获取筛选条件（类型、风格、颜色）
        okHttpManager.requestAsyncGet("https://app.shop-api.example/api/Goodsbank/ScreenWhereList", new ITRequestResult<shopHeadResp>() {
            @Override
            public void onSuccessful(shopHeadResp result) {
                // A single object is put at position 0 of all three lists. Every name field is set
                // because each row adapter reads a different getter (class, style or color name)
                // for its label.
                shophead shophead0=new shophead();
                shophead0.setClass_name("全部");
                shophead0.setColor_name("全部");
                shophead0.setSpace_name("全部");
                shophead0.setStylename("全部");
                shophead0.setId(0);

                type.add(shophead0);
                style.add(shophead0);
                color.add(shophead0);

                // The server's options follow the 「全部」 entry, so option positions start at 1.
                type.addAll(result.getData().getClass_list());
                style.addAll(result.getData().getStyle_list());
                color.addAll(result.getData().getColor_list());

                // The adapters keep references to these same lists, which is why the click
                // listeners can index type, style and color with the adapter position.
                horizontalTypeAdapter=new HorizontalTypeAdapter(getContext(),type);
                horizontalStyleAdapter=new HorizontalStyleAdapter(getContext(),style);
                horizontalColorAdapter=new HorizontalColorAdapter(getContext(),color);

                lv_type.setAdapter(horizontalTypeAdapter);
                lv_style.setAdapter(horizontalStyleAdapter);
                lv_color.setAdapter(horizontalColorAdapter);

                // These resolve to 0 because position 0 is the 「全部」 entry, so the first load runs
                // with every filter off.
                class_id=type.get(0).getId();
                style_id=style.get(0).getId();
                color_id=color.get(0).getId();

                // Status 2 matches neither the refresh branch nor the load-more branch in
                // shopList1. This first call therefore only builds the adapter from page 1,
                // because myAdapter is still null here.
                shopList1(1,1,2);

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(final String msg) {
                // Without the filter rows the goods still load, unfiltered.
                shopList1(1,1,2);
            }
        },shopHeadResp.class, new Param("type",1));

        //类型筛选设置监听
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        /**
         *
         * @param parent   The AdapterView where the click happened.
         * @param view     The view within the AdapterView that was clicked (this
         *                 will be a view provided by the adapter)点击每项的视图
         * @param position The position of the view in the adapter也就是点击第几项
         * @param id       The row id of the item that was clicked
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Example: tapping the third chip stores the id of type.get(2) and leaves style_id and
            // color_id as they were, so filters combine across rows.
            class_id=type.get(position).getId();
            // The adapter stores the position, not the id, and compares it with each position in
            // getView to highlight the tapped chip.
            horizontalTypeAdapter.setSelectedId(position);
            // 适配器内容更新
            horizontalTypeAdapter.notifyDataSetInvalidated();


            // The refresh starts again at page 1 with the new id. Going back to 「全部」 in all three
            // rows sends the request through shopList1 again.
            onRefresh();
        }
    });
        lv_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Works the same way as the type row, but for style_id.
                style_id=style.get(position).getId();
                horizontalStyleAdapter.setSelectedId(position);
                // 适配器内容更新
                horizontalStyleAdapter.notifyDataSetInvalidated();
                onRefresh();
            }
        });
        lv_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Works the same way as the type row, but for color_id.
                color_id=color.get(position).getId();
                horizontalColorAdapter.setSelectedId(position);
                // 适配器内容更新
                horizontalColorAdapter.notifyDataSetInvalidated();
               onRefresh();
            }
        });

        return view;


    }
    // 适配器
    HorizontalTypeAdapter horizontalTypeAdapter;
    // 适配器
    HorizontalStyleAdapter horizontalStyleAdapter;
    //  适配器
    HorizontalColorAdapter horizontalColorAdapter;

    /**
     * Feeds the type row, with labels from getClass_name. The chip at selectedId is drawn red and
     * bold and all others grey and regular. selectedId starts at 0, so 「全部」 is highlighted before
     * any tap.
     */
    public class HorizontalTypeAdapter extends BaseAdapter {
        private final Context context;
        private final List<shophead> items;
        private int selectedId=0;


        public HorizontalTypeAdapter(Context context, List<shophead> items) {
            this.context = context;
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
        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            //第一步：复用历史缓存
            if (convertView == null) {
                // 第一次进来没有旧View ,创建新View
                holder = new ViewHolder();
                // 填充View
                convertView = View.inflate(getContext(), R.layout.item_screen, null);


                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                holder.lv = (LinearLayout) convertView.findViewById(R.id.lv);

                // 缓存标签
                convertView.setTag(holder);

            } else {

                // A recycled row still carries the holder set in its tag when it was first
                // inflated, so the child lookups are not repeated.
                holder = (ViewHolder) convertView.getTag();
            }
            holder.item_text.setText(items.get(position).getClass_name());

            // Both branches set color and boldness because a recycled view may still carry the
            // other state from an earlier position.
            if (selectedId == position) {
                holder.item_text.setTextColor(Color.parseColor("#C30D23"));
                holder.item_text.getPaint().setFakeBoldText(true);

            } else {

                holder.item_text.setTextColor(Color.parseColor("#333333"));
                holder.item_text.getPaint().setFakeBoldText(false);
            }

            return convertView;
        }

        class ViewHolder {
            TextView item_text;//文字
            LinearLayout lv;
        }
    }
    /**
     * Feeds the style row. It matches the type adapter except that labels come from getStylename.
     */
    public class HorizontalStyleAdapter extends BaseAdapter {
        private final Context context;
        private final List<shophead> items;
        private int selectedId=0;


        public HorizontalStyleAdapter(Context context, List<shophead> items) {
            this.context = context;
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
        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            //第一步：复用历史缓存
            if (convertView == null) {
                // 第一次进来没有旧View ,创建新View
                holder = new ViewHolder();
                // 填充View
                convertView = View.inflate(getContext(), R.layout.item_screen, null);


                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                holder.lv = (LinearLayout) convertView.findViewById(R.id.lv);

                // 缓存标签
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            holder.item_text.setText(items.get(position).getStylename());

            if (selectedId == position) {
                holder.item_text.setTextColor(Color.parseColor("#C30D23"));
                holder.item_text.getPaint().setFakeBoldText(true);

            } else {

                holder.item_text.setTextColor(Color.parseColor("#333333"));
                holder.item_text.getPaint().setFakeBoldText(false);
            }

            return convertView;
        }

        class ViewHolder {
            TextView item_text;//文字
            LinearLayout lv;
        }
    }
    /**
     * Feeds the color row. It matches the type adapter except that labels come from getColor_name.
     */
    public class HorizontalColorAdapter extends BaseAdapter {
        private final Context context;
        private final List<shophead> items;

        private int selectedId=0;

        public HorizontalColorAdapter(Context context, List<shophead> items) {
            this.context = context;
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
        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            //第一步：复用历史缓存
            if (convertView == null) {
                // 第一次进来没有旧View ,创建新View
                holder = new ViewHolder();
                // 填充View
                convertView = View.inflate(getContext(), R.layout.item_screen, null);


                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                holder.lv = (LinearLayout) convertView.findViewById(R.id.lv);

                // 缓存标签
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            holder.item_text.setText(items.get(position).getColor_name());

            // Highlight rule is the same as in the other two rows, keyed on position rather than
            // color id.
            if (selectedId == position) {
                holder.item_text.setTextColor(Color.parseColor("#C30D23"));
                holder.item_text.getPaint().setFakeBoldText(true);

            } else {

                holder.item_text.setTextColor(Color.parseColor("#333333"));
                holder.item_text.getPaint().setFakeBoldText(false);
            }

            return convertView;
        }

        class ViewHolder {
            TextView item_text;//文字
            LinearLayout lv;
        }
    }



    /**
     * Requests one page of up to 15 goods with no filter ids. A status of 0 replaces the shown
     * goods and 1 appends to them. Any other value only has an effect while myAdapter is null.
     */
    public void shopList1(final int type,int page, final int status) {
        OkHttpManager okHttpManager= (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");

        okHttpManager.requestAsyncGet("https://app.shop-api.example/api/Goodsbank/getGoods", new ITRequestResult<shoplistResp>() {
            @Override
            public void onSuccessful(shoplistResp result) {

                // Each response replaces shoplist, so the field holds only the latest page; the
                // adapter holds what is on screen.
                shoplist = result.getData();
                recyclerView.refreshOrLoadComplete();

                //第一次刷新数据
                if (myAdapter == null) {

                    // On the first load, an empty page shows lv_empty instead of a blank grid.
                    if(shoplist.size()<=0){
                        lv_empty.setVisibility(View.VISIBLE);
                    }else{
                        lv_empty.setVisibility(View.GONE);
                    }


                    //填充myAdapter
                    myAdapter = new MyRecyclerViewAdapter(getContext(), shoplist);
                    recyclerView.setAdapter(myAdapter);
                    //固定recyclerView大小
                    recyclerView.setHasFixedSize(true);
                }
                // When the adapter has just been built with this page and status is 0, the same
                // page is also passed to refresh.
                if (status == 0) { //下拉刷新

                    //将请求到的数据添加到myAdapter里面
                    myAdapter.refresh(shoplist);
                    //数据刷新完成
                    recyclerView.refreshOrLoadComplete();

                    if(shoplist.size()<=0){
                        lv_empty.setVisibility(View.VISIBLE);
                    }else{
                        lv_empty.setVisibility(View.GONE);
                    }


                } else if (status == 1) { //加载更多
                    //将请求到的数据添加到myAdapter里面
                    myAdapter.add(shoplist);
                    //数据加载完成
                    recyclerView.refreshOrLoadComplete();
                }


                //判断是否还有更多数据
                if (shoplist.size() >= 15) {
                    // Only a full page of 15 turns loading more on. A shorter page, such as 9
                    // items, leaves the flag as it was.
                    recyclerView.setHasMore(true);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(final String msg) {
                // Stops the pull indicator on failure as well. A failed load-more moves the page
                // number back, for example from 3 to 2, so the next pull asks for page 3 again.
                recyclerView.refreshOrLoadComplete();
                if (status == 1) mCurrentPage--;
            }
        },shoplistResp.class, new Param("type",type),new Param("page",page),new Param("limit",15));
    }

    /**
     * Loads goods filtered by class_id, style_id and color_id. Status has the same meaning as in
     * shopList1.
     */
    public void shopList(final int type,int class_id,int style_id,int color_id,int page, final int status) {
        OkHttpManager okHttpManager= (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");

        // Sends the same request as shopList1, plus the three filter ids. Here
        // refreshOrLoadComplete runs only inside the status 0 and 1 branches of onSuccessful.
        okHttpManager.requestAsyncGet("https://app.shop-api.example/api/Goodsbank/getGoods", new ITRequestResult<shoplistResp>() {
            @Override
            public void onSuccessful(shoplistResp result) {

                shoplist = result.getData();


                //第一次刷新数据
                if (myAdapter == null) {

                    if(shoplist.size()<=0){
                        lv_empty.setVisibility(View.VISIBLE);
                    }else{
                        lv_empty.setVisibility(View.GONE);
                    }


                    //填充myAdapter
                    myAdapter = new MyRecyclerViewAdapter(getContext(), shoplist);
                    recyclerView.setAdapter(myAdapter);
                    //固定recyclerView大小
                    recyclerView.setHasFixedSize(true);
                }
                if (status == 0) { //下拉刷新

                    //将请求到的数据添加到myAdapter里面
                    myAdapter.refresh(shoplist);
                    //数据刷新完成
                    recyclerView.refreshOrLoadComplete();

                    if(shoplist.size()<=0){
                        lv_empty.setVisibility(View.VISIBLE);
                    }else{
                        lv_empty.setVisibility(View.GONE);
                    }


                } else if (status == 1) { //加载更多
                    //将请求到的数据添加到myAdapter里面
                    myAdapter.add(shoplist);
                    //数据加载完成
                    recyclerView.refreshOrLoadComplete();
                }


                //判断是否还有更多数据
                if (shoplist.size() >= 15) {
                    recyclerView.setHasMore(true);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(final String msg) {
                recyclerView.refreshOrLoadComplete();
                // Undoes the increment made in onLoadMore, in the same way as shopList1.
                if (status == 1) mCurrentPage--;
            }
        },shoplistResp.class, new Param("type",type),new Param("class_id",class_id),new Param("style_id",style_id),new Param("color_id",color_id),new Param("page",page),new Param("limit",15));
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Every refresh, whether pulled or started by a filter tap, starts again from page 1. A
        // later load-more therefore asks for page 2.
        mCurrentPage = 1;

        // Example: class_id 5 with style_id and color_id at 0 goes to shopList, which sends 0 for
        // the two unset ids.
        if (class_id==0&&style_id==0&&color_id==0){
            shopList1(1,mCurrentPage, 0);
        }else{
            shopList(1,class_id,style_id,color_id,mCurrentPage, 0);

        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // The page number is raised before the request, goes back by one if it fails, and back to 1
        // on refresh.
        ++mCurrentPage;

        // The same routing as onRefresh, with status 1 so that results are appended. For example,
        // after page 2 the request is for page 3 with the current filter ids.
        if (class_id==0&&style_id==0&&color_id==0){
            shopList1(1,mCurrentPage, 1);
        }else{
            shopList(1,class_id,style_id,color_id,mCurrentPage, 1);

        }
    }

}
