/*
 * Base for presenters that hold one view and run RxJava requests. subscribe runs the observable on
 * the io scheduler and delivers results on the Android main thread. It also registers each
 * observer in a shared CompositeDisposable, so detachView can cancel every pending request while
 * dropping the view.
 */
package com.mivevio.parkcharge.presenter;

import io.reactivex.Observable;

import android.annotation.SuppressLint;

public class BasePresenter<V> {
    public V view;
    private io.reactivex.disposables.CompositeDisposable disposables;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        clearDisposables();
    }

    public void clearDisposables() {
        if (disposables != null) {
            // clear disposes the registered observers but leaves the container usable for later
            // subscribe calls.
            disposables.clear();
        }
    }

    @SuppressLint("CheckResult")
    public void subscribe(Observable observable, io.reactivex.observers.DisposableObserver subscriber) {
        // The container is created lazily on the first request.
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(subscriber);
        observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }
}
