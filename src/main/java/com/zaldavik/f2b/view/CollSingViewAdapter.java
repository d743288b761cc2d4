package com.zaldavik.f2b.view;

import android.content.Context;

import com.zaldavik.f2b.bean.shop.shoplist;

import java.util.List;

/**
 * The user's collected single goods, shown and opened like MyRecyclerViewAdapter's cards.
 */
public class CollSingViewAdapter extends MyRecyclerViewAdapter {

    /**
     * Adds nothing of its own: rows, binding and the SingleInfo tap all come from
     * MyRecyclerViewAdapter.
     */
    public CollSingViewAdapter(Context context, List<shoplist> list) {
        super(context, list);
    }
}
