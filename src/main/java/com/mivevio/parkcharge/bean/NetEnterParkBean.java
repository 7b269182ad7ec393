/*
 * Describes a car entering the park. It holds the fields sent to the server, a list of images, an
 * optional ticket, an appointment id and a force flag. getJsonString builds a JSON body by hand
 * from a subset of these fields. getCarInfo turns the bean into a new local ParkRecord, stamped
 * with the current time and with IDs resolved through the park, zone and space repositories. clone
 * makes a shallow copy.
 */
package com.mivevio.parkcharge.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkSpaceRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.entity.ParkRecord;

import java.io.Serializable;
import java.util.List;

public class NetEnterParkBean implements Serializable,Cloneable {
    private static final long serialVersionUID = 122320L;


    private String id;
    /**
     * carno 车牌号
     * car_name 车主姓名
     * car_amount 进场预缴费
     * park_zone_id 停车分区uuid
     * park_space_id 车位uuid
     * car_phone 手机号
     * car_type 车型
     * car_remarks 备注
     * enter_user 进场管理员 uuid
     */
    private String carno, car_name, car_amount, park_zone_id, park_space_id, car_phone,
            car_type, car_remarks, enter_user, park_id;

    /**
     * An int, so it defaults to 0 when unset. It is not included in getJsonString.
     */
    private int is_force;
    private String appointmentId;
    public TicketBean getTicketBean() {
        return ticketBean;
    }

    public void setTicketBean(TicketBean ticketBean) {
        this.ticketBean = ticketBean;
    }

    /**
     * Not included in getJsonString or in getCarInfo.
     */
    private TicketBean ticketBean;
    /**
     * car_path 图片
     */

    private List<NetImageBean> car_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getCar_amount() {
        return car_amount;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setCar_amount(String car_amount) {
        this.car_amount = car_amount;
    }

    public String getPark_zone_id() {
        return park_zone_id;
    }

    public void setPark_zone_id(String park_zone_id) {
        this.park_zone_id = park_zone_id;
    }

    public String getPark_id() {
        return park_id;
    }

    public void setPark_id(String park_id) {
        this.park_id = park_id;
    }

    public String getPark_space_id() {
        return park_space_id;
    }

    public void setPark_space_id(String park_space_id) {
        this.park_space_id = park_space_id;
    }

    public String getCar_phone() {
        return car_phone;
    }

    public void setCar_phone(String car_phone) {
        this.car_phone = car_phone;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public List<NetImageBean> getCar_path() {
        return car_path;
    }

    public void setCar_path(List<NetImageBean> car_path) {
        this.car_path = car_path;
    }

    public String getCar_remarks() {
        return car_remarks;
    }

    public void setCar_remarks(String car_remarks) {
        this.car_remarks = car_remarks;
    }

    public String getEnter_user() {
        return enter_user;
    }

    public void setEnter_user(String enter_user) {
        this.enter_user = enter_user;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    /**
     * Needs car_path to be non-null, or car_path.size() throws. Only the first image is sent.
     * car_path is added as a string property holding "[{...}]", not as a JSON array, so images
     * "a.jpg" produce a car_path string of [{"images":"a.jpg"}]. The id, is_force, appointmentId
     * and ticket fields are left out.
     */
    @Deprecated
    public String getJsonString() {
        JsonObject object = new JsonObject();
        object.addProperty("carno", carno);
        object.addProperty("car_amount", car_amount);
        object.addProperty("park_zone_id", park_zone_id);
        object.addProperty("park_id", park_id);
        object.addProperty("park_space_id", park_space_id);
        object.addProperty("car_phone", car_phone);
        object.addProperty("car_type", car_type);
        JsonObject carPath = new JsonObject();
        carPath.addProperty("images", car_path.size() > 0 ? car_path.get(0).getImages() : "");
        object.addProperty("car_path", "[" + carPath.toString() + "]");
        object.addProperty("car_remarks", car_remarks);
        object.addProperty("car_name", car_name);
        object.addProperty("enter_user", enter_user);
        return object.toString();
    }

    /**
     * Always builds a fresh ParkRecord and does not look up an existing one. The entry time is the
     * device clock in milliseconds at the moment of the call. A stored park and a zone that
     * matches park_zone_id must exist, because both lookup results are dereferenced directly. A
     * null result throws a NullPointerException.
     */
    public ParkRecord getCarInfo() {
        ParkRecord parkRecord = new ParkRecord();
        parkRecord.setCarInfoUUID(id);
        parkRecord.setParkSpaceUUID(park_space_id);
        parkRecord.setParkZoneUUID(park_zone_id);
        parkRecord.setMark(car_remarks);
        parkRecord.setEnterOperatorUUID(enter_user);
        parkRecord.setPrepaidAmount(TextUtils.isEmpty(car_amount) ? 0 : Double.valueOf(car_amount));
        parkRecord.setEnterTime(System.currentTimeMillis());
        parkRecord.setCarNo(carno);
        parkRecord.setParkID(new ParkInfoRepository().getPark().getParkId());
        parkRecord.setParkZoneID(new ParkZoneRepository().findParkZoneByUuid(park_zone_id).getParkZoneId());
        // The space is only resolved when park_space_id has text. The lookup passes that value to
        // findParkSpaceByCode, and a null result there also throws.
        if (!TextUtils.isEmpty(park_space_id))
            parkRecord.setParkSpaceID(new ParkSpaceRepository().findParkSpaceByCode(park_space_id).getParkSpaceId());
        // An empty car_type defaults to 1 here. A non-numeric value throws a
        // NumberFormatException, as does a non-numeric car_amount above.
        parkRecord.setCarType(TextUtils.isEmpty(car_type) ? 1 : Integer.valueOf(car_type));
        return parkRecord;
    }

    /**
     * Object.clone copies fields one by one, so the copy shares the same car_path list and
     * TicketBean with the original. Because the class implements Cloneable, the catch branch is
     * not reached and the method returns a non-null copy.
     */
    @Override
    public NetEnterParkBean clone() {
        NetEnterParkBean clone = null;
        try {
            clone = (NetEnterParkBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
