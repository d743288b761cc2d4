/*
 * Data holder for one goods line inside an info_list entry, mirroring the keys of the sample
 * comment. Its getters and setters store and return values unchanged. Unlike GoodList, prices here
 * are doubles, and each line carries a spec id, a spec name and a spec price. The sample's
 * update_time key has no field, so that value is not kept.
 */
package com.zaldavik.f2b.bean.order;

public class goods_list {

    /**
     * {
     * "id": 7,
     * "order_info_id": 9,
     * "g_id": 10,
     * "reco_spec_id": 51,
     * "num": 1,
     * "reco_old_price": 124.1,
     * "amout_price": 124.1,
     * "create_time": "1524486996",
     * "update_time": "1524486996",
     * "material_name": "显示秋季草木材质/韦尔奇车",
     * "material_img": "1002/goods/doc/2018-04-19/5ad8bdf1be94d.jpg",
     * "goods_name": "小吊灯",
     * "goods_img": ".\227344b14be3d58c9d065f0f617196a40708122.jpg",
     * "spec_name": "加厚金属板5¥",
     * "reco_spec_price": 111.1
     * }
     */

    private int id;
    private int order_info_id;
    private int g_id;
    private int reco_spec_id;
    /**
     * num is a plain int with no check, so zero or negative counts pass through unchanged.
     */
    private int num;
    /**
     * Prices are binary doubles, so 124.1 is stored as the nearest representable value and sums
     * can show tiny errors (0.1 + 0.2 gives 0.30000000000000004). A missing key leaves the field
     * at 0.0.
     */
    private double reco_old_price;
    private double amout_price;
    private String material_name;
    /**
     * create_time is text such as 1524486996 and is never parsed here.
     */
    private String create_time;
    private String material_img;
    private String goods_name;
    /**
     * goods_img and material_img are path strings as received; nothing here resolves or checks
     * them.
     */
    private String goods_img;
    private String spec_name;
    /**
     * reco_spec_price is a double like the other prices; a missing key leaves it 0.0, which cannot
     * be told apart from a real zero price.
     */
    private double reco_spec_price;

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

    public int getReco_spec_id() {
        return reco_spec_id;
    }

    public void setReco_spec_id(int reco_spec_id) {
        this.reco_spec_id = reco_spec_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getReco_old_price() {
        return reco_old_price;
    }

    public void setReco_old_price(double reco_old_price) {
        this.reco_old_price = reco_old_price;
    }

    public double getAmout_price() {
        return amout_price;
    }

    public void setAmout_price(double amout_price) {
        this.amout_price = amout_price;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMaterial_img() {
        return material_img;
    }

    public void setMaterial_img(String material_img) {
        this.material_img = material_img;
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

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public double getReco_spec_price() {
        return reco_spec_price;
    }

    public void setReco_spec_price(double reco_spec_price) {
        this.reco_spec_price = reco_spec_price;
    }
}
