/*
 * Lets a user pick one of five parking charge schemes from a spinner, prefill its form from cached
 * charge data, check the entries and save them. On start it requests the park settings through the
 * presenter. onStep1 decrypts the reply, stores the first charge method in ParkInfoRepository and
 * calls showChargeLayout(-1), which reads that cache to choose and fill a form. Saving turns the
 * form into JSON and Base64 text, then uploads it (onStep2 stores it locally and closes) or, when
 * not connected, stores it locally at once. Spinner position, selectedIndex and saveType share one
 * mapping: position p is charge method p+1.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.MainActivity;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.ChargeByTimes;
import com.mivevio.parkcharge.bean.ChargeMethod;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.bean.NetChargeBean;
import com.mivevio.parkcharge.bean.NetParkBean;
import com.mivevio.parkcharge.bean.StepBean;
import com.mivevio.parkcharge.bean.UnitChargeBean;
import com.mivevio.parkcharge.bean.UnitChargeStepBean;
import com.mivevio.parkcharge.db.adapter.ChargeStepAdapter;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.PairSwapPresenter;
import com.mivevio.parkcharge.ui.view.OrderCallbackTwoC;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.Base64Utils;
import com.mivevio.parkcharge.utils.ChargeDataParser;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.mivevio.parkcharge.utils.SnackbarUtil;
import com.mivevio.parkcharge.utils.ViewShaker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * Description: 设置计费方法
 */
public class SetChargeMethodActivity extends BaseActivity implements OrderCallbackTwoC {
	/**
	 * Tag for the hour-coverage trace logs written in validateIntervalList.
	 */
	private static final String TAG = "tag";

	@BindView(R.id.default_toolbar_right) ImageView help;
	@BindView(R.id.default_toolbar) Toolbar toolbar;
	@BindView(R.id.default_toolbar_left) ImageView toolbarBack;
	@BindView(R.id.default_toolbar_title) TextView toolbarTile;
	@BindView(R.id.activity_set_charge_method_spinner) NiceSpinner niceSpinner;
	@BindView(R.id.charge_by_time) LinearLayout chargeByTimeLayout;
	@BindView(R.id.charge_by_step_unit) LinearLayout chargeByStepUnit;
	@BindView(R.id.charge_step_time) LinearLayout chargeByStepTimeLayout;
	@BindView(R.id.charge_by_time_first_time_charge) EditText chargeByTimeFirstCharge;
	@BindView(R.id.charge_by_time_free_time) EditText chargeByTimeFreeTime;
	@BindView(R.id.charge_by_time_later_price) EditText chargeByTimeLaterCharge;
	@BindView(R.id.charge_by_times) LinearLayout chargeByTimesLayout;
	@BindView(R.id.charge_by_times_charge) EditText chargeByTimesCharge;
	@BindView(R.id.charge_step_time_rule) ListView listView;
	@BindView(R.id.activity_set_charge_container) LinearLayout container;
	@BindView(R.id.layout_top_time) LinearLayout topTimeLayout;
	@BindView(R.id.layout_top_day) LinearLayout topDayLayout;
	@BindView(R.id.charge_by_unit) LinearLayout chargeByUnit;
	@BindView(R.id.charge_unit) EditText timeUnit;
	@BindView(R.id.charge_unit_free) EditText timeUnitFree;
	@BindView(R.id.charge_unit_price_small_per_unit) EditText unitSmallPrice;
	@BindView(R.id.charge_unit_price_small_per_day) EditText unitSmallPricePerDay;
	@BindView(R.id.charge_unit_price_small_per_times) EditText unitSmallPricePerTimes;
	@BindView(R.id.charge_unit_price_middle_per_unit) EditText unitMiddlePrice;
	@BindView(R.id.charge_unit_price_middle_per_day) EditText unitMiddlePricePerDay;
	@BindView(R.id.charge_unit_price_middle_per_times) EditText unitMiddlePricePerTimes;
	@BindView(R.id.charge_unit_price_large_per_unit) EditText unitLargePrice;
	@BindView(R.id.charge_unit_price_large_per_day) EditText unitLargePricePerDay;
	@BindView(R.id.charge_unit_price_large_per_times) EditText unitLargePricePerTimes;
	@BindView(R.id.charge_as_method) RadioGroup chargeAsMethod;
	@BindView(R.id.charge_as_precise) RadioButton preciseBtn;
	@BindView(R.id.activity_set_charge_method_btn) Button saveBtn;
	@BindView(R.id.charge_as_free) RadioButton freeBtn;
	@BindView(R.id.charge_as_unit) RadioButton unitBtn;
	@BindView(R.id.layout_step_top_time) LinearLayout mStepTopTimeLayout;
	@BindView(R.id.layout_step_top_day) LinearLayout mStepTopDayLayout;
	@BindView(R.id.charge_step_unit) EditText mStepUnit;
	@BindView(R.id.charge_first_step_price_large_per_unit) EditText mXLargeCharge;
	@BindView(R.id.charge_second_step_price_large_per_unit) EditText mYLargeCharge;
	@BindView(R.id.charge_unit_step_price_large_per_day) EditText mLargeStepTopDay;
	@BindView(R.id.charge_unit_step_price_large_per_times) EditText mLargeStepTopTime;
	@BindView(R.id.charge_step_price_small_per_unit) EditText mYSmallCharge;
	@BindView(R.id.charge_step_xprice_middle_per_unit) EditText mXMiddleCharge;
	@BindView(R.id.charge_step_yprice_middle_per_unit) EditText mYMiddleCharge;
	@BindView(R.id.charge_step_price_middle_per_day) EditText mMiddleStepTopDay;
	@BindView(R.id.charge_step_price_middle_per_times) EditText mMiddleStepTopTime;
	@BindView(R.id.charge_step_first_step) EditText mXSmallCharge;
	@BindView(R.id.charge_unit_step_price_large_per_unit) EditText mXTimeUnit;
	@BindView(R.id.only_pc_support) RelativeLayout onlyPCView;
	@BindView(R.id.charge_step_price_small_per_day) EditText mSmallStepTopDay;
	@BindView(R.id.charge_step_price_small_per_times) EditText mSmallStepTopTime;
	@BindView(R.id.activity_set_charge_tip) TextView chargeTip;


	@BindView(R.id.charge_unit_step_free) EditText mStepFree;
	@BindView(R.id.charge_step_as_method) RadioGroup chargeStepAsMethod;
	@BindView(R.id.step_charge_as_precise) RadioButton mUnitStepPreciseBtn;
	@BindView(R.id.step_charge_as_free) RadioButton mUnitStepFreeBtn;
	@BindView(R.id.step_charge_as_unit) RadioButton mUnitStepUnitBtn;

	/**
	 * Raw per-entry price text kept from saveChargeSetting, so saveLocalChargeSetting can rebuild
	 * the same ChargeByTimes after the upload reply arrives.
	 */
	private String chargeByTimesPriceText;
	/**
	 * Rebuilt by validateUnitCharge after each passing check, with one bean per car type that has
	 * a unit price; serialized when saving method 4.
	 */
	List<UnitChargeBean> unitChargeList;
	/**
	 * Rebuilt by validateStepCharge after each passing check, with one two-step bean per priced
	 * car type; serialized when saving method 5.
	 */
	List<UnitChargeStepBean> unitChargeStepList;
	/**
	 * Rows backing the time-period ListView. showChargeLayout refills this same list in place,
	 * because intervalAdapter holds a reference to it.
	 */
	private List<ChargeMethod.IntervalChargeBean> intervalChargeList;
	private ChargeStepAdapter intervalAdapter;
	/**
	 * Spinner position 0–4 of the chosen scheme. The spinner listener and the cache restore in
	 * showChargeLayout set it, and saveChargeSetting reads it.
	 */
	private int selectedIndex = 0;
	private ParkInfoRepository chargeMethodDao;
	/**
	 * Launch extra. The value "first_setting" makes back and a finished save open MainActivity.
	 */
	private String flag;
	/**
	 * Charge method code 1–5 of the last save attempt. saveLocalChargeSetting reads it to pick
	 * which saved field to serialize.
	 */
	private int saveType;
	private ChargeMethod.ChargeByTime chargeByTime;
	/**
	 * Refers to the live intervalChargeList, not a copy, so saveLocalChargeSetting serializes
	 * whatever rows the list holds at that moment.
	 */
	private List<ChargeMethod.IntervalChargeBean> savedIntervalList;
	private PairSwapPresenter presenter;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override public int getLayoutId() {
		return R.layout.activity_set_charge_method;
	}

