package com.zaldavik.f2b.view;

import android.content.Context;
import android.content.Intent;

import com.zaldavik.f2b.bean.shop.shoplist;
import com.zaldavik.f2b.ui.personcenter.shopping.SpaceInfo;

import java.util.List;

/**
 * Grid cards of spaces (type 2) or whole houses (type 3); a tap opens SpaceInfo with the type.
 */
public class ShopRecyclerViewAdapter extends MyRecyclerViewAdapter {

    private final int type;

    public ShopRecyclerViewAdapter(Context context, List<shoplist> list, int type) {
        super(context, list);
        this.type = type;
    }

    @Override
    protected Intent open(shoplist item) {
        // SpaceInfo reads "type" and "id". The base class's click handler adds NEW_TASK.
        return new Intent(context, SpaceInfo.class).putExtra("type", type).putExtra("id", item.getId());
    }
}
