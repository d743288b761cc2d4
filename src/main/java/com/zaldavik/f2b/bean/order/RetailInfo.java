package com.zaldavik.f2b.bean.order;

import java.io.Serializable;

/**
 * One item of a custom-furniture inquiry. Serializable, because it is nested inside Retail.
 */
public class RetailInfo implements Serializable {

    /**
     * "num": 1,
     * "goods_img": "/uploads/custom/1.png",
     * "goods_name": "书柜",
     * "seek_price": 1200.0,
     * "remark": "",
     * "size": 1,
     * "material_id": 2,
     * "material_name": "胡桃木",
     * "wide": 120,
     * "high": 200,
     * "deep": 40
     */

    private int num;
    /**
     * A relative path like "/uploads/custom/1.png", put after the host as it is.
     */
    private String goods_img;
    private String goods_name;
    /**
     * A double here, unlike OrderInfos; 0 means the item is not quoted yet.
     */
    private double seek_price;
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
    /**
     * wide, high and deep are ints, so a fractional size cannot be carried; with size 0 they do
     * not give the item's size.
     */
    private int wide;
    private int high;
    private int deep;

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
     * A missing key also gives 0.0, so such an item reads as not quoted yet.
     */
    public double getSeek_price() {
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
