package com.zaldavik.f2b.bean.home;

import com.zaldavik.f2b.bean.BaseResp;

/**
 * Response whose data is a HomeListData object holding one page of the home list.
 */
public class HomeListResp extends BaseResp {

    /**
     * Unlike BannerList, the list sits one level deeper, under data.list.
     */
    private HomeListData data;

    public HomeListData getData() {
        return data;
    }
}
