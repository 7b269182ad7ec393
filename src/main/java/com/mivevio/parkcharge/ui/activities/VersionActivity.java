/*
 * Shows which subscription edition the current account has and how long it stays valid. `initData`
 * creates the presenter and reads the stored user's account type. `initViews` sends an expiry
 * query through the presenter, tints the panel for that type and shows the matching edition rows.
 * The presenter reports back through `onPayment`, which fills in the edition name and validity,
 * derives a new level from the name and redraws the rows. `onMessage` shows a connection-failure
 * toast. `initViews` depends on the presenter and `accountType` that `initData` sets.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.presenter.ParkMapPresenter;
import com.mivevio.parkcharge.ui.view.PaymentListener;

public class VersionActivity extends BaseActivity implements PaymentListener
{
    @BindView(R.id.activity_version_back)
    ImageView back;
    
    UserRepository accountInfoDao;
    
    @BindView(R.id.activity_version_expired)
    TextView expiredTextView;
    
    @BindView(R.id.activity_version_fill)
    TextView fill;
    
    @BindView(R.id.activity_version_flagship)
    LinearLayout flagVersion;
    
    @BindView(R.id.activity_version_flagship_text)
    TextView flagVersionText;
    
    private UserInfo account;
    
    /**
     * Expected to be 1, 2 or 3. These values pick the panel colour and the edition rows; any other
     * value leaves both unchanged. `onPayment` may overwrite it with the level it derives from the
     * server's edition name.
     */
    private int accountType;
    
    @BindView(R.id.activity_version_panel)
    ConstraintLayout mainPanel;
    
    @BindView(R.id.activity_version_now)
    LinearLayout nowVersion;
    
    @BindView(R.id.activity_version_now_text)
    TextView nowVersionText;
    
    @BindView(R.id.activity_version_professional)
    LinearLayout profVersion;
    
    @BindView(R.id.activity_version_professional_text)
    TextView profVersionText;
    
    private ParkMapPresenter presenter;
    
    // Panel background per account type, indexed by accountType - 1
    private int[] panelColors = new int[] { R.color.colorPrimary, R.color.colorOrange, R.color.purple };
    
    @BindView(R.id.activity_version_staff)
    SuperTextView staff;
    
    @BindView(R.id.activity_version_name)
    TextView versionName;
    
    @BindView(R.id.activity_version_space)
    SuperTextView versionSpace;
    
    @BindView(R.id.activity_version_park_zone)
    SuperTextView zone;

    @Override
    public void attachContext(Context context)
    {
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_version_info;
    }

    @Override
    public void initData(Bundle bundle)
    {
        // Built with this activity as its callback target, so replies arrive in `onPayment` or
        // `onMessage`.
        this.presenter = new ParkMapPresenter(this);
        this.accountInfoDao = new UserRepository();
        this.account = this.accountInfoDao.getCurrentUser();
        // Requires `getCurrentUser` to return a user; the result is dereferenced without a check.
        this.accountType = this.account.getAccountType();
        LogUtils.i(this.accountType);
    }

    @Override
    public void initViews(Bundle bundle, View view)
    {
        // Only starts the request. The reply comes later through `onPayment`, so the rows drawn
        // below from the stored type can be redrawn once it arrives.
        loadVersionInfo();
        // Guards the index `accountType - 1` into the three-entry colour array. For example, type
        // 2 passes both checks and picks `colorOrange` at index 1; type 0 gives -1 and type 4
        // exceeds the length, so both skip the tint.
        if (this.panelColors.length >= this.accountType && this.accountType - 1 >= 0)
        {
            this.mainPanel.setBackgroundResource(this.panelColors[this.accountType - 1]);
            this.fill.setVisibility(View.VISIBLE);
            BarUtils.setStatusBarAlpha(this);
        }
        showVersionLevel(this.accountType);
    }

    @Override
    public void onMessage(String message)
    {
        // The message text is ignored; every failure shows the same fixed toast.
        ToastUtils.showShort(R.string.connect_service_failure);
    }

    @Override
    public void onPayment(JsonObject json)
    {
        LogUtils.i(json);
        // `state` must be the exact string "true"; any other value leaves the screen as
        // `initViews` drew it.
        if ("true".equals(json.get("state").getAsString())) {
            JsonObject result = json.get("result").getAsJsonObject();
            result.get("tip").getAsString();
            result.get("url").getAsString();
            String versionNameText = result.get("versionName").getAsString();
            String days = result.get("day").getAsString();
            this.versionName.setText(versionNameText);
            // The validity label is the `period_validity` string with the `day` value appended
            // directly, so a day value of "30" produces that label followed by "30".
            StringBuilder validity = new StringBuilder();
            validity.append(getString(R.string.period_validity));
            validity.append(days);
            this.expiredTextView.setText(validity.toString());
            if (!TextUtils.isEmpty(versionNameText))
            {
                int level;
                // The free keyword is checked first and gives level 1, so a name containing both
                // it and the flagship keyword still maps to 1. Otherwise the flagship keyword
                // gives 2, the professional keyword gives 3, and anything else gives 0, which
                // `showVersionLevel` ignores.
                if (!versionNameText.contains("免费"))
                {
                    if (versionNameText.contains("旗舰")) {
                        level = 2;
                    } else if (versionNameText.contains("专业")) {
                        level = 3;
                    } else {
                        level = 0;
                    }
                }
                else level = 1;
                // Only the rows are redrawn; the panel background keeps the colour chosen in
                // `initViews` from the stored type.
                this.accountType = level;
                showVersionLevel(this.accountType);
            }
        }
    }

    @Override
    public void onWidgetClick(View view)
    {
        if (view.getId() == R.id.activity_version_back) {
            finish();
        }
    }

    /**
     * Level 1 shows all three edition rows. Level 2 hides the current-edition row and relabels the
     * flagship row as the current edition. Level 3 also hides the flagship row and relabels the
     * professional row. Other values change nothing.
     */
    private void showVersionLevel(int vtype) {
        switch (vtype) {
            case 1:
                this.nowVersion.setVisibility(View.VISIBLE);
                this.nowVersionText.setVisibility(View.VISIBLE);
                this.flagVersion.setVisibility(View.VISIBLE);
                this.flagVersionText.setVisibility(View.VISIBLE);
                this.profVersion.setVisibility(View.VISIBLE);
                this.profVersionText.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.nowVersion.setVisibility(View.GONE);
                this.nowVersionText.setVisibility(View.GONE);
                this.flagVersion.setVisibility(View.VISIBLE);
                this.flagVersionText.setVisibility(View.VISIBLE);
                this.flagVersionText.setText(R.string.now_version);
                this.profVersion.setVisibility(View.VISIBLE);
                this.profVersionText.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.nowVersion.setVisibility(View.GONE);
                this.nowVersionText.setVisibility(View.GONE);
                this.flagVersion.setVisibility(View.GONE);
                this.flagVersionText.setVisibility(View.GONE);
                this.profVersionText.setText(R.string.now_version);
                this.profVersion.setVisibility(View.VISIBLE);
                this.profVersionText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void loadVersionInfo()
    {
        // The signed headers are built from the plain parameters, while the form body carries the
        // token-encrypted copy of the same parameters.
        String params = ParkApi.buildExpireQueryParams();
        String encrypted = ParkApi.encryptWithToken(params);
        this.presenter.fetchMaps(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(encrypted));
    }
}
