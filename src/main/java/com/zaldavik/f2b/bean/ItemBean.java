/*
 * Holds one text value; both getter and setter turn null into an empty string, so getContent never
 * returns null.
 */
package com.zaldavik.f2b.bean;

public class ItemBean {
    private String content;

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public ItemBean() {
    }

    public ItemBean(String content) {
        this.content = content;
    }


}
