/*
 * Butter Knife view binding for UserActivity. The constructor looks up each view in `source` by
 * id, assigns it to the matching activity field, and attaches debounced click listeners that
 * forward to the activity's handlers. The clickable views are also kept in this object's own
 * fields so `unbind` can detach those listeners later. `unbind` nulls every bound field and
 * listener and may run only once; a second call throws.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class UserActivity_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and cleared by `unbind`; null means the bindings are already gone,
     * which is how `unbind` detects a repeated call.
     */
    private UserActivity target;
    
    /**
     * Kept only so `unbind` can remove the click listener from this view.
     */
    private View viewChangePsw;
    
    private View viewAddStaff;
    
    private View viewChangePark;
    
    /**
     * The logout view has no activity field, so this is the only reference through which its
     * listener can be cleared.
     */
    private View viewLogout;
    
    @UiThread
    public UserActivity_ViewBinding(final UserActivity activity, View source)
    {
        this.target = activity;
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
        activity.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
        activity.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
        activity.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
        activity.accountType = Utils.findRequiredViewAsType(source, R.id.account_type, "field 'accountType'", TextView.class);
        activity.textView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'textView'", TextView.class);
        activity.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
        // `findRequiredView` throws if the id is absent, using the description string in its
        // message. The view is fetched once, then cast for the field and reused for the listener,
        // because one view serves both.
        View changePswView = Utils.findRequiredView(source, R.id.change_psw_layout, "field 'modifyPse' and method 'changePsw'");
        activity.modifyPse = Utils.castView(changePswView, R.id.change_psw_layout, "field 'modifyPse'", RelativeLayout.class);
        this.viewChangePsw = changePswView;
        // Butter Knife's debouncing listener ignores further clicks that arrive before the current
        // one has been dispatched, so a fast double tap calls `changePsw` only once.
        changePswView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                activity.changePsw(clickedView);
            }
        });
        View addStaffView = Utils.findRequiredView(source, R.id.activity_user_add_staff, "field 'addStaff' and method 'addStaff'");
        activity.addStaff = Utils.castView(addStaffView, R.id.activity_user_add_staff, "field 'addStaff'", RelativeLayout.class);
        this.viewAddStaff = addStaffView;
        addStaffView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                activity.addStaff();
            }
        });
        View changeParkView = Utils.findRequiredView(source, R.id.activity_change_park, "field 'changePark' and method 'changePark'");
        activity.changePark = Utils.castView(changeParkView, R.id.activity_change_park, "field 'changePark'", RelativeLayout.class);
        this.viewChangePark = changeParkView;
        changeParkView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                activity.changePark();
            }
        });
        // Bound to a method only, so there is no cast and no activity field to fill.
        View logoutView = Utils.findRequiredView(source, R.id.logout, "method 'exitLogin'");
        this.viewLogout = logoutView;
        logoutView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                activity.exitLogin(clickedView);
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind()
    {
        UserActivity activity = this.target;
        // A non-null target means the bindings are live; clearing `target` first makes any later
        // call fall through to the exception.
        if (activity != null)
        {
            this.target = null;
            activity.toolbar = null;
            activity.toolbarBack = null;
            activity.toolbarTile = null;
            activity.phoneNum = null;
            activity.accountType = null;
            activity.textView = null;
            activity.email = null;
            activity.modifyPse = null;
            activity.addStaff = null;
            activity.changePark = null;
            // Removing the listeners drops the anonymous classes that capture the activity, so the
            // views no longer reach it through them.
            this.viewChangePsw.setOnClickListener(null);
            this.viewChangePsw = null;
            this.viewAddStaff.setOnClickListener(null);
            this.viewAddStaff = null;
            this.viewChangePark.setOnClickListener(null);
            this.viewChangePark = null;
            this.viewLogout.setOnClickListener(null);
            this.viewLogout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
