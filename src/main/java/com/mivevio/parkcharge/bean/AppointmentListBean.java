/*
 * Read-only page of appointments; list holds one page while total counts every record, so total
 * can exceed the size of list.
 */
package com.mivevio.parkcharge.bean;

import java.util.List;

/**
 * One page of the appointment list returned by the server (index, record count, records).
 */
public class AppointmentListBean {
    private int index;//页码
    private int total;//记录总数
    private List<AppointmentInfo> list;

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    public List<AppointmentInfo> getList() {
        return list;
    }
}
