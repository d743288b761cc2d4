package com.zaldavik.f2b.ui.base;

/**
 * 创建各种基础信息
 *
 */

public interface CreateInit {

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 初始化Listener
     */
    void initListeners();

    /**
     * 初始化View
     */
    void initViews();

    /**
     * 设置标头的信息
     */
    void setHeader();

    /**
     * 初始化 statusbarColor
     */
    void setColor(boolean isTop);

}
