/*
 * Holds an EmptyAlertListener view and sends no requests of its own.
 */
package com.mivevio.parkcharge.presenter;

import com.mivevio.parkcharge.ui.view.EmptyAlertListener;

public class ParkMonthPresenter extends BasePresenter<EmptyAlertListener> {
    public ParkMonthPresenter(EmptyAlertListener view) {
        attachView(view);
    }
}
