/*
 * Holds one user account: identity and login fields, contact details, account level, status and
 * account type, plus two pairs of int constants. update merges another UserInfo into this one,
 * copying only the values that are set. A partial record can therefore refresh an existing one
 * without blanking the fields it lacks. Both constructors and every setter store values as given,
 * with no checks.
 */
package com.mivevio.parkcharge.db.entity;

import android.text.TextUtils;

import com.mivevio.parkcharge.bean.BaseBean;

import java.io.Serializable;

public class UserInfo extends BaseBean implements Serializable {

    public static final int NOT_IN_USE = 0;
    public static final int IN_USE = 1;


    public static final int ADMIN = 0;
    public static final int USER = 1;

    /**
     * serialVersionUID : 62510254L
     */
    public static final long serialVersionUID = 62510254L;

    private Long id;
    private String uuid;
    private String username;
    private String password;
    private Integer operationType;
    private String tel;
    private String add;
    private String name;
    private int accountLevel; //账户等级
    private int statue;
    private String position;
    private String parentId;
    private String qq;
    private String enable;
    private String email;

    /**
     * Set only through the full constructor and setAccountType; update never merges it.
     */
    private int accountType;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    /**
     * Strings are copied only when TextUtils.isEmpty is false, so null and "" keep the current
     * value. The two ints are copied unless they equal -1. Example: given email "", tel "123",
     * statue -1 and accountLevel 2, only tel and accountLevel change. id, operationType, parentId,
     * qq, enable and accountType are never copied. A null argument throws NullPointerException at
     * the first getter.
     */
    public void update(UserInfo userInfo) {
        int accountLeavel = userInfo.getAccountLevel();
        String add = userInfo.getAdd();
        String email = userInfo.getEmail();
        String position = userInfo.getPosition();
        String username = userInfo.getUsername();
        String password = userInfo.getPassword();
        String uuid = userInfo.getUuid();
        String name = userInfo.getName();
        String tel = userInfo.getTel();
        // -1 is the only skipped value, so 0 is copied. Passing a default-built UserInfo therefore
        // sets statue and accountLevel to 0.
        int statue = userInfo.getStatue();

        if (!TextUtils.isEmpty(add))
            setAdd(add);
        if (!TextUtils.isEmpty(email))
            setEmail(email);
        if (!TextUtils.isEmpty(position))
            setPosition(position);
        if (!TextUtils.isEmpty(username))
            setUsername(username);
        if (!TextUtils.isEmpty(name))
            setName(name);
        if (!TextUtils.isEmpty(tel))
            setTel(tel);
        if (!TextUtils.isEmpty(uuid))
            setUuid(uuid);
        if (!TextUtils.isEmpty(password))
            setPassword(password);
        if (statue != -1)
            setStatue(statue);
        if (accountLeavel != -1)
            setAccountLevel(accountLeavel);

    }

    /**
     * Arguments follow this order, not the field order: accountType comes third, right after uuid,
     * so callers must match it by position.
     */
    public UserInfo(Long id, String uuid, int accountType, String username,
                    String password, Integer operationType, String tel,
                    String add, String name, int accountLevel, int statue,
                    String position, String parentId, String qq, String enable,
                    String email) {
        this.id = id;
        this.uuid = uuid;
        this.accountType = accountType;
        this.username = username;
        this.password = password;
        this.operationType = operationType;
        this.tel = tel;
        this.add = add;
        this.name = name;
        this.accountLevel = accountLevel;
        this.statue = statue;
        this.position = position;
        this.parentId = parentId;
        this.qq = qq;
        this.enable = enable;
        this.email = email;
    }

    /**
     * Leaves object fields null and int fields 0.
     */
    public UserInfo() {
    }


    public Long getId() {
        return id;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public String getUuid() {
        return uuid;
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public String getUsername() {
        return username;
    }


    public void setUsername(String username) {
        this.username = username;
    }


    public String getPassword() {
        return password;
    }


    public void setPassword(String password) {
        this.password = password;
    }


    public String getTel() {
        return tel;
    }


    public void setTel(String tel) {
        this.tel = tel;
    }


    public String getAdd() {
        return add;
    }


    public void setAdd(String add) {
        this.add = add;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public int getAccountLevel() {
        return accountLevel;
    }


    public void setAccountLevel(int accountLevel) {
        this.accountLevel = accountLevel;
    }


    public int getStatue() {
        return statue;
    }


    public void setStatue(int statue) {
        this.statue = statue;
    }


    public String getPosition() {
        return position;
    }


    public void setPosition(String position) {
        this.position = position;
    }


    public String getEmail() {
        return email;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public Integer getOperationType() {
        return operationType;
    }


    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }


    @Override
    public String toString() {
        // Prints every field except accountType.
        return "UserInfo{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", operationType=" + operationType +
                ", tel='" + tel + '\'' +
                ", add='" + add + '\'' +
                ", name='" + name + '\'' +
                ", accountLevel=" + accountLevel +
                ", statue=" + statue +
                ", position='" + position + '\'' +
                ", parentId='" + parentId + '\'' +
                ", qq='" + qq + '\'' +
                ", enable='" + enable + '\'' +
                ", email='" + email + '\'' +
                '}';
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
