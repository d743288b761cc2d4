package com.zaldavik.f2b.ui.base;

import android.os.Bundle;

/**
 * CallBack 主要作用：
 * 1. 调用者可以直接调用方法
 * 2. 实现方法的Activiy可以根据调用者传回的变量作出相应的操作
 */
public interface PublishActivityCallBack {

    /**
     * 启动新的Activity
     *
     * @param clazz  目标Activity
     * @param bundle 传递的参数
     */
    public void startActivity(Class<?> clazz, Bundle bundle);

    /**
     * Intent 接收Request Code
     *
     * @param clazz
     * @param requestCode
     * @param bundle
     */
    public void openActivityForResult(Class<?> clazz, int requestCode, Bundle bundle);


    /**
     * Returns a success result carrying the given bundle to whichever screen opened this one for a
     * result.
     */
    public void setResultOk(Bundle bundle);


}
