package com.zaldavik.f2b.view;

import android.content.Context;

import com.zaldavik.f2b.bean.shop.shoplist;

import java.util.List;

/**
 * The user's collected spaces (type 2) or houses (type 3), shown and opened like
 * ShopRecyclerViewAdapter's cards.
 */
public class CollSpaceViewAdapter extends ShopRecyclerViewAdapter {

    /**
     * The type is passed unchanged into SpaceInfo's extras when a card is tapped.
     */
    public CollSpaceViewAdapter(Context context, List<shoplist> list, int type) {
        super(context, list, type);
    }
}
