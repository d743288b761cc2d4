/*
 * Base view callbacks: show or hide loading, and report an error.
 */
package com.zaldavik.f2b.biz;

public interface IMvpView {

    void showLoading();

    void hideLoading();

    void onError(String errorMessage,String detail);

}
