package com.zaldavik.f2b.bean.home;

import java.util.List;

/**
 * One group of an order; type 1 holds its goods directly, other types hold them per space.
 */
public class AllOrderInfo {

    /**
     * "title": "单品",
     * "type": 1,
     * "count_num": 2,
     * "info_list": [...],
     * "goods_list": [...]
     */

    private String title;
    private int type;
    /**
     * count_num comes from the server as it is; nothing here recounts it from the lists.
     */
    private int count_num;
    private List<InfoList> info_list;
    private List<GoodList> goods_list;
    /**
     * isShow has no key in the payload and starts false; it only records whether the group is
     * collapsed.
     */
    private boolean isShow = false;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getCount_num() {
        return count_num;
    }

    public List<InfoList> getInfo_list() {
        return info_list;
    }

    public List<GoodList> getGoods_list() {
        return goods_list;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Objects parsed afresh start false again, so the collapsed state does not survive a reload.
     */
    public void setShow(boolean show) {
        isShow = show;
    }
}
