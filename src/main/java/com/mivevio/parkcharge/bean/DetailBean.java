/*
 * Each constructor fills one of imgRes and title and leaves the other at 0 or null, which is how a
 * row tells the two kinds apart.
 */
package com.mivevio.parkcharge.bean;

/**
 * One row of the payment detail list: an icon or a title, and a text.
 */
public class DetailBean {
    private int imgRes;//图标
    private String title;//标题
    private String text;//内容

    public DetailBean(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public DetailBean(int imgRes, String text) {
        this.imgRes = imgRes;
        this.text = text;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
