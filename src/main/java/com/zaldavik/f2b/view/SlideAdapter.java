/*
 * Adapts a list of custom pieces to ListView rows, each one a SlideItem holding the custom_item
 * content and a delete menu. The list is the caller's own object, not a copy, so deleting a row
 * also removes the piece from the caller's data. After a delete the adapter notifies the list and
 * resizes the ListView to its remaining rows through ListHeightUtils.
 */
package com.zaldavik.f2b.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.custom;
import com.zaldavik.f2b.util.ListHeightUtils;

import java.util.List;

/**
 * The cropped pieces of a customisation, one swipeable row each (custom_item beside the
 * slideadapter_menu delete). Delete removes the piece from the shared list.
 */
public class SlideAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Shared with the caller; getCount and getView read it live.
     */
    private final List<custom> mList;
    private final LayoutInflater mInflater;

    public SlideAdapter(Context context, List<custom> mList) {
        this.context = context;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row positions serve as ids, so the ids shift when a row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            View content = mInflater.inflate(R.layout.custom_item, parent, false);
            View menu = mInflater.inflate(R.layout.slideadapter_menu, null);
            holder.productimg = (ImageView) content.findViewById(R.id.img_custom);
            holder.productname = (TextView) content.findViewById(R.id.productname);
            holder.material = (TextView) content.findViewById(R.id.material);
            holder.product = (TextView) content.findViewById(R.id.product);
            holder.productnum = (TextView) content.findViewById(R.id.productnum);
            holder.delete = menu.findViewById(R.id.item_delete);
            // A new row builds its SlideItem once; recycled rows keep theirs and only rebind the
            // data below.
            SlideItem slideItem = new SlideItem(context);
            slideItem.setContentView(content, menu);
            convertView = slideItem;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        custom item = mList.get(position);
        Glide.with(context).load("https://app.shop.example" + item.getGoods_img()).into(holder.productimg);
        holder.productname.setText(item.getGoods_name());
        holder.product.setText(item.getRemark());
        holder.productnum.setText("x" + item.getNum());
        // size 1 is a custom size, shown before the material.
        String material = item.getMaterial_id() == 0 ? "常规" : item.getMaterial();
        // Example: size 1 with wide 120, high 80 and deep 40 shows "W120 H80 L40 | " followed by
        // the material text.
        if (item.getSize() == 1) {
            material = "W" + item.getWide() + " H" + item.getHigh() + " L" + item.getDeep() + " | " + material;
        }
        holder.material.setText(material);
        final SlideItem slideItem = (SlideItem) convertView;
        // The listener is replaced on every bind, so it always holds the position of this bind.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is closed before it is rebound to show another piece.
                slideItem.close();
                mList.remove(position);
                notifyDataSetChanged();
                // The cast requires parent to be a ListView; its height is recomputed for the
                // shortened list.
                ListHeightUtils.setListViewHeightBasedOnChildren((ListView) parent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView productimg;
        TextView productname, material, product, productnum;
        View delete;
    }
}
