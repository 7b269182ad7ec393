/*
 * Butter Knife view binding for VersionActivity. The constructor looks up each view in `source` by
 * id, checks its type and stores it in the activity's field. `unbind` nulls those fields once and
 * throws if it is called again. Unlike the user screen's binding, no click listeners are attached
 * here, so there are none to detach.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.mivevio.parkcharge.R;

public class VersionActivity_ViewBinding implements Unbinder
{
    /**
     * Cleared by `unbind`; null marks the bindings as already released.
     */
    private VersionActivity target;
    
    @UiThread
    public VersionActivity_ViewBinding(VersionActivity activity, View source)
    {
        this.target = activity;
        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested class. The quoted field name appears in that error message.
        activity.mainPanel = Utils.findRequiredViewAsType(source, R.id.activity_version_panel, "field 'mainPanel'", ConstraintLayout.class);
        activity.back = Utils.findRequiredViewAsType(source, R.id.activity_version_back, "field 'back'", ImageView.class);
        activity.versionName = Utils.findRequiredViewAsType(source, R.id.activity_version_name, "field 'versionName'", TextView.class);
        activity.expiredTextView = Utils.findRequiredViewAsType(source, R.id.activity_version_expired, "field 'expiredTextView'", TextView.class);
        activity.versionSpace = Utils.findRequiredViewAsType(source, R.id.activity_version_space, "field 'versionSpace'", SuperTextView.class);
        activity.zone = Utils.findRequiredViewAsType(source, R.id.activity_version_park_zone, "field 'zone'", SuperTextView.class);
        activity.staff = Utils.findRequiredViewAsType(source, R.id.activity_version_staff, "field 'staff'", SuperTextView.class);
        activity.nowVersion = Utils.findRequiredViewAsType(source, R.id.activity_version_now, "field 'nowVersion'", LinearLayout.class);
        activity.nowVersionText = Utils.findRequiredViewAsType(source, R.id.activity_version_now_text, "field 'nowVersionText'", TextView.class);
        activity.flagVersionText = Utils.findRequiredViewAsType(source, R.id.activity_version_flagship_text, "field 'flagVersionText'", TextView.class);
        activity.profVersion = Utils.findRequiredViewAsType(source, R.id.activity_version_professional, "field 'profVersion'", LinearLayout.class);
        activity.profVersionText = Utils.findRequiredViewAsType(source, R.id.activity_version_professional_text, "field 'profVersionText'", TextView.class);
        activity.flagVersion = Utils.findRequiredViewAsType(source, R.id.activity_version_flagship, "field 'flagVersion'", LinearLayout.class);
        activity.fill = Utils.findRequiredViewAsType(source, R.id.activity_version_fill, "field 'fill'", TextView.class);
    }
    
    @Override
    @CallSuper
    public void unbind()
    {
        VersionActivity activity = this.target;
        // Clearing `target` before the fields ensures any later call reaches the exception below
        // rather than running the cleanup twice.
        if (activity != null)
        {
            this.target = null;
            activity.mainPanel = null;
            activity.back = null;
            activity.versionName = null;
            activity.expiredTextView = null;
            activity.versionSpace = null;
            activity.zone = null;
            activity.staff = null;
            activity.nowVersion = null;
            activity.nowVersionText = null;
            activity.flagVersionText = null;
            activity.profVersion = null;
            activity.profVersionText = null;
            activity.flagVersion = null;
            activity.fill = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
