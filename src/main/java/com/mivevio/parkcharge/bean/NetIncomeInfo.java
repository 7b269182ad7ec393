/*
 * Holds three income totals, overall, monthly and daily, as strings exactly as set. The class does
 * no parsing or arithmetic, so callers must convert the values before using them as numbers.
 */
package com.mivevio.parkcharge.bean;

public class NetIncomeInfo {
    private String all_money,//总金额
            month_money,//月金额
            day_money;//日金额

    public String getAll_money() {
        return all_money;
    }

    public void setAll_money(String all_money) {
        this.all_money = all_money;
    }

    public String getMonth_money() {
        return month_money;
    }

    public void setMonth_money(String month_money) {
        this.month_money = month_money;
    }

    public String getDay_money() {
        return day_money;
    }

    public void setDay_money(String day_money) {
        this.day_money = day_money;
    }
}
