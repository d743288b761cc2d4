package com.zaldavik.f2b.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.HomeList;
import com.zaldavik.f2b.ui.personcenter.home.VideoInfoActivity;
import com.zaldavik.f2b.ui.personcenter.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the home feed. A tap opens a video (type 2) in VideoInfoActivity and an article in
 * WebActivity. refresh replaces the cards, add appends a page.
 */
public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private final List<HomeList> mList;

    public HomeRecyclerViewAdapter(Context context, List<HomeList> list) {
        this.context = context;
        // Copied, because the caller hands the same list object to refresh or add afterwards.
        mList = new ArrayList<>(list);
    }

    public void refresh(List<HomeList> list) {
        // The rows are taken before the clear, so mList is emptied only once the new rows are in
        // hand.
        List<HomeList> rows = new ArrayList<>(list);
        mList.clear();
        mList.addAll(rows);
        notifyDataSetChanged();
    }

    public void add(List<HomeList> list) {
        // The rows are appended; the given list itself is not kept.
        mList.addAll(list);
        // The home list is set to a fixed size inside a scroll view: only a full change makes it
        // measure again and grow by the new page.
        notifyDataSetChanged();
    }

    @Override
    public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyRecyclerViewAdapter.ViewHolder holder = new MyRecyclerViewAdapter.ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.view_card_item, parent, false));
        // Home cards have no price. It is hidden once per holder, since bind never shows it.
        holder.price.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyRecyclerViewAdapter.ViewHolder holder, int position) {
        final HomeList item = mList.get(position);
        holder.singlename.setText(item.getTitle());
        holder.content.setText(item.getContent());
        Glide.with(context).load("https://app.shop.example" + item.getImg()).into(holder.good_img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Type 2 opens the video screen. Any other type opens an article that also gets
                // the title and content.
                if (item.getType() == 2) {
                    intent = new Intent(context, VideoInfoActivity.class);
                } else {
                    intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("content", item.getContent());
                }
                // Both screens read the row from "id".
                intent.putExtra("id", item.getId());
                // NEW_TASK is set, as the context may be the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
