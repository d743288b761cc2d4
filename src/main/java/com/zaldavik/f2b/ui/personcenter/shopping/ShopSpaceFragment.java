/*
 * Shows goods in a two-column staggered grid above three horizontal filter rows, backed by a
 * "getGoods" endpoint. When the view is created it fetches the filter options and puts an "全部"
 * entry with id 0 at the head of each row, then loads the first page with no filter. A tap on a
 * filter row, a pull-to-refresh or a load-more ends in onRefresh or onLoadMore. These send the
 * unfiltered request when all three ids are 0 and the filtered one otherwise. Both request methods
 * share the same response handling, keyed by a status argument, and the shared state is
 * mCurrentPage, the three filter ids and the lazily created grid adapter.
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

/**
 * Receives the grid's pull-to-refresh and load-more callbacks as the listener set on the
 * PullRecyclerView.
 */
public class ShopSpaceFragment extends Fragment implements PullRecyclerView.OnPullRefreshListener {
    private PullRecyclerView recyclerView;
    private HorizontalListView lv_type, lv_color, lv_style;
    private List<shophead> type = new ArrayList<>();
    private List<shophead> style = new ArrayList<>();
    private List<shophead> color = new ArrayList<>();
    private LinearLayout lv_empty;
    private static final int CURRENT_PAGE = 1;  //上拉加载从第几页开始
    private static final int PAGE_SIZE = 6;
    /**
     * Page number of the last page requested. onRefresh resets it to 1, and onLoadMore raises it
     * before sending.
     */
    private int mCurrentPage = CURRENT_PAGE;
    private int mPageSize = PAGE_SIZE;
    private List<shoplist> shoplist = new ArrayList<>();
    private ShopRecyclerViewAdapter myAdapter;
    /**
     * Filter ids sent to the server. They start at 1, but both outcomes of the filter-option
     * request set them to 0 before the first goods request, so the first grid load is unfiltered.
     */
    private int class_id = 1;
    private int style_id = 1;
    private int color_id = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shop_space_fragment, container, false);
        // A view built again starts from page 1 with a new grid adapter and new filter rows.
        myAdapter = null;
        mCurrentPage = CURRENT_PAGE;
        type.clear(); style.clear(); color.clear();
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        lv_empty = view.findViewById(R.id.lv_empty);
        recyclerView = view.findViewById(R.id.recycview);
        recyclerView.setLayoutManager(manager);
        // GAP_HANDLING_NONE keeps the staggered manager from moving items between the two columns
        // to close gaps once they are laid out.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setOnPullRefreshListener(this);
        lv_type = view.findViewById(R.id.lv_type);
        lv_style = view.findViewById(R.id.lv_style);
        lv_color = view.findViewById(R.id.lv_color);

        OkHttpManager mOkHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        // Filter options load once per view creation and are appended after the "全部" entry.
        String url = "https://app.storefront.example/api/Goodsbank/ScreenWhereList";
        mOkHttpManager.requestAsyncGet(url, new ITRequestResult<shopHeadResp>() {
            @Override
            public void onSuccessful(shopHeadResp shopHeadResp) {
                // One shared placeholder with every name set to "全部" and id 0, so the entry shows
                // up as "全部" whichever name field a row adapter reads.
                shophead shophead = new shophead();
                shophead.setClass_name("全部");
                shophead.setColor_name("全部");
                shophead.setSpace_name("全部");
                shophead.setStylename("全部");
                shophead.setSpec_var("全部");
                shophead.setId(0);

                // The placeholder goes in before the server lists, so it sits at position 0, which
                // is also each adapter's default selected position.
                type.add(shophead);
                style.add(shophead);
                color.add(shophead);
                type.addAll(shopHeadResp.getData().getSpaceclass_list());
                style.addAll(shopHeadResp.getData().getStyle_list());
                color.addAll(shopHeadResp.getData().getSpec_list());

                horizontalTypeAdapter = new HorizontalTypeAdapter(getContext(), type);
                horizontalStyleAdapter = new HorizontalStyleAdapter(getContext(), style);
                horizontalColorAdapter = new HorizontalColorAdapter(getContext(), color);
                lv_type.setAdapter(horizontalTypeAdapter);
                lv_style.setAdapter(horizontalStyleAdapter);
                lv_color.setAdapter(horizontalColorAdapter);

                // Each list's item 0 is the placeholder, so these three reads all yield 0 and
                // choose the unfiltered request path.
                class_id = type.get(0).getId();
                style_id = style.get(0).getId();
                color_id = color.get(0).getId();
                // Status 2 matches neither the refresh branch nor the add branch in the response
                // handler. It only creates and attaches the grid adapter if none exists yet, and
                // it can set the has-more flag.
                shopList1(2, CURRENT_PAGE, 2);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(String s) {
                // Without the filter rows the goods still load, unfiltered.
                class_id = style_id = color_id = 0;
                shopList1(2, CURRENT_PAGE, 2);
            }
        }, shopHeadResp.class, new Param("type", 2));


        // The three click listeners follow the same steps: store the tapped entry's id, move the
        // highlight to the tapped position, redraw the row, then reload from page 1 with the new
        // filter combination.
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                class_id = type.get(position).getId();
                horizontalTypeAdapter.setSelectedId(position);
                // Redraws the row so getView compares each position with the new selection and
                // recolours the text.
                horizontalTypeAdapter.notifyDataSetInvalidated();
                onRefresh();
            }
        });
        lv_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                style_id = style.get(position).getId();
                horizontalStyleAdapter.setSelectedId(position);
                horizontalStyleAdapter.notifyDataSetInvalidated();
                onRefresh();
            }
        });
        lv_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                color_id = color.get(position).getId();
                horizontalColorAdapter.setSelectedId(position);
                horizontalColorAdapter.notifyDataSetInvalidated();
                onRefresh();
            }
        });
        return view;
    }

    /**
     * 商品列表
     */
    public void shopLisst(int type, int cid, int sid, int spec_id, int p, final int status) {
        // Requests one page of goods filtered by class, style and spec ids, 15 items per page.
        // onRefresh and onLoadMore call it whenever at least one filter id is non-zero. An
        // unselected row still sends 0. For example, choosing a style with id 5 while the other
        // rows show "全部" sends class_id 0, style_id 5, spec_id 0.
        OkHttpManager mOkHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        String url = "https://app.storefront.example/api/Goodsbank/getGoods";
        mOkHttpManager.requestAsyncPost(url, new ITRequestResult<shoplistResp>() {
            @Override
            public void onSuccessful(shoplistResp shoplistResp) {
                // The field is replaced by each response's page rather than accumulated. Any
                // earlier items live only in the adapter.
                shoplist = shoplistResp.getData();
                // The first response after view creation builds the adapter from that page, and
                // the empty-view state is set here for that first page.
                if (myAdapter == null) {
                    if (shoplist.size() <= 0) {
                        lv_empty.setVisibility(View.VISIBLE);
                    } else {
                        lv_empty.setVisibility(View.GONE);
                    }
                    myAdapter = new ShopRecyclerViewAdapter(getContext(), shoplist, 2);
                    recyclerView.setAdapter(myAdapter);
                }
                // Status 0 (refresh) hands the page to refresh and recomputes the empty view.
                // Status 1 (load-more) hands it to add and leaves the empty view as it was. Both
                // end the pull view's loading state.
                if (status == 0) {
                    myAdapter.refresh(shoplist);
                    recyclerView.refreshOrLoadComplete();
                    if (shoplist.size() <= 0) {
                        lv_empty.setVisibility(View.VISIBLE);
                    } else {
                        lv_empty.setVisibility(View.GONE);
                    }
                } else if (status == 1) {
                    myAdapter.add(shoplist);
                    recyclerView.refreshOrLoadComplete();
                }
                // A full page of 15 or more items marks the grid as having more pages to load.
                if (shoplist.size() >= 15) {
                    recyclerView.setHasMore(true);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(String s) {
                recyclerView.refreshOrLoadComplete();
                // Undoes onLoadMore's increment so the next load-more asks for the same page
                // again. For example, page 2 fails, the counter drops back to 1, and the next
                // load-more requests 2 again.
                if (status == 1) mCurrentPage--;
            }
        }, shoplistResp.class, new Param("type", type), new Param("class_id", cid), new Param("style_id", sid), new Param("spec_id", spec_id), new Param("page", p), new Param("limit", 15));
    }

    /**
     * Same request and response handling as shopLisst, but it sends only type, page and limit, so
     * no filter is applied. It is used for the first load, after a failed filter-option request,
     * and whenever all three filter ids are 0.
     */
    public void shopList1(int type, int p, final int status) {
        OkHttpManager mOkHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        String url = "https://app.storefront.example/api/Goodsbank/getGoods";
        mOkHttpManager.requestAsyncPost(url, new ITRequestResult<shoplistResp>() {
            @Override
            public void onSuccessful(shoplistResp shoplistResp) {
                shoplist = shoplistResp.getData();
                if (myAdapter == null) {
                    if (shoplist.size() <= 0) {
                        lv_empty.setVisibility(View.VISIBLE);
                    } else {
                        lv_empty.setVisibility(View.GONE);
                    }
                    myAdapter = new ShopRecyclerViewAdapter(getContext(), shoplist, 2);
                    recyclerView.setAdapter(myAdapter);
                }
                if (status == 0) {
                    myAdapter.refresh(shoplist);
                    recyclerView.refreshOrLoadComplete();
                    if (shoplist.size() <= 0) {
                        lv_empty.setVisibility(View.VISIBLE);
                    } else {
                        lv_empty.setVisibility(View.GONE);
                    }
                } else if (status == 1) {
                    myAdapter.add(shoplist);
                    recyclerView.refreshOrLoadComplete();
                }
                if (shoplist.size() >= 15) {
                    recyclerView.setHasMore(true);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(String s) {
                recyclerView.refreshOrLoadComplete();
                if (status == 1) mCurrentPage--;
            }
        }, shoplistResp.class, new Param("type", type), new Param("page", p), new Param("limit", 15));

    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1 and uses status 0, so the adapter is given a fresh
        // first page.
        mCurrentPage = CURRENT_PAGE;
        // The filters count as "all" only when every row is on its id-0 entry. Any single non-zero
        // id sends the filtered request with all three ids.
        if (class_id == 0 && style_id == 0 && color_id == 0) {
            shopList1(2, mCurrentPage, 0);
        } else {
            shopLisst(2, class_id, style_id, color_id, mCurrentPage, 0);
        }
    }

    @Override
    public void onLoadMore() {
        // The increment happens before the request, so the request asks for the next page. The
        // failure handlers decrement it again.
        mCurrentPage++;
        if (class_id == 0 && style_id == 0 && color_id == 0) {
            shopList1(2, mCurrentPage, 1);
        } else {
            shopLisst(2, class_id, style_id, color_id, mCurrentPage, 1);
        }
    }

    /**
     * These are assigned only once the filter options load successfully. The click listeners use
     * them, and each list row stays empty until its adapter is set.
     */
    HorizontalTypeAdapter horizontalTypeAdapter;
    HorizontalStyleAdapter horizontalStyleAdapter;
    HorizontalColorAdapter horizontalColorAdapter;

    /**
     * Adapter for the first filter row. It displays each entry's space name and highlights the
     * selected position.
     */
    public class HorizontalTypeAdapter extends BaseAdapter {
        private final Context context;
        private final List<shophead> items;
        /**
         * Holds a list position rather than a filter id. It starts at 0, the "全部" placeholder, and
         * the click listener updates it.
         */
        private int selectedId = 0;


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
            // Positions double as item ids. The filter ids themselves are read from the lists in
            // the click listeners.
            return position;
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View rowView = convertView;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // A new row is inflated and its views are cached in a holder stored as the view's
                // tag, so recycled rows skip the lookups.
                rowView = View.inflate(getContext(), R.layout.item_screen, null);
                viewHolder.item_text = (TextView) rowView.findViewById(R.id.item_text);
                viewHolder.lv = rowView.findViewById(R.id.lv);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }
            viewHolder.item_text.setText(items.get(position).getSpace_name());

            // The selected position gets the highlight colour and every other position gets the
            // default text colour. Both branches set a colour because a recycled row may still
            // carry the highlight from its previous position.
            if (selectedId == position) {
                viewHolder.item_text.setTextColor(Color.parseColor("#C30D23"));
            } else {
                viewHolder.item_text.setTextColor(Color.parseColor("#333333"));

            }
            return rowView;
        }

        class ViewHolder {
            TextView item_text;
            LinearLayout lv;
        }
    }

    /**
     * Adapter for the style row. It works like HorizontalTypeAdapter but displays each entry's
     * style name.
     */
    public class HorizontalStyleAdapter extends BaseAdapter {
        private final Context context;
        private final List<shophead> items;
        private int selectedId = 0;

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
            ViewHolder viewHolder;
            View rowView = convertView;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                rowView = View.inflate(getContext(), R.layout.item_screen, null);
                viewHolder.item_text = (TextView) rowView.findViewById(R.id.item_text);
                viewHolder.lv = rowView.findViewById(R.id.lv);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }
            // Reads getStylename, which the placeholder also sets to "全部".
            viewHolder.item_text.setText(items.get(position).getStylename());

            if (selectedId == position) {
                viewHolder.item_text.setTextColor(Color.parseColor("#C30D23"));
            } else {
                viewHolder.item_text.setTextColor(Color.parseColor("#333333"));

            }
            return rowView;
        }

        class ViewHolder {
            TextView item_text;
            LinearLayout lv;
        }
    }

    /**
     * Adapter for the colour row. It works like HorizontalTypeAdapter, but its entries come from
     * the spec list and it displays each entry's spec value.
     */
    public class HorizontalColorAdapter extends BaseAdapter {
        private final Context context;
        private final List<shophead> items;
        private int selectedId = 0;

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
            ViewHolder viewHolder;
            View rowView = convertView;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                rowView = View.inflate(getContext(), R.layout.item_screen, null);
                viewHolder.item_text = (TextView) rowView.findViewById(R.id.item_text);
                viewHolder.lv = rowView.findViewById(R.id.lv);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }
            // Reads getSpec_var, which the placeholder also sets to "全部", so position 0 still
            // shows the "all" entry.
            viewHolder.item_text.setText(items.get(position).getSpec_var());

            if (selectedId == position) {
                viewHolder.item_text.setTextColor(Color.parseColor("#C30D23"));
            } else {
                viewHolder.item_text.setTextColor(Color.parseColor("#333333"));

            }
            return rowView;
        }

        class ViewHolder {
            TextView item_text;
            LinearLayout lv;
        }
    }
}
