/*
 * Edits the current park's name and address. On start it sends a get-all-parks request through
 * OrderPresenter. Saving validates both fields and sends an update request. onStart(JsonObject)
 * and onStop(JsonObject) are StartStopListener callbacks, overloads unrelated to the activity
 * lifecycle. onStop RSA-decrypts a "result" with the cached private key, parses it as a park list
 * and fills the fields from the first entry. onStart checks "state" and, on "true", copies the
 * saved text into the local ParkInfo record and closes. Both handlers read "state" as a string and
 * compare it with "true".
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.NetParkBean;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.OrderPresenter;
import com.mivevio.parkcharge.ui.view.StartStopListener;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.mivevio.parkcharge.utils.ViewShaker;

import java.util.List;

public class ChangeParkActivity extends BaseActivity implements StartStopListener{

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;

    @BindView(R.id.activity_change_park_name)
    EditText parkName;
    @BindView(R.id.activity_change_park_address)
    EditText parkAddress;
    OrderPresenter parkPresenter;


    /**
     * Filled by validateInput and read back by onStart, so the local record receives exactly the
     * text that was submitted.
     */
    private String parkLocationText;
    private String parkNameText;



    @Override
    public void initData(Bundle savedInstanceState) {
        parkPresenter = new OrderPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        setupToolbar();
        requestParkInfo();
    }

    @Override
    public void onWidgetClick(View view) {

    }


    private void setupToolbar(){
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTile.setText(R.string.chang_park);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> ChangeParkActivity.this.finish());
    }


    @Override
    public void onMessage(String text) {
        LogUtils.i(text);
        dismissProgress();
    }

    @Override
    protected void onDestroy() {
        if (parkPresenter !=null){
            parkPresenter.detachView();
        }
        super.onDestroy();
    }


    /**
     * Any "state" other than the string "true" counts as failure and leaves the screen open.
     */
    @Override
    public void onStart(JsonObject jsonObject) {
        String state = jsonObject.get("state").getAsString();
        if ("true".equals(state)) {
            ToastUtils.showShort(R.string.modify_success);
            // Loads the stored park, overwrites name and location, and writes it back, keeping the
            // local copy in step with the accepted update.
            ParkInfoRepository infoRepository =new ParkInfoRepository();
            ParkInfo info =infoRepository.getPark();
            info.setParkName(parkNameText);
            info.setParkLocation(parkLocationText);
            infoRepository.updateParkInfo(info);
            finish();
        }else {
            ToastUtils.showShort(R.string.modify_failure);
        }
    }

    /**
     * Decryption must yield a non-empty string. Otherwise, or when "state" is not "true", a
     * failure toast is shown.
     */
    @Override
    public void onStop(JsonObject jsonResult) {
        LogUtils.i(jsonResult.toString());
        String state = jsonResult.get("state").getAsString();
        if ("true".equals(state)) {
            String encData =  jsonResult.get("result").getAsString();
            // The decrypted text is a JSON array of parks, parsed through the NetParkBean[] type.
            String decryptToken = RsaUtil.decryptFromBase64(encData, KeyCache.getInstance().getPrivateKey());
            LogUtils.i(decryptToken);
            if (!TextUtils.isEmpty(decryptToken)){
                List<NetParkBean> netParkBeans = JsonUtils.fromJsonList(decryptToken, NetParkBean[].class);
                // Only the first park is used. An empty list leaves both fields as they were, with
                // no toast.
                if (netParkBeans != null && netParkBeans.size()>0){
                    NetParkBean parkBean = netParkBeans.get(0);
                    if (parkBean != null) {
                        parkName.setText(parkBean.getName());
                        parkAddress.setText(parkBean.getLocation());
                    }
                }
            }else {
                ToastUtils.showShort(R.string.get_data_failure);
            }
        }else {
            ToastUtils.showShort(R.string.get_data_failure);
        }
        // The progress shown by requestParkInfo is dismissed in every branch here; onMessage
        // dismisses it as well.
        dismissProgress();
    }

    /**
     * Both texts are stored before checking, so the fields are set even on failure. The name is
     * checked first, so only the first empty field is shaken and reported.
     */
    private boolean validateInput(){
        parkNameText = parkName.getText().toString();
        parkLocationText = parkAddress.getText().toString();
        if (TextUtils.isEmpty(parkNameText)){
            ViewShaker.shake(parkName);
            ToastUtils.showShort(R.string.park_name_not_null);
            return  false;
        }
        if (TextUtils.isEmpty(parkLocationText)){
            ViewShaker.shake(parkAddress);
            ToastUtils.showShort(R.string.park_address_not_null);
            return  false;
        }
        return true;
    }

    /**
     * The plain payload is signed into the headers, and the token-encrypted copy goes in the form
     * body.
     */
    private void requestParkInfo(){
        String payload = ParkApi.buildGetAllParkParams();
        String token = ParkApi.encryptWithToken(payload);
        parkPresenter.submitOrderResult(ParkApi.buildSignedHeadersForAction(payload), ParkApi.buildFormBody(token));
        showProgress(R.string.get_park_info,false);
    }

    /**
     * Uses submitOrder, not submitOrderResult as the load does, and shows no progress dialog.
     */
    private void submitParkInfo(String name, String address){
        String payload = ParkApi.buildUpdateParkParams(name, address);
        String token = ParkApi.encryptWithToken(payload);
        parkPresenter.submitOrder(ParkApi.buildSignedHeadersForAction(payload), ParkApi.buildFormBody(token));
    }

    @OnClick(R.id.activity_change_park_save)
    public void saveInfo(){
        if (validateInput()){
            submitParkInfo(parkNameText,parkLocationText);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_park;
    }

    @Override
    public void attachContext(Context context) {

    }
}
