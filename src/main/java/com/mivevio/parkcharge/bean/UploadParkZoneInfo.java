/*
 * Write-only holder filled field by field; statue and parkID are text, so numeric database values
 * must be turned into strings when they are copied.
 */
package com.mivevio.parkcharge.bean;

/**
 * Upload record for one park zone, built from the backup database's PARK_ZONE_INFO rows.
 */
public class UploadParkZoneInfo {
    private String id;
    private String parkZoneName;//停车分区名字
    private String parkID;//停车场ID
    private String statue;//是否使用中
    private String userId;

    public void setId(String id) {
        this.id = id;
    }

    public void setParkZoneName(String parkZoneName) {
        this.parkZoneName = parkZoneName;
    }

    public void setParkID(String parkID) {
        this.parkID = parkID;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
