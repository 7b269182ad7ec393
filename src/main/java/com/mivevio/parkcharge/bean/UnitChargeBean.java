/*
 * Holds one flat-rate charge rule for a car type: the interval, the free time, the unit charge, a
 * daily cap, a cap over several hours and the method for a part unit. The values are only stored
 * and read here; no charge is computed, and toString prints all seven fields.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

public class UnitChargeBean implements Serializable {
    /**
     * Keeps serialized rules readable after the class changes; changing this number breaks reading
     * rules stored under the old one.
     */
    public static final long serialVersionUID = 62514554L;
    private int carType;//车型
    private int interval;//计费间隔
    private int freeTime;//免费时长
    private double unitCharge;//单位计费
    private double topDayCharge;//封顶金额(每天)
    private double topTimeCharge;//封顶金额(多小时)
    /**
     * An int code whose meanings this class does not define or check.
     */
    private int lessThanUnitMethod;//不足一个计费单位时的计费方式

    public int getLessThanUnitMethod() {
        return lessThanUnitMethod;
    }

    public void setLessThanUnitMethod(int lessThanUnitMethod) {
        this.lessThanUnitMethod = lessThanUnitMethod;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public double getUnitCharge() {
        return unitCharge;
    }

    public void setUnitCharge(double unitCharge) {
        this.unitCharge = unitCharge;
    }

    public double getTopDayCharge() {
        return topDayCharge;
    }

    public void setTopDayCharge(double topDayCharge) {
        this.topDayCharge = topDayCharge;
    }

    public double getTopTimeCharge() {
        return topTimeCharge;
    }

    public void setTopTimeCharge(double topTimeCharge) {
        this.topTimeCharge = topTimeCharge;
    }

    /**
     * Lists every field in declaration order inside UnitChargeBean{...}.
     */
    @Override
    public String toString() {
        return "UnitChargeBean{" +
                "carType=" + carType +
                ", interval=" + interval +
                ", freeTime=" + freeTime +
                ", unitCharge=" + unitCharge +
                ", topDayCharge=" + topDayCharge +
                ", topTimeCharge=" + topTimeCharge +
                ", lessThanUnitMethod=" + lessThanUnitMethod +
                '}';
    }
}
