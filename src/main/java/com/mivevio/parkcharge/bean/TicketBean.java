/*
 * Carries the values of one parking ticket as strings: park, zone and space names, plate, car
 * type, entry and exit times, amounts, operator, tips, member days and user type. It also holds a
 * payment QR code link and a list of Ad entries. No value is parsed or checked, so amounts and
 * times stay in whatever text form they were set. As a Serializable class, an instance can be
 * written with Java serialization only when the list and each Ad in it are serializable.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;
import java.util.List;

public class TicketBean implements Serializable {
    /**
     * Changing this number makes instances serialized under the old value fail to read back, with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1228833320L;
    private String park_name;
    private String zone_name;//区域名称
    private String space_name;//泊位名称
    private String car_no;//车牌号
    private String car_type;//车型
    /**
     * Entry and exit times are stored exactly as set; no format is enforced.
     */
    private String intime;//入场时间
    private String outime;//出场时间
    /**
     * Both amount and money are text, so any sum or comparison needs the reader to parse them
     * first.
     */
    private String amount;//预收金额
    private String money;//实收金额
    private String operator_name;//操作员
    private String park_tip;//停车场内容
    private String park_zone_tip;//分区内容
    /**
     * Kept as text, so the number of days is not checked to be numeric or non-negative.
     */
    private String leftDay;//会员剩余天数

    private String userType;//用户类型

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public String getSpace_name() {
        return space_name;
    }

    public void setSpace_name(String space_name) {
        this.space_name = space_name;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOutime() {
        return outime;
    }

    public void setOutime(String outime) {
        this.outime = outime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getPark_tip() {
        return park_tip;
    }

    public void setPark_tip(String park_tip) {
        this.park_tip = park_tip;
    }

    public String getPark_zone_tip() {
        return park_zone_tip;
    }

    public void setPark_zone_tip(String park_zone_tip) {
        this.park_zone_tip = park_zone_tip;
    }

    private String appletqrUrl;//小程序支付二维码

    public String getAppletqrUrl() {
        return appletqrUrl;
    }

    public void setAppletqrUrl(String appletqrUrl) {
        this.appletqrUrl = appletqrUrl;
    }

    /**
     * The list is stored and returned as the same reference, so changes made to it through the
     * getter show up in this ticket.
     */
    private List<Ad> ad_content;//广告内容

    public List<Ad> getAd_content() {
        return ad_content;
    }

    public void setAd_content(List<Ad> ad_content) {
        this.ad_content = ad_content;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getLeftDay() {
        return leftDay;
    }

    public void setLeftDay(String leftDay) {
        this.leftDay = leftDay;
    }
}
