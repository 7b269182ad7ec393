/*
 * Immutable: the constructor sets the price once, and every stay under this rule costs that amount
 * whatever its length.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

/**
 * Charge rule 3 (次收): one fixed price per stay.
 */
public class ChargeByTimes implements Serializable {
    private static final long serialVersionUID = 1L;
    private double price;//每次收费

    public ChargeByTimes(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
}
