/*
 * Read-only page; total counts every space, so more pages remain while fewer spaces than total
 * have been collected.
 */
package com.mivevio.parkcharge.bean;

import java.util.List;

/**
 * One page of parking spaces returned by get.park.space.
 */
public class SpaceRetBean {
    private int pageIndex;//页码
    private int total;//车位总数
    private List<NetParkSpaceBean> data;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotal() {
        return total;
    }

    public List<NetParkSpaceBean> getData() {
        return data;
    }
}
