/*
 * Holds the detail of a single goods record and shares many field names and types with shoplist,
 * adding class, color, style and designer names, int flags, a title and content, a VR address and
 * a list of reco_material_list entries. Each accessor reads or writes its field directly, with no
 * checks, copies or derived values, so the object holds exactly what its setters last received,
 * and unset text and lists read back as null.
 */
package com.zaldavik.f2b.bean.shop;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class shape, and
 * any field change breaks reading older serialized copies. The reco_material_list elements are
 * Serializable, and the List placed in that field must be serializable too.
 */
public class shopsingleinfo implements Serializable {

    /**
     * The field and its element type share the name reco_material_list; Java resolves them in
     * separate namespaces, so the generic argument still means the class. It sits beside the
     * reco_material string field, and nothing keeps the two in step.
     */
    private List<reco_material_list> reco_material_list;

    private int id;
    private int space_id;
    private int class_id;
    /**
     * class_name, color_name, des_name and style_name are text beside the numeric class_id,
     * color_id and des_id; each is set separately, so a name can disagree with its id.
     */
    private String class_name;
    private int color_id;
    private String color_name;
    private int des_id;
    private String des_name;
    private String style_name;
    /**
     * An int, so it holds only whole numbers up to 2147483647; a value with leading zeros or
     * letters cannot be stored here.
     */
    private int model_file_uuid; //模型编号
    private String style_str;
    private String goods_name;
    private String goods_content;
    private int state;
    /**
     * Text, like quoted_price below, while reco prices inside reco_material_list entries are
     * doubles, so comparing them needs a parse.
     */
    private String tx_price;
    private int type;
    private int is_auth;
    /**
     * Held as a plain int on this single-item object; no accessor here uses it to derive anything.
     */
    private int countPage;
    /**
     * is_reco, is_collection, is_laud and is_auth are ints, not booleans, so their getters take
     * the form getIs_reco rather than isX, and any int value is accepted.
     */
    private int is_reco;
    private int sale_num;
    private int coll_num;
    /**
     * is_collection and is_laud sit apart from the coll_num and laud_num counts; changing a flag
     * never adjusts its count.
     */
    private int is_collection;
    private int laud_num;
    private int is_laud;
    private int forward_num;
    private String specs;
    private String reco_material;
    private String goods_img;
    private String goods_img_vice;
    /**
     * A third image string beside goods_img and goods_img_vice; each is stored exactly as given.
     */
    private String info_img;
    private String title;
    /**
     * Distinct from the specs field above; the two are set independently, and neither is derived
     * from the other.
     */
    private String spec; // 规格型号
    /**
     * Held on the payload itself, apart from whatever BaseResp carries on the wrapping response.
     */
    private String msg;
    private String quoted_price;
    private String content;
    /**
     * Stored as given; nothing here checks that it parses as a URL.
     */
    private String vr_url; //VR地址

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

    public int getIs_reco() {
        return is_reco;
    }

    public void setIs_reco(int is_reco) {
        this.is_reco = is_reco;
    }

    public int getCountPage() {
        return countPage;
    }

    public void setCountPage(int countPage) {
        this.countPage = countPage;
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

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public String getDes_name() {
        return des_name;
    }

    public void setDes_name(String des_name) {
        this.des_name = des_name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<reco_material_list> getReco_material_list() {
        return reco_material_list;
    }

    public void setReco_material_list(List<reco_material_list> reco_material_list) {
        this.reco_material_list = reco_material_list;
    }

    public String getInfo_img() {
        return info_img;
    }

    public void setInfo_img(String info_img) {
        this.info_img = info_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getQuoted_price() {
        return quoted_price;
    }

    public void setQuoted_price(String quoted_price) {
        this.quoted_price = quoted_price;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public int getIs_laud() {
        return is_laud;
    }

    public void setIs_laud(int is_laud) {
        this.is_laud = is_laud;
    }

    public String getVr_url() {
        return vr_url;
    }

    public void setVr_url(String vr_url) {
        this.vr_url = vr_url;
    }

    public int getModel_file_uuid() {
        return model_file_uuid;
    }

    public void setModel_file_uuid(int model_file_uuid) {
        this.model_file_uuid = model_file_uuid;
    }
}
