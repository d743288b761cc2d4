/*
 * Data holder for one info_list entry, mirroring the keys in the sample comment, which nests its
 * goods as a list of goods_list objects. Getters and setters pass values through unchanged. isShow
 * is the only field with no key in the sample.
 */
package com.zaldavik.f2b.bean.order;

import java.util.List;

public class info_list {

    /**
     * "id": 7,
     * "order_id": 5,
     * "goods_id": 6,
     * "space_id": 1,
     * "count_num": 1,
     * "subtotal_price": 444,
     * "type": 1,
     * "space_name": "空间一",
     */

    private int id;
    private int order_id;
    private int goods_id;
    private int space_id;
    private int count_num;
    /**
     * subtotal_price is a double, so the sample's 444 is held as 444.0; nothing here recomputes it
     * from the goods list.
     */
    private double subtotal_price;
    private int type;
    private String space_name;
    /**
     * The field and its element type share the name goods_list. Java keeps type and variable names
     * apart, so both resolve, but inside this class the bare name in an expression means the
     * field.
     */
    private List<goods_list> goods_list;
    /**
     * isShow is initialised to false, and this class changes it only through setShow; isShow() and
     * setShow() pair it as a boolean property named show.
     */
    private boolean isShow = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public int getCount_num() {
        return count_num;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public double getSubtotal_price() {
        return subtotal_price;
    }

    public void setSubtotal_price(double subtotal_price) {
        this.subtotal_price = subtotal_price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSpace_name() {
        return space_name;
    }

    public void setSpace_name(String space_name) {
        this.space_name = space_name;
    }

    public List<goods_list> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<goods_list> goods_list) {
        this.goods_list = goods_list;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
