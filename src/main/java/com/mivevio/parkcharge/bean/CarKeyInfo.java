/*
 * Read-only and Serializable; type is free text that this class does not interpret.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

/**
 * The key of a parking record carried by a push message: record id, plate and type.
 */
public class CarKeyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;//记录id
    private String carNo;//车牌号
    private String type;

    public String getId() {
        return id;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getType() {
        return type;
    }
}
