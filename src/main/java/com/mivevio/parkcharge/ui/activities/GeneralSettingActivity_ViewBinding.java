/*
 * Fills the settings activity's view fields from a source view and clears them again on unbind.
 * This binding attaches no click listeners and only assigns fields. Every lookup is required, so a
 * missing id or a view of another type stops construction with an error naming the field. unbind
 * works once: it clears target first so that a second call throws, and then nulls all twelve
 * fields.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.mivevio.parkcharge.R;

public class GeneralSettingActivity_ViewBinding implements Unbinder {
    private GeneralSettingActivity target;

    @UiThread
    public GeneralSettingActivity_ViewBinding(GeneralSettingActivity target, View source) {
        this.target = target;

        // Direct assignment only works because the activity's bound fields are not private and
        // this class is in the same package.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
        target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
        target.boot = Utils.findRequiredViewAsType(source, R.id.activity_setting_boot, "field 'boot'", SuperTextView.class);
        target.print = Utils.findRequiredViewAsType(source, R.id.activity_setting_print, "field 'print'", SuperTextView.class);
        target.plateRec = Utils.findRequiredViewAsType(source, R.id.activity_setting_plate_rec, "field 'plateRec'", SuperTextView.class);
        target.changeParkInfo = Utils.findRequiredViewAsType(source, R.id.activity_setting_park_info, "field 'changeParkInfo'", SuperTextView.class);
        target.changePersonData = Utils.findRequiredViewAsType(source, R.id.activity_setting_change_use_data, "field 'changePersonData'", SuperTextView.class);
        target.saveOriginPic = Utils.findRequiredViewAsType(source, R.id.activity_origin_pic, "field 'saveOriginPic'", SuperTextView.class);
        target.payPreference = Utils.findRequiredViewAsType(source, R.id.activity_setting_pay_preference, "field 'payPreference'", SuperTextView.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.activity_setting_version, "field 'version'", SuperTextView.class);
        target.ttsSetting = Utils.findRequiredViewAsType(source, R.id.activity_setting_tts, "field 'ttsSetting'", SuperTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GeneralSettingActivity target = this.target;
        // Taking the target and nulling it before the field loop makes a repeated unbind fail fast
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the view references, so the activity no longer points into
        // its old view hierarchy after unbind.
        target.toolbar = null;
        target.toolbarBack = null;
        target.toolbarTile = null;
        target.boot = null;
        target.print = null;
        target.plateRec = null;
        target.changeParkInfo = null;
        target.changePersonData = null;
        target.saveOriginPic = null;
        target.payPreference = null;
        target.version = null;
        target.ttsSetting = null;
    }
}
