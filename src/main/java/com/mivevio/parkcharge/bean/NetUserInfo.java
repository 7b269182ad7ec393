/*
 * Holds a user account as sent by the server and turns it into the local UserInfo entity.
 * getUserInfo looks up a stored user by PARK_USER_ID and overwrites its fields, so a known account
 * is updated instead of duplicated. hasPsw reports from the PARK_IsPwd flag whether a password is
 * set.
 */
package com.mivevio.parkcharge.bean;

import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;

public class NetUserInfo {

    /**
     * Values compared with PARK_IsPwd; hasPsw tests only against HAS_PSW.
     */
    public static final int HAS_PSW = 1;
    public static final int NONE_PSW = 0;
    private String PARK_USER_ID;

    /**
     * A plain int, so it stays 0 when never set, and getUserInfo then writes 0 as the account
     * type.
     */
    private int accountType;


    private String PARK_USER_Name;

    private String PARK_USER_TEL;

    private String PARK_USER_EMAIL;

    private String PARK_USER_ADDRESS;

    private String PARK_USER_PLACE;

    /**
     * The user type is kept as an int here and is copied to the account level by getUserInfo.
     */
    private int PARK_USER_TYPE;

    private String PARK_USER_ParentId;

    private String PARK_USER_QQ;

    private String PARK_USER_ENABLE;

    /**
     * This flag has no getter or setter in the class and is read only by hasPsw.
     */
    private int PARK_IsPwd;//是否设置了密码     1：是      0：否

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * True only for 1; 0 and any other value give false.
     */
    public boolean hasPsw() {
        return PARK_IsPwd == HAS_PSW;
    }

    public String getPARK_USER_ID() {
        return PARK_USER_ID;
    }

    public void setPARK_USER_ID(String PARK_USER_ID) {
        this.PARK_USER_ID = PARK_USER_ID;
    }

    public String getPARK_USER_Name() {
        return PARK_USER_Name;
    }

    public void setPARK_USER_Name(String PARK_USER_Name) {
        this.PARK_USER_Name = PARK_USER_Name;
    }

    public String getPARK_USER_TEL() {
        return PARK_USER_TEL;
    }

    public void setPARK_USER_TEL(String PARK_USER_TEL) {
        this.PARK_USER_TEL = PARK_USER_TEL;
    }

    public String getPARK_USER_EMAIL() {
        return PARK_USER_EMAIL;
    }

    public void setPARK_USER_EMAIL(String PARK_USER_EMAIL) {
        this.PARK_USER_EMAIL = PARK_USER_EMAIL;
    }

    public String getPARK_USER_ADDRESS() {
        return PARK_USER_ADDRESS;
    }

    public void setPARK_USER_ADDRESS(String PARK_USER_ADDRESS) {
        this.PARK_USER_ADDRESS = PARK_USER_ADDRESS;
    }

    public String getPARK_USER_PLACE() {
        return PARK_USER_PLACE;
    }

    public void setPARK_USER_PLACE(String PARK_USER_PLACE) {
        this.PARK_USER_PLACE = PARK_USER_PLACE;
    }

    public int getPARK_USER_TYPE() {
        return PARK_USER_TYPE;
    }

    public void setPARK_USER_TYPE(int PARK_USER_TYPE) {
        this.PARK_USER_TYPE = PARK_USER_TYPE;
    }

    public String getPARK_USER_ParentId() {
        return PARK_USER_ParentId;
    }

    public void setPARK_USER_ParentId(String PARK_USER_ParentId) {
        this.PARK_USER_ParentId = PARK_USER_ParentId;
    }

    public String getPARK_USER_QQ() {
        return PARK_USER_QQ;
    }

    public void setPARK_USER_QQ(String PARK_USER_QQ) {
        this.PARK_USER_QQ = PARK_USER_QQ;
    }

    public String getPARK_USER_ENABLE() {
        return PARK_USER_ENABLE;
    }

    public void setPARK_USER_ENABLE(String PARK_USER_ENABLE) {
        this.PARK_USER_ENABLE = PARK_USER_ENABLE;
    }

    public UserInfo getUserInfo() {
        // PARK_USER_ID is the lookup key. A stored user is reused, so any field this method does
        // not set keeps its stored value.
        UserInfo userInfo = new UserRepository().findUserByAccount(PARK_USER_ID);
        if (userInfo == null) userInfo = new UserInfo();
        // Every listed field is overwritten, with null where the server left a value out.
        userInfo.setUsername(PARK_USER_Name);
        userInfo.setParentId(PARK_USER_ParentId);
        userInfo.setAccountLevel(PARK_USER_TYPE);
        userInfo.setAdd(PARK_USER_ADDRESS);
        userInfo.setEmail(PARK_USER_EMAIL);
        userInfo.setQq(PARK_USER_QQ);
        userInfo.setEnable(PARK_USER_ENABLE);
        userInfo.setTel(PARK_USER_TEL);
        userInfo.setUuid(PARK_USER_ID);
        userInfo.setPosition(PARK_USER_PLACE);
        userInfo.setAccountType(accountType);
        return userInfo;
    }
}
