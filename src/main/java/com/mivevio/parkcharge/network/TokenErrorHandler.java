/*
 * An OkHttp interceptor step, via AbstractBodyLogInterceptor, that checks JSON response bodies for
 * an authentication failure: state "false" with error.code equal to one of the four
 * AuthErrorCodes. shouldHandle reports whether the body matches. handleLoggedResponse repeats the
 * same parse and, if a user is stored, posts LOGIN_EXPIRED on EventBus so BaseActivity shows the
 * re-login dialog. It never builds a replacement response and always returns null.
 */
package com.mivevio.parkcharge.network;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.config.AppState.AuthErrorCodes;
import com.mivevio.parkcharge.db.dao.UserRepository;

import okhttp3.Response;
import okhttp3.Interceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler used to handle using invalid token to make request
 */
public class TokenErrorHandler extends AbstractBodyLogInterceptor {
    @Override
    public boolean shouldHandle(Response response, String responseBody) {

        // Stays false unless every step succeeds. A body that is not a JSON object, or one missing
        // state or error.code, throws JSONException, lands in the catch and counts as no auth
        // error.
        boolean authError = false;
        try {
            JSONObject json = new JSONObject(responseBody);
            // org.json's getString also turns a JSON boolean false into "false", so both the
            // string and the boolean form match.
            String state = json.getString("state");
            if ("false".equals(state)) {
                JSONObject error = json.getJSONObject("error");
                if (error != null) {
                    String code = error.getString("code");
                    // Example: {"state":"false","error":{"code":"invalid_token"}} gives true; the
                    // same body with any other code, including an empty one, gives false.
                    authError = AuthErrorCodes.requestTokenError.equals(code) ||
                        AuthErrorCodes.unauthorizedClient.equals(code) ||
                        AuthErrorCodes.invalidToken.equals(code) ||
                        AuthErrorCodes.tokenError.equals(code);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("error occurred while parse json ", e);
        }

        return authError;
    }

    @Override
    public Response handleLoggedResponse(Interceptor.Chain chain, String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            String state = json.getString("state");
            if ("false".equals(state)) {
                JSONObject error = json.getJSONObject("error");
                if (error != null) {
                    String code = error.getString("code");
                    boolean authError = AuthErrorCodes.requestTokenError.equals(code) ||
                        AuthErrorCodes.unauthorizedClient.equals(code) ||
                        AuthErrorCodes.invalidToken.equals(code) ||
                        AuthErrorCodes.tokenError.equals(code);
                    if (authError) {
                        // The event is posted only while a current user is stored, so replies that
                        // arrive before login, or after the expired dialog has deleted all users,
                        // raise no further prompt.
                        UserRepository userRepository = new UserRepository();
                        // if current user is available and authorization error occurred
                        if (userRepository.getCurrentUser() != null) {
                            //  show login dialog
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.LOGIN_EXPIRED));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // not handling hence returning null
        return null;
    }
}
