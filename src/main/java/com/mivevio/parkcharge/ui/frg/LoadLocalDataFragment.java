/*
 * Fragment on the shared base class that returns 0 as its layout id and leaves every hook empty,
 * so it adds no data loading or click handling of its own.
 */
package com.mivevio.parkcharge.ui.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class LoadLocalDataFragment extends com.mivevio.parkcharge.base.BaseFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(Bundle savedInstanceState, View v) {

    }

    @Override
    public void onWidgetClick(View v) {

    }
}
