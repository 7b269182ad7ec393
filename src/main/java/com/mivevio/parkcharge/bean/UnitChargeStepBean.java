/*
 * Holds one stepped charge rule for a car type: the interval, the free time, daily and multi-hour
 * caps, a 24-hour cap, a list of StepBean prices and the method for a part unit. It only stores
 * values; no charge is computed. Java serialization needs the step list and each StepBean to be
 * serializable.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;
import java.util.List;

//阶梯计费
public class UnitChargeStepBean implements Serializable {
    public static final long serialVersionUID = 67826544L;
    private int carType;//车型
    private int interval;//计费间隔
    private int freeTime;//免费时长
    private double topDayCharge;//封顶金额(每天)
    private double topTimeCharge;//封顶金额(多小时)
    /**
     * Stored by reference, so changing the list after setStepBeanList also changes this rule.
     */
    private List<StepBean> stepBeanList;//阶梯价格
    private int lessThanUnitMethod;//不足一个计费单位时的计费方式
    /**
     * Left out of toString, so printed output of this rule does not show it.
     */
    private double top24Charge;//24小时封顶金额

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

    public List<StepBean> getStepBeanList() {
        return stepBeanList;
    }

    public void setStepBeanList(List<StepBean> stepBeanList) {
        this.stepBeanList = stepBeanList;
    }

    public double getTop24Charge() {
        return top24Charge;
    }

    public void setTop24Charge(double top24Charge) {
        this.top24Charge = top24Charge;
    }

    /**
     * Prints step prices through the list's toString, which calls each StepBean's toString.
     */
    @Override
    public String toString() {
        return "UnitChargeStepBean{" +
                "carType=" + carType +
                ", interval=" + interval +
                ", freeTime=" + freeTime +
                ", topDayCharge=" + topDayCharge +
                ", topTimeCharge=" + topTimeCharge +
                ", stepBeanList=" + stepBeanList +
                ", lessThanUnitMethod=" + lessThanUnitMethod +
                '}';
    }

    /**
     * Static accessor for the constant above; it returns the same fixed number.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
