/*
 * Describes one parking stay of a vehicle: car details, entry and exit times, amounts prepaid,
 * charged and owed, and the park, zone and space it used. It also holds owner contact, photo
 * location, payment type and QR content, operators and remarks for entry and exit, and sync fields
 * such as upload status and operation type. It is a plain serializable bean with no DAO session,
 * built through the all-fields constructor or the no-arg constructor plus setters. Groups of int
 * constants name status, payment and car type codes, but the setters accept any int, so nothing
 * here restricts a field to those values.
 */
package com.mivevio.parkcharge.db.entity;

import com.mivevio.parkcharge.bean.BaseBean;

import java.io.Serializable;

public class ParkRecord extends BaseBean implements Serializable {
    /**
     * UNCHARGED and CHARGED are 0 and 1; no field in this class is typed or checked against them.
     */
    public static final int UNCHARGED = 0;
    public static final int CHARGED = 1;

    /**
     * These start at 1, so 0, the default of every int field on a no-arg record, matches none of
     * them.
     */
    public static final int IN_PARK = 1;
    public static final int LEFT_PARK = 2;
    public static final int MARKED_LEFT = 3;

    /**
     * Codes are not consecutive, 1, 4 and 5 with -1 for other, so 2 and 3 have no name here, and
     * any Integer still passes setPayType.
     */
    public static final int PAY_TYPE_OTHER = -1;
    public static final int PAY_TYPE_CASH = 1;
    public static final int PAY_TYPE_ALIPAY = 4;
    public static final int PAY_TYPE_WECHAT = 5;

    /**
     * Boxed primary key, null until assigned.
     */
    private Long id;
    private String carNo;
    private String carModel;
    /**
     * Primitive longs start at 0 on the no-arg constructor; this class fixes no unit or clock for
     * them.
     */
    private long enterTime;
    private long exitTime;
    /**
     * The three amounts are primitive doubles, so a record built without the full constructor
     * holds 0.0 in each rather than a missing value.
     */
    private double prepaidAmount;  //预付金额
    private double parkingCharge;
    private double debt;
    private int statue; //状态
    /**
     * parkID, parkZoneID and parkSpaceID are boxed and may be null; only getParkZoneID hides that
     * by returning a primitive.
     */
    private Long parkID;
    private Long parkZoneID;
    private String parkZoneUUID; //停车场区域uuid
    private Long parkSpaceID;
    private String parkSpaceUUID;  //停车场位置uuid
    private String ownerPhone;
    private String ownerName;

    /**
     * Car type codes run from 1 to 3; the carType field below starts at 0 on the no-arg
     * constructor, which matches none of them.
     */
    public static final int TYPE_SMALL_CAR = 1;
    public static final int TYPE_MIDDLE_CAR = 2;
    public static final int TYPE_BIG_CAR = 3;
    private int carType;

    private String color;
    /**
     * resPath and resUrl are stored independently; nothing here keeps one in step with the other.
     */
    private String resPath; //图片本地地址
    private String resUrl;  //图片网络地址
    private String markLeaveReason;
    private String mark;  //备注
    /**
     * payType, uploadStatue, operationType and chargeStatue are Integer, so unlike statue and
     * carType they can be null, and unboxing a null one into an int throws NullPointerException.
     */
    private Integer payType; //收费类型
    private Integer uploadStatue; //上报状态
    private String carInfoUUID;
    private Integer operationType; //操作类型
    private Integer chargeStatue; //计费状态  是否计算过费用
    private String enterMark; //录入时备注
    private String exitMark;  //离开时备注
    /**
     * Each operator has a UUID and a display name stored side by side; their setters are
     * independent, so changing one leaves the other as it was.
     */
    private String enterOperatorUUID; //录入操作员UUID
    private String exitOperatorUUID; //离开操作员UUID
    private String enterOperator; //录入操作员
    private String exitOperator;  //离开操作员
    /**
     * These names are held on the record alongside the zone and space ids and UUIDs; nothing in
     * this class derives them from those.
     */
    private String parkZoneName; //停车场区域名称
    private String parkSpaceName;
    private String payQR; //支付二维码

    /**
     * Fixed explicitly, so serialized records read back only while this value matches on both the
     * writing and the reading side.
     */
    public static final long serialVersionUID = 62158656L;

    public ParkRecord() {
    }

