/*
 * Links SplashActivity's version and splashTip fields to the required views splash_version and
 * splash_tips under the given root; unbind nulls them. The target is cleared first, so a second
 * unbind throws IllegalStateException.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.version = Utils.findRequiredViewAsType(source, R.id.splash_version, "field 'version'", TextView.class);
    target.splashTip = Utils.findRequiredViewAsType(source, R.id.splash_tips, "field 'splashTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.splashTip = null;
  }
}
