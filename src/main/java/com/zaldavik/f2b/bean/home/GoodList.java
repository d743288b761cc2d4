/*
 * Data holder for one ordered goods line, with ids and a quantity as ints and prices, times, names
 * and image paths as text. Each getter and setter pair stores and returns its value unchanged. No
 * method checks or converts anything. Field names keep the snake_case keys noted beside them, so
 * renaming a field loses that match.
 */
package com.zaldavik.f2b.bean.home;

public class GoodList {

    private int id; //" => "1",
    private int order_info_id; //" => "14",
    private int g_id; //" => "14",
    private int reco_id; //" => "71",
    private int num; //" => "1",
    /**
     * Prices are kept as strings, so text such as 4445.00 keeps its two decimal places exactly as
     * received; any arithmetic needs parsing first.
     */
    private String reco_old_price; //" => "4445.00",
    private String amout_price; //" => "4445.00",
    /**
     * Times are text such as 1524732014 and are never parsed here.
     */
    private String create_time; //" => "1524732014",
    private String update_time; //" => "1524732014",
    private String material_name; //" => "温暖居家/卧室",
    /**
     * Image paths are relative strings as received; nothing here joins them with a host or checks
     * them.
     */
    private String material_img; // => "1002/goods/doc/2018-04-23/5ada4b4944071.gif",
    private String reco_price; //" => "4445.00",
    private String goods_name; //" => "客厅吊灯",
    private String goods_img; //" => ".\6666.jpg"

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder_info_id() {
        return order_info_id;
    }

    public void setOrder_info_id(int order_info_id) {
        this.order_info_id = order_info_id;
    }

    public int getG_id() {
        return g_id;
    }

    public void setG_id(int g_id) {
        this.g_id = g_id;
    }

    public int getReco_id() {
        return reco_id;
    }

    public void setReco_id(int reco_id) {
        this.reco_id = reco_id;
    }

    /**
     * num is a plain int with no check, so zero or negative values pass through unchanged.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getReco_old_price() {
        return reco_old_price;
    }

    public void setReco_old_price(String reco_old_price) {
        this.reco_old_price = reco_old_price;
    }

    public String getAmout_price() {
        return amout_price;
    }

    public void setAmout_price(String amout_price) {
        this.amout_price = amout_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getMaterial_img() {
        return material_img;
    }

    public void setMaterial_img(String material_img) {
        this.material_img = material_img;
    }

    public String getReco_price() {
        return reco_price;
    }

    public void setReco_price(String reco_price) {
        this.reco_price = reco_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
}
