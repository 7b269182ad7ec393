/*
 * Immutable row: the constructor fixes all three values, so changing a row means building a new
 * SetBean.
 */
package com.mivevio.parkcharge.bean;

/**
 * One row of the settings list: text, icon, and whether the "limited" label shows.
 */
public class SetBean {
    private String text;//标题
    private int res;//图标
    private boolean showLabel;//是否显示标签

    public SetBean(String text, int res, boolean showLabel) {
        this.text = text;
        this.res = res;
        this.showLabel = showLabel;
    }

    public String getText() {
        return text;
    }

    public int getRes() {
        return res;
    }

    public boolean isShowLabel() {
        return showLabel;
    }
}
