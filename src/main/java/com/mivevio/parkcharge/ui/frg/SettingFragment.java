/*
 * Shows the settings screen: the signed-in user's level and phone number, a list of setting
 * entries that depends on the user's role, and an income panel. onCreate loads the current user.
 * initViews reads the account type and builds the list. The row click handler maps each row
 * position back to the screen it opens, so it and buildSettingItems must keep the same order.
 * Tapping the income icon sends an encrypted, signed request through SingleViewPresenter. onStep1
 * decrypts the reply, fills in the day, month and total figures, and hides the panel again after
 * five seconds; incomeVisible decides whether a tap fetches or hides.
 */
package com.mivevio.parkcharge.ui.frg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseFragment;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.config.DataSettings;
import com.mivevio.parkcharge.bean.NetIncomeInfo;
import com.mivevio.parkcharge.bean.SetBean;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.db.adapter.SettingAdapter;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.presenter.SingleViewPresenter;
import com.mivevio.parkcharge.ui.activities.AboutActivity;
import com.mivevio.parkcharge.ui.activities.BlackWhiteListActivity;
import com.mivevio.parkcharge.ui.activities.BluetoothSelectorActivity;
import com.mivevio.parkcharge.ui.activities.ChangePswActivity;
import com.mivevio.parkcharge.ui.activities.GeneralSettingActivity;
import com.mivevio.parkcharge.ui.activities.ManageParkZoneActivity;
import com.mivevio.parkcharge.ui.activities.ManageStaffActivity;
import com.mivevio.parkcharge.ui.activities.SetChargeMethodActivity;
import com.mivevio.parkcharge.ui.activities.SetQRCodeActivity;
import com.mivevio.parkcharge.ui.view.OrderCallbackOneC;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.JsonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面
 */

public class SettingFragment extends BaseFragment implements OrderCallbackOneC {
    @BindView(R.id.setting_listView)
    ListView settingView;
    @BindView(R.id.setting_person_layout)
    RelativeLayout mUserLayout;
    @BindView(R.id.setting_account_level)
    TextView accountLevelType;//账户级别
    @BindView(R.id.setting_phone)
    TextView phoneNum;
    @BindView(R.id.setting_general_setting)
    ImageView personInfo;
    @BindView(R.id.setting_income)
    ImageView income;
    @BindView(R.id.setting_profile)
    CircleImageView profile;
    @BindView(R.id.setting_today_income)
    TextView todayIncome;
    @BindView(R.id.setting_total_income)
    TextView totalIncome;
    @BindView(R.id.setting_month_income)
    TextView monthIncome;
    @BindView(R.id.setting_income_layout)
    LinearLayout incomeLayout;
    /**
     * Loaded in onCreate and read by initViews, buildSettingItems and the row click handler, so
     * onCreate must run before initViews.
     */
    private UserInfo currentUser;
    @BindView(R.id.setting_info_layout)
    LinearLayout mLayout;
    /**
     * Accounts of type 1 get the free_version_fuc_limited dialog instead of the staff and
     * black/white-list screens. Set in initViews before buildSettingItems reads it.
     */
    private int accountType;
    private SingleViewPresenter presenter;
    /**
     * Posts the delayed task that hides the income panel five seconds after it is shown.
     */
    private final Handler handler5 = new Handler();
    /**
     * True while the income panel shows fetched figures; isRapidClick uses it to choose between
     * fetching and hiding.
     */
    boolean incomeVisible = false;

