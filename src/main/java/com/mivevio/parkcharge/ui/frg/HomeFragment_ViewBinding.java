/*
 * Binds HomeFragment's nineteen annotated view fields to views in the inflated home layout, and
 * releases them again. The constructor resolves each resource id against source and writes the
 * view into the fragment's package-private fields. unbind sets the same fields to null in the same
 * order. Field names and ids must match the annotations in HomeFragment; a field added there
 * without a line here stays null.
 */
package com.mivevio.parkcharge.ui.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.ui.widget.CircleView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or its view has another class, so every
    // field is non-null once the constructor returns. Renaming a layout id or changing a widget's
    // type makes binding fail here rather than later.
    target.circleView = Utils.findRequiredViewAsType(source, R.id.fragment_home_circle_view, "field 'circleView'", CircleView.class);
    target.enterPark = Utils.findRequiredViewAsType(source, R.id.fragment_home_enter, "field 'enterPark'", LinearLayout.class);
    target.exitPark = Utils.findRequiredViewAsType(source, R.id.fragment_home_exit, "field 'exitPark'", LinearLayout.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    target.toolbarCenter = Utils.findRequiredViewAsType(source, R.id.default_center, "field 'toolbarCenter'", LinearLayout.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.default_center_icon, "field 'switchBtn'", ImageView.class);
    target.messageBar = Utils.findRequiredViewAsType(source, R.id.no_net_alert_bar, "field 'messageBar'", RelativeLayout.class);
    target.messageLeftIcon = Utils.findRequiredViewAsType(source, R.id.message_left_icon, "field 'messageLeftIcon'", ImageView.class);
    target.messageRightIcon = Utils.findRequiredViewAsType(source, R.id.message_right_icon, "field 'messageRightIcon'", ImageView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.marquee_text_message, "field 'messageTextView'", TextView.class);
    target.messageCenter = Utils.findRequiredViewAsType(source, R.id.home_notification_center, "field 'messageCenter'", RelativeLayout.class);
    target.messageStatus = Utils.findRequiredViewAsType(source, R.id.home_notification_icon, "field 'messageStatus'", ImageView.class);
    target.msgArrow = Utils.findRequiredViewAsType(source, R.id.home_notification_arrow, "field 'msgArrow'", ImageView.class);
    target.msg1 = Utils.findRequiredViewAsType(source, R.id.home_notification_msg1, "field 'msg1'", TextView.class);
    target.msg2 = Utils.findRequiredViewAsType(source, R.id.home_notification_msg2, "field 'msg2'", TextView.class);
    target.timestamp1 = Utils.findRequiredViewAsType(source, R.id.home_notification_timestamp, "field 'timestamp1'", TextView.class);
    target.timestamp2 = Utils.findRequiredViewAsType(source, R.id.home_notification_timestamp2, "field 'timestamp2'", TextView.class);
    target.msg1Layout = Utils.findRequiredViewAsType(source, R.id.home_notification_msg1_layout, "field 'msg1Layout'", LinearLayout.class);
    target.msg2Layout = Utils.findRequiredViewAsType(source, R.id.home_notification_msg2_layout, "field 'msg2Layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any HomeFragment code that touches these views, such as
    // refreshMessages or updateParkSpace, would throw NullPointerException.
    target.circleView = null;
    target.enterPark = null;
    target.exitPark = null;
    target.toolbarTile = null;
    target.toolbarCenter = null;
    target.switchBtn = null;
    target.messageBar = null;
    target.messageLeftIcon = null;
    target.messageRightIcon = null;
    target.messageTextView = null;
    target.messageCenter = null;
    target.messageStatus = null;
    target.msgArrow = null;
    target.msg1 = null;
    target.msg2 = null;
    target.timestamp1 = null;
    target.timestamp2 = null;
    target.msg1Layout = null;
    target.msg2Layout = null;
  }
}
