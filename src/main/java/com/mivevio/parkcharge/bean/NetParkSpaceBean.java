/*
 * Identity, name and status can be changed after parsing; the occupying car's record id, plate,
 * entry time and zone are read-only. Status is a bare int that is never checked against 0, 1 or 3.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

/**
 * A parking space as the server sends it. Status 0 is free, 1 occupied, 3 locked.
 */
public class NetParkSpaceBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A uuid string, the same form as park_zone_id, which links a space to its zone.
     */
    private String id;//车位uuid
    private String name;//车位名称
    private int status;//车位状态
    private String car_id;//车辆记录id
    private String car_no;//车牌号
    private String intime;//进场时间
    private String park_zone_id;//停车分区uuid

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getIntime() {
        return intime;
    }

    public String getPark_zone_id() {
        return park_zone_id;
    }
}
