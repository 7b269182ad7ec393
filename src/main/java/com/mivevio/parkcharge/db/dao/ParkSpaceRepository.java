/*
 * Looks up parking spaces in ParkSpaceInfoDao by numeric id or by UUID, and can clear the table.
 * Both lookups use greenDAO's unique(), which returns null on no match and fails when more than
 * one row matches.
 */
package com.mivevio.parkcharge.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.ClientApplication;
import com.mivevio.parkcharge.db.ParkSpaceInfoDao;
import com.mivevio.parkcharge.db.entity.ParkSpaceInfo;

public class ParkSpaceRepository {

    private Context context;
    private ParkSpaceInfoDao dao;

    @Deprecated
    public ParkSpaceRepository(Context context) {
        this.context = context;
        dao = ClientApplication.getInstance().getDaoSession().getParkSpaceInfoDao();
    }

    public ParkSpaceRepository() {
        context = Utils.getApp();
        dao = ClientApplication.getInstance().getDaoSession().getParkSpaceInfoDao();
    }

    public void deleteAllParkSpaces() {
        dao.deleteAll();
    }


    /**
     * Returns an empty string for a null id or an unknown id, so callers can show the result
     * directly.
     */
    public String getParkSpaceName(Long parkSpaceId) {
        if (parkSpaceId == null) return "";
        ParkSpaceInfo parkSpaceInfo = dao.queryBuilder()
                .where(ParkSpaceInfoDao.Properties.parkSpaceId.eq(parkSpaceId)).unique();
        if (parkSpaceInfo == null) return "";
        return parkSpaceInfo.getParkSpaceName();
    }

    public ParkSpaceInfo findParkSpaceByCode(String uniqueCode) {
        if (TextUtils.isEmpty(uniqueCode)) {
            return null;
        }
        return dao.queryBuilder().where(ParkSpaceInfoDao.Properties.parkSpaceUUID.eq(uniqueCode))
                .unique();
    }
}
