package com.zaldavik.f2b.bean.shop;

/**
 * The Android AR model of a product.
 */
public class Ar {

    /**
     * Relative path of the model file, put after the host as it is.
     */
    private String file_url;

    /**
     * Null when the key is missing; check it before building the path.
     */
    public String getFile_url() {
        return file_url;
    }
}