    /**
     * Takes all 36 instance fields, but not in declaration order: parkZoneID and parkZoneUUID come
     * before parkID, and carType comes before statue. Adjacent same-type arguments such as parkID
     * and parkSpaceID, or ownerPhone and ownerName, compile silently if swapped.
     */
    public ParkRecord(Long id, String carNo, String carModel, long enterTime, long exitTime,
                      double prepaidAmount, double parkingCharge, double debt, Long parkZoneID,
                      String parkZoneUUID, Long parkID, Long parkSpaceID, String parkSpaceUUID,
                      String ownerPhone, String ownerName, int carType, int statue,
                      String resPath, String resUrl, String color, String markLeaveReason,
                      String mark, Integer payType, Integer uploadStatue, String carInfoUUID,
                      Integer operationType, Integer chargeStatue, String enterMark,
                      String exitMark, String enterOperatorUUID, String exitOperatorUUID,
                      String enterOperator, String exitOperator, String parkZoneName,
                      String parkSpaceName, String payQR) {
        this.id = id;
        this.carNo = carNo;
        this.carModel = carModel;
        this.enterTime = enterTime;
        this.exitTime = exitTime;
        this.prepaidAmount = prepaidAmount;
        this.parkingCharge = parkingCharge;
        this.debt = debt;
        this.parkZoneID = parkZoneID;
        this.parkZoneUUID = parkZoneUUID;
        this.parkID = parkID;
        this.parkSpaceID = parkSpaceID;
        this.parkSpaceUUID = parkSpaceUUID;
        this.ownerPhone = ownerPhone;
        this.ownerName = ownerName;
        this.carType = carType;
        this.statue = statue;
        this.resPath = resPath;
        this.resUrl = resUrl;
        this.color = color;
        this.markLeaveReason = markLeaveReason;
        this.mark = mark;
        this.payType = payType;
        this.uploadStatue = uploadStatue;
        this.carInfoUUID = carInfoUUID;
        this.operationType = operationType;
        this.chargeStatue = chargeStatue;
        this.enterMark = enterMark;
        this.exitMark = exitMark;
        this.enterOperatorUUID = enterOperatorUUID;
        this.exitOperatorUUID = exitOperatorUUID;
        this.enterOperator = enterOperator;
        this.exitOperator = exitOperator;
        this.parkZoneName = parkZoneName;
        this.parkSpaceName = parkSpaceName;
        this.payQR = payQR;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }

    public double getPrepaidAmount() {
        return prepaidAmount;
    }

    public void setPrepaidAmount(double prepaidAmount) {
        this.prepaidAmount = prepaidAmount;
    }

    public double getParkingCharge() {
        return parkingCharge;
    }

    public void setParkingCharge(double parkingCharge) {
        this.parkingCharge = parkingCharge;
    }

    /**
     * Unboxes a Long into a long, so this returns 0 while parkZoneID is null,
     * for example on a record made by the no-arg constructor.
     */
    public long getParkZoneID() {
        return parkZoneID == null ? 0 : parkZoneID;
    }

    /**
     * Primitive overload: the argument is boxed, so this path never stores null; a literal
     * setParkZoneID(null) resolves to the Long overload instead.
     */
    public void setParkZoneID(long parkZoneID) {
        this.parkZoneID = parkZoneID;
    }

    /**
     * Null while no park id is set; CarInfoDao then leaves the column empty.
     */
    public Long getParkID() {
        return parkID;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    /**
     * Can store null, after which getParkZoneID reports 0, so through the getter an id of 0 and no
     * id look the same.
     */
    public void setParkZoneID(Long parkZoneID) {
        this.parkZoneID = parkZoneID;
    }

    public void setParkID(Long parkID) {
        this.parkID = parkID;
    }

    public Long getParkSpaceID() {
        return parkSpaceID;
    }

    public void setParkSpaceID(Long parkSpaceID) {
        this.parkSpaceID = parkSpaceID;
    }

    /**
     * Primitive status, 0 on the no-arg constructor.
     */
    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMarkLeaveReason() {
        return markLeaveReason;
    }

    public void setMarkLeaveReason(String markLeaveReason) {
        this.markLeaveReason = markLeaveReason;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public Integer getChargeStatue() {
        return chargeStatue;
    }

    public void setChargeStatue(Integer chargeStatue) {
        this.chargeStatue = chargeStatue;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Integer getUploadStatue() {
        return uploadStatue;
    }

    public void setUploadStatue(Integer uploadStatue) {
        this.uploadStatue = uploadStatue;
    }

    public String getCarInfoUUID() {
        return carInfoUUID;
    }

    public void setCarInfoUUID(String carInfoUUID) {
        this.carInfoUUID = carInfoUUID;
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

    public Integer getOperationType() {
        return operationType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getParkZoneUUID() {
        return parkZoneUUID;
    }

    public void setParkZoneUUID(String parkZoneUUID) {
        this.parkZoneUUID = parkZoneUUID;
    }

    public String getParkSpaceUUID() {
        return parkSpaceUUID;
    }

    public void setParkSpaceUUID(String parkSpaceUUID) {
        this.parkSpaceUUID = parkSpaceUUID;
    }

    public String getEnterOperator() {
        return enterOperator;
    }

    public void setEnterOperator(String enterOperator) {
        this.enterOperator = enterOperator;
    }

    public String getExitOperator() {
        return exitOperator;
    }

    public void setExitOperator(String exitOperator) {
        this.exitOperator = exitOperator;
    }

    public String getParkZoneName() {
        return parkZoneName;
    }

    public void setParkZoneName(String parkZoneName) {
        this.parkZoneName = parkZoneName;
    }

    public String getParkSpaceName() {
        return parkSpaceName;
    }

    public void setParkSpaceName(String parkSpaceName) {
        this.parkSpaceName = parkSpaceName;
    }

    public String getPayQR() {
        return payQR;
    }

    public void setPayQR(String payQR) {
        this.payQR = payQR;
    }

    /**
     * Primitive, so it reads 0.0 unless set; nothing in this class derives it from prepaidAmount
     * or parkingCharge.
     */
    public double getDebt() {
        return debt;
    }

    public void setDebt(double debt) {
        this.debt = debt;
    }
}
