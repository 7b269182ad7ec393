/*
 * Binds six views of a ManageParkZoneActivity from a source view and routes clicks on the back
 * view to closeActivity through a debouncing listener. unbind nulls the six fields, detaches that
 * listener and may run only once.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.mivevio.parkcharge.R;

public class ManageParkZoneActivity_ViewBinding implements Unbinder {

    private ManageParkZoneActivity target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View backView;

    @UiThread
    public ManageParkZoneActivity_ViewBinding(
            final ManageParkZoneActivity target, View source) {

        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(
                source, R.id.default_toolbar, "field 'titleBar'", Toolbar.class);

        target.toolbarTitle = Utils.findRequiredViewAsType(
                source, R.id.default_toolbar_title, "field 'toolbarTitle'", TextView.class);

        target.addZone = Utils.findRequiredViewAsType(
                source, R.id.default_toolbar_right, "field 'addZone'", ImageView.class);

        // Looked up once and cast separately because the same view serves as the field and as the
        // click target; the description covers both for the error text.
        View view = Utils.findRequiredView(source, R.id.default_toolbar_left,
                "field 'back' and method 'closeActivity'");

        target.back = Utils.castView(view, R.id.default_toolbar_left,
                "field 'back'", ImageView.class);

        backView = view;

        // ButterKnife's debouncing listener ignores clicks that follow in quick succession, so a
        // double tap leads to one closeActivity call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeActivity(v);
            }
        });

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.add_park_zone_list,
                "field 'recyclerView'", RecyclerView.class);

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_manage_park_zone_refresh,
                "field 'refreshLayout'", RefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ManageParkZoneActivity target = this.target;
        // Nulling the target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.toolbarTitle = null;
        target.addZone = null;
        target.back = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        // The listener holds the activity, so it is removed before the view reference is dropped.
        backView.setOnClickListener(null);
        backView = null;
    }

}
