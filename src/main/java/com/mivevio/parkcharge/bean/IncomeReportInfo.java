/*
 * Collects the data for an income report over one time window. It holds a total income figure and
 * several lists of ParkRecord: all cars that produced income, abnormal exits, and cars split by
 * payment into Alipay, WeChat, cash and other. The class only stores what the setters receive and
 * keeps no link between the lists and the total.
 */
package com.mivevio.parkcharge.bean;

import com.mivevio.parkcharge.db.entity.ParkRecord;

import java.util.List;

public class IncomeReportInfo {

    private TimeBean timeBean;//开始时间、结束时间
    /**
     * A boxed Float, so it is null until set. Unboxing it to a float before then throws a
     * NullPointerException.
     */
    private Float totalIncome;//总收入
    private List<ParkRecord> abnormalCarExitList;//异常车出口队列
    /**
     * The four payment-type lists are set independently. Nothing here checks that together they
     * match this list or add up to totalIncome.
     */
    private List<ParkRecord> totalIncomeCarList;//该时间内总收入的车
    private List<ParkRecord> alipayTypeCarList;//该时间内支付宝支付的车
    private List<ParkRecord> wechatTypeCarList;//该时间内微信支付的车
    private List<ParkRecord> cashTypeCarList;//该时间内现金支付的车
    private List<ParkRecord> otherTypeCarList;//该时间内其他方式支付的车

    public TimeBean getTimeBean() {
        return timeBean;
    }

    /**
     * The setters store the list and TimeBean references directly. Changes a caller makes to them
     * afterwards are visible through this report.
     */
    public void setTimeBean(TimeBean timeBean) {
        this.timeBean = timeBean;
    }

    public List<ParkRecord> getAbnormalCarExitList() {
        return abnormalCarExitList;
    }

    public void setAbnormalCarExitList(List<ParkRecord> abnormalCarExitList) {
        this.abnormalCarExitList = abnormalCarExitList;
    }

    public List<ParkRecord> getTotalIncomeCarList() {
        return totalIncomeCarList;
    }

    public void setTotalIncomeCarList(List<ParkRecord> totalIncomeCarList) {
        this.totalIncomeCarList = totalIncomeCarList;
    }

    public Float getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(Float totalIncome) {
        this.totalIncome = totalIncome;
    }

    public List<ParkRecord> getAlipayTypeCarList() {
        return alipayTypeCarList;
    }

    public void setAlipayTypeCarList(List<ParkRecord> alipayTypeCarList) {
        this.alipayTypeCarList = alipayTypeCarList;
    }

    public List<ParkRecord> getOtherTypeCarList() {
        return otherTypeCarList;
    }

    public void setOtherTypeCarList(List<ParkRecord> otherTypeCarList) {
        this.otherTypeCarList = otherTypeCarList;
    }

    public List<ParkRecord> getWechatTypeCarList() {
        return wechatTypeCarList;
    }

    public void setWechatTypeCarList(List<ParkRecord> wechatTypeCarList) {
        this.wechatTypeCarList = wechatTypeCarList;
    }

    public List<ParkRecord> getCashTypeCarList() {
        return cashTypeCarList;
    }

    public void setCashTypeCarList(List<ParkRecord> cashTypeCarList) {
        this.cashTypeCarList = cashTypeCarList;
    }
}
