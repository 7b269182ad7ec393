/*
 * Holds one car's details and its parking stay as a plain value object: the car, its owner, the
 * zone and space names, and the entry and exit times. It has no persistence logic and carries no
 * DAO session. It is filled either through the all-fields constructor or field by field with the
 * setters.
 */
package com.mivevio.parkcharge.db.entity;

/**
 * Unlike the other entities here it neither extends BaseBean nor implements Serializable, so it
 * cannot be passed where either type is required.
 */
public class CarInfo {
    /**
     * Boxed Long, so it stays null until a record id is assigned; the no-arg constructor leaves it
     * null.
     */
    private Long recordId;
    private String carNo;
    private String carModel;
    private String color;
    /**
     * Primitive, so a CarInfo built with the no-arg constructor starts as false.
     */
    private boolean uploaded;
    private String ownerPhone;
    private String ownerName;
    private String parkSpaceName;
    private String parkZoneName;
    /**
     * Held as an int; with the no-arg constructor it and both times below start at 0.
     */
    private int carType;
    private long enterTime;
    private long exitTime;

    /**
     * Takes all twelve fields in declaration order; neighbouring Strings such as ownerPhone and
     * ownerName can be swapped by a caller without any compile error.
     */
    public CarInfo(Long recordId, String carNo, String carModel, String color, boolean uploaded, String ownerPhone, String ownerName, String parkSpaceName, String parkZoneName, int carType, long enterTime, long exitTime) {
        this.recordId = recordId;
        this.carNo = carNo;
        this.carModel = carModel;
        this.color = color;
        this.uploaded = uploaded;
        this.ownerPhone = ownerPhone;
        this.ownerName = ownerName;
        this.parkSpaceName = parkSpaceName;
        this.parkZoneName = parkZoneName;
        this.carType = carType;
        this.enterTime = enterTime;
        this.exitTime = exitTime;
    }

    public CarInfo() {
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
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

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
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
}
