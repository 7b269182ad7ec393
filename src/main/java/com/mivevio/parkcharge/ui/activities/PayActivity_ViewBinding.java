/*
 * Wires PayActivity's amount text, payment-method radio buttons, detail list, print checkbox and
 * other views to fields. Clicks on the toolbar back icon go to back(View), and clicks on the
 * confirm button go to confirmInfo(). Each lookup is required, so construction fails if the layout
 * lacks an id or a view has the wrong type. The two clickable views are also kept in viewBack and
 * viewConfirm, so unbind can detach their listeners after the activity's fields are nulled and no
 * listener is left holding the activity.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and used as the marker that the bindings are cleared.
   */
  private PayActivity target;

  private View viewConfirm;

  private View viewBack;

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.mPayAmount = Utils.findRequiredViewAsType(source, R.id.activity_pay_amount, "field 'mPayAmount'", TextView.class);
    // Looked up once and used both as the back field and as the click source.
    view = Utils.findRequiredView(source, R.id.default_toolbar_left, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.default_toolbar_left, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'title'", TextView.class);
    target.detailList = Utils.findRequiredViewAsType(source, R.id.activity_pay_detail, "field 'detailList'", ListView.class);
    target.payGroup = Utils.findRequiredViewAsType(source, R.id.activity_pay_group, "field 'payGroup'", RadioGroup.class);
    target.cashPay = Utils.findRequiredViewAsType(source, R.id.activity_pay_cash, "field 'cashPay'", RadioButton.class);
    target.wechatPay = Utils.findRequiredViewAsType(source, R.id.activity_pay_wechat, "field 'wechatPay'", RadioButton.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.activity_pay_tip, "field 'tip'", TextView.class);
    // Unlike back, confirmInfo takes no argument, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.activity_pay_confirm, "field 'confirmPay' and method 'confirmInfo'");
    target.confirmPay = Utils.castView(view, R.id.activity_pay_confirm, "field 'confirmPay'", Button.class);
    viewConfirm = view;
    // Debounced, so rapid repeat taps are filtered before confirmInfo is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmInfo();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.pay_scroll_view, "field 'scrollView'", ScrollView.class);
    target.isPrint = Utils.findRequiredViewAsType(source, R.id.activity_pay_print, "field 'isPrint'", CheckBox.class);
    target.payMethodLayout = Utils.findRequiredViewAsType(source, R.id.activity_pay_method_layout, "field 'payMethodLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A repeated unbind throws here instead of calling into listener handles that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayAmount = null;
    target.back = null;
    target.title = null;
    target.detailList = null;
    target.payGroup = null;
    target.cashPay = null;
    target.wechatPay = null;
    target.tip = null;
    target.confirmPay = null;
    target.scrollView = null;
    target.isPrint = null;
    target.payMethodLayout = null;

    // Listeners are removed after the fields are cleared, using the stored handles because
    // target.back and target.confirmPay are already null.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
