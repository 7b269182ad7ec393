/*
 * A plain data holder for one vehicle's parking record: plate, entry and exit times, prepaid and
 * charged amounts, the zone, lot and space it used, operator UUIDs and free-text remarks. Every
 * field is a String with a matching getter and setter, and no value is checked or converted here.
 * Callers fill it through the setters and read it back through the getters, and toString renders
 * the fields for logging.
 */
package com.mivevio.parkcharge.bean;

public class UploadCarInfo {
    /**
     * Record identifier, stored as text like every other field here.
     */
    private String id;
    private String carNO;  //入场车牌号
    /**
     * Entry and exit times are held as raw strings with no format checked here, so any parsing or
     * duration math is the reader's job and must agree with whatever format the writer used.
     */
    private String enterT;  //进场时间
    private String exitT;   //出场时间
    /**
     * Amounts are strings rather than numbers, so a value such as "12.50" must be parsed before
     * any arithmetic, and an empty or null value is accepted as is.
     */
    private String preAmount;  //预付金额
    private String charge;  //计费金额
    private String ZoneID;    //出理车辆的收费停车场分区UUID
    private String parkID;    //停车场ID
    private String spaceID;   //停车位ID
    private String carType;   //车辆类型
    private String payType;   //支付方式
    private String mark;      //备注
    private String state;     //停车标志
    private String parkZoneUUID;   //停车UUID
    private String parkUUID;       //停车场UUID
    private String img;            //车辆白牌
    private String enterMark;      //进场备注
    private String exitMark;       //出场备注
    private String enterOperatorUUID;   //进场操作员
    private String exitOperatorUUID;    //出场操作员
    /**
     * Because the code is stored as text, callers compare against "1", "2" or "3" as strings, not
     * as integers.
     */
    private String userId;     //userId代表资产编号，标志车辆类型，1普通车，2黑名单，3绿卡车

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarNO() {
        return carNO;
    }

    public void setCarNO(String carNO) {
        this.carNO = carNO;
    }

    public String getEnterT() {
        return enterT;
    }

    public void setEnterT(String enterT) {
        this.enterT = enterT;
    }

    public String getExitT() {
        return exitT;
    }

    public void setExitT(String exitT) {
        this.exitT = exitT;
    }

    public String getPreAmount() {
        return preAmount;
    }

    public void setPreAmount(String preAmount) {
        this.preAmount = preAmount;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getZoneID() {
        return ZoneID;
    }

    public void setZoneID(String zoneID) {
        // The parameter is spelled zoneID with a lower-case z, while the field is ZoneID, so the
        // plain assignment reaches the field without needing this.
        ZoneID = zoneID;
    }

    public String getParkID() {
        return parkID;
    }

    public void setParkID(String parkID) {
        this.parkID = parkID;
    }

    public String getSpaceID() {
        return spaceID;
    }

    public void setSpaceID(String spaceID) {
        this.spaceID = spaceID;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParkZoneUUID() {
        return parkZoneUUID;
    }

    public void setParkZoneUUID(String parkZoneUUID) {
        this.parkZoneUUID = parkZoneUUID;
    }

    public String getParkUUID() {
        return parkUUID;
    }

    public void setParkUUID(String parkUUID) {
        this.parkUUID = parkUUID;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEnterMark() {
        return enterMark;
    }

    public void setEnterMark(String enterMark) {
        this.enterMark = enterMark;
    }

    public String getExitMark() {
        return exitMark;
    }

    public void setExitMark(String exitMark) {
        this.exitMark = exitMark;
    }

    public String getEnterOperatorUUID() {
        return enterOperatorUUID;
    }

    public void setEnterOperatorUUID(String enterOperatorUUID) {
        this.enterOperatorUUID = enterOperatorUUID;
    }

    public String getExitOperatorUUID() {
        return exitOperatorUUID;
    }

    public void setExitOperatorUUID(String exitOperatorUUID) {
        this.exitOperatorUUID = exitOperatorUUID;
    }
    @Override
    public String toString() {
        // Built by string concatenation, so a null field prints as the word null rather than
        // failing.
        return "UploadCarInfo{" +
                "id='" + id + '\'' +
                ", carNO='" + carNO + '\'' +
                ", enterT='" + enterT + '\'' +
                ", exitT='" + exitT + '\'' +
                ", preAmount='" + preAmount + '\'' +
                ", charge='" + charge + '\'' +
                ", ZoneID='" + ZoneID + '\'' +
                ", parkID='" + parkID + '\'' +
                ", spaceID='" + spaceID + '\'' +
                ", carType='" + carType + '\'' +
                ", payType='" + payType + '\'' +
                ", mark='" + mark + '\'' +
                ", state='" + state + '\'' +
                ", parkZoneUUID='" + parkZoneUUID + '\'' +
                ", parkUUID='" + parkUUID + '\'' +
                ", img='" + img + '\'' +
                ", enterMark='" + enterMark + '\'' +
                ", exitMark='" + exitMark + '\'' +
                ", enterOperatorUUID='" + enterOperatorUUID + '\'' +
                ", exitOperatorUUID='" + exitOperatorUUID + '\'' +
                '}';
    }
}
