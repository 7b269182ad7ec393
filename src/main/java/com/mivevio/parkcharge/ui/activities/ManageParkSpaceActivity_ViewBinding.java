/*
 * Copies thirteen views out of a source view into fields of a ManageParkSpaceActivity and sets
 * those fields back to null on unbind. The constructor fills every field at once through
 * ButterKnife's findRequiredViewAsType, which throws when an id is absent or its view has another
 * type, so the layout must hold all thirteen ids with the listed view types. unbind clears the
 * same thirteen fields and may run only once for each binding.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.mivevio.parkcharge.R;

public class ManageParkSpaceActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private ManageParkSpaceActivity target;

    /**
     * Must run on the UI thread. The quoted strings only name the field in the error text of a
     * failed lookup.
     */
    @UiThread
    public ManageParkSpaceActivity_ViewBinding(ManageParkSpaceActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.manage_park_space_list, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
        target.selector = Utils.findRequiredViewAsType(source, R.id.default_toolbar_right_text, "field 'selector'", TextView.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left_text, "field 'cancel'", TextView.class);
        target.toolBarRightIcon = Utils.findRequiredViewAsType(source, R.id.default_toolbar_right, "field 'toolBarRightIcon'", ImageView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.default_spinner, "field 'spinner'", AppCompatSpinner.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'back'", ImageView.class);
        target.manageSpaceView = Utils.findRequiredViewAsType(source, R.id.manage_park_space_bottom_container, "field 'manageSpaceView'", LinearLayout.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.manage_park_space_delete_layout, "field 'delete'", LinearLayout.class);
        target.renameBtn = Utils.findRequiredViewAsType(source, R.id.manage_park_space_rename_layout, "field 'renameBtn'", LinearLayout.class);
        target.emptyTips = Utils.findRequiredViewAsType(source, R.id.manage_park_empty_tips, "field 'emptyTips'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.manage_park_space_refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled before the views are cleared, so a
        // second call throws the IllegalStateException instead of clearing a detached activity
        // again.
        ManageParkSpaceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the activity's references are cleared; the views themselves are left untouched.
        target.recyclerView = null;
        target.toolbar = null;
        target.selector = null;
        target.cancel = null;
        target.toolBarRightIcon = null;
        target.spinner = null;
        target.toolbarTitle = null;
        target.back = null;
        target.manageSpaceView = null;
        target.delete = null;
        target.renameBtn = null;
        target.emptyTips = null;
        target.refreshLayout = null;
    }
}