    public SettingFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new SingleViewPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View parentView) {
        // Level 0 is shown as admin; every other level is shown as toll collector.
        accountLevelType.setText(currentUser.getAccountLevel() == 0 ? R.string.admin : R.string.toll_collector);
        phoneNum.setText(currentUser.getTel());
        UserRepository repository = new UserRepository();
        // Must be read before buildSettingItems below, which flags the staff and black/white-list
        // rows from this value.
        accountType = repository.getCurrentUser().getAccountType();
        // The row order built here fixes the positions the click handler below switches on.
        settingView.setAdapter(new SettingAdapter(buildSettingItems()));
        mUserLayout.setOnClickListener(v -> ActivityUtils.startActivity(getActivity(), GeneralSettingActivity.class));
        settingView.setOnItemClickListener((parent, view, position, id) -> {
            // Only level 1 gets the collector mapping; any other level uses the admin mapping.
            if (currentUser.getAccountLevel() == 1)
            //收费员
            {
                switch (position) {
                    // For collectors the rows are print, black/white list, about when environment
                    // is 0, and only black/white list, about otherwise. Position 0 is therefore
                    // the Bluetooth selector in the first case and the black/white list in the
                    // second.
                    case 0://蓝牙通信设置
                        if (DataSettings.environment == 0)
                            ActivityUtils.startActivity(getActivity(), BluetoothSelectorActivity.class);
                        else {
                            //免费版用户跳转失败，弹窗提示
                            if (accountType != 1)
                                ActivityUtils.startActivity(getActivity(), BlackWhiteListActivity.class);
                            else
                                DialogHelper.showSimpleDialog(R.string.free_version_fuc_limited, getContext());
                        }
                        break;
                    case 1:
                        // Position 1 is the black/white list when the print row exists; without
                        // the print row, position 1 is the about row.
                        if (DataSettings.environment == 0) {
                            //免费版用户跳转失败，弹窗提示
                            if (accountType != 1)
                                ActivityUtils.startActivity(getActivity(), BlackWhiteListActivity.class);
                            else
                                DialogHelper.showSimpleDialog(R.string.free_version_fuc_limited, getContext());
                        } else {
                            ActivityUtils.startActivity(getActivity(), AboutActivity.class);
                        }
                        break;
                    case 2:
                        // Position 2 exists only when the print row is present, and it is then the
                        // about row.
                        ActivityUtils.startActivity(getActivity(), AboutActivity.class);
                        break;
                    default:
                        break;
                }
            }
            //管理员
            else {
                // Admin rows 0 to 3 are park zones, charge method, password and staff. Environment
                // then decides whether positions 4 to 6 are print, black/white list and about, or
                // the list ends with black/white list at 4 and about at 5.
                switch (position) {
                    case 0://管理泊位
                        ActivityUtils.startActivity(getActivity(), ManageParkZoneActivity.class);
                        break;
                    case 1://设置收费方式
                        ActivityUtils.startActivity(getActivity(), SetChargeMethodActivity.class);
                        break;
                    case 2:
                        ActivityUtils.startActivity(getActivity(), ChangePswActivity.class);
                        break;
                    // Accounts of type 1 get a dialog instead of the staff screen, matching the
                    // flag set on that row.
                    case 3: {
                        //免费版用户跳转失败，弹窗提示
                        if (accountType != 1)
                            ActivityUtils.startActivity(getActivity(), ManageStaffActivity.class);
                        else
                            DialogHelper.showSimpleDialog(R.string.free_version_fuc_limited, getContext());
                    }
                    break;
                    case 4://打印设置
                        // With environment 0 this is the print row; otherwise the print row is
                        // absent, position 4 is the black/white list, and the type 1 check
                        // applies.
                        if (DataSettings.environment == 0)
                            ActivityUtils.startActivity(getActivity(), BluetoothSelectorActivity.class);
                        else {
                            //免费版用户跳转失败，弹窗提示
                            if (accountType != 1)
                                ActivityUtils.startActivity(getActivity(), BlackWhiteListActivity.class);
                            else
                                DialogHelper.showSimpleDialog(R.string.free_version_fuc_limited, getContext());
                        }
                        break;
                    case 5://黑白车牌设置
                        // Example: an admin with environment 1 has six rows, so position 5 is
                        // about and opens AboutActivity.
                        if (DataSettings.environment == 0) {
                            //免费版用户跳转失败，弹窗提示
                            if (accountType != 1)
                                ActivityUtils.startActivity(getActivity(), BlackWhiteListActivity.class);
                            else
                                DialogHelper.showSimpleDialog(R.string.free_version_fuc_limited, getContext());
                        } else {
                            ActivityUtils.startActivity(getActivity(), AboutActivity.class);
                        }
                        break;
                    case 6://关于
                        ActivityUtils.startActivity(getActivity(), AboutActivity.class);
                        break;
                    case 7:
                        ActivityUtils.startActivity(getActivity(), SetQRCodeActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    @OnClick({R.id.setting_person_layout, R.id.setting_income_layout, R.id.setting_income})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_person_layout:
                ActivityUtils.startActivity(getActivity(), GeneralSettingActivity.class);
                break;
            case R.id.setting_income://收益窗口
                // Either starts the income request or hides the panel, depending on incomeVisible.
                isRapidClick();
                break;
            case R.id.setting_income_layout:
                // Tapping the panel itself hides it without waiting for the five-second timer.
                incomeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the user here so initViews can read currentUser when it builds the views.
        UserRepository userRepository = new UserRepository();
        currentUser = userRepository.getCurrentUser();
    }

    /**
     * Besides building the rows, shows the income icon for level 0 only. The boolean passed to
     * SetBean is true on the staff and black/white-list rows for account type 1.
     */
    private List<SetBean> buildSettingItems() {
        List<SetBean> setBeans = new ArrayList<>();
        if (currentUser.getAccountLevel() == 0) {
            income.setVisibility(View.VISIBLE);
            setBeans.add(new SetBean(getString(R.string.manage_park_zone), R.drawable.ic_manage_park_zone, false));
            setBeans.add(new SetBean(getString(R.string.setting_charge_method), R.drawable.ic_charge_method, false));
            setBeans.add(new SetBean(getString(R.string.chang_psw), R.drawable.ic_modify_psw, false));
            setBeans.add(new SetBean(getString(R.string.manage_staff), R.drawable.ic_add_collecter, accountType == 1));
        } else {
            income.setVisibility(View.GONE);
        }
        // The print row exists only in environment 0, which shifts every later row's position by
        // one.
        if (DataSettings.environment == 0) {
            setBeans.add(new SetBean(getString(R.string.print_setting), R.drawable.ic_print, false));
        }
        setBeans.add(new SetBean(getString(R.string.black_white_list), R.drawable.ic_bwlist, accountType == 1));
        setBeans.add(new SetBean(getString(R.string.about), R.drawable.ic_about, false));
        return setBeans;
    }

    /**
     * 收益窗口未显示时请求收益数据，已显示时将其隐藏
     */

    public void isRapidClick() {
        if (!incomeVisible) {
            // Headers are signed over the plain parameters, while the form body carries their
            // token-encrypted form; onStep1 handles the reply.
            String params = ParkApi.buildIncomeParams();
            String paramEnc = ParkApi.encryptWithToken(params);
            presenter.submit(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(paramEnc));
        } else {
            // A tap while the panel is shown hides it instead of sending another request.
            incomeVisible = false;
            incomeLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStep1(JsonObject resp) {
        // Expects a string state, "true" on success, and a Base64 result that decrypts with the
        // key held in KeyCache.
        String state = resp.get("state").getAsString();
        if (state.equals("true")) {
            String deCode = resp.get("result").getAsString();
            deCode = RsaUtil.decryptFromBase64(deCode, KeyCache.getInstance().getKey());
            LogUtils.i(deCode);
            // An empty decryption result, or one JsonUtils cannot parse, leaves the panel hidden
            // and shows no toast.
            if (!TextUtils.isEmpty(deCode)) {
                NetIncomeInfo incomeInfo = JsonUtils.fromJson(deCode, NetIncomeInfo.class);
                if (incomeInfo != null) {
                    incomeLayout.setVisibility(View.VISIBLE);
                    // Marks the panel as shown so the next icon tap hides it rather than fetching
                    // again.
                    incomeVisible = true;
                    String dayIncome = incomeInfo.getDay_money();
                    String monthIncome = incomeInfo.getMonth_money();
                    String totalIncome = incomeInfo.getAll_money();
                    this.monthIncome.setText(monthIncome);
                    this.totalIncome.setText(totalIncome);
                    this.todayIncome.setText(dayIncome);
                    // Hides the panel 5000 ms after the figures arrive.
                    handler5.postDelayed(() -> {
                        // The view binding's unbind sets incomeLayout to null, so this check keeps
                        // the delayed task from touching a released view.
                        if (incomeLayout != null) {
                            incomeVisible = false;
                            incomeLayout.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }
        } else {
            // Any state other than "true" only shows a failure toast.
            ToastUtils.showShort(R.string.get_data_failure);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onWidgetClick(View view) {
    }
}
