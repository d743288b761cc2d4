package com.zaldavik.f2b.bean.home;

import java.util.List;

/**
 * Wraps the list array of the home feed, which the server sends inside an object under data.
 */
public class HomeListData {

    /**
     * Null rather than an empty list when the list key is missing.
     */
    private List<HomeList> list;

    public List<HomeList> getList() {
        return list;
    }
}
