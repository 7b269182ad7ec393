/*
 * Read-only zone as sent by the server; getParkZone builds a new local ParkZoneInfo on every call
 * and links it to the park stored locally.
 */
package com.mivevio.parkcharge.bean;

import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;

/**
 * A park zone as the server sends it (get.park.zone); getParkZone turns it into the local entity.
 */
public class NetParkZone {
    private String park_zone_id;//停车分区uuid
    private String park_zone_name;//停车分区名称
    private int park_zone_num;//车位总数
    private int free_num;//空闲车位数
    private int in_use;//是否使用中

    /**
     * 获取本地数据库中使用的停车分区对象
     */
    public ParkZoneInfo getParkZone() {
        ParkZoneInfo parkZone = new ParkZoneInfo();
        parkZone.setParkZoneUUID(park_zone_id);
        parkZone.setParkZoneName(park_zone_name);
        parkZone.setTotalParkSpace(park_zone_num);
        parkZone.setFreeParkSpace(free_num);
        // Copied as the int it arrived as.
        parkZone.setInUse(in_use);
        // Queries the local park on every call; when no park is stored, the zone's parkId keeps
        // whatever ParkZoneInfo starts with.
        ParkInfo parkInfo = new ParkInfoRepository().getPark();
        if (parkInfo != null) {
            parkZone.setParkId(parkInfo.getParkId());
        }
        return parkZone;
    }
}
