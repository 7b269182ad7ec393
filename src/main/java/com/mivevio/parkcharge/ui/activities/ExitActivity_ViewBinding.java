/*
 * Binds ExitActivity's view fields to views found under a source view, wires the confirm button to
 * confirmExit, and undoes both on unbind. The constructor fills every field in one pass. Each
 * lookup is required, so a missing id or a view of the wrong type stops construction with an error
 * naming the field. unbind may run only once per binding: it clears the target reference first,
 * nulls each field, and then detaches the click listener still held by the stored confirm view.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.parkingwang.keyboard.view.InputView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivevio.parkcharge.R;

public class ExitActivity_ViewBinding implements Unbinder {
    private ExitActivity target;

    /**
     * Kept only so unbind can remove the click listener, because the target's confirmInfo field is
     * nulled separately before that step.
     */
    private View confirmInfoView;

    @UiThread
    public ExitActivity_ViewBinding(final ExitActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
        target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
        target.inputView = Utils.findRequiredViewAsType(source, R.id.activity_exit_input_view, "field 'inputView'", InputView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.activity_exit_checkbox, "field 'checkBox'", CheckBox.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.activity_exit_img, "field 'img'", ImageView.class);
        target.carDetailList = Utils.findRequiredViewAsType(source, R.id.activity_exit_detail, "field 'carDetailList'", ListView.class);
        target.msg = Utils.findRequiredViewAsType(source, R.id.activity_exit_msg, "field 'msg'", TextView.class);
        // The raw view is fetched first because it has two roles: it is cast into the confirmInfo
        // field and it also receives the click listener.
        view = Utils.findRequiredView(source, R.id.activity_exit_confim, "field 'confirmInfo' and method 'confirmExit'");
        target.confirmInfo = Utils.castView(view, R.id.activity_exit_confim, "field 'confirmInfo'", Button.class);
        confirmInfoView = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handed off, so a quick double tap reaches confirmExit only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmExit();
            }
        });
        target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.recommend_car_layout, "field 'recommendLayout'", ConstraintLayout.class);
        target.recommendList = Utils.findRequiredViewAsType(source, R.id.recommend_car_list, "field 'recommendList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.recommend_car_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recommendTip = Utils.findRequiredViewAsType(source, R.id.recommend_car_tip, "field 'recommendTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExitActivity target = this.target;
        // Reading and clearing target before touching any field makes a second unbind fail at once
        // instead of nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarBack = null;
        target.toolbarTile = null;
        target.inputView = null;
        target.checkBox = null;
        target.img = null;
        target.carDetailList = null;
        target.msg = null;
        target.confirmInfo = null;
        target.recommendLayout = null;
        target.recommendList = null;
        target.refreshLayout = null;
        target.recommendTip = null;

        // Without this step the button would keep the anonymous listener, and through it the
        // activity, alive after unbind.
        confirmInfoView.setOnClickListener(null);
        confirmInfoView = null;
    }
}
