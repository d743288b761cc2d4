package com.zaldavik.f2b.bean.home;

import java.util.List;

/**
 * Wraps the banner array, which the server sends inside an object under data.
 */
public class BannerList {

    /**
     * Null, not empty, when the object has no banner key.
     */
    private List<HomeBanner> banner;

    public List<HomeBanner> getBanner() {
        return banner;
    }
}
