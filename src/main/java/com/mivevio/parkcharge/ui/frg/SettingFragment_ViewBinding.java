/*
 * Binds SettingFragment's views with ButterKnife. The constructor finds each view by id in the
 * inflated layout, casts it to the field's type and stores it on the fragment. It also routes
 * clicks on the person layout, the income layout and the income icon to SettingFragment.onClick
 * through DebouncingOnClickListener. unbind clears those fields and listeners, and it can run only
 * once.
 */
package com.mivevio.parkcharge.ui.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Views that carry listeners are kept here so unbind can remove their click listeners.
   */
  private View mUserLayoutView;

  private View incomeLayoutView;

  private View incomeView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.accountLevelType = Utils.findRequiredViewAsType(source, R.id.setting_account_level, "field 'accountLevelType'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.setting_phone, "field 'phoneNum'", TextView.class);
    target.settingView = Utils.findRequiredViewAsType(source, R.id.setting_listView, "field 'settingView'", ListView.class);
    target.personInfo = Utils.findRequiredViewAsType(source, R.id.setting_general_setting, "field 'personInfo'", ImageView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.setting_info_layout, "field 'mLayout'", LinearLayout.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.setting_profile, "field 'profile'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_person_layout, "field 'mUserLayout' and method 'onClick'");
    target.mUserLayout = Utils.castView(view, R.id.setting_person_layout, "field 'mUserLayout'", RelativeLayout.class);
    mUserLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.todayIncome = Utils.findRequiredViewAsType(source, R.id.setting_today_income, "field 'todayIncome'", TextView.class);
    target.totalIncome = Utils.findRequiredViewAsType(source, R.id.setting_total_income, "field 'totalIncome'", TextView.class);
    target.monthIncome = Utils.findRequiredViewAsType(source, R.id.setting_month_income, "field 'monthIncome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_income_layout, "field 'incomeLayout' and method 'onClick'");
    target.incomeLayout = Utils.castView(view, R.id.setting_income_layout, "field 'incomeLayout'", LinearLayout.class);
    incomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_income, "field 'income' and method 'onClick'");
    target.income = Utils.castView(view, R.id.setting_income, "field 'income'", ImageView.class);
    incomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountLevelType = null;
    target.phoneNum = null;
    target.settingView = null;
    target.personInfo = null;
    target.mLayout = null;
    target.profile = null;
    target.mUserLayout = null;
    target.todayIncome = null;
    target.totalIncome = null;
    target.monthIncome = null;
    // After this, SettingFragment's delayed hide task finds incomeLayout null and does nothing.
    target.incomeLayout = null;
    target.income = null;

    // Removing each listener drops its reference back to the fragment.
    mUserLayoutView.setOnClickListener(null);
    mUserLayoutView = null;
    incomeLayoutView.setOnClickListener(null);
    incomeLayoutView = null;
    incomeView.setOnClickListener(null);
    incomeView = null;
  }
}
