/*
 * Holds one TokenBean in memory and mirrors every change to the preferences. getInstance reads the
 * stored token the first time it is called, and saveToken replaces both copies together.
 */
package com.mivevio.parkcharge.auth;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivevio.parkcharge.bean.TokenBean;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;

/**
 * Keeps the token from the server handshake (app id, access token, the server's public key and
 * its lifetime) in the preferences, so that it survives restarts.
 */
public class TokenManager {
    private static final String PREF_KEY = "access_token";
    private static TokenManager instance;
    private TokenBean token;

    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
            // May be null when no token was ever saved.
            instance.token = PreferenceUtil.getObject(PREF_KEY);
        }
        return instance;
    }

    /**
     * null until a handshake has succeeded.
     */
    public TokenBean getToken() {
        return token;
    }

    public void saveToken(TokenBean bean) {
        token = bean;
        PreferenceUtil.putObject(PREF_KEY, bean);
    }

    /**
     * Takes a whole handshake reply, {"state":true,"result":{appId, access_token, key,
     * expires_in}}, and saves its result.
     */
    public void saveTokenFromJson(String json) {
        // Only the result object is kept. A reply without a result member gives null here, so
        // result.toString() throws before saveToken runs and the stored token stays unchanged.
        JsonObject result = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("result");
        saveToken(JsonUtils.fromJson(result.toString(), TokenBean.class));
    }
}
