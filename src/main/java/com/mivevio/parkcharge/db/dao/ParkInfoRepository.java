/*
 * Manages the park record kept in ParkInfoDao, treating the first row of loadAll() as the park.
 * Charge data is read and written as a string field on that row. createDefaultPark builds the row
 * from string resources when none exists yet.
 */
package com.mivevio.parkcharge.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.ClientApplication;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.db.ParkInfoDao;
import com.mivevio.parkcharge.db.entity.ParkInfo;

import java.util.List;
import java.util.UUID;

public class ParkInfoRepository {

    private Context context;
    private ParkInfoDao dao;

    @Deprecated
    public ParkInfoRepository(Context context) {
        this.context = context;
        dao = ClientApplication.getInstance().getDaoSession().getParkInfoDao();
    }

    public ParkInfoRepository() {
        context = Utils.getApp();
        dao = ClientApplication.getInstance().getDaoSession().getParkInfoDao();
    }

    /**
     * Returns null when no row exists. Callers such as getChargeData and updateChargeData rely on
     * that check.
     */
    public ParkInfo getPark() {
        List<ParkInfo> infos = dao.loadAll();
        if (infos != null && infos.size() > 0) {
            return infos.get(0);
        }
        return null;
    }

    /**
     * Fills in a random UUID and charge method 1. It reports success when the row id returned by
     * insert is greater than 0.
     */
    public boolean createDefaultPark() {
        ParkInfo info = new ParkInfo();
        info.setParkName(context.getString(R.string.default_park));
        info.setParkLocation(context.getString(R.string.default_location));
        info.setParkUUID(UUID.randomUUID().toString());
        info.setChargeMethod(1);
        return (dao.insert(info) > 0);
    }

    public boolean insertPark(ParkInfo parkInfo) {
        return (dao.insert(parkInfo) > 0);
    }

    /**
     * Does nothing when no park row exists or the data is empty, so saving can never clear
     * existing charge data.
     */
    public void updateChargeData(String chargeData) {
        ParkInfo parkInfo = getPark();
        if (parkInfo == null || TextUtils.isEmpty(chargeData)) return;
        parkInfo.setChargeData(chargeData);
        dao.update(parkInfo);
    }

    /**
     * With no park row this returns an empty string rather than null.
     */
    public String getChargeData() {
        ParkInfo parkInfo = getPark();
        if (parkInfo != null) {
            return parkInfo.getChargeData();
        }
        return "";
    }

    public void updateParkInfo(ParkInfo parkInfo) {
        dao.update(parkInfo);
    }

    public void deleteAllParkInfo(){
        dao.deleteAll();
    }

}
