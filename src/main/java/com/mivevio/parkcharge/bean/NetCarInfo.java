/*
 * Maps a car record received from the server into the local ParkRecord entity. getCarInfo loads
 * the stored park, the zone with park_zone_id, and any existing record with the same id through
 * the repositories. It reuses that record if found, otherwise creates one. It then copies and
 * converts the string fields into it. statue decides whether the remark and operator name fill the
 * entry side or the exit side. Each call builds new repository objects and queries storage, so it
 * should not run on a thread where blocking is not allowed.
 */
package com.mivevio.parkcharge.bean;

import android.text.TextUtils;

import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.utils.DateTimeUtils;

public class NetCarInfo {

    /**
     * id 车辆唯一编号 UUID
     * carNo 车牌号
     */
    private String id, carNo, remark;//车辆标识,车牌号，备注

    /**
     * intime 进场时间
     * outime 出场时间
     * amount 预缴金额
     * money 停车费用
     */
    private String intime;
    /**
     * Only copied into the record when statue is 1.
     */
    private String appletqrUrl;
    private String outime;
    private String amount;
    private String money;
    /**
     * park_zone_id 停车分区uuid
     * park_space_id 车位uuid
     */
    private String park_zone_id, park_zone_name, park_space_id, park_space_name;

    /**
     * car_type 车型
     */
    private String car_type;
    private String path;//图片地址

    /**
     * in_name 进场管理员
     * out_name 出场管理员
     */
    private String in_name, out_name;

    /**
     * Copied through unchanged into the record's chargeStatue.
     */
    private int charge_statue;//收费方式

    /**
     * getCarInfo treats 1 as entry and every other value, including an unset 0, as exit.
     */
    private int statue;//1进场   2出场

    public String getPark_space_id() {
        return park_space_id;
    }

    public void setPark_space_id(String park_space_id) {
        this.park_space_id = park_space_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getPark_zone_id() {
        return park_zone_id;
    }

    public void setPark_zone_id(String park_zone_id) {
        this.park_zone_id = park_zone_id;
    }

    public String getOutime() {
        return outime;
    }

    public void setOutime(String outime) {
        this.outime = outime;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIn_name() {
        return in_name;
    }

    public void setIn_name(String in_name) {
        this.in_name = in_name;
    }

    public String getOut_name() {
        return out_name;
    }

    public void setOut_name(String out_name) {
        this.out_name = out_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getPark_zone_name() {
        return park_zone_name;
    }

    public void setPark_zone_name(String park_zone_name) {
        this.park_zone_name = park_zone_name;
    }

    public String getPark_space_name() {
        return park_space_name;
    }

    public void setPark_space_name(String park_space_name) {
        this.park_space_name = park_space_name;
    }

    public int getCharge_statue() {
        return charge_statue;
    }

    public void setCharge_statue(int charge_statue) {
        this.charge_statue = charge_statue;
    }
    public String getAppletqrUrl() {
        return appletqrUrl;
    }

    public void setAppletqrUrl(String appletqrUrl) { this.appletqrUrl = appletqrUrl;}

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    /**
     * An unset debt stays at 0.0 and still overwrites any debt the existing record held.
     */
    private double debt;//欠缴费用

    public double getDebt() {
        return debt;
    }

    public void setDebt(double debt) {
        this.debt = debt;
    }
    public ParkRecord getCarInfo() {
        CarInfoRepository carInfoRepository = new CarInfoRepository();
        ParkZoneRepository parkZoneRepository = new ParkZoneRepository();
        ParkInfoRepository parkRepository = new ParkInfoRepository();
        ParkInfo parkInfo = parkRepository.getPark();//停车场信息
        String outTimeStr = getOutime();
        ParkZoneInfo parkZoneInfo = parkZoneRepository.findParkZoneByUuid(getPark_zone_id());
        // Looking the record up by the server id lets repeated syncs update one local record
        // instead of adding a duplicate.
        ParkRecord carInfo = carInfoRepository.findByUniqueCode(getId());
        if (carInfo == null)
            carInfo = new ParkRecord();

        // An empty car_type becomes -1. A non-numeric value makes Integer.valueOf throw a
        // NumberFormatException. For example, "2" gives 2.
        carInfo.setCarType(TextUtils.isEmpty(getCar_type()) ? -1 : Integer.valueOf(getCar_type()));
        carInfo.setMark(getRemark());
        String carno = getCarNo();
        carInfo.setCarNo(carno);
        // When no park is stored, or no zone matches, the existing record keeps its old IDs, or a
        // new record keeps its defaults. The zone UUID below is still copied in either case.
        if (parkInfo != null)
            carInfo.setParkID(parkInfo.getParkId());
        if (parkZoneInfo != null)
            carInfo.setParkZoneID(parkZoneInfo.getParkZoneId());
        carInfo.setParkZoneUUID(getPark_zone_id());
        carInfo.setCarInfoUUID(getId());
        carInfo.setParkSpaceUUID(getPark_space_id());
        // The in-time string is parsed unconditionally, so its format must suit
        // DateTimeUtils.parseDateTime.
        carInfo.setEnterTime(DateTimeUtils.parseDateTime(getIntime()));
        int statue = getStatue();
        carInfo.setStatue(statue);
        // The remark is stored as the general mark and also as either the entry mark or the exit
        // mark. A missing operator name becomes "" instead of null.
        if (statue == 1) {//进场
            carInfo.setPayQR(getAppletqrUrl());
            carInfo.setEnterMark(getRemark());
            carInfo.setEnterOperator(TextUtils.isEmpty(getIn_name()) ? "" : getIn_name());
        } else {
            carInfo.setExitMark(getRemark());
            carInfo.setExitOperator(TextUtils.isEmpty(getOut_name()) ? "" : getOut_name());
        }
        // The exit time is only set when outime has text. Otherwise a reused record keeps whatever
        // exit time it already had.
        if (!TextUtils.isEmpty(outTimeStr)) {//出场
            carInfo.setExitTime(DateTimeUtils.parseDateTime(outTimeStr));
        }
        carInfo.setDebt(debt);//需要缴纳的费用
        carInfo.setChargeStatue(getCharge_statue());
        carInfo.setParkZoneName(TextUtils.isEmpty(getPark_zone_name()) ? "" : getPark_zone_name());
        carInfo.setParkSpaceName(TextUtils.isEmpty(getPark_space_name()) ? "" : getPark_space_name());
        // Empty strings become 0. For example, amount "12.5" gives a prepaid amount of 12.5, and
        // money "" gives a parking charge of 0. Non-numeric text throws a NumberFormatException.
        carInfo.setPrepaidAmount(TextUtils.isEmpty(getAmount()) ? 0 : Double.valueOf(getAmount()));

        // An empty path leaves an existing record's resource URL as it was instead of clearing it.
        if (!TextUtils.isEmpty(path))//服务器上图片地址
            carInfo.setResUrl(path);
        carInfo.setParkingCharge(TextUtils.isEmpty(getMoney()) ? 0 : Double.valueOf(getMoney()));
        return carInfo;
    }

}
