package com.zaldavik.f2b.bean.home;

import com.zaldavik.f2b.bean.BaseResp;

/**
 * Upload response whose img_url sits beside status and msg, not under data.
 */
public class FileResp extends BaseResp {

    /**
     * Relative path of the stored file, to be put after the host as it is.
     */
    private String img_url;

    /**
     * Because this class extends BaseResp, status and msg come from the same top-level object.
     */
    public String getImg_url() {
        return img_url;
    }
}
