/*
 * Holds one header entry: an int id plus eight text fields, all with plain accessors and no
 * validation, so any text field can be null.
 */
package com.zaldavik.f2b.bean.shop;

public class shophead {

    /**
     * Defaults to 0 when never set, and callers cannot tell that apart from a real zero id.
     */
    private int id;
    /**
     * Named stylename without an underscore, unlike class_name, color_name and space_name beside
     * it, so its accessors are getStylename and setStylename.
     */
    private String stylename;
    /**
     * Kept as String, so ordering by it compares text: "10" sorts before "9" unless it is parsed
     * first.
     */
    private String sort;
    private String class_name;
    private String color_name;
    private String space_name;
    private String spec_var;
    private String remark;
    private String apart;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStylename() {
        return stylename;
    }

    public void setStylename(String stylename) {
        this.stylename = stylename;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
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

    public String getSpace_name() {
        return space_name;
    }

    public void setSpace_name(String space_name) {
        this.space_name = space_name;
    }

    public String getSpec_var() {
        return spec_var;
    }

    public void setSpec_var(String spec_var) {
        this.spec_var = spec_var;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getApart() {
        return apart;
    }

    public void setApart(String apart) {
        this.apart = apart;
    }
}
