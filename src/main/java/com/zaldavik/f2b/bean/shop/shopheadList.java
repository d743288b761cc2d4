/*
 * Groups six lists of shophead under separate fields, so one shophead type carries every kind of
 * entry. Each getter returns the stored list itself, so edits made through it change this object,
 * and any list left unset reads back as null rather than empty.
 */
package com.zaldavik.f2b.bean.shop;

import java.util.List;

public class shopheadList {

    /**
     * All six lists are independent: setting one leaves the other five untouched, and nothing
     * checks that an entry's fields suit the list it sits in.
     */
    private List<shophead> class_list;

    private List<shophead> style_list;

    private List<shophead> color_list;

    private List<shophead> spec_list;

    private List<shophead> spaceclass_list;

    private List<shophead> apart_list;

    public List<shophead> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<shophead> class_list) {
        this.class_list = class_list;
    }

    public List<shophead> getStyle_list() {
        return style_list;
    }

    public void setStyle_list(List<shophead> style_list) {
        this.style_list = style_list;
    }

    public List<shophead> getColor_list() {
        return color_list;
    }

    public void setColor_list(List<shophead> color_list) {
        this.color_list = color_list;
    }

    public List<shophead> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(List<shophead> spec_list) {
        this.spec_list = spec_list;
    }

    public List<shophead> getSpaceclass_list() {
        return spaceclass_list;
    }

    public void setSpaceclass_list(List<shophead> spaceclass_list) {
        this.spaceclass_list = spaceclass_list;
    }

    public List<shophead> getApart_list() {
        return apart_list;
    }

    public void setApart_list(List<shophead> apart_list) {
        this.apart_list = apart_list;
    }
}
