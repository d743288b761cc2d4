package com.zaldavik.f2b.biz;

/**
 * Keeps the attached view for the subclasses' request callbacks.
 */
public class BasePresenter<V extends IMvpView> implements Presenter<V> {

    protected V mvpView;

    @Override
    public void attachView(V view) {
        mvpView = view;
    }

    @Override
    public void detachView(V view) {
        // The view is dropped whatever is passed, so a request callback that ends after this must
        // check mvpView for null.
        mvpView = null;
    }

    /**
     * Tag of this presenter's requests.
     */
    @Override
    public String getName() {
        // The fully qualified class name, so each presenter subclass gets its own tag.
        return getClass().getName();
    }
}