	/**
	 * Creates the presenter before any request and starts the settings fetch only when connected.
	 * intervalChargeList must exist before initViews reads its size.
	 */
	@Override public void initData(Bundle savedInstanceState) {
		presenter = new PairSwapPresenter(this);
		if (NetworkUtils.isConnected()) {
			fetchChargeSetting();
		} else {
			ToastUtils.showShort(R.string.network_disconnect);
		}
		intervalChargeList = new ArrayList<>();
		flag = getIntent().getStringExtra("flag");
	}

	/**
	 * Sets up the spinner, the interval list and the cap watchers, then shows the form chosen from
	 * the cache.
	 */
	@Override public void initViews(Bundle savedInstanceState, View rootView) {
		initToolbar();

		// The order of these labels fixes the position codes used across the class: 0 by time, 1
		// by step time, 2 per entry, 3 by unit, 4 by step unit. Position p is saved as method p+1.
		List<String> dataset = Arrays
				.asList(getString(R.string.charge_by_time), getString(R.string.charge_by_step_time),
						getString(R.string.charge_by_times), getString(R.string.charge_by_specify_price_unit),
						getString(R.string.charge_by_step_unit));

		niceSpinner.attachDataSource(dataset);

		chargeMethodDao = new ParkInfoRepository();

		// Seeds one blank row whose -1 values mean "not filled". validateIntervalList rejects any
		// row that still holds them.
		if (intervalChargeList.size() == 0) {
			intervalChargeList.add(new ChargeMethod.IntervalChargeBean(-1, -1, -1.0));
		}
		intervalAdapter = new ChargeStepAdapter(intervalChargeList);
		listView.setAdapter(intervalAdapter);

		// Choosing an item records it for saving and shows only that form. It does not reload
		// anything from the cache.
		niceSpinner.addOnItemClickListener((parent, view, position, id) -> {
			selectedIndex = position;
			showChargeLayout(position);
		});
		// -1 asks showChargeLayout to choose and prefill the form from cached data. With no cache
		// it falls back to selectedIndex.
		showChargeLayout(-1);
		bindPriceWatchers();

		boolean connected = NetworkUtils.isConnected();
		setSaveButtonEnabled(connected);
	}


	/**
	 * Hides all five forms and then shows one. Codes 0–4 show the form at that spinner position;
	 * -1 restores the form from the cache. The cache is parsed on every call, but only the -1 path
	 * uses it.
	 */
	private void showChargeLayout(int methodCode) {
		chargeByStepTimeLayout.setVisibility(View.GONE);
		chargeByTimeLayout.setVisibility(View.GONE);
		chargeByTimesLayout.setVisibility(View.GONE);
		chargeByUnit.setVisibility(View.GONE);
		chargeByStepUnit.setVisibility(View.GONE);

		NetChargeBean cache = ChargeDataParser.parseNetChargeBean(chargeMethodDao.getChargeData());

		switch (methodCode) {
			case 0:
				chargeByTimeLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				chargeByStepTimeLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				chargeByTimesLayout.setVisibility(View.VISIBLE);
				break;
			case 3:
				chargeByUnit.setVisibility(View.VISIBLE);
				break;
			case 4:
				chargeByStepUnit.setVisibility(View.VISIBLE);
				break;
			// Cached method codes start at 1. An empty version string counts as 0; otherwise
			// Integer.valueOf parses it and throws NumberFormatException on text that is not a
			// number.
			case -1:
				if (cache != null) {
					int chargeMethodCode = cache.getChargeMethod();
					String version = cache.getVersion();
					int i;
					if (TextUtils.isEmpty(version)) {
						i = 0;
					} else {
						i = Integer.valueOf(version);
					}
					// Method codes above 5, or versions above 1, cannot be edited here. Only
					// onlyPCView stays visible, while the spinner, the tip and the save button are
					// hidden. For example, method 5 with version "2" ends up here.
					if (chargeMethodCode > 5 || i > 1) {
						onlyPCView.setVisibility(View.VISIBLE);
						niceSpinner.setVisibility(View.GONE);
						chargeTip.setVisibility(View.GONE);
						saveBtn.setVisibility(View.GONE);
						return;
					}

					// Shows the spinner and save button again, since an earlier call may have
					// hidden them.
					onlyPCView.setVisibility(View.GONE);
					niceSpinner.setVisibility(View.VISIBLE);
					saveBtn.setVisibility(View.VISIBLE);
					// Converts the method code to a spinner position: code 3 (per entry) becomes
					// index 2. The clamp keeps the index at 4 or below.
					int index = chargeMethodCode - 1;
					if (index > 4) {
						index = 4;
					}
					selectedIndex = index;
					niceSpinner.setSelectedIndex(selectedIndex);

					switch (chargeMethodCode) {
						case 1:
							//免费时长,首段单价,后段单价
							chargeByTimeLayout.setVisibility(View.VISIBLE);
							ChargeMethod.ChargeByTime chargeByTime =
									(ChargeMethod.ChargeByTime) ChargeDataParser.parseChargeRule(cache);
							if (chargeByTime != null) {
								chargeByTimeFreeTime.setText("" + chargeByTime.getFreeMinute());
								chargeByTimeFirstCharge.setText("" + chargeByTime.getFirstCharge());
								chargeByTimeLaterCharge.setText("" + chargeByTime.getSecondCharge());
							}
							break;

						case 2:
							chargeByStepTimeLayout.setVisibility(View.VISIBLE);
							// The cast relies on parseChargeRule returning the type that matches
							// the method code. An empty result leaves the existing rows in place.
							List<ChargeMethod.IntervalChargeBean> intervalChargeList =
									(List<ChargeMethod.IntervalChargeBean>) ChargeDataParser.parseChargeRule(cache);
							if (intervalChargeList.size() > 0) {
								// Copies into the field list rather than swapping the reference,
								// because intervalAdapter is bound to that list.
								this.intervalChargeList.clear();
								this.intervalChargeList.addAll(intervalChargeList);
								this.intervalAdapter.notifyDataSetChanged();
							}
							break;

						case 3:
							chargeByTimesLayout.setVisibility(View.VISIBLE);
							ChargeByTimes chargeByTimes = (ChargeByTimes) ChargeDataParser.parseChargeRule(cache);
							if (chargeByTimes != null) {
								chargeByTimesCharge.setText(chargeByTimes.getPrice() + "");
							}
							break;

						case 4:
							chargeByUnit.setVisibility(View.VISIBLE);
							List<UnitChargeBean> unitChargeList =
									(List<UnitChargeBean>) ChargeDataParser.parseChargeRule(cache);
							if (unitChargeList.size() > 0) {
								fillUnitCharge(unitChargeList);
							}
							break;
						case 5:
							chargeByStepUnit.setVisibility(View.VISIBLE);
							List<UnitChargeStepBean> unitChargeStepList =
									(List<UnitChargeStepBean>) ChargeDataParser.parseChargeRule(cache);
							// Step-unit rules are filled in only for version 1. Version 0 (an
							// empty version string) shows the charge_version_error toast and
							// leaves the fields blank.
							if (i == 1) {
								if (unitChargeStepList.size() > 0) {
									fillUnitStepCharge(unitChargeStepList);
								}
							} else {
								ToastUtils.showShort(R.string.charge_version_error);
							}
							break;
					}
				} else {
					// With no cache, shows the form for the current selectedIndex, which starts at
					// 0 (by time).
					showChargeLayout(selectedIndex);
				}
				break;
		}
	}

