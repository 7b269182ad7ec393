/*
 * Groups the data for one upload: a single UploadParkInfo plus lists of zone, space and car
 * entries. Each part is set and read through plain accessors with no checks, and the lists are
 * kept as the same references that were passed in.
 */
package com.mivevio.parkcharge.bean;

import java.util.List;

public class UploadBean {
    private UploadParkInfo parkInfo;
    private List<UploadParkZoneInfo> parkZoneInfo;
    private List<UploadParkSpaceInfo> parkSpaceInfo;
    private List<UploadCarInfo> carInfo;

    public UploadParkInfo getParkInfo() {
        return parkInfo;
    }

    public void setParkInfo(UploadParkInfo parkInfo) {
        this.parkInfo = parkInfo;
    }

    public List<UploadParkZoneInfo> getParkZoneInfo() {
        return parkZoneInfo;
    }

    public void setParkZoneInfo(List<UploadParkZoneInfo> parkZoneInfo) {
        this.parkZoneInfo = parkZoneInfo;
    }

    public List<UploadParkSpaceInfo> getParkSpaceInfo() {
        return parkSpaceInfo;
    }

    public void setParkSpaceInfo(List<UploadParkSpaceInfo> parkSpaceInfo) {
        this.parkSpaceInfo = parkSpaceInfo;
    }

    public List<UploadCarInfo> getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(List<UploadCarInfo> carInfo) {
        this.carInfo = carInfo;
    }
}
