/*
 * Read-only entry holding plate, creation time and phone; the class itself does not record which
 * of the two lists the car is on.
 */
package com.mivevio.parkcharge.bean;

/**
 * One car of the server's black or white list.
 */
public class BlackWhiteListBean {
    private String carNo;//车牌号
    private String createtime;//创建时间
    private String phone;//电话

    public String getCarNo() {
        return carNo;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getPhone() {
        return phone;
    }
}
