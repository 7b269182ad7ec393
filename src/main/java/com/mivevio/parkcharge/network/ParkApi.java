/*
 * Builds the request payloads for the parking server: JSON bodies carrying the device's public
 * key, signature header maps derived from the stored token, and form parameter strings. Most form
 * builders fill a HashMap with an "action" name and the server IP from AppState, add values taken
 * from arguments or from the current user and park read from the local repositories, and return
 * ParamsUtils.format of that map. A formatted string is normally wrapped with buildFormBody and
 * may also be passed to the header builders as the signed params. Several builders dereference the
 * current user or park without a null check, so those require a logged-in user or a stored park.
 */
package com.mivevio.parkcharge.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.auth.TokenManager;
import com.mivevio.parkcharge.bean.TokenBean;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.utils.DeviceUtil;
import com.mivevio.parkcharge.utils.ParamsUtils;
import com.mivevio.parkcharge.utils.PasswordEncoder;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.mivevio.parkcharge.utils.SignUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ParkApi {
    /**
     * Read once when the class loads; buildActionHeaders reads the version name again on each call
     * instead.
     */
    private static final String appVersion = AppUtils.getAppVersionName();

    /**
     * reset is passed unchanged to KeyCache.open, and the resulting public key is sent as
     * RsaUtil's XML form alongside device identifiers; the map is serialized as a JSON object.
     */
    public static RequestBody buildRegisterBody(boolean reset) {
        Map<String, Object> map = new HashMap<>();
        map.put("serial", DeviceUtils.getAndroidID());
        map.put("name", DeviceUtil.getDeviceModel());
        map.put("type", "2");
        map.put("imei", DeviceUtil.getDeviceId(Utils.getApp()));
        map.put("key", RsaUtil.publicKeyToXml(KeyCache.open(reset).getPublicKey().getEncoded()));
        map.put("IP", AppState.serverIp);
        LogUtils.i(map);
        return RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString());
    }

    /**
     * Sends only the key entry that buildRegisterBody also produces, as a one-field JSON object.
     */
    public static RequestBody buildKeyBody(boolean reset) {
        Map<String, Object> map = new HashMap<>();
        map.put("key", RsaUtil.publicKeyToXml(KeyCache.open(reset).getPublicKey().getEncoded()));
        LogUtils.i(map);
        return RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString());
    }

    // Signature headers are only added when a token with app id and access token is present
    public static Map<String, String> buildSignedHeaders(String params, boolean prepend) {
        String timestamp = SignUtil.currentTimestamp();
        String nonce = SignUtil.randomNonce();
        Map<String, String> map = new HashMap<>();
        TokenBean bean = TokenManager.getInstance().getToken();
        // With no stored token the map stays empty, so the request goes out without any of these
        // headers.
        if (bean != null) {
            map.put("app_Id", bean.getApp_Id());
            map.put("timestamp", timestamp);
            map.put("nonce", nonce);
            // app_Id, timestamp, nonce, version and token are still added when the app id or
            // access token is empty; only the signature is left out.
            if (!(TextUtils.isEmpty(bean.getApp_Id()) || TextUtils.isEmpty(bean.getAccess_token()))) {
                // The signature covers this call's timestamp and nonce, so the headers must be
                // sent together from the same map.
                map.put("signature", SignUtil.buildSignature(timestamp, nonce, bean.getApp_Id(), bean.getAccess_token(), params));
            }
            map.put("version", appVersion);
            map.put("token", bean.getAccess_token());
        }
        return map;
    }

    /**
     * Produces the same keys as buildSignedHeaders.
     */
    public static Map<String, String> buildSignedHeadersForAction(String params) {
        return buildSignedHeaders(params, true);
    }

    /**
     * Unlike buildSignedHeaders this requires a stored token, since getToken's result is
     * dereferenced directly, and it always adds the signature plus an action header naming the
     * operation.
     */
    public static Map<String, String> buildActionHeaders(String params, String actionName) {
        String timestamp = SignUtil.currentTimestamp();
        String nonce = SignUtil.randomNonce();
        Map<String, String> map = new HashMap<>();
        TokenBean bean = TokenManager.getInstance().getToken();
        map.put("app_Id", bean.getApp_Id());
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("signature", SignUtil.buildSignature(timestamp, nonce, bean.getApp_Id(), bean.getAccess_token(), params));
        map.put("version", AppUtils.getAppVersionName());
        map.put("token", bean.getAccess_token());
        map.put("action", actionName);
        return map;
    }

    /**
     * Bodies with this content type are URL-decoded by HttpClient's request logger.
     */
    public static RequestBody buildFormBody(String content) {
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
    }

    public static String buildLoginParams(String tel, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.users.login");
        params.put("ip", AppState.serverIp);
        params.put("logintype", "app");
        params.put("username", tel);
        // The password is sent only in the form produced by PasswordEncoder.encode.
        params.put("password", PasswordEncoder.encode(password));
        return ParamsUtils.format(params);
    }

    public static String buildAddParkZoneParams(String zoneName, String parkId, String status, String zoneNum, String nickname, String suffix) {
        // The zone is created under the current user's parent id; a missing current user throws
        // here.
        return buildAddZoneParams(new UserRepository().getCurrentUser().getParentId(), zoneName, parkId, status, zoneNum, nickname, suffix);
    }

    public static String buildAddZoneParams(String userId, String zoneName, String parkId, String status, String zoneNum, String nickname, String suffix) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.add.zone");
        params.put("ip", AppState.serverIp);
        params.put("zonename", zoneName);
        params.put("parkId", parkId);
        // isplay is always sent as an empty string.
        params.put("isplay", "");
        params.put("status", status);
        params.put("park_zone_num", zoneNum);
        params.put("userId", userId);
        params.put("park_zone_nickname", nickname);
        params.put("park_zone_suffix", suffix);
        return ParamsUtils.format(params);
    }

    /**
     * inUse is sent as park_zone_nickname and isPlay as park_zone_suffix; userId is the current
     * user's parent id.
     */
    public static String buildAddSpaceParams(String zoneId, String parkId, String zoneNum, String inUse, String isPlay) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo user = new UserRepository().getCurrentUser();
        params.put("action", "park.add.space");
        params.put("ip", AppState.serverIp);
        params.put("park_zone_id", zoneId);
        params.put("userId", user.getParentId());
        params.put("parkId", parkId);
        params.put("park_zone_num", zoneNum);
        params.put("park_zone_nickname", inUse);
        params.put("park_zone_suffix", isPlay);
        return ParamsUtils.format(params);
    }

    /**
     * param is sent as spacedata for the zone given by zoneId.
     */
    public static String buildUpdateSpaceParams(String zoneId, String param) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo user = new UserRepository().getCurrentUser();
        params.put("action", "park.update.space");
        params.put("ip", AppState.serverIp);
        params.put("park_zone_id", zoneId);
        params.put("userId", user.getParentId());
        params.put("spacedata", param);
        return ParamsUtils.format(params);
    }

    /**
     * Same fields as buildUpdateSpaceParams, under the delete action.
     */
    public static String buildDeleteSpaceParams(String zoneId, String param) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo user = new UserRepository().getCurrentUser();
        params.put("action", "park.delete.space");
        params.put("ip", AppState.serverIp);
        params.put("park_zone_id", zoneId);
        params.put("userId", user.getParentId());
        params.put("spacedata", param);
        return ParamsUtils.format(params);
    }

    public static String buildGetZoneParams(String parkId) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo user = new UserRepository().getCurrentUser();
        params.put("action", "get.park.zone");
        params.put("ip", AppState.serverIp);
        params.put("userId", user.getParentId());
        params.put("parkId", parkId);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * Requires both a stored park and a current user; the park's UUID becomes parkId.
     */
    public static String buildUpdateChargeModeParams(String mode) {
        HashMap<String, String> params = new HashMap<>();
        UserRepository userRepository = new UserRepository();
        ParkInfo park = new ParkInfoRepository().getPark();
        UserInfo user = userRepository.getCurrentUser();
        params.put("action", "park.update.charge.mode");
        params.put("ip", AppState.serverIp);
        params.put("userId", user.getParentId());
        params.put("parkId", park.getParkUUID());
        params.put("charge", mode);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * page, pageSize and inUse are passed as already-formatted strings; inUse goes into status.
     */
    public static String buildGetSpaceParams(String zoneId, String page, String pageSize, String inUse) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo user = new UserRepository().getCurrentUser();
        params.put("action", "get.park.space");
        params.put("ip", AppState.serverIp);
        params.put("userId", user.getParentId());
        params.put("park_zone_id", zoneId);
        params.put("pageIndex", page);
        params.put("pageSize", pageSize);
        params.put("status", inUse);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * Needs no stored user, so it can run before login.
     */
    public static String buildRegisterUserParams(String tel, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.users.register");
        params.put("ip", AppState.serverIp);
        params.put("phone", tel);
        params.put("logintype", "app");
        params.put("code", code);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * userId comes from the argument; the current user is looked up but nothing from it is sent,
     * and method is always empty.
     */
    public static String buildAddParkParams(String userId, String parkName, String address) {
        HashMap<String, String> params = new HashMap<>();
        new UserRepository().getCurrentUser();
        params.put("action", "park.add");
        params.put("ip", AppState.serverIp);
        params.put("name", parkName);
        params.put("address", address);
        params.put("userId", userId);
        params.put("method", "");
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * status is sent under in_use.
     */
    public static String buildUpdateZoneParams(String zoneId, String zoneName, String status) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo user = new UserRepository().getCurrentUser();
        params.put("action", "park.update.zone");
        params.put("ip", AppState.serverIp);
        params.put("isplay", "");
        params.put("park_zone_id", zoneId);
        params.put("park_zone_name", zoneName);
        params.put("userId", user.getParentId());
        params.put("in_use", status);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    public static String buildGetAllParkParams() {
        HashMap<String, String> params = new HashMap<>();
        UserInfo user = new UserRepository().getCurrentUser();
        params.put("action", "get.all.park");
        params.put("ip", AppState.serverIp);
        // With no current user userId is sent as an empty string instead of throwing.
        params.put("userId", user == null ? "" : user.getParentId());
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    public static String buildDeleteZoneParams(String zoneId) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo user = new UserRepository().getCurrentUser();
        params.put("action", "park.delete.zone");
        params.put("ip", AppState.serverIp);
        params.put("park_zone_id", zoneId);
        // Same empty-string fallback as buildGetAllParkParams.
        params.put("userId", user == null ? "" : user.getParentId());
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * userId here is the user's own uuid, not the parent id, and a null user sends an empty
     * userId.
     */
    public static String buildUpdatePasswordParams(String pwd, UserInfo user) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.update.user.pwd");
        params.put("ip", AppState.serverIp);
        params.put("userId", user == null ? "" : user.getUuid());
        params.put("pwd", PasswordEncoder.encode(pwd));
        return ParamsUtils.format(params);
    }

    public static String buildCurrentUserPasswordParams(String pwd) {
        return buildUpdatePasswordParams(pwd, new UserRepository().getCurrentUser());
    }

    public static String buildCarInParams(String carNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.car.in");
        params.put("ip", AppState.serverIp);
        params.put("data", carNo);
        return ParamsUtils.format(params);
    }

    public static String buildSmsCodeParams(String tel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.sms.code");
        params.put("ip", AppState.serverIp);
        params.put("phone", tel);
        return ParamsUtils.format(params);
    }

    // Encrypts the input with the public key carried by the current token
    public static String encryptWithToken(String input) {
        TokenBean token = TokenManager.getInstance().getToken();
        String result;
        // The RSA public key comes from the current token, so a stored token is required; the
        // input is encrypted as UTF-8 bytes.
        try {
            result = RsaUtil.encrypt(RsaUtil.parsePublicKey(token.getKey()), input.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static String buildCarOutParams(String carNo, String parkId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.car.out");
        params.put("ip", AppState.serverIp);
        params.put("parkId", parkId);
        params.put("carno", carNo);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * userId is the current user's parent id while out_uId is the user's own uuid; both a current
     * user and a stored park are required.
     */
    public static String buildConfirmOutParams(String id, String carNo, String money, String remark, String payType, String isPursue, String outTime) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo user = new UserRepository().getCurrentUser();
        String userId = user.getParentId();
        ParkInfo park = new ParkInfoRepository().getPark();
        params.put("action", "park.car.confirm.out");
        params.put("ip", AppState.serverIp);
        params.put("id", id);
        params.put("carNo", carNo);
        params.put("out_time", outTime);
        params.put("money", money);
        params.put("out_uId", user.getUuid());
        params.put("out_remark", remark);
        params.put("payType", payType);
        params.put("parkId", park.getParkUUID());
        params.put("userId", userId);
        params.put("isPursue", isPursue);
        return ParamsUtils.format(params);
    }

    /**
     * Optional text fields that are null or empty are sent as "", while accountType and enable are
     * turned into strings by concatenation, for example 1 becomes "1".
     */
    public static String buildAddUserParams(UserInfo user) {
        HashMap<String, String> params = new HashMap();
        params.put("action", "add.park.users");
        params.put("ip", AppState.serverIp);
        params.put("id", user.getUuid());
        params.put("username", user.getUsername());
        params.put("password", user.getPassword());
        params.put("mobile", user.getTel());
        params.put("accountType", user.getAccountType() + "");
        params.put("email", TextUtils.isEmpty(user.getEmail()) ? "" : user.getEmail());
        params.put("address", TextUtils.isEmpty(user.getAdd()) ? "" : user.getAdd());
        params.put("parentId", TextUtils.isEmpty(user.getParentId()) ? "" : user.getParentId());
        params.put("place", TextUtils.isEmpty(user.getPosition()) ? "" : user.getPosition());
        params.put("qq", TextUtils.isEmpty(user.getQq()) ? "" : user.getQq());
        params.put("enable", user.getEnable() + "");
        return ParamsUtils.format(params);
    }

    /**
     * Unlike buildAddUserParams, values are not replaced with empty strings, so null fields reach
     * ParamsUtils.format as null.
     */
    public static String buildUpdateUserParams(UserInfo user) {
        HashMap<String, String> params = new HashMap();
        params.put("action", "park.update.users.info");
        params.put("ip", AppState.serverIp);
        params.put("id", user.getUuid());
        params.put("username", user.getUsername());
        params.put("mobile", user.getTel());
        params.put("email", user.getEmail());
        params.put("address", user.getAdd());
        params.put("place", user.getPosition());
        params.put("qq", user.getQq());
        params.put("enable", user.getEnable() + "");
        return ParamsUtils.format(params);
    }

    public static String buildDeleteUserParams(String uuid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.delete.users.info");
        params.put("ip", AppState.serverIp);
        params.put("id", uuid);
        return ParamsUtils.format(params);
    }

    /**
     * Arguments map to keys as uid to shopId, barCode to auth_code, door to total_fee, amount to
     * payMethod, memberId to customerId and payMethod to operatorId; for amount 2 the payMethod
     * value is "2". No action or ip entry is added.
     */
    public static String buildCarPayParams(String uid, String barCode, String door, String memberId, String payMethod, int amount) {
        HashMap<String, String> params = new HashMap();
        params.put("shopId", uid);
        params.put("auth_code", barCode);
        params.put("total_fee", door);
        params.put("payMethod", amount + "");
        params.put("customerId", memberId);
        params.put("operatorId", payMethod);
        params.put("customer_type", "2");
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * carId goes to total_fee, remark to customerId, payType to operatorId, parkTime to carNo,
     * outCarId to type and parkId to parkName; payMethod is always "1" and customer_type "2".
     */
    public static String buildParkingPayParams(String uId, String carId, String remark, String payType, String parkTime, String outCarId, String parkId) {
        HashMap<String, String> params = new HashMap();
        params.put("shopId", uId);
        params.put("total_fee", carId);
        params.put("payMethod", "1");
        params.put("customerId", remark);
        params.put("operatorId", payType);
        params.put("customer_type", "2");
        params.put("carNo", parkTime);
        params.put("type", outCarId);
        params.put("parkName", parkId);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    public static String buildGetUserInfoParams(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.get.users.info");
        params.put("ip", AppState.serverIp);
        params.put("userId", userId);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    public static String buildIncomeParams() {
        HashMap<String, String> params = new HashMap<>();
        UserInfo user = new UserRepository().getCurrentUser();
        params.put("action", "query.park.income");
        params.put("ip", AppState.serverIp);
        params.put("userId", user.getParentId());
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * currentIndex is sent as its decimal string, so 0 becomes type "0".
     */
    public static String buildCarInfoQueryParams(int currentIndex, String carNo, String start, String end, String pageIndex, String pageSize, String staffId) {
        HashMap<String, String> params = new HashMap();
        UserInfo user = new UserRepository().getCurrentUser();
        params.put("action", "query.park.car.info");
        params.put("ip", AppState.serverIp);
        params.put("userId", user.getParentId());
        params.put("type", currentIndex + "");
        params.put("carNo", carNo);
        params.put("stime", start);
        params.put("etime", end);
        params.put("pageIndex", pageIndex);
        params.put("staffId", staffId);
        params.put("pageSize", pageSize);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    public static String buildUpdateCarNoParams(String data) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "update.car.no");
        params.put("ip", AppState.serverIp);
        params.put("data", data);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * Arguments map as carNo to id, uId to carNo, feeId to isAdd, parkId to out_uId, isPursue to
     * out_remark and isAdd to isPursue; the two ints are sent as decimal strings.
     */
    public static String buildCarSignOutParams(String carNo, String uId, String parkId, String isPursue, int feeId, int isAdd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.car.sign.out");
        params.put("ip", AppState.serverIp);
        params.put("id", carNo);
        params.put("carNo", uId);
        params.put("isAdd", feeId + "");
        params.put("out_uId", parkId);
        params.put("out_remark", isPursue);
        params.put("isPursue", isAdd + "");
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * carNo is sent as userId and payType as operatorId.
     */
    public static String buildPayOrderParams(String carNo, String money, String payType, String id) {
        HashMap<String, String> params = new HashMap();
        params.put("action", "park.pay");
        params.put("ip", AppState.serverIp);
        params.put("userId", carNo);
        params.put("money", money);
        params.put("operatorId", payType);
        params.put("id", id);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * appVersionName is sent as userId, and versionId always carries the version read at class
     * load.
     */
    public static String buildOrderVersionParams(String appVersionName, String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", appVersionName);
        params.put("orderId", orderId);
        params.put("versionId", appVersion);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * No ip entry is added; userId comes from the argument.
     */
    public static String buildCarDetailsParams(String carId, String carNo, String type, String userId) {
        HashMap<String, String> params = new HashMap();
        params.put("action", "park.car.details");
        params.put("id", carId);
        params.put("carNo", carNo);
        params.put("userId", userId);
        params.put("type", type);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    public static String buildHistoryUploadParams(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.history.upload");
        params.put("ip", AppState.serverIp);
        params.put("data", content);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * userId is the current user's uuid, and this action name uses underscores rather than dots.
     */
    public static String buildExpireQueryParams() {
        HashMap<String, String> params = new HashMap();
        UserInfo user = new UserRepository().getCurrentUser();
        params.put("action", "park_query_expire");
        params.put("userId", user.getUuid());
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * address is sent as name and legalPerson as address; a missing park or user gives an empty
     * parkId or userId.
     */
    public static String buildUpdateParkParams(String address, String legalPerson) {
        ParkInfo park = new ParkInfoRepository().getPark();
        UserInfo user = new UserRepository().getCurrentUser();
        HashMap<String, String> params = new HashMap();
        params.put("action", "park.update");
        params.put("ip", AppState.serverIp);
        params.put("parkId", park == null ? "" : park.getParkUUID());
        params.put("userId", user == null ? "" : user.getUuid());
        params.put("name", address);
        params.put("address", legalPerson);
        params.put("method", "");
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * name is sent as carNo and tel as type.
     */
    public static String buildCarBlParams(String userId, String parkId, String name, String tel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "park.car.bl.get");
        params.put("userId", userId);
        params.put("parkId", parkId);
        params.put("carNo", name);
        params.put("type", tel);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * All values come from arguments; no ip entry is added.
     */
    public static String buildUploadLocationParams(String uuid, String parentId, String longitude, String latitude, String address) {
        HashMap<String, String> params = new HashMap();
        params.put("action", "park.upload.location");
        params.put("userId", uuid);
        params.put("parentId", parentId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("addr", address);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }

    /**
     * The int arguments become decimal strings, so pageIndex 1 and counts 20 send Index "1" and
     * Count "20"; uuid is sent as PARK_ID.
     */
    public static String buildAppointmentListParams(String uuid, int pageIndex, int counts, int type, String start, String end) {
        HashMap<String, String> params = new HashMap();
        params.put("action", "PARK_MakeanAppointment_order_list");
        params.put("PARK_ID", uuid);
        params.put("Index", pageIndex + "");
        params.put("Count", counts + "");
        params.put("Type", type + "");
        params.put("startT", start);
        params.put("endT", end);
        LogUtils.i(params);
        return ParamsUtils.format(params);
    }
}
