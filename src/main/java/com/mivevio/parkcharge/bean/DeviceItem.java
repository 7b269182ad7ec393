/*
 * Name and address are fixed at construction; only the status changes, as a connection starts or
 * ends. It is Serializable, so the bound device can be stored whole.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

/**
 * A Bluetooth printer in the device lists; saved as the bound device. Status 2 is connecting or
 * connected, 3 not connected.
 */
public class DeviceItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String deviceName;//设备名称
    private String deviceAddr;//设备地址
    private int deviceStatus;//连接状态

    public DeviceItem(String deviceName, String deviceAddr, int deviceStatus) {
        this.deviceName = deviceName;
        this.deviceAddr = deviceAddr;
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * The only mutator; it does not check that the value is 2 or 3.
     */
    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
