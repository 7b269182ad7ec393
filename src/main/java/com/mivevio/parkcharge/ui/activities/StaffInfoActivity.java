/*
 * Form that adds a new staff account, or edits one when a UserInfo arrives under
 * AppState.IntentKeys.editStaff. Saving, from the button, Enter or F1, runs validateForm, builds a
 * UserInfo, turns it into JSON with ParkApi, encrypts it with the token and sends it through
 * ParkRecordPresenter: fetchRecords for an add, fetchDetails for an update. onEntry handles an add
 * reply through newStaff: it decrypts the server's user id and inserts the record locally. onExit
 * handles an update reply by saving staff locally. The text fields are filled by validateForm and
 * read by the save methods after it returns true.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.ParkRecordPresenter;
import com.mivevio.parkcharge.ui.view.EntryExitListener;
import com.mivevio.parkcharge.utils.PasswordEncoder;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.mivevio.parkcharge.utils.ViewShaker;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffInfoActivity extends BaseActivity implements EntryExitListener {

    @BindView(R.id.activity_staff_info_name)
    EditText name;
    @BindView(R.id.activity_staff_info_phone)
    EditText phone;
    @BindView(R.id.activity_staff_info_psw)
    EditText psw;
    @BindView(R.id.activity_staff_info_psw_again)
    EditText pswAgain;
    @BindView(R.id.activity_staff_info_address)
    EditText address;
    @BindView(R.id.activity_staff_info_email)
    EditText email;
    @BindView(R.id.activity_staff_info_position)
    EditText position;
    @BindView(R.id.activity_staff_info_more)
    TextView more;
    @BindView(R.id.activity_staff_info_more_info)
    LinearLayout moreInfo;

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;

    ParkRecordPresenter presenter;
    /**
     * These four fields are refreshed on every validateForm call; the save methods read them only
     * after validation passes.
     */
    private String nameText;
    private String pswText;
    private String pswAgainText;
    private String phoneText;
    /**
     * Built in saveNewStaff and kept until onEntry, which changes its uuid and inserts it, so
     * onEntry depends on saveNewStaff having run.
     */
    private UserInfo newStaff;
    /**
     * Null means add mode and non-null means edit mode; initViews, initToolbar, validateForm,
     * saveStaff and isAdminAccount all branch on it.
     */
    private UserInfo staff;
    private UserRepository userDao;

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new ParkRecordPresenter(this);
        userDao = new UserRepository();
        Serializable serializable = getIntent().getSerializableExtra(AppState.IntentKeys.editStaff);
        // A missing extra gives null, which puts the screen in add mode.
        staff = (UserInfo) serializable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_staff_info;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        initToolbar();
        // Edit mode hides the password fields and the "more" link and shows the extra fields at
        // once. Only non-empty values are copied in. A stored phone also disables the phone field,
        // so it cannot be changed here.
        if (staff != null) {//表示是编辑员工
            more.setVisibility(View.GONE);
            pswAgain.setVisibility(View.GONE);
            psw.setVisibility(View.GONE);
            moreInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(staff.getUsername())) {
                name.setText(staff.getUsername());
            }

            if (!TextUtils.isEmpty(staff.getTel())) {
                phone.setText(staff.getTel());
                phone.setEnabled(false);
            }

            if (!TextUtils.isEmpty(staff.getAdd())) {
                address.setText(staff.getAdd());
            }

            if (!TextUtils.isEmpty(staff.getEmail())) {
                email.setText(staff.getEmail());
            }

            if (!TextUtils.isEmpty(staff.getPosition())) {
                position.setText(staff.getPosition());
            }
        }
    }

    private void initToolbar() {
        if (staff != null) {
            // The title depends on isAdminAccount, meaning account level 0.
            toolbarTile.setText(isAdminAccount() ? R.string.update_admin : R.string.update_staff);
        } else {
            toolbarTile.setText(R.string.add_staff);
        }

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> onBackPressed());
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    /**
     * All four texts are read before any check, so they are stored even when validation stops
     * early. Checks run name, phone, then passwords, and the first failure shakes that field. For
     * example, "abc12345" (8 characters) typed twice passes, while "abc1234" fails with
     * psw_length_short.
     */
    private boolean validateForm() {
        nameText = name.getText().toString();
        phoneText = phone.getText().toString();
        pswText = psw.getText().toString();
        pswAgainText = pswAgain.getText().toString();
        if (TextUtils.isEmpty(nameText)) {
            ViewShaker.shake(name);
            return false;
        }
        if (TextUtils.isEmpty(phoneText) || !RegexUtils.isMobileExact(phoneText)) {
            ViewShaker.shake(phone);
            return false;
        }

        // In edit mode the password fields are hidden, so they are not checked.
        if (staff == null) {//新建员工时，需验证密码
            if (TextUtils.isEmpty(pswText) || pswText.length() < 8) {
                ViewShaker.shake(psw);
                ToastUtils.showShort(R.string.psw_length_short);
                return false;
            }

            if (TextUtils.isEmpty(pswAgainText) || !pswText.equals(pswAgainText)) {
                ViewShaker.shake(pswAgain);
                ToastUtils.showShort(R.string.twice_input_not_same);
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.activity_staff_save)
    public void saveStaff() {
        if (staff != null) {//表示是保存编辑员工信息
            updateStaff();
        } else {//新建员工
            saveNewStaff();
        }
    }

    @OnClick(R.id.activity_staff_info_more)
    public void showMore() {
        more.setVisibility(View.GONE);
        moreInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWidgetClick(View view) {
    }

    private void updateStaff() {
        if (!validateForm()) {
            return;
        }
        staff.setUsername(nameText);
        // The account is re-enabled ("1") on every edit save.
        staff.setEnable("1");
        // When editing a non-admin the password is set from the second password field, only if
        // it is not empty.
        if (!isAdminAccount() && !TextUtils.isEmpty(pswAgainText)) {//只有员工账户才修改密码
            staff.setPassword(PasswordEncoder.encode(pswAgainText));
        }
        // Unlike an add, these three values are always written on edit, even when empty, so
        // clearing a field clears the stored value.
        String addressText = address.getText().toString();
        String emailText = email.getText().toString();
        String positionText = position.getText().toString();
        staff.setAdd(addressText);
        staff.setEmail(emailText);
        staff.setPosition(positionText);
        LogUtils.i(staff);
        // The headers are built from the plain JSON, while the form body carries the
        // token-encrypted block.
        String json = ParkApi.buildUpdateUserParams(staff);
        String dataBlock = ParkApi.encryptWithToken(json);
        presenter.fetchDetails(ParkApi.buildSignedHeadersForAction(json), ParkApi.buildFormBody(dataBlock));
    }

    private void saveNewStaff() {
        if (!validateForm()) {
            return;
        }
        newStaff = new UserInfo();
        newStaff.setUsername(nameText);
        // Requires a logged-in user: the new account copies its uuid as parentId and its account
        // type.
        UserInfo current = userDao.getCurrentUser();
        newStaff.setEnable("1");
        // A random UUID is set first; onEntry replaces it with PARK_USER_ID from the reply when
        // that parses.
        newStaff.setUuid(UUID.randomUUID().toString());
        newStaff.setStatue(0);
        // The second password field is encoded; validateForm has already checked that it equals
        // the first.
        newStaff.setPassword(PasswordEncoder.encode(pswAgainText));
        newStaff.setTel(phoneText);
        newStaff.setParentId(current.getUuid());//父id和当前登录用户id一样
        newStaff.setAccountType(current.getAccountType());
        String addressText = address.getText().toString();
        String emailText = email.getText().toString();
        String positionText = position.getText().toString();
        if (!TextUtils.isEmpty(addressText)) {
            newStaff.setAdd(addressText);
        }
        if (!TextUtils.isEmpty(emailText)) {
            newStaff.setEmail(emailText);
        }
        if (!TextUtils.isEmpty(positionText)) {
            newStaff.setPosition(positionText);
        }
        LogUtils.i(newStaff);
        String json = ParkApi.buildAddUserParams(newStaff);
        String dataBlock = ParkApi.encryptWithToken(json);
        presenter.fetchRecords(ParkApi.buildSignedHeadersForAction(json), ParkApi.buildFormBody(dataBlock));
    }

    private boolean isAdminAccount() {
        // Level 0 counts as admin; in add mode this is always false.
        return staff != null && staff.getAccountLevel() == 0;
    }

    @Override
    public void onEntry(JsonObject result) {
        LogUtils.i("tag", result.toString());
        String state = result.get("state").getAsString();
        if ("true".equals(state)) {//添加员工成功,保存到本地数据库
            // The result is Base64 RSA data decrypted with the cached key. If the JSON does not
            // parse, the random uuid stays and the record is still inserted.
            String results = result.get("result").getAsString();
            //解密
            String decrypt = RsaUtil.decryptFromBase64(results, KeyCache.getInstance().getKey());
            try {
                JSONObject jsonObject = new JSONObject(decrypt);
                String parkUserId = jsonObject.getString("PARK_USER_ID");
                newStaff.setUuid(parkUserId);
            } catch (JSONException e) {
            }
            userDao.insertUser(newStaff);
            ToastUtils.showShort(R.string.add_success);
            finish();
        } else {
            // Failure branch: the server's error.message is shown, with add_failure used when the
            // message is empty. Any exception while reading the error, for example a missing
            // "error" object, is logged and no toast is shown.
            JsonObject errorObject;
            try {
                errorObject = result.get("error").getAsJsonObject();
                if (errorObject != null) {
                    String message = errorObject.get("message").getAsString();
                    ToastUtils.showShort(TextUtils.isEmpty(message) ? getString(R.string.add_failure) : message);
                }
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }

        }
    }

    @Override
    public void onExit(JsonObject result) {
        String state = result.get("state").getAsString();
        // Only "state" decides success; the decrypted result is only logged.
        if ("true".equals(state)) {//更新员工成功,更新本地数据库
            String results = result.get("result").getAsString();
            String decrypt = RsaUtil.decryptFromBase64(results, KeyCache.getInstance().getKey());
            LogUtils.i(decrypt);
            // A staff member from the server's list has no local key: the stored row is found by phone.
            userDao.saveUserInfo(staff);
            ToastUtils.showShort(R.string.modify_success);
            finish();
        } else {
            ToastUtils.showShort(R.string.modify_failure);
        }
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key goes to the default handling.
        switch (keyCode) {
            // Enter (66) and F1 (131) save the staff member, adding or updating as for the save
            // button, and the event is consumed.
            case 66://回车
            case 131://F1
                saveStaff();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
