/*
 * Read-only arrears record: nothing in the class writes its fields after they are filled. It is
 * Serializable, so it can travel whole between components.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

/**
 * A car with an unpaid earlier stay (arrears), as listed in Pursue.data. Times are epoch
 * milliseconds.
 */
public class BlockCarInfo implements Serializable {
    /**
     * Fixed, so serialized copies stay readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String car_id;//车辆记录id
    private String car_no;//车牌号
    private int carType;//车型
    private int userType;//用户类型
    private double preAmount;//预缴金额
    private double charge;//停车费用
    private long enterTime;//进场时间
    private long exitTime;//出场时间

    public String getCar_id() {
        return car_id;
    }

    public String getCar_no() {
        return car_no;
    }

    public int getCarType() {
        return carType;
    }

    public int getUserType() {
        return userType;
    }

    public double getPreAmount() {
        return preAmount;
    }

    public double getCharge() {
        return charge;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getExitTime() {
        return exitTime;
    }
}
