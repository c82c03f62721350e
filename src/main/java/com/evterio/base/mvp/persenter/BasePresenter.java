/*
 * Stores the view passed to attachView. getView returns null until attachView has run.
 */
package com.evterio.base.mvp.persenter;

/**
 * A presenter bound to the view it reports to.
 */
public class BasePresenter<M, V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
