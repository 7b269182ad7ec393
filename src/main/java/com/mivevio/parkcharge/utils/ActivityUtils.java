/*
 * Collects static helpers that screens share. The Intent builders launch activities with optional
 * extras. A car-type name lookup reads the stored park record. Two parsers pull the code and
 * message out of an {"error":{...}} response body and toast the message. A converter turns a
 * locally serialized charge rule into Base64-encoded JSON. Only the lookup keeps state, a single
 * static ParkInfo cache. Each launch helper attaches its extra only when both key and value are
 * present, so a missing value starts the target with a bare Intent.
 */
package com.mivevio.parkcharge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.CarType;
import com.mivevio.parkcharge.bean.ChargeByTimes;
import com.mivevio.parkcharge.bean.ChargeMethod;
import com.mivevio.parkcharge.bean.NetChargeBean;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUtils {

    /**
     * Park record loaded on the first getCarTypeName call and kept for the life of the process;
     * the repository is not queried again after that.
     */
    private static ParkInfo settings;
    //启动并传递Bundle
    public static void startActivityWithBundle(Activity activity, Class<?>toActivity, String keyName, Bundle bundle) {
        Intent intent = new Intent(activity, toActivity);
        if(!TextUtils.isEmpty(keyName)&&bundle!=null) {
            intent.putExtra(keyName, bundle);
        }
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, Class<?>toActivity) {
        // A null key and bundle make startActivityWithBundle skip the extra, giving a plain
        // launch.
        startActivityWithBundle(activity, toActivity, null, null);
    }

    public static void startActivityWithExtra(Activity activity, Class<?>toActivity, String keyName, String extraValue) {
        Intent intent = new Intent(activity, toActivity);
        if(!TextUtils.isEmpty(keyName)&&!TextUtils.isEmpty(extraValue)) {
            intent.putExtra(keyName, extraValue);
        }
        activity.startActivity(intent);
    }

    public static void startActivityWithSerializable(Activity activity, Class<?>toActivity, String keyName, Serializable serializable) {
        Intent intent = new Intent(activity, toActivity);
        if(!TextUtils.isEmpty(keyName)&&serializable!=null) {
            intent.putExtra(keyName, serializable);
        }
        activity.startActivity(intent);
    }

    public static void startActivityWithSerializable(Context context, Class<?>toActivity, String keyName, Serializable serializable) {
        Intent intent = new Intent(context, toActivity);
        if(!TextUtils.isEmpty(keyName)&&serializable!=null) {
            intent.putExtra(keyName, serializable);
        }
        context.startActivity(intent);
    }

    public static void startActivityWithExtras(Context context, Class<?>toActivity,Bundle extras) {
        Intent intent = new Intent(context, toActivity);
        // putExtras copies every entry of the bundle into the Intent's top level, unlike
        // startActivityWithBundle, which nests the whole bundle under one key.
        if(extras!=null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResultWithExtra(Activity activity, Class<?>toActivity, int requestCode,String intentFlag) {
        Intent intent = new Intent(activity, toActivity);
        // The flag is put even when null, so the target always finds the
        // AppState.IntentKeys.intentFlag key; the result returns to this activity's
        // onActivityResult under requestCode.
        intent.putExtra(AppState.IntentKeys.intentFlag, intentFlag);
        activity.startActivityForResult(intent, requestCode);
    }

    //车辆类型
    public static String getCarTypeName(int typeId) {
        if(settings==null) {
            settings = new ParkInfoRepository().getPark();
        }
        // carType holds a JSON array of CarType; fromJsonList yields an empty list for malformed
        // JSON, so the loop then simply finds nothing.
        String carTypeGson = settings.getCarType();
        if(!TextUtils.isEmpty(carTypeGson)) {
            List<CarType> carTypes = JsonUtils.fromJsonList(carTypeGson,CarType[].class);
            for (CarType carType :carTypes) {
                if(carType.getId() == typeId) {
                    return carType.getCarTypeName();
                }
            }
        }
        // Reached when the stored JSON is empty or no entry has the id, e.g. typeId 7 when only
        // ids 1 and 2 are stored.
        return "";
    }



    /**
     * Renders the full trace of e wrapped in CRLF so it stands apart when appended to a log line;
     * the fixed fallback text is returned only if printing the trace throws.
     */
    public static String getStackTraceString(Exception e) {
        PrintWriter pw = null;
        try {
            StringWriter sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return "\r\n" + sw.toString() + "\r\n";
        } catch (Exception ee) {
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
        return "bad getErrorInfoFromException";
    }

    public static String extractErrorMessage(String json){
        try {
            // Expects a body like {"error":{"message":...}} and toasts the message as a side
            // effect; text that is not JSON, or lacks error or message, ends in the catch and
            // yields an empty string.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject errorObj = jsonObject.getJSONObject("error");
            if(errorObj!=null) {
                String message =errorObj.getString("message");
                ToastUtils.showShort(message);
                return message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same parsing as extractErrorMessage, but message and code must both be present; if either is
     * missing, the catch skips the toast and the Error is returned without either field set here.
     */
    public static com.mivevio.parkcharge.bean.Error parseError(String json){
        com.mivevio.parkcharge.bean.Error error =new com.mivevio.parkcharge.bean.Error();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject errorObj = jsonObject.getJSONObject("error");
            if(errorObj!=null) {
                String message = errorObj.getString("message");
                String code = errorObj.getString("code");
                ToastUtils.showShort(message);
                error.setCode(code);
                error.setMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return error;
    }

    /**
     * The Gson JsonObject overloads re-serialize with toString and reuse the string parsers.
     */
    public static String extractErrorMessage(JsonObject json){
        return extractErrorMessage(json.toString());
    }

    public static com.mivevio.parkcharge.bean.Error parseError(JsonObject json){
        return parseError(json.toString());
    }


    /**
     * 将本地保存的收费规则反序列化后转成json，再进行base64编码
     */
    public static NetChargeBean convertChargeRule(NetChargeBean netChargeBean) {
        // chargeRule holds text written by PreferenceUtil serialization; the method number decides
        // which Java type it is cast back to before being rewritten as JSON.
        int method = netChargeBean.getChargeMethod();
        String chargeRule = netChargeBean.getChargeRule();

        String ruleGson ="";
        switch (method) {
            case 1: {
                // Method 1 stores a single ChargeByTime object.
                ChargeMethod.ChargeByTime chargeByTime = (ChargeMethod.ChargeByTime) PreferenceUtil.deserialize(chargeRule);
                LogUtils.i(chargeByTime);
                if(chargeByTime!=null) {
                    ruleGson = JsonUtils.toJson(chargeByTime);
                }
                break;
            }
            case 2: {
                // Methods 2, 4 and 5 store a list; an empty list leaves ruleGson empty, just like
                // a missing one.
                List ruleList = (List) PreferenceUtil.deserialize(netChargeBean.getChargeRule());
                LogUtils.i(ruleList);
                if(ruleList!=null&&ruleList.size()>0) {
                    ruleGson = JsonUtils.listToJson(ruleList);
                }
                break;
            }
            case 3: {  //次收
                // Method 3 stores the per-visit amount as text, e.g. "5" becomes
                // ChargeByTimes(5.0) and then its JSON; non-numeric text makes Double.valueOf
                // throw NumberFormatException out of this method.
                String times = (String) PreferenceUtil.deserialize(netChargeBean.getChargeRule());
                if(!TextUtils.isEmpty(times)) {
                    ruleGson = JsonUtils.toJson(new ChargeByTimes(Double.valueOf(times)));
                }
                break;
            }
            case 4: {
                List ruleList = (List) PreferenceUtil.deserialize(netChargeBean.getChargeRule());
                LogUtils.i(ruleList);
                if(ruleList!=null&&ruleList.size()>0) {
                    ruleGson = JsonUtils.listToJson(ruleList);
                }
                break;
            }
            case 5: {
                List ruleList = (List) PreferenceUtil.deserialize(netChargeBean.getChargeRule());
                LogUtils.i(ruleList);
                if(ruleList!=null&&ruleList.size()>0) {
                    ruleGson = JsonUtils.listToJson(ruleList);
                }
                break;
            }
            default:
                break;
        }

        // An unknown method, or a rule that deserialized to nothing, gives null, so callers must
        // check; otherwise a new bean carries the same method, the Base64 of the JSON and the
        // constant 1.
        return TextUtils.isEmpty(ruleGson) ? null : new NetChargeBean(method, Base64Utils.encodeBase64(ruleGson), 1);
    }

    /**
     * Codes 1 to 4 map to string resources through the application context; any other code gives
     * an empty string.
     */
    public static String getChargeMethodName(int chargeMethod) {
        switch (chargeMethod) {
            case 1:
                return com.blankj.utilcode.util.Utils.getApp().getString(R.string.black_list);
            case 2:
                return com.blankj.utilcode.util.Utils.getApp().getString(R.string.white_list);
            case 3:
                return com.blankj.utilcode.util.Utils.getApp().getString(R.string.month_card);
            case 4:
                return com.blankj.utilcode.util.Utils.getApp().getString(R.string.temporary_car);

        }

        return "";
    }

}
