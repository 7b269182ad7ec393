/*
 * Describes a time range by start and end values, a label and a type, all fixed at construction
 * and read through getters. The type is not checked against TYPE_WEEK, TYPE_MONTH or TYPE_YEAR.
 */
package com.mivevio.parkcharge.bean;

public class TimeBean {
    public static final int TYPE_MONTH = 17;
    public static final int TYPE_WEEK = 16;
    public static final int TYPE_YEAR = 18;
    long startTime;
    long endTime;
    String label;
    int type;//类型，分为周、月、年

    public int getType() {
        return type;
    }

    public TimeBean(long startTime, long endTime,
                    String label, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.label = label;
        this.type = type;
    }


    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLabel() {
        return label;
    }
}
