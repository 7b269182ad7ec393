/*
 * Mutable holder with no checks: longitude and latitude are 0.0 until set, and the class tests
 * neither their ranges nor that address matches them.
 */
package com.mivevio.parkcharge.bean;

/**
 * A device position: longitude, latitude and the address text.
 */
public class Location {
    private double longitude;//经度
    private double latitude;//纬度
    private String address;//地址

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
