/*
 * Shows the fourth tab's user results as a list fetched with type 4, always page 1 and a limit of
 * 1500, so this tab has no paging. Each successful reply replaces the list field, builds a new
 * MyAdapter over it and sets a row click handler. That handler opens DesignerInfoActivity with the
 * id of the user at the clicked position. An empty reply swaps the list for the empty view, and a
 * failure leaves the screen as it was. MyAdapter fills recycled rows with the name, signature,
 * avatar, badges and a small icon.
 */
package com.zaldavik.f2b.ui.personcenter.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.MyFocus;
import com.zaldavik.f2b.bean.home.MyfocusResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.personcenter.personal.DesignerInfoActivity;
import com.exampleenen.ruedy.imagelib.widget.IdentityImageView;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends Fragment {
    private static final int CURRENT_PAGE = 1;
    private static final int PAGE_SIZE = 6;
    private EditText edit_query;
    private ListView lv_focus;
    private int mCurrentPage = CURRENT_PAGE;
    private int mPageSize = PAGE_SIZE;
    /**
     * Rows of the newest reply. The item click handler reads from this field, so a position maps
     * to the user in the latest adapter.
     */
    private List<MyFocus> userlist = new ArrayList<MyFocus>();
    private NestedScrollView scroll;
    private LinearLayout searchnull;
    private TextView  search;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_user_fragment, container, false);

        lv_focus = (ListView)view. findViewById(R.id.lv_focus);
        searchnull=(LinearLayout)view. findViewById(R.id.searchnull);
        // The query box and the search view are the activity's views, found through getActivity().
        edit_query = (EditText) getActivity().findViewById(R.id.edit_query);
        search= (TextView) getActivity().findViewById(R.id.search);

        // This takes over the activity's search view, so the click is handed on to the activity,
        // which saves the record.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new search reloads page 1 and rebuilds the list. The status value is passed
                // but is not read by this request's callback.
                shopList(4, edit_query.getText().toString(), 1, 2);
                ((View.OnClickListener) getActivity()).onClick(view);

            }
        });
        shopList(4, edit_query.getText().toString(), 1, 2);
        return view;
    }

    //    用户List
    public void shopList( int type,String search, int page, int status) {
        OkHttpManager httpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        //请求数据
        httpManager.requestAsyncGet("https://app.shop.example/api/Goodsbank/getGoods", new ITRequestResult<MyfocusResp>() {
            @Override
            public void onSuccessful(MyfocusResp myfocusResp) {
                // The previous list is emptied before the field is pointed at the list from the
                // new reply.
                userlist.clear();
                userlist = myfocusResp.getData();
                // Example: a reply with 0 users hides the list and shows the empty view, while 1
                // or more shows the list.
                if (userlist.size() <= 0) {
                    searchnull.setVisibility(View.VISIBLE);
                    lv_focus.setVisibility(View.GONE);
                } else {
                    searchnull.setVisibility(View.GONE);
                    lv_focus.setVisibility(View.VISIBLE);
                    // A new adapter is set on every successful reply, so no rows from an earlier
                    // search remain.
                    lv_focus.setAdapter(new MyAdapter(getContext(),
                            userlist));

                    /**
                     * ListView的点击事件，设置点击某一条时的触发
                     */
                    lv_focus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            // The clicked row's user id is passed to the next screen under the key
                            // "id".
                            Intent intent = new Intent(getContext(), DesignerInfoActivity.class);
                            // 向下一个界面传值
                            intent.putExtra("id",userlist.get(position).getId());
                            startActivity(intent);

                        }
                    });


                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onCompleted() {

            }

        }, MyfocusResp.class, new Param("type", type), new Param("search", search), new Param("page", page), new Param("limit", 1500));
    }


    /**
     * Adapts a list of users to recycled rows. The position doubles as the item id.
     */
    public class MyAdapter extends BaseAdapter {

        private List<MyFocus> mList;
        private boolean flag = false;
        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<MyFocus> list) {

            this.mList = list;

            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // The row count follows the size of the list given to the constructor.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHerder;
            // A new row is inflated and its child views are stored in a holder tag. A recycled row
            // gets its holder back from that tag, so no lookup by id is repeated.
            if (convertView == null) {
                viewHerder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.focus_itme, null);
                viewHerder.iiv = (IdentityImageView) convertView.findViewById(R.id.iiv);
                viewHerder.realname = (TextView) convertView.findViewById(R.id.realname);
                viewHerder.vip_badge= (ImageView) convertView.findViewById(R.id.vip_badge);
                viewHerder.des_badge = (ImageView) convertView.findViewById(R.id.des_badge);
                viewHerder.signature= (TextView) convertView.findViewById(R.id.signature);
                viewHerder.add_foucs= (TextView) convertView.findViewById(R.id.add_foucs);
            /* 设置convertView的标签 */
                convertView.setTag(viewHerder);
            } else {
                viewHerder = (ViewHolder) convertView.getTag();
            }
            // The follow button in the row layout is always hidden in this list.
            viewHerder.add_foucs.setVisibility(View.GONE);
            viewHerder.realname.setText(mList.get(position).getNick());
            viewHerder.signature.setText(mList.get(position).getSign());
            // The avatar URL is the server host followed by the path from the data. Example: the
            // path "/u/1.png" becomes the host plus "/u/1.png". Glide loads it into the large
            // circle.
            Glide.with(getActivity())
                    .load("https://app.shop.example" + mList.get(position).getLogo_img())
                    .into(viewHerder.iiv.getBigCircleImageView());

            viewHerder.iiv. setBorderWidth(1);//设置边框大小
            viewHerder.iiv. setBorderColor(getResources().getColor(R.color.white));//设置边框颜色
            // Badges and the small icon are set both ways, so a recycled row keeps none from an
            // earlier user.
            if (mList.get(position).getStatus()==2){
                viewHerder.vip_badge.setVisibility(View.VISIBLE);
            } else {
                viewHerder.vip_badge.setVisibility(View.GONE);
            }
            // Any auth_type other than 0 shows the second badge.
            if (mList.get(position).getAuth_type()!=0){
                viewHerder.des_badge.setVisibility(View.VISIBLE);
            } else {
                viewHerder.des_badge.setVisibility(View.GONE);
            }
            // inside == 1 puts the v icon in the small circle. Any other value clears it.
            if (mList.get(position).getInside()==1){

                viewHerder.iiv.getSmallCircleImageView().setImageResource(R.mipmap.v);

            } else {
                viewHerder.iiv.getSmallCircleImageView().setImageDrawable(null);
            }



            return convertView;
        }

        /**
         * Holds a row's child views so that a recycled row can be filled without looking them up
         * again.
         */
        class ViewHolder {
            public IdentityImageView iiv;
            public TextView realname;
            public ImageView vip_badge;
            public ImageView des_badge;
            public TextView signature;
            public TextView add_foucs;
        }

    }







}