	/**
	 * Writes each per-car-type bean into the unit form: car types 1, 2 and 3 go to the small,
	 * middle and large fields. Free time, unit length and the radio choice are single shared
	 * fields, so each bean overwrites them and the last bean in the list wins.
	 */
	private void fillUnitCharge(List<UnitChargeBean> unitChargeList) {
		for (UnitChargeBean chargeBean : unitChargeList) {
			int carType = chargeBean.getCarType();
			int lessThanUnitMethod = chargeBean.getLessThanUnitMethod();
			int freeTime = chargeBean.getFreeTime();

			// A free time of 0 or less leaves the field as it was.
			if (freeTime > 0) {
				timeUnitFree.setText(freeTime + "");
			}
			timeUnit.setText(chargeBean.getInterval() + "");

			double unitCharge = chargeBean.getUnitCharge();
			double topDayCharge = chargeBean.getTopDayCharge();
			double topTimeCharge = chargeBean.getTopTimeCharge();

			// The cap rows are hidden again for every bean, so after the loop their visibility
			// reflects only the last bean processed.
			topTimeLayout.setVisibility(View.GONE);
			topDayLayout.setVisibility(View.GONE);

			switch (carType) {
				case 1:
					// Prices and caps of zero or less are not written, so their fields keep their
					// current text.
					if (unitCharge > 0) {
						unitSmallPrice.setText(unitCharge + "");
					}
					if (topDayCharge > 0) {
						unitSmallPricePerDay.setText(topDayCharge + "");
						topDayLayout.setVisibility(View.VISIBLE);
					}
					if (topTimeCharge > 0) {
						unitSmallPricePerTimes.setText(topTimeCharge + "");
						topTimeLayout.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					if (unitCharge > 0) {
						unitMiddlePrice.setText(unitCharge + "");
					}
					if (topDayCharge > 0) {
						unitMiddlePricePerDay.setText(topDayCharge + "");
						topDayLayout.setVisibility(View.VISIBLE);
					}
					if (topTimeCharge > 0) {
						unitMiddlePricePerTimes.setText(topTimeCharge + "");
						topTimeLayout.setVisibility(View.VISIBLE);
					}
					break;
				case 3:
					if (unitCharge > 0) {
						unitLargePrice.setText(unitCharge + "");
					}
					if (topDayCharge > 0) {
						unitLargePricePerDay.setText(topDayCharge + "");
						topDayLayout.setVisibility(View.VISIBLE);
					}
					if (topTimeCharge > 0) {
						unitLargePricePerTimes.setText(topTimeCharge + "");
						topTimeLayout.setVisibility(View.VISIBLE);
					}
					break;
			}

			// Codes 1, 4 and 5 are the values validateUnitCharge writes for the precise, free and
			// unit buttons. Any other code leaves the radio group unchanged.
			switch (lessThanUnitMethod) {
				case 1:
					preciseBtn.setChecked(true);
					break;

				case 4:
					freeBtn.setChecked(true);
					break;

				case 5:
					unitBtn.setChecked(true);
					break;
			}
		}
	}

	/**
	 * Fills the step-unit form the same way as fillUnitCharge, with one bean per car type and the
	 * shared fields taken from the last bean.
	 */
	private void fillUnitStepCharge(List<UnitChargeStepBean> unitChargeStepList) {
		for (UnitChargeStepBean stepBean : unitChargeStepList) {
			int carType = stepBean.getCarType();
			int lessThanUnitMethod = stepBean.getLessThanUnitMethod();

			//必须是两段
			List<StepBean> stepBeanList = stepBean.getStepBeanList();
			// A bean without exactly two steps is skipped entirely, so none of its values reach
			// the form.
			if (stepBeanList == null || stepBeanList.size() != 2) {
				continue;
			}
			// 第一段的价格
			double firstStepPrice = stepBean.getStepBeanList().get(0).getPrice();
			// 第二段的价格
			double secondStepPrice = stepBean.getStepBeanList().get(1).getPrice();
			// 每天的上限
			double capPerDay = stepBean.getTopDayCharge();
			// 每次的上限
			double capPerTime = stepBean.getTopTimeCharge();
			// 免费时长
			int freeTime = stepBean.getFreeTime();
			// 阶段间隔时间
			int interval = stepBean.getInterval();

			// Unlike fillUnitCharge, free time is written here even when it is zero.
			mStepUnit.setText(interval + "");
			mStepFree.setText(freeTime + "");

			// 首段单位
			mXTimeUnit.setText(stepBeanList.get(0).getUnit() + "");


			// Reset for each bean, so the cap rows end up matching the last bean that had exactly
			// two steps.
			mStepTopDayLayout.setVisibility(View.GONE);
			mStepTopTimeLayout.setVisibility(View.GONE);

			switch (carType) {
				case 1:
					if (firstStepPrice > 0) {
						mXSmallCharge.setText(firstStepPrice + "");
					}
					if (secondStepPrice > 0) {
						mYSmallCharge.setText(secondStepPrice + "");
					}
					if (capPerDay > 0) {
						mSmallStepTopDay.setText(capPerDay + "");
						mStepTopDayLayout.setVisibility(View.VISIBLE);
					}
					if (capPerTime > 0) {
						mSmallStepTopTime.setText(capPerTime + "");
						mStepTopTimeLayout.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					if (firstStepPrice > 0) {
						mXMiddleCharge.setText(firstStepPrice + "");
					}
					if (secondStepPrice > 0) {
						mYMiddleCharge.setText(secondStepPrice + "");
					}
					if (capPerDay > 0) {
						mMiddleStepTopDay.setText(capPerDay + "");
						mStepTopDayLayout.setVisibility(View.VISIBLE);
					}

					if (capPerTime > 0) {
						mMiddleStepTopTime.setText(capPerTime + "");
						mStepTopTimeLayout.setVisibility(View.VISIBLE);
					}
					break;
				case 3:
					if (firstStepPrice > 0) {
						mXLargeCharge.setText(firstStepPrice + "");
					}
					if (secondStepPrice > 0) {
						mYLargeCharge.setText(secondStepPrice + "");
					}
					if (capPerDay > 0) {
						mLargeStepTopDay.setText(capPerDay + "");
						mStepTopDayLayout.setVisibility(View.VISIBLE);
					}
					if (capPerTime > 0) {
						mLargeStepTopTime.setText(capPerTime + "");
						mStepTopTimeLayout.setVisibility(View.VISIBLE);
					}
					break;
			}

			// The same 1/4/5 codes that validateStepCharge writes for the step radio buttons.
			switch (lessThanUnitMethod) {
				case 1:
					mUnitStepPreciseBtn.setChecked(true);
					break;

				case 4:
					mUnitStepFreeBtn.setChecked(true);
					break;

				case 5:
					mUnitStepUnitBtn.setChecked(true);
					break;
			}
		}
	}

	/**
	 * Clears the built-in title so only the custom title view shows. Back goes through
	 * onBackPressed, so the first_setting redirect still applies. The help icon opens
	 * HelpActivity.
	 */
	private void initToolbar() {
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		help.setVisibility(View.VISIBLE);
		help.setImageResource(R.drawable.ic_help);
		toolbarTile.setText(R.string.set_charge_method);
		toolbarBack.setVisibility(View.VISIBLE);
		toolbarBack.setOnClickListener(v -> onBackPressed());
		help.setOnClickListener(view -> ActivityUtils.startActivityWithBundle(this, HelpActivity.class, null, null));
	}

	@Override public void onWidgetClick(View view) {

	}

	/**
	 * Makes daily caps and per-entry caps exclusive in both unit forms. Typing into any daily cap
	 * hides the per-entry cap row, and typing into any per-entry cap hides the daily row. Clearing
	 * all three fields of one kind shows the other row again.
	 */
	private void bindPriceWatchers() {
		unitLargePricePerDay.addTextChangedListener(new PriceTextWatcher(unitLargePricePerDay));
		unitSmallPricePerDay.addTextChangedListener(new PriceTextWatcher(unitSmallPricePerDay));
		unitMiddlePricePerDay.addTextChangedListener(new PriceTextWatcher(unitMiddlePricePerDay));
		unitLargePricePerTimes.addTextChangedListener(new PriceTextWatcher(unitLargePricePerTimes));
		unitMiddlePricePerTimes.addTextChangedListener(new PriceTextWatcher(unitMiddlePricePerTimes));
		unitSmallPricePerTimes.addTextChangedListener(new PriceTextWatcher(unitSmallPricePerTimes));

		mLargeStepTopDay.addTextChangedListener(new StepTopTextWatcher(mLargeStepTopDay));
		mMiddleStepTopDay.addTextChangedListener(new StepTopTextWatcher(mMiddleStepTopDay));
		mSmallStepTopDay.addTextChangedListener(new StepTopTextWatcher(mSmallStepTopDay));

		mLargeStepTopTime.addTextChangedListener(new StepTopTextWatcher(mLargeStepTopTime));
		mMiddleStepTopTime.addTextChangedListener(new StepTopTextWatcher(mMiddleStepTopTime));
		mSmallStepTopTime.addTextChangedListener(new StepTopTextWatcher(mSmallStepTopTime));
	}

	/**
	 * Serializes the form for selectedIndex to JSON, encodes it with URL-safe Base64 and records
	 * saveType = selectedIndex + 1. A failed check returns before any network or storage work.
	 * When connected, it uploads with version 1 and waits for onStep2; otherwise it stores locally
	 * and finishes at once.
	 */
	@OnClick(R.id.activity_set_charge_method_btn) public void saveChargeSetting() {
		String encode = null;
		switch (selectedIndex) {
			case 0:
				String freeTimeSting = chargeByTimeFreeTime.getText().toString();
				String firstTimeString = chargeByTimeFirstCharge.getText().toString();
				String laterTimeString = chargeByTimeLaterCharge.getText().toString();

				// All three fields are required. Integer.valueOf and Double.valueOf throw
				// NumberFormatException on non-numeric text; for example, "1.5" in the
				// free-minutes field throws.
				if (TextUtils.isEmpty(freeTimeSting)
						|| TextUtils.isEmpty(laterTimeString)
						|| TextUtils.isEmpty(firstTimeString)) {
					ToastUtils.showShort(R.string.empty_alert);
					return;
				}
				chargeByTime = new ChargeMethod.ChargeByTime(
						Integer.valueOf(freeTimeSting),
						Double.valueOf(firstTimeString),
						Double.valueOf(laterTimeString)
				);
				String data = JsonUtils.toJson(chargeByTime);
				encode = Base64Utils.urlEncodeBase64(data);
				saveType = 1;
				break;

			case 1:
				savedIntervalList = this.intervalChargeList;
				saveType = 2;
				// This JSON is used only if the validation on the next lines passes.
				String s = JsonUtils.listToJson(savedIntervalList);
				if (!validateIntervalList(savedIntervalList)) {
					return;
				}
				encode = Base64Utils.urlEncodeBase64(s);
				break;

			case 2:
				chargeByTimesPriceText = chargeByTimesCharge.getText().toString();
				if (TextUtils.isEmpty(chargeByTimesPriceText)) {
					ToastUtils.showShort(R.string.not_null);
					return;
				}
				ChargeByTimes chargeByTimes =
						new ChargeByTimes(Double.valueOf(chargeByTimesPriceText));
				saveType = 3;
				encode = Base64Utils.urlEncodeBase64(JsonUtils.toJson(chargeByTimes));
				break;

			case 3:
				saveType = 4;
				// validateUnitCharge both checks the form and rebuilds unitChargeList, so the list
				// serialized next matches the current form.
				if (!validateUnitCharge()) {
					return;
				}
				encode = Base64Utils.urlEncodeBase64(JsonUtils.listToJson(this.unitChargeList));
				break;

			case 4:
				saveType = 5;
				// validateStepCharge likewise rebuilds unitChargeStepList before it is serialized.
				if (!validateStepCharge()) {
					return;
				}
				encode = Base64Utils.urlEncodeBase64(JsonUtils.listToJson(this.unitChargeStepList));
				break;
		}
		// onKeyDown can reach this method while the save button is disabled, so connectivity is
		// checked again here.
		if (NetworkUtils.isConnected()) {
			uploadChargeSetting(saveType, encode, 1);
		} else {
			saveLocalChargeSetting();
			ToastUtils.showShort(R.string.save_success);
			finishAfterSave();
		}
	}

	/**
	 * Removes preference keys "1" to "5". A local save does this first, and so does a failed
	 * upload.
	 */
	private void clearChargeCache() {
		PreferenceUtil.remove("2");
		PreferenceUtil.remove("3");
		PreferenceUtil.remove("1");
		PreferenceUtil.remove("4");
		PreferenceUtil.remove("5");
	}

	/**
	 * 添加时间阶梯行
	 */
	@OnClick(R.id.charge_step_time_rule_add) public void addChargeStepItem() {
		// Adds a blank row with -1 values that must be filled in before saving.
		intervalChargeList.add(new ChargeMethod.IntervalChargeBean(-1, -1, -1.0));
		// The scroll is posted, so it runs after the notifyDataSetChanged below has shown the new
		// row.
		listView.post(() -> listView.smoothScrollToPosition(intervalChargeList.size()));
		intervalAdapter.notifyDataSetChanged();
	}

	/**
	 * 减少时间阶梯行
	 */
	@OnClick(R.id.charge_step_time_rule_subtractive) public void subtractive() {
		// Rows can be removed down to an empty list. Saving an empty list is then rejected with
		// the not_null toast.
		if (intervalChargeList.size() > 0) {
			intervalChargeList.remove(intervalChargeList.get(intervalChargeList.size() - 1));
			intervalAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Checks the time-period rows: every field filled, at most one row crossing midnight, no
	 * zero-length row, and every hour 0–23 covered. It returns false with a toast at the first
	 * problem.
	 */
	private boolean validateIntervalList(List<ChargeMethod.IntervalChargeBean> chargeBeans) {

		if (chargeBeans == null || chargeBeans.size() == 0) {
			ToastUtils.showShort(R.string.not_null);
			return false;
		}

		// Counts rows whose start is after their end, meaning they run past midnight. A second
		// such row is rejected.
		int flag = 0;
		for (ChargeMethod.IntervalChargeBean chargeBean : chargeBeans) {
			if (chargeBean.getStartHourTime() == -1 ||
					chargeBean.getEndHourTime() == -1 ||
					chargeBean.getPrice() == -1.0) {
				ToastUtils.showShort(R.string.not_null);
				return false;
			}

			if (chargeBean.getStartHourTime() > chargeBean.getEndHourTime()) {
				flag++;
				if (flag >= 2) {
					ToastUtils.showShort(R.string.start_greater_end);
					return false;
				}
			}
		}

		// 每个小时都必须被某个时段覆盖
		for (int i = 0; i < 24; i++) {
			// For hour i, rows are scanned in order and the scan stops at the first row covering
			// i, so later rows are not checked for that hour.
			boolean test = false;
			for (ChargeMethod.IntervalChargeBean chargeBean : chargeBeans) {
				Log.i(TAG, "i----------->" + i + ", " + chargeBean);
				int start = chargeBean.getStartHourTime();
				int end = chargeBean.getEndHourTime();
				// A wrapping row covers every hour except end ≤ i < start. For example, 22→6
				// covers 22, 23 and 0–5 but not 6–21.
				if (start > end) {
					// 跨天时段
					if (i >= end && i < start) {
						continue;
					}
					Log.i(TAG, "enter small 1");
					test = true;
					break;
				} else if (start == end) {
					ToastUtils.showShort(R.string.start_equal_end);
					return false;
				} else if (i >= start && i < end) {
					Log.i(TAG, "enter big 2");
					test = true;
					break;
				} else if (!(start <= 23 && end <= 23 && start >= 0 && end >= 0)) {
					ToastUtils.showShort(R.string.time_range_error);
					return false;
				}
			}
			// No row covers hour i, so the set of periods leaves a gap.
			if (!test) {
				ToastUtils.showShort(R.string.should_be_cover_full_time);
				return false;
			}
		}

		return true;
	}

	/**
	 * 验证按单位的信息
	 *
	 * @return Boolean 验证是否成功
	 */
	private boolean validateUnitCharge() {
		//免费时长
		String freeTimeText = timeUnitFree.getText().toString();
		LogUtils.i("freeTimeText->" + freeTimeText);
		//单位时长
		String unitTimeText = timeUnit.getText().toString();
		LogUtils.i("unitTimeText->" + unitTimeText);
		//小车单元收费
		String smallPriceUnitText = unitSmallPrice.getText().toString();
		LogUtils.i("smallPriceUnitText->" + smallPriceUnitText);
		//中车单元收费
		String middlePriceUnitText = unitMiddlePrice.getText().toString();
		LogUtils.i("middlePriceUnitText->" + middlePriceUnitText);
		//大车单元收费
		String largePriceUnitText = unitLargePrice.getText().toString();
		LogUtils.i("largePriceUnitText->" + largePriceUnitText);
		//大车top本日
		String largePriceTopPerDayText = unitLargePricePerDay.getText().toString();
		LogUtils.i("largePriceTopPerDayText->" + largePriceTopPerDayText);
		//中车top本日
		String middlePriceTopPerDayText = unitMiddlePricePerDay.getText().toString();
		LogUtils.i("middlePriceTopPerDayText->" + middlePriceTopPerDayText);
		//小车top本日
		String smallPriceTopPerDayText = unitSmallPricePerDay.getText().toString();
		LogUtils.i("smallPriceTopPerDayText->" + smallPriceTopPerDayText);
		//小车top本次
		String smallPriceTopPerTimesText = unitSmallPricePerTimes.getText().toString();
		LogUtils.i("smallPriceTopPerTimesText->" + smallPriceTopPerTimesText);
		//中车top本次
		String middlePriceTopPerTimesText = unitMiddlePricePerTimes.getText().toString();
		LogUtils.i("middlePriceTopPerTimesText->" + middlePriceTopPerTimesText);
		//大车top本次
		String largePriceTopPerTimesText = unitLargePricePerTimes.getText().toString();
		LogUtils.i("largePriceTopPerTimesText->" + largePriceTopPerTimesText);
		// Unit length is required. The shake and the snackbar action point the user to the field
		// and to HelpActivity.
		if (TextUtils.isEmpty(unitTimeText)) {
			ViewShaker.shake(timeUnit);
			SnackbarUtil.showSnackbarWithAction(container, getString(R.string.charge_unit_not_null),
					v -> ActivityUtils.startActivityWithBundle(this, HelpActivity.class, null, null));
			return false;
		}
		// At least one car type needs a unit price. Types left blank are left out of the saved
		// list.
		if (TextUtils.isEmpty(smallPriceUnitText) &&
				TextUtils.isEmpty(middlePriceUnitText) &&
				TextUtils.isEmpty(largePriceUnitText)) {
			ViewShaker.shake(unitSmallPrice);
			SnackbarUtil.showSnackbarWithAction(container, getString(R.string.charge_per_unit_not_null),
					v -> ActivityUtils.startActivityWithBundle(this, HelpActivity.class, null, null));
			return false;
		}

		// 填了任一每日上限时, 每种已填单价的车型都要有每日上限
		if (!(TextUtils.isEmpty(largePriceTopPerDayText)
				&& TextUtils.isEmpty(middlePriceTopPerDayText)
				&& TextUtils.isEmpty(smallPriceTopPerDayText)) &&
				((!TextUtils.isEmpty(smallPriceUnitText) &&
						TextUtils.isEmpty(smallPriceTopPerDayText)) ||
				(!TextUtils.isEmpty(middlePriceUnitText) &&
						TextUtils.isEmpty(middlePriceTopPerDayText)) ||
				(!TextUtils.isEmpty(largePriceUnitText) &&
						TextUtils.isEmpty(largePriceTopPerDayText)))) {
			// Example: small price 2 and large price 3 with only a small daily cap of 20 ends
			// here, because the large type has a price but no cap. With no daily caps at all, this
			// check passes.
			SnackbarUtil.showSnackbarWithAction(container,
					getString(R.string.same_as_unit_per_charge),
					v -> ActivityUtils.startActivityWithBundle(this, HelpActivity.class, null, null));
			return false;
		}

		// 填了任一每次上限时, 每种已填单价的车型都要有每次上限
		if (!(TextUtils.isEmpty(largePriceTopPerTimesText)
				&& TextUtils.isEmpty(middlePriceTopPerTimesText)
				&& TextUtils.isEmpty(smallPriceTopPerTimesText)) &&
				((!TextUtils.isEmpty(smallPriceUnitText) &&
						TextUtils.isEmpty(smallPriceTopPerTimesText)) ||
				(!TextUtils.isEmpty(middlePriceUnitText) &&
						TextUtils.isEmpty(middlePriceTopPerTimesText)) ||
				(!TextUtils.isEmpty(largePriceUnitText) &&
						TextUtils.isEmpty(largePriceTopPerTimesText)))) {
			// Same rule for per-entry caps: once any per-entry cap is filled, every priced car
			// type needs one.
			SnackbarUtil.showSnackbarWithAction(container,
					getString(R.string.times_same_as_unit_per_charge),
					v -> ActivityUtils.startActivityWithBundle(this, HelpActivity.class, null, null));
			return false;
		}


		// Maps the radio selection to lessThanUnitMethod: precise gives 1 and unit gives 5. Free
		// and no selection both give 4.
		int lessThanUnitMethod;
		switch (chargeAsMethod.getCheckedRadioButtonId()) {
			case R.id.charge_as_precise:
				lessThanUnitMethod = 1;
				break;
			case R.id.charge_as_unit:
				lessThanUnitMethod = 5;
				break;
			default:
				lessThanUnitMethod = 4;
				break;
		}

		// A new list replaces the previous one only after every check above has passed.
		unitChargeList = new ArrayList<>();

		if (!TextUtils.isEmpty(smallPriceUnitText)) {
			UnitChargeBean unitChargeBean = new UnitChargeBean();

			unitChargeBean.setCarType(1);
			// Empty free time is not set, so the bean keeps whatever default it has.
			if (!TextUtils.isEmpty(freeTimeText)) {
				unitChargeBean.setFreeTime(Integer.valueOf(freeTimeText));
			}
			// Integer.valueOf needs a whole number: "30" works, "30.5" throws.
			unitChargeBean.setInterval(Integer.valueOf(unitTimeText));
			unitChargeBean.setLessThanUnitMethod(lessThanUnitMethod);
			if (!TextUtils.isEmpty(smallPriceTopPerDayText)) {
				unitChargeBean.setTopDayCharge(Double.valueOf(smallPriceTopPerDayText));
			}
			if (!TextUtils.isEmpty(smallPriceTopPerTimesText)) {
				unitChargeBean.setTopTimeCharge(Double.valueOf(smallPriceTopPerTimesText));
			}
			unitChargeBean.setUnitCharge(Double.valueOf(smallPriceUnitText));
			unitChargeList.add(unitChargeBean);
		}

		if (!TextUtils.isEmpty(middlePriceUnitText)) {
			UnitChargeBean unitChargeBean = new UnitChargeBean();

			unitChargeBean.setCarType(2);
			if (!TextUtils.isEmpty(freeTimeText)) {
				unitChargeBean.setFreeTime(Integer.valueOf(freeTimeText));
			}
			unitChargeBean.setInterval(Integer.valueOf(unitTimeText));
			unitChargeBean.setLessThanUnitMethod(lessThanUnitMethod);
			if (!TextUtils.isEmpty(middlePriceTopPerDayText)) {
				unitChargeBean.setTopDayCharge(Double.valueOf(middlePriceTopPerDayText));
			}
			if (!TextUtils.isEmpty(middlePriceTopPerTimesText)) {
				unitChargeBean.setTopTimeCharge(Double.valueOf(middlePriceTopPerTimesText));
			}
			unitChargeBean.setUnitCharge(Double.valueOf(middlePriceUnitText));
			unitChargeList.add(unitChargeBean);
		}


		if (!TextUtils.isEmpty(largePriceUnitText)) {
			UnitChargeBean unitChargeBean = new UnitChargeBean();

			unitChargeBean.setCarType(3);
			if (!TextUtils.isEmpty(freeTimeText)) {
				unitChargeBean.setFreeTime(Integer.valueOf(freeTimeText));
			}
			unitChargeBean.setInterval(Integer.valueOf(unitTimeText));
			unitChargeBean.setLessThanUnitMethod(lessThanUnitMethod);
			if (!TextUtils.isEmpty(largePriceTopPerDayText)) {
				unitChargeBean.setTopDayCharge(Double.valueOf(largePriceTopPerDayText));
			}
			if (!TextUtils.isEmpty(largePriceTopPerTimesText)) {
				unitChargeBean.setTopTimeCharge(Double.valueOf(largePriceTopPerTimesText));
			}
			unitChargeBean.setUnitCharge(Double.valueOf(largePriceUnitText));
			unitChargeList.add(unitChargeBean);
		}


		return true;
	}

	/**
	 * 验证阶梯收费的规则的是否合法
	 *
	 * @return 返回的验证结果, true:通过, false:不通过
	 */
	private boolean validateStepCharge() {
		//免费单位
		String freeTimeText = mStepFree.getText().toString();
		//收费单位
		String unitText = mStepUnit.getText().toString();
		// 第一段单位
		String xTimeUnitText = mXTimeUnit.getText().toString();
		//小车第一段金额
		String xSmallText = mXSmallCharge.getText().toString();
		//中车第一段价格
		String xMiddleText = mXMiddleCharge.getText().toString();
		//大车第一段价格
		String xLargeText = mXLargeCharge.getText().toString();
		//大车第二段价格
		String yLargeText = mYLargeCharge.getText().toString();
		//中车第二段价格
		String yMiddleText = mYMiddleCharge.getText().toString();
		//小车第二段价格
		String ySmallText = mYSmallCharge.getText().toString();
		//大车top本日
		String largeStepTopDay = mLargeStepTopDay.getText().toString();
		//中车top本日
		String middleStepTopDay = mMiddleStepTopDay.getText().toString();
		//小车top本日
		String smallStepTopDay = mSmallStepTopDay.getText().toString();
		//小车top本次
		String smallStepTopTime = mSmallStepTopTime.getText().toString();
		//中车top本次
		String middleStepTopTime = mMiddleStepTopTime.getText().toString();
		//大车top本次
		String largeStepTopTime = mLargeStepTopTime.getText().toString();

		// Free units and unit length are required. Unlike the checks below, these are flagged only
		// by a shake, without a snackbar.
		if (TextUtils.isEmpty(freeTimeText)) {
			ViewShaker.shake(mStepFree);
			return false;
		}
		if (TextUtils.isEmpty(unitText)) {
			ViewShaker.shake(mStepUnit);
			return false;
		}

		// Rejects the form when the first-step unit is missing, when no car type has a first or a
		// second price, or when a type has only one of its two step prices. For example, small
		// first 2 with the second empty fails; small 2/1 with middle and large blank passes.
		if (TextUtils.isEmpty(xTimeUnitText)
				||
				(TextUtils.isEmpty(xSmallText)
						&& TextUtils.isEmpty(xMiddleText)
						&& TextUtils.isEmpty(xLargeText))
				||
				(TextUtils.isEmpty(ySmallText)
						&& TextUtils.isEmpty(yMiddleText)
						&& TextUtils.isEmpty(yLargeText))
				||
				(!TextUtils.isEmpty(ySmallText) && TextUtils.isEmpty(xSmallText))
				||
				(TextUtils.isEmpty(ySmallText) && !TextUtils.isEmpty(xSmallText))

				||
				(!TextUtils.isEmpty(yMiddleText) && TextUtils.isEmpty(xMiddleText))
				||
				(TextUtils.isEmpty(yMiddleText) && !TextUtils.isEmpty(xMiddleText))

				||
				(!TextUtils.isEmpty(yLargeText) && TextUtils.isEmpty(xLargeText))
				||
				(TextUtils.isEmpty(yLargeText) && !TextUtils.isEmpty(xLargeText))) {
			SnackbarUtil.showSnackbarWithAction(container,
					getString(R.string.charge_per_unit_not_null),
					v -> ActivityUtils.startActivityWithBundle(this, HelpActivity.class, null, null));
			return false;
		}

		// A daily cap needs both step prices for its own type. Unlike validateUnitCharge, filling
		// one type's cap does not require caps on the other priced types.
		if ((!TextUtils.isEmpty(largeStepTopDay) &&
				(TextUtils.isEmpty(xLargeText) || TextUtils.isEmpty(yLargeText)))
				||
				(!TextUtils.isEmpty(middleStepTopDay) &&
						(TextUtils.isEmpty(xMiddleText) || TextUtils.isEmpty(yMiddleText)))
				||
				(!TextUtils.isEmpty(smallStepTopDay) &&
						(TextUtils.isEmpty(xSmallText) || TextUtils.isEmpty(ySmallText)))) {
			SnackbarUtil.showSnackbarWithAction(container,
					getString(R.string.same_as_unit_per_charge),
					v -> ActivityUtils.startActivityWithBundle(this, HelpActivity.class, null, null));
			return false;
		}

		// Same per-type rule for per-entry caps.
		if ((!TextUtils.isEmpty(largeStepTopTime) &&
				(TextUtils.isEmpty(xLargeText) || TextUtils.isEmpty(yLargeText)))
				||
				(!TextUtils.isEmpty(middleStepTopTime) &&
						(TextUtils.isEmpty(xMiddleText) || TextUtils.isEmpty(yMiddleText)))
				||
				(!TextUtils.isEmpty(smallStepTopTime) &&
						(TextUtils.isEmpty(xSmallText) || TextUtils.isEmpty(ySmallText)))) {
			SnackbarUtil.showSnackbarWithAction(container,
					getString(R.string.times_same_as_unit_per_charge),
					v -> ActivityUtils.startActivityWithBundle(this, HelpActivity.class, null, null));
			return false;
		}

		// The same radio mapping as validateUnitCharge: precise 1, unit 5, otherwise 4.
		int lessThanUnitMethod;
		switch (chargeStepAsMethod.getCheckedRadioButtonId()) {

			case R.id.step_charge_as_precise:
				lessThanUnitMethod = 1;
				break;
			case R.id.step_charge_as_unit:
				lessThanUnitMethod = 5;
				break;
			default:
				lessThanUnitMethod = 4;
				break;
		}

		// One bean per type that has a first price. The pair check above ensures the second price
		// is also filled.
		unitChargeStepList = new ArrayList<>();
		if (!TextUtils.isEmpty(xSmallText)) {
			UnitChargeStepBean unitChargeBean = new UnitChargeStepBean();
			List<StepBean> stepBeanList = new ArrayList<>();

			// Free and unit text must be whole numbers for Integer.valueOf.
			unitChargeBean.setFreeTime(Integer.valueOf(freeTimeText));
			unitChargeBean.setCarType(1);
			unitChargeBean.setInterval(Integer.valueOf(unitText));
			unitChargeBean.setLessThanUnitMethod(lessThanUnitMethod);

			if (!TextUtils.isEmpty(smallStepTopDay)) {
				unitChargeBean.setTopDayCharge(Double.valueOf(smallStepTopDay));
			}
			if (!TextUtils.isEmpty(smallStepTopTime)) {
				unitChargeBean.setTopTimeCharge(Double.valueOf(smallStepTopTime));
			}

			// The first step's unit comes from mXTimeUnit; the second step's unit is fixed at 1.
			// fillUnitStepCharge reads only the first unit back.
			StepBean xStepBean = new StepBean(Double.valueOf(xTimeUnitText), Double.valueOf(xSmallText));
			StepBean yStepBean = new StepBean(1d, Double.valueOf(ySmallText));
			stepBeanList.add(xStepBean);
			stepBeanList.add(yStepBean);
			unitChargeBean.setStepBeanList(stepBeanList);

			unitChargeStepList.add(unitChargeBean);
		}

		if (!TextUtils.isEmpty(xMiddleText)) {
			UnitChargeStepBean unitChargeBean = new UnitChargeStepBean();
			List<StepBean> stepBeanList = new ArrayList<>();

			unitChargeBean.setFreeTime(Integer.valueOf(freeTimeText));
			unitChargeBean.setCarType(2);
			unitChargeBean.setInterval(Integer.valueOf(unitText));
			unitChargeBean.setLessThanUnitMethod(lessThanUnitMethod);

			if (!TextUtils.isEmpty(middleStepTopDay)) {
				unitChargeBean.setTopDayCharge(Double.valueOf(middleStepTopDay));
			}
			if (!TextUtils.isEmpty(middleStepTopTime)) {
				unitChargeBean.setTopTimeCharge(Double.valueOf(middleStepTopTime));
			}

			StepBean xStepBean = new StepBean(Double.valueOf(xTimeUnitText), Double.valueOf(xMiddleText));
			StepBean yStepBean = new StepBean(1d, Double.valueOf(yMiddleText));
			stepBeanList.add(xStepBean);
			stepBeanList.add(yStepBean);
			unitChargeBean.setStepBeanList(stepBeanList);

			unitChargeStepList.add(unitChargeBean);
		}

		if (!TextUtils.isEmpty(xLargeText)) {
			UnitChargeStepBean unitChargeBean = new UnitChargeStepBean();
			List<StepBean> stepBeanList = new ArrayList<>();

			unitChargeBean.setFreeTime(Integer.valueOf(freeTimeText));
			unitChargeBean.setCarType(3);
			unitChargeBean.setInterval(Integer.valueOf(unitText));
			unitChargeBean.setLessThanUnitMethod(lessThanUnitMethod);

			if (!TextUtils.isEmpty(largeStepTopDay)) {
				unitChargeBean.setTopDayCharge(Double.valueOf(largeStepTopDay));
			}
			if (!TextUtils.isEmpty(largeStepTopTime)) {
				unitChargeBean.setTopTimeCharge(Double.valueOf(largeStepTopTime));
			}

			StepBean xStepBean = new StepBean(Double.valueOf(xTimeUnitText),
					Double.valueOf(xLargeText));
			StepBean yStepBean = new StepBean(1d, Double.valueOf(yLargeText));
			stepBeanList.add(xStepBean);
			stepBeanList.add(yStepBean);
			unitChargeBean.setStepBeanList(stepBeanList);

			unitChargeStepList.add(unitChargeBean);
		}
		return true;
	}

	/**
	 * Attached to each of the six unit-form cap fields. editText identifies which field fired, so
	 * only the matching branches act.
	 */
	class PriceTextWatcher implements TextWatcher {
		private EditText editText;

		public PriceTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String value = editable.toString();
			if (!TextUtils.isEmpty(value)) {
				// Any text in a daily cap field hides the per-entry cap row.
				if (unitSmallPricePerDay.equals(editText)
						|| unitMiddlePricePerDay.equals(editText)
						|| unitLargePricePerDay.equals(editText)) {
					topTimeLayout.setVisibility(View.GONE);
				}
			}
			// The per-entry row returns only when all three daily fields are empty. value is the
			// edited field's own text, so it repeats one of those three checks.
			if (TextUtils.isEmpty(value)
					&& TextUtils.isEmpty(unitSmallPricePerDay.getText())
					&& TextUtils.isEmpty(unitLargePricePerDay.getText())
					&& TextUtils.isEmpty(unitMiddlePricePerDay.getText())) {
				if (unitSmallPricePerDay.equals(editText)
						|| unitMiddlePricePerDay.equals(editText)
						|| unitLargePricePerDay.equals(editText)) {
					topTimeLayout.setVisibility(View.VISIBLE);
				}
			}


			// Any text in a per-entry cap field hides the daily cap row.
			if (!TextUtils.isEmpty(value)) {
				if (unitSmallPricePerTimes.equals(editText)
						|| unitMiddlePricePerTimes.equals(editText)
						|| unitLargePricePerTimes.equals(editText)) {
					topDayLayout.setVisibility(View.GONE);
				}
			}
			// The daily row returns only once all three per-entry fields are empty.
			if (TextUtils.isEmpty(value)
					&& TextUtils.isEmpty(unitSmallPricePerTimes.getText())
					&& TextUtils.isEmpty(unitMiddlePricePerTimes.getText())
					&& TextUtils.isEmpty(unitLargePricePerTimes.getText())) {
				if (unitSmallPricePerTimes.equals(editText)
						|| unitMiddlePricePerTimes.equals(editText)
						|| unitLargePricePerTimes.equals(editText)) {
					topDayLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Applies the PriceTextWatcher rules to the step-unit form's cap fields and its
	 * mStepTopDayLayout and mStepTopTimeLayout rows.
	 */
	class StepTopTextWatcher implements TextWatcher {
		private EditText editText;

		public StepTopTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String value = editable.toString();
			// Any text in a step daily cap hides the step per-entry row.
			if (!TextUtils.isEmpty(value)) {
				if (mSmallStepTopDay.equals(editText)
						|| mMiddleStepTopDay.equals(editText)
						|| mLargeStepTopDay.equals(editText)) {
					mStepTopTimeLayout.setVisibility(View.GONE);
				}
			}
			// The step per-entry row returns only once all three step daily fields are empty.
			if (TextUtils.isEmpty(value)
					&& TextUtils.isEmpty(mSmallStepTopDay.getText())
					&& TextUtils.isEmpty(mLargeStepTopDay.getText())
					&& TextUtils.isEmpty(mMiddleStepTopDay.getText())) {
				if (mSmallStepTopDay.equals(editText)
						|| mMiddleStepTopDay.equals(editText)
						|| mLargeStepTopDay.equals(editText)) {
					mStepTopTimeLayout.setVisibility(View.VISIBLE);
				}
			}


			// Any text in a step per-entry cap hides the step daily row.
			if (!TextUtils.isEmpty(value)) {
				if (mSmallStepTopTime.equals(editText)
						|| mMiddleStepTopTime.equals(editText)
						|| mLargeStepTopTime.equals(editText)) {
					mStepTopDayLayout.setVisibility(View.GONE);
				}
			}
			// The step daily row returns only once all three step per-entry fields are empty.
			if (TextUtils.isEmpty(value)
					&& TextUtils.isEmpty(mSmallStepTopTime.getText())
					&& TextUtils.isEmpty(mMiddleStepTopTime.getText())
					&& TextUtils.isEmpty(mLargeStepTopTime.getText())) {
				if (mSmallStepTopTime.equals(editText)
						|| mMiddleStepTopTime.equals(editText)
						|| mLargeStepTopTime.equals(editText)) {
					mStepTopDayLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Wraps the type, the encoded rule and the version in a NetChargeBean. The parameters are
	 * encrypted with the token, while the signed headers are built from the unencrypted
	 * parameters. Progress stays up until a presenter callback dismisses it.
	 */
	private void uploadChargeSetting(int chargeType, String chargeRuleStr, int version) {
		NetChargeBean netChargeBean = new NetChargeBean(chargeType, chargeRuleStr, version);
		String json = JsonUtils.toJson(netChargeBean);
		String plainText = ParkApi.buildUpdateChargeModeParams(json);
		String code = ParkApi.encryptWithToken(plainText);
		Map<String, String> header = ParkApi.buildSignedHeadersForAction(plainText);
		presenter.load(header, ParkApi.buildFormBody(code));
		showProgress(R.string.save_charge_info, false);
	}

	/**
	 * Requests all park data with the same encrypt-and-sign steps, sent through presenter.save.
	 */
	private void fetchChargeSetting() {
		String text = ParkApi.buildGetAllParkParams();
		String s = ParkApi.encryptWithToken(text);
		Map<String, String> header = ParkApi.buildSignedHeadersForAction(text);
		presenter.save(header, ParkApi.buildFormBody(s));
		showProgress(R.string.get_charge_info, false);
	}

	/**
	 * Acts only when the "state" string is "true". It decrypts "result" with the key from
	 * KeyCache, parses a park list and caches the first park's first charge method. A park with no
	 * charge methods gets the payment_setting_tip dialog. Progress is dismissed on every path that
	 * returns normally.
	 */
	@Override public void onStep1(JsonObject response) {
		LogUtils.i(response.toString());
		boolean msg = "true".equals(response.get("state").getAsString());
		if (msg) {
			String requestResult = response.get("result").getAsString();
			String s1 = RsaUtil.decryptFromBase64(requestResult, KeyCache.getInstance().getKey());
			LogUtils.i(s1);
			if (!TextUtils.isEmpty(s1)) {
				List<NetParkBean> parkBeanList =
						JsonUtils.fromJsonList(s1, NetParkBean[].class);
				if (parkBeanList != null && parkBeanList.size() > 0) {
					NetParkBean netParkBean = parkBeanList.get(0);
					List<NetChargeBean> chargeBeans = netParkBean.getMethod();
					if (chargeBeans != null && chargeBeans.size() > 0) {
						String chargeRule = chargeBeans.get(0).getChargeRule();
						LogUtils.i(chargeBeans.get(0).getChargeMethod());
						LogUtils.i(chargeRule);
						// The cache must be written before showChargeLayout(-1), which reads it
						// back from the repository to choose and fill the form.
						chargeMethodDao.updateChargeData(JsonUtils.toJson(chargeBeans.get(0)));
						showChargeLayout(-1);
					} else {
						DialogHelper.showSimpleDialog(R.string.payment_setting_tip, this);
					}
				}
			}
		} else {
			ToastUtils.showShort(R.string.get_charge_info_failure);
		}
		dismissProgress();
	}

	/**
	 * Rebuilds the saved rule from the fields saveChargeSetting set for saveType, and stores it as
	 * NetChargeBean JSON with version 1, the same shape onStep1 caches. This path uses
	 * Base64Utils.encodeBase64, while the upload uses urlEncodeBase64.
	 */
	private void saveLocalChargeSetting() {
		clearChargeCache();
		String json;
		NetChargeBean netChargeBean = null;
		switch (saveType) {
			case 1:
				json = JsonUtils.toJson(chargeByTime);
				netChargeBean =
						new NetChargeBean(1, Base64Utils.encodeBase64(json),
								1);
				break;
			case 2:
				json = JsonUtils.listToJson(savedIntervalList);
				netChargeBean =
						new NetChargeBean(2, Base64Utils.encodeBase64(json)
								, 1);
				break;
			case 3:
				// Parses the kept text again; saveChargeSetting has already checked that it is not
				// empty.
				json = JsonUtils.toJson(new ChargeByTimes(Double.valueOf(chargeByTimesPriceText)));
				netChargeBean =
						new NetChargeBean(3, Base64Utils.encodeBase64(json),
								1);
				break;
			case 4:
				json = JsonUtils.listToJson(this.unitChargeList);
				netChargeBean =
						new NetChargeBean(4, Base64Utils.encodeBase64(json), 1);
				break;
			case 5:
				json = JsonUtils.listToJson(this.unitChargeStepList);
				netChargeBean =
						new NetChargeBean(5, Base64Utils.encodeBase64(json), 1);
				break;
		}
		json = JsonUtils.toJson(netChargeBean);
		// Overwrites the cached charge data that showChargeLayout(-1) reads.
		chargeMethodDao.updateChargeData(json);
	}

	/**
	 * On success, stores the rule locally and closes through finishAfterSave. On failure, it
	 * clears the preference keys and keeps the form open for another try. Progress is dismissed
	 * either way.
	 */
	@Override public void onStep2(JsonObject response) {
		boolean msg = "true".equals(response.get("state").getAsString());
		if (msg) {
			saveLocalChargeSetting();
			ToastUtils.showShort(R.string.save_success);
			finishAfterSave();
		} else {
			clearChargeCache();
			ToastUtils.showShort(R.string.save_failure_retry);
		}
		LogUtils.i(response.toString());
		dismissProgress();
	}


	/**
	 * Any presenter message just ends the progress indicator; msg itself is not shown.
	 */
	@Override public void onMessage(String msg) {
		dismissProgress();
	}

	/**
	 * presenter is null if initData never ran, hence the check before detaching.
	 */
	@Override protected void onDestroy() {
		if (presenter != null) {
			presenter.detachView();
		}
		super.onDestroy();
	}

	/**
	 * Enter or F1 runs saveChargeSetting even while the save button is disabled. The key still
	 * goes on to the default handling afterwards.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_F1) {
			saveChargeSetting();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override public void attachContext(Context mContext) {
		//no-op
	}

	/**
	 * On first setting, back opens MainActivity without finishing this activity; otherwise back
	 * works as usual.
	 */
	@Override public void onBackPressed() {
		if ("first_setting".equals(flag)) {
			ActivityUtils.startActivity(this, MainActivity.class);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onMessageEvent(MessageEvent event) {
		super.onMessageEvent(event);
		switch (event.getMsgCode()) {
			// NETWORK_CONNECTED and NETWORK_DISCONNECTED turn the save button on and off. initViews
			// sets its starting state from connectivity.
			case MessageEvent.NETWORK_CONNECTED:
				setSaveButtonEnabled(true);
				break;
			case MessageEvent.NETWORK_DISCONNECTED:
				setSaveButtonEnabled(false);
				break;
		}
	}

	private void setSaveButtonEnabled(boolean status) {
		saveBtn.setEnabled(status);
	}

	/**
	 * This activity finishes after every successful save; on first setting, MainActivity is
	 * started first.
	 */
	private void finishAfterSave() {
		if ("first_setting".equals(flag)) {
			ActivityUtils.startActivity(this, MainActivity.class);
			finish();
		} else {
			finish();
		}
	}
}
