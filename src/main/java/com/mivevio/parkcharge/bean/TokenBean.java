/*
 * Mutable token whose field names, not its accessor names, carry the keys: getApp_Id and setApp_Id
 * read and write appId. The fixed serialVersionUID keeps a stored token readable as long as its
 * fields stay unchanged.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

/**
 * The token the server hands out at the handshake. The field names are the keys of the reply's
 * result object; key is the server's public key in XML form.
 */
public class TokenBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String appId;
    private String access_token;
    private String key;
    private int expires_in;

    public String getApp_Id() {
        return appId;
    }

    public void setApp_Id(String appId) {
        this.appId = appId;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }
}
