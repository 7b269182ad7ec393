/*
 * Holds three strings for one advertisement: an image, a QR code and a text, each with a getter
 * and a setter. It has no logic of its own.
 */
package com.mivevio.parkcharge.bean;

public class Ad {
    private String ad_img;
    private String ad_qrcode;
    private String ad_text;

    public String getAd_text() {
        return ad_text;
    }

    /**
     * The setter names drop the underscore that the field and getter keep.
     */
    public void setAdtext(String ad_text) {
        this.ad_text = ad_text;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAdimg(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getAd_qrcode() {
        return ad_qrcode;
    }

    public void setAdqrcode(String ad_qrcode) {
        this.ad_qrcode = ad_qrcode;
    }
}
