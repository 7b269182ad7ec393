/*
 * Bundles a ParkInfo and a list of ParkRecord entities into one Serializable object that extends
 * BaseBean. Java serialization of an instance succeeds only if the ParkInfo, the list and each
 * record can be serialized too; otherwise it throws NotSerializableException.
 */
package com.mivevio.parkcharge.bean;

import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkRecord;

import java.io.Serializable;
import java.util.List;

public class SyncTaskBean extends BaseBean implements Serializable {
    public static final long serialVersionUID = 657212256L;
    private ParkInfo parkInfo;
    private List<ParkRecord> carInfoList;

    public List<ParkRecord> getCarInfoList() {
        return carInfoList;
    }

    public void setCarInfoList(List<ParkRecord> carInfoList) {
        this.carInfoList = carInfoList;
    }

    public ParkInfo getParkInfo() {
        return parkInfo;
    }

    public void setParkInfo(ParkInfo parkInfo) {
        this.parkInfo = parkInfo;
    }
}
