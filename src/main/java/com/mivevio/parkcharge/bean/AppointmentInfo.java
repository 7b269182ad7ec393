/*
 * Carries one appointment as plain fields: its ID, when it was created, the plate number, the
 * expected arrival time, money, a numeric type with a separate type name, a remark and a space
 * number. Every value except type is a String kept exactly as set, with no parsing or checks.
 * toString prints all nine fields for logging.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so Java computes one from the class shape. Adding or
 * renaming a field therefore makes older serialized instances unreadable.
 */
public class AppointmentInfo implements Serializable {
    private String ID;
    private String establish_time;
    private String PlateNumber;
    private String predict_arrive_time;
    /**
     * Kept as text, so callers must parse it before doing any arithmetic.
     */
    private String money;
    /**
     * An int, so it defaults to 0 when unset. Nothing in the class ties it to typename, so the two
     * must be set together to stay consistent.
     */
    private int type;
    private String typename;
    private String remark;
    private String truckspaceNumber;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getEstablish_time() {
        return establish_time;
    }

    public void setEstablish_time(String establish_time) {
        this.establish_time = establish_time;
    }

    public String getPlateNumber() {
        return PlateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        PlateNumber = plateNumber;
    }

    public String getPredict_arrive_time() {
        return predict_arrive_time;
    }

    public void setPredict_arrive_time(String predict_arrive_time) {
        this.predict_arrive_time = predict_arrive_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTypename() { return typename; }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTruckspaceNumber() {
        return truckspaceNumber;
    }

    public void setTruckspaceNumber(String truckspaceNumber) {
        this.truckspaceNumber = truckspaceNumber;
    }

    @Override
    public String toString() {
        return "AppointmentInfo{" +
                "ID='" + ID + '\'' +
                ", establish_time='" + establish_time + '\'' +
                ", PlateNumber='" + PlateNumber + '\'' +
                ", predict_arrive_time='" + predict_arrive_time + '\'' +
                ", money='" + money + '\'' +
                ", type=" + type +
                ", typename='" + typename + '\'' +
                ", remark='" + remark + '\'' +
                ", truckspaceNumber='" + truckspaceNumber + '\'' +
                '}';
    }
}
