/*
 * Holds one image entry: an images string and an optional file name. The constructors set neither
 * field, only images, or both.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

public class NetImageBean implements Serializable {

    private static final long serialVersionUID = 1334229820L;
    private String images;
    private String fileName;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * fileName stays null with this constructor. getJsonString in NetEnterParkBean reads only
     * images.
     */
    public NetImageBean(String images) {
        this.images = images;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public NetImageBean() {

    }

    public NetImageBean(String images, String fileName) {
        this.images = images;
        this.fileName = fileName;
    }
}
