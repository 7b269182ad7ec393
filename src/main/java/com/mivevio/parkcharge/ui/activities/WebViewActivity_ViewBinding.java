/*
 * Butter Knife view binding that fills WebViewActivity's coordinator layout and toolbar fields
 * from `source`. Each lookup throws if the view is missing or of the wrong type. `unbind` clears
 * the fields once and throws on any later call.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class WebViewActivity_ViewBinding implements Unbinder
{
    private WebViewActivity target;
    
    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity activity, View source)
    {
        this.target = activity;
        activity.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", CoordinatorLayout.class);
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }
    
    @Override
    @CallSuper
    public void unbind()
    {
        WebViewActivity activity = this.target;
        // A null target means `unbind` already ran, so the call falls through to the exception.
        if (activity != null)
        {
            this.target = null;
            activity.main = null;
            activity.toolbar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
