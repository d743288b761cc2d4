package com.zaldavik.f2b.bean.order;

import java.io.Serializable;

/**
 * The user a notice comes from, or a designer of a product. Serializable, because it is nested
 * inside shoplist.
 */
public class noticeuser implements Serializable {

    /**
     * "logo_img": "/common/images/headimg.png",
     * "title": "张三"
     */

    /**
     * Relative path, put after the host as it is.
     */
    private String logo_img;
    /**
     * The name shown beside the avatar.
     */
    private String title;

    /**
     * Null when the key is missing, so check it before putting it after the host.
     */
    public String getLogo_img() {
        return logo_img;
    }

    public String getTitle() {
        return title;
    }
}
