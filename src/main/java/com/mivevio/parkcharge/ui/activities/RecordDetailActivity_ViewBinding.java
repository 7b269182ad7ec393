/*
 * Connects each view field of RecordDetailActivity to its view in the inflated layout and later
 * clears them again. The constructor finds every id under the given root view and stores the
 * result in the matching field. unbind nulls each of those fields and may run only once per
 * binding.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.ui.widget.StampView;

/**
 * One instance serves one activity; it keeps that activity until unbind releases it.
 */
public class RecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private RecordDetailActivity target;

  @UiThread
  public RecordDetailActivity_ViewBinding(RecordDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field by the quoted text.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.carImg = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_img, "field 'carImg'", ImageView.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    target.totalIncomeLayout = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_total_income_layout, "field 'totalIncomeLayout'", LinearLayout.class);
    target.plateTextView = Utils.findRequiredViewAsType(source, R.id.activity_record_plate, "field 'plateTextView'", SuperTextView.class);
    target.actualIncome = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_actual_in, "field 'actualIncome'", SuperTextView.class);
    target.detailIncomeLayout = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_income_layout, "field 'detailIncomeLayout'", LinearLayout.class);
    target.shouldIncome = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_should_in, "field 'shouldIncome'", SuperTextView.class);
    target.prePay = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_pre_pay, "field 'prePay'", SuperTextView.class);
    target.enterTime = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_enterT, "field 'enterTime'", SuperTextView.class);
    target.exitTime = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_exitT, "field 'exitTime'", SuperTextView.class);
    target.parkLast = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_last, "field 'parkLast'", SuperTextView.class);
    target.carType = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_car_type, "field 'carType'", SuperTextView.class);
    target.parkZone = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_zone, "field 'parkZone'", SuperTextView.class);
    target.parkSpace = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_space, "field 'parkSpace'", SuperTextView.class);
    target.tollCollector = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_collector, "field 'tollCollector'", SuperTextView.class);
    target.mark = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_mark, "field 'mark'", SuperTextView.class);
    target.print = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_print, "field 'print'", Button.class);
    target.outPark = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_exit, "field 'outPark'", Button.class);
    target.markLeft = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_mark_exit, "field 'markLeft'", Button.class);
    target.stampView = Utils.findRequiredViewAsType(source, R.id.activity_record_detail_stamp, "field 'stampView'", StampView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
    // The three dots are bound as plain View with no cast, because the activity only sets their
    // background and visibility.
    target.dot1 = Utils.findRequiredView(source, R.id.activity_record_dot_1, "field 'dot1'");
    target.dot2 = Utils.findRequiredView(source, R.id.activity_record_dot_2, "field 'dot2'");
    target.dot3 = Utils.findRequiredView(source, R.id.activity_record_dot_3, "field 'dot3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    RecordDetailActivity target = this.target;
    // A second unbind finds the target already null and fails with IllegalStateException rather
    // than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is set to null so the activity no longer references views from its old
    // layout.
    target.toolbar = null;
    target.carImg = null;
    target.toolbarBack = null;
    target.toolbarTile = null;
    target.totalIncomeLayout = null;
    target.plateTextView = null;
    target.actualIncome = null;
    target.detailIncomeLayout = null;
    target.shouldIncome = null;
    target.prePay = null;
    target.enterTime = null;
    target.exitTime = null;
    target.parkLast = null;
    target.carType = null;
    target.parkZone = null;
    target.parkSpace = null;
    target.tollCollector = null;
    target.mark = null;
    target.print = null;
    target.outPark = null;
    target.markLeft = null;
    target.stampView = null;
    target.qrCode = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
  }
}
