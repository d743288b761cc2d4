package com.zaldavik.f2b.bean.order;

import java.util.List;

/**
 * One entry of an order detail: a group with title and info_list in a normal order, a custom
 * item with the goods fields in a custom order; the other fields stay empty.
 */
public class OrderInfos {

    /**
     * "title": "单品",
     * "info_list": [...]
     * or
     * "num": 1,
     * "goods_img": "/uploads/custom/1.png",
     * "goods_name": "书柜",
     * "seek_price": "1200.00",
     * "remark": "",
     * "size": 1,
     * "material_id": 2,
     * "material_name": "胡桃木",
     * "wide": 120,
     * "high": 200,
     * "deep": 40
     */

    private String title;
    /**
     * The field and its element type share the name info_list; Java keeps type and field names
     * apart, so this compiles, but renaming one does not rename the other.
     */
    private List<info_list> info_list;
    /**
     * isShow has no key in the payload and starts false; it only records whether the group is
     * collapsed.
     */
    private boolean isShow = false;

    /**
     * For a group entry, Gson leaves these ints at 0 and these strings null, so a 0 here cannot
     * tell a group from a custom item.
     */
    private int num;
    private String goods_img;
    private String goods_name;
    /**
     * The quoted price is a string such as "1200.00" and is parsed before it is compared with 0,
     * unlike RetailInfo, where it is a double.
     */
    private String seek_price;
    /**
     * Compared with "" without a null check, so the payload sends "" when there is no remark.
     */
    private String remark;
    /**
     * 0 standard size, 1 custom size given by wide, high and deep.
     */
    private int size;
    /**
     * 0 means the standard material (常规).
     */
    private int material_id;
    private String material_name;
    private int wide;
    private int high;
    private int deep;

    public String getTitle() {
        return title;
    }

    public List<info_list> getInfo_list() {
        return info_list;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getNum() {
        return num;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    /**
     * Returns the raw string; the caller parses it, so a value that is not a number fails there,
     * not here.
     */
    public String getSeek_price() {
        return seek_price;
    }

    public String getRemark() {
        return remark;
    }

    public int getSize() {
        return size;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public int getWide() {
        return wide;
    }

    public int getHigh() {
        return high;
    }

    public int getDeep() {
        return deep;
    }
}
