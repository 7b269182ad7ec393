/*
 * Minimal Fragment base that keeps its host activity in a field once the view exists; the
 * fragments shown here extend a different BaseFragment instead.
 */
package com.mivevio.parkcharge.ui.frg;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    private Activity activity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity= getActivity();
    }
}
