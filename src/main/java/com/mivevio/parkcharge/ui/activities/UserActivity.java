/*
 * User centre that shows the current user's name, email, phone and account type, and links to
 * password change, staff management and park change. initData reads the current user once from
 * UserRepository, and initViews and logout depend on that user being present. Accounts with level
 * 1 have the three management entries hidden. Logout, after confirmation, updates the stored user,
 * posts UNSUBSCRIBE_TOPIC, finishes every activity in ActivityStack and opens LoginActivity.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.presenter.ParkInfoPresenter;
import com.mivevio.parkcharge.ui.view.EmptyNoticeListener;
import com.mivevio.parkcharge.utils.ActivityStack;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DialogHelper;

import org.greenrobot.eventbus.EventBus;

public class UserActivity extends BaseActivity implements EmptyNoticeListener {

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;

    @BindView(R.id.activity_user_add_staff)
    RelativeLayout addStaff;
    @BindView(R.id.change_psw_layout)
    RelativeLayout modifyPse;
    @BindView(R.id.activity_change_park)
    RelativeLayout changePark;
    @BindView(R.id.user_name)
    TextView textView;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.phone_num)
    TextView phoneNum;
    @BindView(R.id.account_type)
    TextView accountType;


    private ParkInfoPresenter presenter;
    UserRepository userDao;
    private UserInfo currentUser;

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new ParkInfoPresenter(this);
        userDao = new UserRepository();
        currentUser = userDao.getCurrentUser();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        email.setText((TextUtils.isEmpty(currentUser.getEmail()) ? "" : currentUser.getEmail()));
        // Level 0 shows the admin label; any other level shows the toll collector label.
        accountType.setText(currentUser.getAccountLevel() == 0 ? R.string.admin : R.string.toll_collector);
        phoneNum.setText(currentUser.getTel());
        // An empty username shows a fixed text instead.
        textView.setText(TextUtils.isEmpty(currentUser.getUsername()) ? "用户名未设置" : currentUser.getUsername());
        // Only level 1 hides the entries; other non-zero levels keep them visible.
        if (currentUser.getAccountLevel() == 1) {
            addStaff.setVisibility(View.GONE);
            modifyPse.setVisibility(View.GONE);
            changePark.setVisibility(View.GONE);
        }
        initToolbar();
    }

    private void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTile.setText(R.string.user_center);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> finish());
    }

    @OnClick(R.id.exit_login_btn)
    public void exitLogin(View v) {
        DialogHelper.showOkDialog(R.string.exit_login_tip, (dialog, which) -> {
            // Statue is reset to 0, the same value StaffInfoActivity gives new staff, and stored
            // before the other activities are finished and login opens.
            currentUser.setStatue(0);
            userDao.updateUser(currentUser);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.UNSUBSCRIBE_TOPIC));
            ActivityStack.finishAll();
            ActivityUtils.startActivityWithBundle(this, LoginActivity.class, null, null);
        }, this);
    }

    @OnClick(R.id.modify_psw_btn)
    public void changePsw(View view) {
        ActivityUtils.startActivity(this, ChangePswActivity.class);
    }

    @OnClick(R.id.activity_user_add_staff)
    public void addStaff() {
        ActivityUtils.startActivity(this, ManageStaffActivity.class);
    }

    @OnClick(R.id.activity_change_park)
    public void changePark() {
        ActivityUtils.startActivity(this, ChangeParkActivity.class);
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void onMessage(String message) {
    }

}
