package com.mivevio.parkcharge.presenter;

import a.a.g_2;

import android.annotation.SuppressLint;

/**
 * Base for presenters: holds the view and a shared container of subscriptions, so that detaching
 * disposes every request still in flight.
 */
public class BasePresenter<V> {
    public V view;
    private a.a.b.a_2 disposables;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // The view is cleared before disposal, so callbacks must not be relied on to reach the
        // view once the presenter is detached.
        view = null;
        clearDisposables();
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @SuppressLint("CheckResult")
    public void subscribe(g_2 observable, a.a.f.a_2 subscriber) {
        if (disposables == null) {
            disposables = new a.a.b.a_2();
        }
        disposables.a(subscriber);
        observable
                .b(a.a.h.a_2.a())
                .a(a.a.a.b.a_2.a())
                .c(subscriber);
    }
}
