/*
 * Read-only holder; nothing in the class changes id or carTypeName after they are filled.
 */
package com.mivevio.parkcharge.bean;

/**
 * A car type of the park, e.g. {"id":1,"carTypeName":"小车"}.
 */
public class CarType {
    private int id;//车型编号
    private String carTypeName;//车型名称

    public int getId() {
        return id;
    }

    public String getCarTypeName() {
        return carTypeName;
    }
}
