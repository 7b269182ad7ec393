/*
 * Holds six string fields (carNo, ucarNo, park_zone_id, images, id and fileName), each behind a
 * plain getter and setter with no checks, defaults or conversion.
 */
package com.mivevio.parkcharge.bean;

public class NetUpdatePlate {

    private String carNo;
    /**
     * Kept apart from carNo; nothing in this class compares the two or copies one into the other.
     */
    private String ucarNo;
    private String park_zone_id;
    private String images;
    private String id;
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPark_zone_id() {
        return park_zone_id;
    }

    public void setPark_zone_id(String park_zone_id) {
        this.park_zone_id = park_zone_id;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUcarNo() {
        return ucarNo;
    }

    public void setUcarNo(String ucarNo) {
        this.ucarNo = ucarNo;
    }
}
