package com.zaldavik.f2b.ui.base;

import android.view.View;

/**
 * 这个 interface 定了MVP 中Presenter跟View都共用功能
 * 也是我们Activity对外出现的功能
 *
 */

public interface PresentationLayerFunc {

    /**
     * 显示提示文字
     */
    public void showToast(String message);


    /**
     * 显示正在讀取dialog
     */
    public void showProgressDialog();

    /**
     * 关闭讀取dialog
     */
    public void hideProgressDialog();


    /**
     * 展开键盘
     */
    public void showSoftKeyboard(View view);

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard();


}
