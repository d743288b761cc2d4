/*
 * Holds the items a TagFlowLayout shows, builds one view per item through the subclass's getView,
 * and counts a null list as empty. setData only swaps the list; the layout rebuilds only when
 * notifyDataChanged reaches the listener that setAdapter installs.
 */
package com.zaldavik.f2b.view;

import android.view.View;

import java.util.List;

/**
 * Gives TagFlowLayout one view per item. notifyDataChanged makes the layout build its tags again.
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public void setData(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /**
     * There is room for one listener, so setting another replaces the first.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    interface OnDataChangedListener {
        void onChanged();
    }
}
