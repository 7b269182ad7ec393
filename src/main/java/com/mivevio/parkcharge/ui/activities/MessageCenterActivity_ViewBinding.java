/*
 * Assigns MessageCenterActivity's list, toolbar title, back icon and refresh layout fields from
 * views found by id, and clears them again in unbind. Every lookup is required, so a layout
 * missing one of these ids makes construction fail. No click listeners are attached here.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivevio.parkcharge.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
    this.target = target;

    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'back'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.message_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity target = this.target;
    // Guards against a second unbind. Target is cleared before the fields, so the binding no
    // longer refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageList = null;
    target.title = null;
    target.back = null;
    target.refreshLayout = null;
  }
}
