/*
 * Write-mostly holder: only id can be read back, and the other fields are set one by one while the
 * backup row is converted. chargeMethod nests the charge data as an object rather than as text.
 */
package com.mivevio.parkcharge.bean;

/**
 * Upload record for the park, built from the backup database's PARK_INFO row.
 */
public class UploadParkInfo {
    private String id;
    private String parkName;//停车场名称
    private String location;//停车场位置
    private NetChargeBean chargeMethod;//计费方式
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setChargeMethod(NetChargeBean chargeMethod) {
        this.chargeMethod = chargeMethod;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
