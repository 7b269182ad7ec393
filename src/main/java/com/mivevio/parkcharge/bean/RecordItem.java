/*
 * Describes one display item: an int icRes, a text and a clickable flag. All three are set by the
 * constructor and can be changed later through setters.
 */
package com.mivevio.parkcharge.bean;

public class RecordItem {
    /**
     * Stored and returned exactly as given; the class does not check the value.
     */
    private int icRes;
    private String text;
    private boolean isClickable;//是否可以点击

    public RecordItem(int icRes, String text,boolean isClickable) {
        this.icRes = icRes;
        this.text = text;
        this.isClickable = isClickable;
    }


    public int getIcRes() {
        return icRes;
    }

    public void setIcRes(int icRes) {
        this.icRes = icRes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }
}
