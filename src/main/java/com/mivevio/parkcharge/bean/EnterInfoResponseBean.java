/*
 * Keeps the server's types: times and money arrive as text and the caller must parse them, while
 * cardType and remainDay are ints. The first eight fields can be overwritten through setters; the
 * rest are read-only.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's record of a car in the park, queried at exit (park.car.out). Times are epoch
 * milliseconds as text.
 */
public class EnterInfoResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;//车辆记录id
    private String carNo;//车牌号
    private String intime;//进场时间
    private String out_time;//出场时间
    /**
     * Both amounts are strings, so a caller must parse them before doing any arithmetic with them.
     */
    private String amount;//预缴金额
    private String money;//停车费用
    private String type;//车型
    /**
     * Not checked: an int outside 1 to 4 is kept as it is.
     */
    private int cardType;//用户类型 1黑名单 2白名单 3月卡 4临时车
    /**
     * Being an int, it reads 0 when never set, which looks the same as zero days left.
     */
    private int remainDay;//剩余天数
    private String remark;//备注
    private String z_name;//分区名称
    private String s_name;//车位名称
    /**
     * null when never set, so readers must check it before iterating.
     */
    private List<NetChargeBean> method;//计费数据

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getRemainDay() {
        return remainDay;
    }

    public String getRemark() {
        return remark;
    }

    public String getZ_name() {
        return z_name;
    }

    public String getS_name() {
        return s_name;
    }

    public List<NetChargeBean> getMethod() {
        return method;
    }
}
