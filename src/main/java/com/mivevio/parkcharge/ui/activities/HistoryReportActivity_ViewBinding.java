/*
 * Binds the views of the history report screen into fields of a HistoryReportActivity and releases
 * them again. The constructor looks up each view by its resource id inside the given root view and
 * assigns it, cast to the declared type, to the matching field of the target. unbind later sets
 * the same fields back to null. One instance serves one binding: after unbind it holds no target,
 * so a second unbind call fails.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.ui.view.CustomizedBarView;

import im.dacer.androidcharts.LineView;
import im.dacer.androidcharts.PieView;

public class HistoryReportActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private HistoryReportActivity target;

  /**
   * Every lookup is required: Butterknife's findRequiredViewAsType throws an IllegalStateException
   * that names the field, given as the quoted text, when the id is absent from source or the view
   * has another type. The layout must therefore contain all fifteen ids.
   */
  @UiThread
  public HistoryReportActivity_ViewBinding(HistoryReportActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.default_spinner, "field 'spinner'", AppCompatSpinner.class);
    target.incomeLineView = Utils.findRequiredViewAsType(source, R.id.income_view, "field 'incomeLineView'", LineView.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_list_layout, "field 'recordLayout'", LinearLayout.class);
    target.payPieView = Utils.findRequiredViewAsType(source, R.id.pay_type_view, "field 'payPieView'", PieView.class);
    target.abnormalView = Utils.findRequiredViewAsType(source, R.id.abnormal_scale_view, "field 'abnormalView'", CustomizedBarView.class);
    // The print action reuses the shared toolbar's right-side image view rather than a view of its
    // own.
    target.print = Utils.findRequiredViewAsType(source, R.id.default_toolbar_right, "field 'print'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_history_record_list, "field 'listView'", ListView.class);
    target.incomeViewLayout = Utils.findRequiredViewAsType(source, R.id.income_view_layout, "field 'incomeViewLayout'", LinearLayout.class);
    target.abnormalScaleLayout = Utils.findRequiredViewAsType(source, R.id.abnormal_scale_view_layout, "field 'abnormalScaleLayout'", LinearLayout.class);
    target.payTypeLayout = Utils.findRequiredViewAsType(source, R.id.pay_type_layout, "field 'payTypeLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.activity_history_record_scroll, "field 'scrollView'", ScrollView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryReportActivity target = this.target;
    // Guards against a second unbind: the target is read into a local and the field cleared before
    // any views are nulled, so only the first call gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTile = null;
    target.spinner = null;
    target.incomeLineView = null;
    target.recordLayout = null;
    target.payPieView = null;
    target.abnormalView = null;
    target.print = null;
    target.listView = null;
    target.incomeViewLayout = null;
    target.abnormalScaleLayout = null;
    target.payTypeLayout = null;
    target.scrollView = null;
    target.empty = null;
  }
}
