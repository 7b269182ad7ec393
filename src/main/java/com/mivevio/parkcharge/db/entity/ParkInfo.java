/*
 * Models a parking lot as a greenDAO-style active entity: plain fields for name, location,
 * charging method and data, plus sync bookkeeping such as upload status, operation type, a UUID
 * and a delete flag. Once __setDaoSession attaches a session, delete, refresh and update forward
 * to the ParkInfoDao taken from it, and getParkZoneInfos lazily loads the lot's zones through
 * ParkZoneInfoDao by parkId. Before a session is attached, or after null is attached, each of
 * those four calls throws DaoException. The loaded zone list stays cached on the object until
 * resetParkZoneInfos clears it.
 */
package com.mivevio.parkcharge.db.entity;

import com.mivevio.parkcharge.bean.BaseBean;
import com.mivevio.parkcharge.db.ParkChargeDaoSession;
import com.mivevio.parkcharge.db.ParkInfoDao;
import com.mivevio.parkcharge.db.ParkZoneInfoDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ParkInfo extends BaseBean implements Serializable {
    private Long parkId;
    private String parkName;
    private String parkLocation;
    private int chargeMethod; //计费方式
    private Integer uploadStatue; //上传状态
    private String parkUUID; //uuid
    /**
     * Primitive flag, false on the no-arg constructor; its accessors are getIsDelete and
     * setIsDelete rather than an is-prefixed getter.
     */
    private boolean isDelete; //是否删除
    private Integer operationType; //操作类型
    private String chargeData;  //计费数据
    private String carType;
    /**
     * Cache for the to-many relation; null means not loaded yet, which is exactly what
     * getParkZoneInfos tests.
     */
    private List<ParkZoneInfo> parkZoneInfos;

    /**
     * Kept constant for Java serialization; the two transient session fields below are not
     * serialized, so a deserialized ParkInfo is detached until __setDaoSession is called again.
     */
    public static final long serialVersionUID = 62510254L;
    /** Used to resolve relations */
    private transient ParkChargeDaoSession daoSession;

    /** Used for active entity operations. */
    private transient ParkInfoDao parkInfoDao;

    /**
     * Parameters do not follow field order: uploadStatue and operationType come second and third,
     * and chargeData sits between chargeMethod and isDelete, so check positions when calling it.
     * The zone list is not a parameter and starts null.
     */
    public ParkInfo(Long parkId, Integer uploadStatue, Integer operationType,
                    String parkUUID, String parkName, String parkLocation,
                    int chargeMethod, String chargeData, boolean isDelete, String carType) {
        this.parkId = parkId;
        this.uploadStatue = uploadStatue;
        this.operationType = operationType;
        this.parkUUID = parkUUID;
        this.parkName = parkName;
        this.parkLocation = parkLocation;
        this.chargeMethod = chargeMethod;
        this.chargeData = chargeData;
        this.isDelete = isDelete;
        this.carType = carType;
    }

    public ParkInfo() {
    }

    public Long getParkId() {
        return parkId;
    }

    public void setParkId(Long parkId) {
        this.parkId = parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkLocation() {
        return parkLocation;
    }

    public void setParkLocation(String parkLocation) {
        this.parkLocation = parkLocation;
    }

    public int getChargeMethod() {
        return chargeMethod;
    }

    public void setChargeMethod(int chargeMethod) {
        this.chargeMethod = chargeMethod;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ParkZoneInfo> getParkZoneInfos() {
        if (parkZoneInfos == null) {
            // Copies the field into a local so the null check and the DAO lookup use the same
            // session even if __setDaoSession runs meanwhile.
            final ParkChargeDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ParkZoneInfoDao targetDao = daoSession.getParkZoneInfoDao();
            // The query runs outside the lock; if two threads both see null, both query, and the
            // synchronized re-check keeps whichever list was stored first, so both calls then
            // return that same list.
            List<ParkZoneInfo> parkZoneInfosNew = targetDao._queryParkInfo_ParkZoneInfos(parkId);
            synchronized (this) {
                if (parkZoneInfos == null) {
                    parkZoneInfos = parkZoneInfosNew;
                }
            }
        }
        return parkZoneInfos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetParkZoneInfos() {
        // Synchronized on the same monitor as the assignment in getParkZoneInfos, so a reset
        // cannot interleave with that check-and-set.
        parkZoneInfos = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (parkInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        parkInfoDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (parkInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        parkInfoDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (parkInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        parkInfoDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(ParkChargeDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both references, detaching the entity so the active calls throw
        // again.
        parkInfoDao = daoSession != null ? daoSession.getParkInfoDao() : null;
    }

    public Integer getUploadStatue() {
        return uploadStatue;
    }

    public void setUploadStatue(Integer uploadStatue) {
        this.uploadStatue = uploadStatue;
    }

    public String getParkUUID() {
        return parkUUID;
    }

    public void setParkUUID(String parkUUID) {
        this.parkUUID = parkUUID;
    }

    public boolean getIsDelete() {
        return this.isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getOperationType() {
        return operationType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    public String getChargeData() {
        return chargeData;
    }

    public void setChargeData(String chargeData) {
        this.chargeData = chargeData;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
