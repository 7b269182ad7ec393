/*
 * Holds user account values as strings and builds a fresh UserInfo entity from them in
 * getUserInfo. The class declares getters but no setters or constructor, and getUserInfo reads its
 * fields directly.
 */
package com.mivevio.parkcharge.bean;

import com.mivevio.parkcharge.db.entity.UserInfo;

public class RequestUserInfo {
    private String PARK_USER_ID;

    private String PARK_USER_Name;

    private String PARK_USER_TEL;

    private String PARK_USER_EMAIL;

    private String PARK_USER_ADDRESS;

    private String PARK_USER_PLACE;

    /**
     * Unlike the other fields, this one is turned into a number, in getUserInfo.
     */
    private String PARK_USER_TYPE;

    private String PARK_USER_ParentId;

    private String PARK_USER_QQ;

    private String PARK_USER_ENABLE;

    public String getPARK_USER_ID() {
        return PARK_USER_ID;
    }


    public String getPARK_USER_Name() {
        return PARK_USER_Name;
    }


    public String getPARK_USER_TEL() {
        return PARK_USER_TEL;
    }



    public String getPARK_USER_EMAIL() {
        return PARK_USER_EMAIL;
    }



    public String getPARK_USER_ADDRESS() {
        return PARK_USER_ADDRESS;
    }



    public String getPARK_USER_PLACE() {
        return PARK_USER_PLACE;
    }



    public String getPARK_USER_TYPE() {
        return PARK_USER_TYPE;
    }



    public String getPARK_USER_ParentId() {
        return PARK_USER_ParentId;
    }



    public String getPARK_USER_QQ() {
        return PARK_USER_QQ;
    }



    public String getPARK_USER_ENABLE() {
        return PARK_USER_ENABLE;
    }



    public UserInfo getUserInfo(){
        // Always builds a new UserInfo without looking up a stored user, so fields not set here
        // stay at the entity's defaults. The account type is not set.
        UserInfo userInfo = new UserInfo();
        userInfo.setUuid(PARK_USER_ID);
        userInfo.setPosition(PARK_USER_PLACE);
        userInfo.setTel(PARK_USER_TEL);
        userInfo.setEnable(PARK_USER_ENABLE);
        userInfo.setQq(PARK_USER_QQ);
        userInfo.setEmail(PARK_USER_EMAIL);
        userInfo.setAdd(PARK_USER_ADDRESS);
        userInfo.setParentId(PARK_USER_ParentId);
        // Integer.valueOf throws NumberFormatException when PARK_USER_TYPE is null or not a whole
        // number, and then no UserInfo is returned.
        userInfo.setAccountLevel(Integer.valueOf(PARK_USER_TYPE));
        userInfo.setUsername(PARK_USER_Name);
        return userInfo;
    }
}
