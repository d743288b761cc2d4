/*
 * Holds one goods record that mixes catalogue fields (ids, names, images, counters, timestamps)
 * with the selectnum and isSelect fields and fields named after recommended materials. Every
 * accessor reads or writes its field directly, so lists given to setters stay shared with the
 * caller. Prices come in two forms: tx_price and price are text, while reco_price and
 * reco_spec_price are double, so comparing them needs a parse step first.
 */
package com.zaldavik.f2b.bean.shop;

import com.zaldavik.f2b.bean.order.noticeuser;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the fields, and any
 * field change breaks reading back older serialized copies. Serializing also walks style_arr,
 * style_array and des_info, so the List objects stored there and their elements must be
 * serializable too.
 */
public class shoplist implements Serializable {

    private int id;
    private int space_id;
    private int des_id;
    private int class_id;
    /**
     * Text form of the style, separate from the style_arr and style_array lists; nothing here
     * keeps the three consistent.
     */
    private String style_str;
    private int color_id;
    private String goods_content;
    private String goods_name;
    private int state;
    /**
     * Kept as String, unlike the double reco_price and reco_spec_price, so a value such as "12.50"
     * must be parsed before any arithmetic.
     */
    private String tx_price;
    private int type;
    private int is_auth;
    /**
     * sale_num, coll_num, laud_num and forward_num are unbounded ints; incrementing one past
     * 2147483647 wraps it to -2147483648.
     */
    private int sale_num;
    private int coll_num;
    private int laud_num;
    private int forward_num;
    /**
     * specs and reco_material are single strings here, while shopsingleinfo pairs its
     * reco_material string with a structured reco_material_list.
     */
    private String specs;
    private String reco_material;
    private String goods_img;
    private String goods_img_vice;
    private String create_time;
    private String update_time;
    private String des_img;
    private String des_name; // 设计师名称
    private List<style_arr> style_arr;

    /**
     * title and content are separate from goods_name and goods_content; setting one pair never
     * fills the other.
     */
    private String title;
    private String content;
    private int num;
    private double reco_price;
    /**
     * Starts at 0, the same as the int default; setSelectnum accepts any int, including negatives,
     * and does not check it against num.
     */
    private int selectnum = 0;
    /**
     * The field is named isSelect but the accessors are isSelect() and setSelect(), so JavaBeans
     * introspection sees a property called select while field-based mapping sees isSelect;
     * renaming either side changes which name outside code must use.
     */
    private boolean isSelect = false;
    /**
     * reco_spec_id, reco_spec_price and spec_name match spec_list's id, reco_spec_price and
     * spec_name by type, so one spec_list entry can be copied across field for field; nothing in
     * this class does that copy.
     */
    private int reco_spec_id;
    private double reco_spec_price;
    /**
     * material_img, material_name, g_id and reco_price share names and types with
     * reco_material_list, so values from one of its entries fit these fields without conversion.
     */
    private String material_img;
    private String material_name;
    private String spec_name;
    private int g_id;
    /**
     * A second text price beside tx_price; nothing keeps the two equal.
     */
    private String price;
    private String img;
    /**
     * Same element type as style_arr but a separate field, so setStyle_array never updates
     * style_arr, and setStyle_arr never updates this one.
     */
    private List<style_arr> style_array;
    /**
     * Typed List<noticeuser> from the order package and distinct from the des_name and des_img
     * text fields; each of these is set on its own.
     */
    private List<noticeuser> des_info;
    private String sign;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getColor_id() {
        return color_id;
    }

    public void setColor_id(int color_id) {
        this.color_id = color_id;
    }

    public int getLaud_num() {
        return laud_num;
    }

    public void setLaud_num(int laud_num) {
        this.laud_num = laud_num;
    }

    public int getColl_num() {
        return coll_num;
    }

    public void setColl_num(int coll_num) {
        this.coll_num = coll_num;
    }

    public int getForward_num() {
        return forward_num;
    }

    public void setForward_num(int forward_num) {
        this.forward_num = forward_num;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDes_id() {
        return des_id;
    }

    public void setDes_id(int des_id) {
        this.des_id = des_id;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public void setGoods_content(String goods_content) {
        this.goods_content = goods_content;
    }

    public String getTx_price() {
        return tx_price;
    }

    public void setTx_price(String tx_price) {
        this.tx_price = tx_price;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getStyle_str() {
        return style_str;
    }

    public void setStyle_str(String style_str) {
        this.style_str = style_str;
    }

    public String getReco_material() {
        return reco_material;
    }

    public void setReco_material(String reco_material) {
        this.reco_material = reco_material;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_img_vice() {
        return goods_img_vice;
    }

    public void setGoods_img_vice(String goods_img_vice) {
        this.goods_img_vice = goods_img_vice;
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

    public String getDes_name() {
        return des_name;
    }

    public void setDes_name(String des_name) {
        this.des_name = des_name;
    }

    public List<style_arr> getStyle_arr() {
        return style_arr;
    }

    public void setStyle_arr(List<style_arr> style_arr) {
        this.style_arr = style_arr;
    }

    public String getDes_img() {
        return des_img;
    }

    public void setDes_img(String des_img) {
        this.des_img = des_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getReco_price() {
        return reco_price;
    }

    public void setReco_price(double reco_price) {
        this.reco_price = reco_price;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getSelectnum() {
        return selectnum;
    }

    public void setSelectnum(int selectnum) {
        this.selectnum = selectnum;
    }

    public int getReco_spec_id() {
        return reco_spec_id;
    }

    public void setReco_spec_id(int reco_spec_id) {
        this.reco_spec_id = reco_spec_id;
    }

    public double getReco_spec_price() {
        return reco_spec_price;
    }

    public void setReco_spec_price(double reco_spec_price) {
        this.reco_spec_price = reco_spec_price;
    }

    public String getMaterial_img() {
        return material_img;
    }

    public void setMaterial_img(String material_img) {
        this.material_img = material_img;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public int getG_id() {
        return g_id;
    }

    public void setG_id(int g_id) {
        this.g_id = g_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<style_arr> getStyle_array() {
        return style_array;
    }

    public void setStyle_array(List<style_arr> style_array) {
        this.style_array = style_array;
    }

    public List<noticeuser> getDes_info() {
        return des_info;
    }

    public void setDes_info(List<noticeuser> des_info) {
        this.des_info = des_info;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
