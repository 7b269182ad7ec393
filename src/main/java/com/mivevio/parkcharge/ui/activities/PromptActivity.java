/*
 * Prompt screen that shows a fragment chosen by the target_fragment extra; only
 * "activate_fragment" is handled, adding ActivateFragment to the prompt container.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.ui.frg.ActivateFragment;

/**
 * 提示页面
 */

public class PromptActivity extends BaseActivity {

    String target = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_promopt;
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        // This is null when the extra is absent; the equals check in initViews then adds no
        // fragment.
        target = getIntent().getStringExtra("target_fragment");
    }

    @Override
    public void initViews(Bundle saveInstanceState, View contentView) {
        if ("activate_fragment".equals(target)) {
            addFragment(R.id.prompt_container, new ActivateFragment(), "activate_fragment");
        }

    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void attachContext(Context context) {
    }

}
