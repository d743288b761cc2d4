/*
 * Generic presenter contract: bind or unbind a view, and expose a name.
 */
package com.zaldavik.f2b.biz;

public interface Presenter<V> {
    void attachView(V view);

    void detachView(V view);

    String getName();
}
