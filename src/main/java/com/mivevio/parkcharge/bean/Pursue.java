/*
 * Pairs an alert string with a list of BlockCarInfo entries, both set and read through plain
 * accessors with no checks or defaults.
 */
package com.mivevio.parkcharge.bean;

import java.util.List;

public class Pursue {
    private String alert;
    private List<BlockCarInfo> data;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public List<BlockCarInfo> getData() {
        return data;
    }

    public void setData(List<BlockCarInfo> data) {
        this.data = data;
    }


}
