/*
 * Presenter that holds its view between attachView and detachView. view is null outside that span.
 */
package com.obvalin.pangpan.frame.base;

/**
 * MVP 的 Presenter，持有 View
 */
public class BasePresenter<V extends BaseView> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
