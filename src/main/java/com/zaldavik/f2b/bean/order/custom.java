package com.zaldavik.f2b.bean.order;

import java.io.Serializable;

/**
 * One cropped piece of a custom-furniture photo, filled in on the client and sent as JSON in map.
 * Serializable, because the list is passed to the editor and back.
 */
public class custom implements Serializable {

    /**
     * "goods_name": "书柜",
     * "remark": "",
     * "material": "胡桃木",
     * "material_id": 2,
     * "num": 1,
     * "size": 1,
     * "wide": 120,
     * "high": 200,
     * "deep": 40,
     * "goods_img": "/uploads/custom/1.png"
     */

    private String goods_name;
    /**
     * Set "" rather than null; Gson leaves null fields out of the JSON it writes.
     */
    private String remark;
    /**
     * The name of the chosen material; material_id is its id, 0 while none is chosen.
     */
    private String material;
    private int material_id;
    /**
     * num starts at 0; a piece sent without setNum reaches the server with 0.
     */
    private int num;
    /**
     * 0 standard size, 1 custom size given by wide, high and deep.
     */
    private int size;
    /**
     * wide, high and deep are sent even with size 0, holding whatever was set last, because int
     * fields are never left out.
     */
    private int wide;
    private int high;
    private int deep;
    /**
     * The relative path the upload returned for this piece.
     */
    private String goods_img;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMaterial() {
        return material;
    }

    /**
     * Set material and material_id together; nothing here keeps the two in step.
     */
    public void setMaterial(String material) {
        this.material = material;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getWide() {
        return wide;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getDeep() {
        return deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
}
