package com.zaldavik.f2b.bean.home;

/**
 * One page of the home banner; type and z_id name the single item or space it opens.
 */
public class HomeBanner {

    /**
     * "title": "北欧客厅",
     * "content": "简约舒适的客厅搭配",
     * "long_banner": "/uploads/banner/1.jpg",
     * "type": 1,
     * "z_id": 5
     */

    private String title;
    private String content;
    /**
     * Relative image path, put after the host as it is.
     */
    private String long_banner;
    /**
     * 1 opens a single item; any other value opens a space of that type.
     */
    private int type;
    /**
     * Read together with type: the id of the single item when type is 1, otherwise the id of the
     * space to open.
     */
    private int z_id;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLong_banner() {
        return long_banner;
    }

    public int getType() {
        return type;
    }

    public int getZ_id() {
        return z_id;
    }
}
