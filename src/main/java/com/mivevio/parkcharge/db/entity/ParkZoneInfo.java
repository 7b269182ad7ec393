/*
 * Holds one park zone record for greenDAO: its id, name, owning park id, upload and operation
 * codes, UUID, space counts, in-use value and charge method. Once __setDaoSession attaches a
 * session, it lazily loads the owning ParkInfo by parkId and its ParkSpaceInfo list by parkZoneId.
 * It can also delete, refresh or update itself through its own DAO. The cached ParkInfo is tied to
 * parkInfo__resolvedKey, and getParkInfo reloads whenever that key no longer equals parkId. The
 * session, DAO and resolved key are transient, so a deserialized instance comes back detached and
 * must be attached again before any relation or DAO call.
 */
package com.mivevio.parkcharge.db.entity;

import com.mivevio.parkcharge.bean.BaseBean;
import com.mivevio.parkcharge.db.ParkChargeDaoSession;
import com.mivevio.parkcharge.db.ParkInfoDao;
import com.mivevio.parkcharge.db.ParkSpaceInfoDao;
import com.mivevio.parkcharge.db.ParkZoneInfoDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ParkZoneInfo extends BaseBean implements Serializable {

    /**
     * serialVersionUID : 62510255L
     */
    public static final long serialVersionUID = 62510255L;

    private Long parkZoneId;
    private String parkZoneName;
    private Long parkId;
    private Integer uploadStatue;
    private Integer operationType;
    private String parkZoneUUID;
    private int totalParkSpace;
    private int freeParkSpace;

    private int inUse;
    private int chargeMethod;

    /**
     * Static accessors for the zone state constants declared below; each returns a compile-time
     * constant.
     */
    public static int getParkZoneFree() {
        return PARK_ZONE_FREE;
    }

    public static int getParkZoneInUse() {
        return PARK_ZONE_IN_USE;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static  final int PARK_ZONE_FREE = 0;
    public static  final int PARK_ZONE_IN_USE = 1;

    /**
     * Cached to-one target, valid only while parkInfo__resolvedKey equals parkId.
     */
    private ParkInfo parkInfo;
    /**
     * Cached to-many result. Null means not loaded, so the next getParkSpaceInfoList call queries
     * the DAO.
     */
    private List<ParkSpaceInfo> parkSpaceInfoList;


    /** Used for active entity operations. */
    private transient ParkZoneInfoDao myDao;

    public ParkZoneInfo(Long parkZoneId, String parkZoneName, Long parkId, Integer uploadStatue,
                        Integer operationType, String parkZoneUUID, int totalParkSpace, int freeParkSpace, int inUse,
                        int chargeMethod) {
        this.parkZoneId = parkZoneId;
        this.parkZoneName = parkZoneName;
        this.parkId = parkId;
        this.uploadStatue = uploadStatue;
        this.operationType = operationType;
        this.parkZoneUUID = parkZoneUUID;
        this.totalParkSpace = totalParkSpace;
        this.freeParkSpace = freeParkSpace;
        this.inUse = inUse;
        this.chargeMethod = chargeMethod;
    }

    public ParkZoneInfo() {
    }

    public Long getParkZoneId() {
        return parkZoneId;
    }

    public void setParkZoneId(Long parkZoneId) {
        this.parkZoneId = parkZoneId;
    }

    public String getParkZoneName() {
        return parkZoneName;
    }

    public void setParkZoneName(String parkZoneName) {
        this.parkZoneName = parkZoneName;
    }

    public Long getParkId() {
        return parkId;
    }

    public void setParkId(Long parkId) {
        this.parkId = parkId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ParkInfo getParkInfo() {
        // For example, after setParkId(7) on a zone resolved for 5, the keys differ, so park 7 is
        // loaded and 7 becomes the resolved key. Later calls return the cached park until parkId
        // changes. While the resolved key is null, every call loads again.
        Long __key = this.parkId;
        if (parkInfo__resolvedKey == null || !parkInfo__resolvedKey.equals(__key)) {
            final ParkChargeDaoSession daoSession = this.daoSession;
            // Loading needs an attached session; an entity that was never attached, or was
            // deserialized, throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ParkInfoDao targetDao = daoSession.getParkInfoDao();
            ParkInfo parkInfoNew = targetDao.load(__key);
            // Park and key are written together under the entity's lock, the same lock setParkInfo
            // uses.
            synchronized (this) {
                parkInfo = parkInfoNew;
                parkInfo__resolvedKey = __key;
            }
        }
        return parkInfo;
    }

    /**
     * Sets the related park and takes its id as the foreign key.
     */
    public void setParkInfo(ParkInfo parkInfo) {
        synchronized (this) {
            this.parkInfo = parkInfo;
            // Setting null clears both parkId and the resolved key, so the next getParkInfo goes
            // to the DAO again.
            parkId = parkInfo == null ? null : parkInfo.getParkId();
            parkInfo__resolvedKey = parkId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ParkSpaceInfo> getParkSpaceInfoList() {
        if (parkSpaceInfoList == null) {
            final ParkChargeDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ParkSpaceInfoDao targetDao = daoSession.getParkSpaceInfoDao();
            // The query runs outside the lock, so two threads making the first call may both
            // query.
            List<ParkSpaceInfo> parkSpaceInfoListNew = targetDao
                    ._queryParkZoneInfo_ParkSpaceInfoList(parkZoneId);
            synchronized (this) {
                // Checked again under the lock, so when first calls race, the list stored first is
                // kept and returned to both callers.
                if (parkSpaceInfoList == null) {
                    parkSpaceInfoList = parkSpaceInfoListNew;
                }
            }
        }
        return parkSpaceInfoList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetParkSpaceInfoList() {
        // Setting null only makes the next getter query again; lists already returned are not
        // changed.
        parkSpaceInfoList = null;
    }

    /** Used to resolve relations */
    private transient ParkChargeDaoSession daoSession;

    /** Deletes the entity from the DB. */
    public void delete() {
        // delete, refresh and update go through myDao, which only __setDaoSession and setMyDao
        // assign. setDaoSession alone leaves it as it was.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Resets entity properties by reloading stored data from DB. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Attaches the entity to a session and takes its DAO. */
    public void __setDaoSession(ParkChargeDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: both fields become null, and later relation or DAO
        // calls throw DaoException.
        myDao = daoSession != null ? daoSession.getParkZoneInfoDao() : null;
    }

    /**
     * The key for which parkInfo was last loaded or set; getParkInfo compares it with parkId.
     */
    private transient Long parkInfo__resolvedKey;

    public int getInUse() {
        return inUse;
    }

    public void setInUse(int inUse) {
        this.inUse = inUse;
    }

    public int getChargeMethod() {
        return chargeMethod;
    }

    public void setChargeMethod(int chargeMethod) {
        this.chargeMethod = chargeMethod;
    }

    public Integer getUploadStatue() {
        return uploadStatue;
    }

    public void setUploadStatue(Integer uploadStatue) {
        this.uploadStatue = uploadStatue;
    }

    public String getParkZoneUUID() {
        return parkZoneUUID;
    }

    public void setParkZoneUUID(String parkZoneUUID) {
        this.parkZoneUUID = parkZoneUUID;
    }

    public Integer getOperationType() {
        return operationType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    public int getTotalParkSpace() {
        return totalParkSpace;
    }

    public void setTotalParkSpace(int totalParkSpace) {
        this.totalParkSpace = totalParkSpace;
    }

    public int getFreeParkSpace() {
        return freeParkSpace;
    }

    public void setFreeParkSpace(int freeParkSpace) {
        this.freeParkSpace = freeParkSpace;
    }

    /**
     * Replaces the cached list without the lock; while it is non-null, getParkSpaceInfoList
     * returns it without querying.
     */
    public void setParkSpaceInfoList(List<ParkSpaceInfo> parkSpaceInfoList) {
        this.parkSpaceInfoList = parkSpaceInfoList;
    }

    public ParkChargeDaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(ParkChargeDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public ParkZoneInfoDao getMyDao() {
        return myDao;
    }

    public void setMyDao(ParkZoneInfoDao myDao) {
        this.myDao = myDao;
    }

    public Long getParkInfo__resolvedKey() {
        return parkInfo__resolvedKey;
    }

    /**
     * Writing this key decides whether getParkInfo reloads: a value equal to parkId keeps the
     * cached park.
     */
    public void setParkInfo__resolvedKey(Long parkInfo__resolvedKey) {
        this.parkInfo__resolvedKey = parkInfo__resolvedKey;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so relations appear as cached (null if not loaded) and no
        // database query runs.
        return "ParkZoneInfo{" +
                "parkZoneId=" + parkZoneId +
                ", parkZoneName='" + parkZoneName + '\'' +
                ", parkId=" + parkId +
                ", uploadStatue=" + uploadStatue +
                ", operationType=" + operationType +
                ", parkZoneUUID='" + parkZoneUUID + '\'' +
                ", totalParkSpace=" + totalParkSpace +
                ", freeParkSpace=" + freeParkSpace +
                ", parkInfo=" + parkInfo +
                ", parkSpaceInfoList=" + parkSpaceInfoList +
                ", inUse=" + inUse +
                ", chargeMethod=" + chargeMethod +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", parkInfo__resolvedKey=" + parkInfo__resolvedKey +
                '}';
    }
}
