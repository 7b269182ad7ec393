package com.mivevio.parkcharge.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.ClientApplication;
import com.mivevio.parkcharge.db.ParkSpaceInfoDao;
import com.mivevio.parkcharge.db.ParkZoneInfoDao;
import com.mivevio.parkcharge.db.entity.ParkSpaceInfo;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages parking zones in ParkZoneInfoDao and reaches into ParkSpaceInfoDao when a zone is
 * deleted. One zone is treated as the active one: the first row with inUse equal to 1.
 * adjustFreeSpaces and syncParkZones both act on it. syncParkZones merges an incoming list into
 * the table: zones found by UUID are updated field by field, and the rest are inserted. When no
 * zone is active yet, it makes sure one will be.
 */
public class ParkZoneRepository {

    private Context context;

    private ParkZoneInfoDao dao;

    private ParkSpaceInfoDao parkSpaceDao;

    private ParkSpaceRepository parkSpaceRepository;

    @Deprecated
    public ParkZoneRepository(Context context) {
        this.context = context;
        dao = ClientApplication.getInstance().getDaoSession().getParkZoneInfoDao();
        parkSpaceDao = ClientApplication.getInstance().getDaoSession().getParkSpaceInfoDao();
        parkSpaceRepository = new ParkSpaceRepository(context);
    }

    public ParkZoneRepository() {
        context = Utils.getApp();
        dao = ClientApplication.getInstance().getDaoSession().getParkZoneInfoDao();
        parkSpaceDao = ClientApplication.getInstance().getDaoSession().getParkSpaceInfoDao();
        parkSpaceRepository = new ParkSpaceRepository(context);
    }

    public long insertParkZone(ParkZoneInfo parkZoneInfo) {
        return dao.insert(parkZoneInfo);
    }

    public void insertParkZones(List<ParkZoneInfo> parkZoneInfoList) {
        dao.insertInTx(parkZoneInfoList);
    }

    public List<ParkZoneInfo> listParkZones() {
        return dao.loadAll();
    }


    /**
     * The zone row is deleted first, then every space whose parkZoneId equals the zone's id is
     * removed in one transaction.
     */
    public void deleteParkZone(ParkZoneInfo parkZoneInfo) {
        dao.delete(parkZoneInfo);
        List<ParkSpaceInfo> spaceInfoLists = parkSpaceDao.queryBuilder()
                .where(ParkSpaceInfoDao.Properties.parkZoneId.eq(parkZoneInfo.getParkZoneId())).list();
        parkSpaceDao.deleteInTx(spaceInfoLists);
    }

    /**
     * Adds the signed delta to the active zone's free count only when the result stays within 0
     * and the total. With free 5 and total 10, +1 gives 6. With free 10, +1 would give 11, so the
     * count stays at 10, but the row is still written back.
     */
    public void adjustFreeSpaces(int parkSpaceUpdateType) {
        ParkZoneInfo parkZoneInfo = getInUseParkZone();
        if (parkZoneInfo == null) return;
        if ((parkZoneInfo.getFreeParkSpace() + parkSpaceUpdateType) <= parkZoneInfo.getTotalParkSpace() &&
                (parkZoneInfo.getFreeParkSpace() + parkSpaceUpdateType) >= 0) {
            parkZoneInfo.setFreeParkSpace(parkZoneInfo.getFreeParkSpace() + parkSpaceUpdateType);
        }
        updateParkZone(parkZoneInfo);
    }

    /**
     * Returns null when no zone has this id.
     */
    public String getParkZoneName(long id) {
        ParkZoneInfo parkZoneInfo = dao.queryBuilder().where(ParkZoneInfoDao.Properties.parkZoneId.eq(id)).unique();
        if (parkZoneInfo == null) {
            return null;
        }
        return parkZoneInfo.getParkZoneName();
    }

    public void updateParkZone(ParkZoneInfo parkZoneInfo) {
        dao.update(parkZoneInfo);
    }

    public void updateParkZones(List<ParkZoneInfo> list) {
        dao.updateInTx(list);
    }

    public void deleteAllParkZones() {
        dao.deleteAll();
    }

    public void saveParkZoneChanges(ParkZoneInfo parkZoneInfo) {
        dao.update(parkZoneInfo);
    }

    /**
     * A null or empty list does nothing, not even the active-zone step.
     */
    public void syncParkZones(List<ParkZoneInfo> zones) {
        if (zones == null || zones.size() <= 0) {
            return;
        }
        //设置收费区
        if (getInUseParkZone() == null) {
            List<ParkZoneInfo> parkZoneInfos = listParkZones();
            if (parkZoneInfos.size() > 0) {
                ParkZoneInfo info = parkZoneInfos.get(0);
                info.setInUse(1);
                saveParkZoneChanges(info);
            } else {
                zones.get(0).setInUse(1);
            }
        }
        List<ParkZoneInfo> updateList = new ArrayList<>();
        List<ParkZoneInfo> insertList = new ArrayList<>();
        // Incoming zones with an empty UUID never match, since findParkZoneByUuid returns null for
        // them, so they are always inserted.
        for (ParkZoneInfo item : zones) {
            ParkZoneInfo currentZone = findParkZoneByUuid(item.getParkZoneUUID());
            if (currentZone != null) {
                //修改一些信息，不全部更新
                currentZone.setTotalParkSpace(item.getTotalParkSpace());
                currentZone.setFreeParkSpace(item.getFreeParkSpace());
                currentZone.setUploadStatue(item.getUploadStatue() == null ? currentZone.getUploadStatue() : item.getUploadStatue());
                currentZone.setOperationType(item.getOperationType() == null ? currentZone.getOperationType() : item.getOperationType());
                currentZone.setParkZoneUUID(TextUtils.isEmpty(item.getParkZoneUUID()) ? currentZone.getParkZoneUUID() : item.getParkZoneUUID());
                currentZone.setParkZoneName(TextUtils.isEmpty(item.getParkZoneName()) ? currentZone.getParkZoneName() : item.getParkZoneName());
                currentZone.setChargeMethod(item.getChargeMethod() == 0 ? currentZone.getChargeMethod() : item.getChargeMethod());
                updateList.add(currentZone);
            } else {
                insertList.add(item);
            }
        }
        // Updates run before inserts, each batch in its own transaction.
        if (updateList.size() > 0) {
            updateParkZones(updateList);
        }
        if (insertList.size() > 0) {
            insertParkZones(insertList);
        }
    }

    /**
     * Rows come back in no set order, so when several have inUse 1, which one is returned is not
     * fixed.
     */
    public ParkZoneInfo getInUseParkZone() {
        List<ParkZoneInfo> infos = dao.queryBuilder().where(ParkZoneInfoDao.Properties.inUse.eq(1)).list();
        return infos.size() > 0 ? infos.get(0) : null;
    }

    public ParkZoneInfo findParkZoneByUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        return dao.queryBuilder().where(ParkZoneInfoDao.Properties.parkZoneUUID.eq(uuid))
                .unique();
    }

}
