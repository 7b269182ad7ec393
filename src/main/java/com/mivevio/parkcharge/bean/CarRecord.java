/*
 * Keeps one car's plate number, a bitmap image and its entry and exit times. All four are set
 * through the single constructor and can be replaced later through setters.
 */
package com.mivevio.parkcharge.bean;

import android.graphics.Bitmap;

public class CarRecord {

    private String carNO;
    private Bitmap bitmap;
    /**
     * The times are plain longs. The class fixes no unit and does not check that the exit time
     * comes after the entry time.
     */
    private long enterTime;
    private long exitTime;

    public CarRecord(String carNO, Bitmap bitmap, long enterTime, long exitTime) {
        this.carNO = carNO;
        // Stores the Bitmap reference as given, so later changes to that bitmap show through this
        // record.
        this.bitmap = bitmap;
        this.enterTime = enterTime;
        this.exitTime = exitTime;
    }

    public String getCarNO() {
        return carNO;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCarNO(String carNO) {
        this.carNO = carNO;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }
}
