/*
 * Binds a private list of shoplist rows to view_card_item cards showing name, sign, price and a
 * Glide-loaded image, and starts the Intent from open when a card is tapped. refresh swaps out all
 * rows, while add appends a page with a range insert. open is the hook that
 * ShopRecyclerViewAdapter overrides, and HomeRecyclerViewAdapter reuses the ViewHolder.
 */
package com.zaldavik.f2b.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.ui.personcenter.shopping.SingleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cards of single goods; a tap opens the goods in SingleInfo. refresh replaces the rows, add
 * appends a page.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    protected final Context context;
    private final List<shoplist> mList;

    public MyRecyclerViewAdapter(Context context, List<shoplist> list) {
        this.context = context;
        // Copied, because callers hand the same list object to refresh or add afterwards.
        mList = new ArrayList<>(list);
    }

    public void refresh(List<shoplist> list) {
        // Copied before clearing, so the rows survive even if list is the same object as mList.
        List<shoplist> rows = new ArrayList<>(list);
        mList.clear();
        mList.addAll(rows);
        notifyDataSetChanged();
    }

    public void add(List<shoplist> list) {
        int start = mList.size();
        mList.addAll(list);
        // Example: with 10 rows and a page of 6, positions 10 through 15 are announced as
        // inserted, and the rows already shown are not bound again.
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final shoplist item = mList.get(position);
        holder.singlename.setText(item.getGoods_name());
        holder.content.setText(item.getSign());
        holder.price.setText("￥" + item.getTx_price());
        Glide.with(context).load("https://app.shop.example" + item.getGoods_img()).into(holder.good_img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK, as the adapter may be given the application context.
                context.startActivity(open(item).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    /**
     * The screen a tapped card opens.
     */
    protected Intent open(shoplist item) {
        // The goods id is the only extra that SingleInfo receives from here.
        return new Intent(context, SingleInfo.class).putExtra("id", item.getId());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the card's views so that each bind skips the findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView good_img;
        TextView singlename, content, price;

        public ViewHolder(View itemView) {
            super(itemView);
            good_img = (ImageView) itemView.findViewById(R.id.good_img);
            singlename = (TextView) itemView.findViewById(R.id.singlename);
            content = (TextView) itemView.findViewById(R.id.content);
            price = (TextView) itemView.findViewById(R.id.price);
        }
    }
}
