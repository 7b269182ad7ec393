/*
 * Carries the park data sent by the server and turns it into the local ParkInfo entity through
 * getParkInfo. Fields are filled through the setters. getParkInfo then copies the id, name and
 * location across and stores the first charge entry and the car type list as the strings that
 * JsonUtils.toJson returns.
 */
package com.mivevio.parkcharge.bean;

import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.utils.JsonUtils;

import java.util.List;

/**
 * 服务端传输的停车场相关信息
 */
public class NetParkBean {


    private String parkId;//停车场uuid
    private String name;//停车场名称
    private String location;//停车场位置
    private List<NetChargeBean> method;//计费数据
    /**
     * The accessors for this field are named getCarType and setCarType, not after the field
     * itself.
     */
    private List<CarType> car_Tpye;//车型数据

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<NetChargeBean> getMethod() {
        return method;
    }

    public void setMethod(List<NetChargeBean> method) {
        this.method = method;
    }

    public List<CarType> getCarType() {
        return car_Tpye;
    }

    public void setCarType(List<CarType> car_Tpye) {
        this.car_Tpye = car_Tpye;
    }

    /**
     * 获取本地数据库中使用的停车场对象
     */
    public ParkInfo getParkInfo() {
        ParkInfo parkInfo = new ParkInfo();
        parkInfo.setParkUUID(parkId);
        // Only the first NetChargeBean is used. A null or empty list leaves the charge method and
        // charge data unset on the new ParkInfo.
        if (method != null && method.size() > 0) {
            NetChargeBean netChargeBean = method.get(0);
            parkInfo.setChargeMethod(netChargeBean.chargeMethod);
            parkInfo.setChargeData(JsonUtils.toJson(netChargeBean));
        }
        parkInfo.setCarType(JsonUtils.toJson((Object) car_Tpye));
        parkInfo.setParkName(name);
        parkInfo.setParkLocation(location);
        return parkInfo;
    }


}
