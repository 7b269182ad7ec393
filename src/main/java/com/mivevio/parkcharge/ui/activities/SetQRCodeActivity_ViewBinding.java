/*
 * Binds SetQRCodeActivity's toolbar views, the scan and upload images and the two QR previews from
 * a layout root. Debounced clicks on the scan and upload images are forwarded to scanEvent and
 * uploadEvent along with the clicked view. unbind clears those fields and listeners, and throws if
 * it is called a second time.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class SetQRCodeActivity_ViewBinding implements Unbinder {
  private SetQRCodeActivity target;

  /**
   * Kept apart from the activity's scan field so unbind can still reach the view to remove its
   * listener.
   */
  private View scanView;

  private View uploadView;

  @UiThread
  public SetQRCodeActivity_ViewBinding(SetQRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    // Looked up without a type because the view needs both a field and a listener; castView then
    // checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.set_qr_scan, "field 'scan' and method 'scanEvent'");
    target.scan = Utils.castView(view, R.id.set_qr_scan, "field 'scan'", ImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through to match scanEvent's View parameter.
        target.scanEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_qr_upload, "field 'upload' and method 'uploadEvent'");
    target.upload = Utils.castView(view, R.id.set_qr_upload, "field 'upload'", ImageView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadEvent(p0);
      }
    });
    target.alipayQR = Utils.findRequiredViewAsType(source, R.id.set_qr_alipay, "field 'alipayQR'", ImageView.class);
    target.wechatQR = Utils.findRequiredViewAsType(source, R.id.set_qr_wechat, "field 'wechatQR'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetQRCodeActivity target = this.target;
    // target doubles as the bound flag, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTile = null;
    target.scan = null;
    target.upload = null;
    target.alipayQR = null;
    target.wechatQR = null;

    // Detaching the listeners lets go of the anonymous classes that hold the activity through
    // target.
    scanView.setOnClickListener(null);
    scanView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
