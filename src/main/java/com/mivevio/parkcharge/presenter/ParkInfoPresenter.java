/*
 * Holds an EmptyNoticeListener view and sends no requests of its own.
 */
package com.mivevio.parkcharge.presenter;

import com.mivevio.parkcharge.ui.view.EmptyNoticeListener;

public class ParkInfoPresenter extends BasePresenter<EmptyNoticeListener> {
    public ParkInfoPresenter(EmptyNoticeListener view) {
        attachView(view);
    }
}
