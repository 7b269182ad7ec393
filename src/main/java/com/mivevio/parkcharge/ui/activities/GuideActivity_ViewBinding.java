/*
 * Binds the guide screen's fields and routes clicks on the finish button to onFinishClicked,
 * passing the clicked view. The finish view is found once, cast into its field, given the
 * listener, and kept so that unbind can detach it. unbind works once: clearing target first makes
 * a second call throw, and then the six fields are nulled and the listener removed.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    /**
     * Stored only so that unbind can remove the click listener after the finish field has been
     * nulled.
     */
    private View finishView;

    @UiThread
    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        View view;
        target.parkName = Utils.findRequiredViewAsType(source, R.id.guide_park_name, "field 'parkName'", EditText.class);
        target.parkAddr = Utils.findRequiredViewAsType(source, R.id.guide_park_add, "field 'parkAddr'", EditText.class);
        target.parkSpaceNum = Utils.findRequiredViewAsType(source, R.id.guide_park_space_num, "field 'parkSpaceNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.guide_finish, "field 'finish' and method 'onFinishClicked'");
        target.finish = Utils.castView(view, R.id.guide_finish, "field 'finish'", Button.class);
        finishView = view;
        // The debouncing listener ignores further clicks until the current one has been handed
        // off, so a double tap does not send two save requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinishClicked(v);
            }
        });
        target.parkSpaceLayout = Utils.findRequiredViewAsType(source, R.id.guide_park_space_layout, "field 'parkSpaceLayout'", LinearLayout.class);
        target.numberGuideText = Utils.findRequiredViewAsType(source, R.id.guide_park_space_num_tip, "field 'numberGuideText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parkName = null;
        target.parkAddr = null;
        target.parkSpaceNum = null;
        target.finish = null;
        target.parkSpaceLayout = null;
        target.numberGuideText = null;

        // Removing the listener drops the button's reference to the anonymous listener, which
        // captures the activity.
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
