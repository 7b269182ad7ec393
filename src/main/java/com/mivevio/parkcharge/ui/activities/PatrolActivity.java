/*
 * Screen built from the activity_patrol layout whose only bound view is a keyboard InputView;
 * every lifecycle hook is empty, so it does nothing beyond showing that layout.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.parkingwang.keyboard.view.InputView;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;

public class PatrolActivity extends BaseActivity {

    @BindView(R.id.activity_patrol_input_view)
    InputView inputView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_patrol;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

}
