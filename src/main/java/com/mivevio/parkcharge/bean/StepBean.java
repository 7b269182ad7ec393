/*
 * Immutable: unit and price are set once; unit is a double, so a stage may span a fractional
 * number of charge units.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

/**
 * One stage of a stepped charge rule (UnitChargeStepBean): the stage lasts unit charge units,
 * each at price; the last stage covers all remaining units.
 */
public class StepBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private double unit;//阶段单位数
    private double price;//每单位价格

    public StepBean(double unit, double price) {
        this.unit = unit;
        this.price = price;
    }

    public double getUnit() {
        return unit;
    }

    public double getPrice() {
        return price;
    }
}
