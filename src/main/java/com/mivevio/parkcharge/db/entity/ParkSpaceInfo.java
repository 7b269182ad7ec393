/*
 * Models one parking space inside a zone as a greenDAO-style active entity, holding its name,
 * occupancy code, UUID and sync fields, and linked to its zone by parkZoneId. After
 * __setDaoSession attaches a session, delete, refresh and update forward to ParkSpaceInfoDao.
 * getParkZonInfo loads the zone through ParkZoneInfoDao and caches it together with the key it was
 * loaded for. setParkZonInfo writes the zone, the id and that key together, so the id and the
 * cached object stay in step.
 */
package com.mivevio.parkcharge.db.entity;

import com.mivevio.parkcharge.bean.BaseBean;
import com.mivevio.parkcharge.db.ParkChargeDaoSession;
import com.mivevio.parkcharge.db.ParkSpaceInfoDao;
import com.mivevio.parkcharge.db.ParkZoneInfoDao;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * 一个停车区域(ParkZoneInfo)内可包含多个车位(ParkSpaceInfo)
 */
public class ParkSpaceInfo extends BaseBean implements Serializable, Cloneable {
    /**
     * Values 0 to 2 follow the occupancy codes noted on isFree; PARK_LOCK is a fourth value, and
     * setIsFree accepts any int.
     */
    public static final int PARK_AVAILABLE = 0;
    public static final int PARK_UNAVAILABLE = 1;
    public static final int PARK_OTHER_STATUE = 2;

    public static final int PARK_LOCK = 3;

    private Long parkSpaceId;
    private Long parkZoneId;

    private String parkSpaceName;
    private int isFree;  //是否可用0->空闲1->被占用2->其他状态
    private String parkSpaceUUID;
    private Integer uploadStatue; //上报状态
    private Integer operationType; //操作状态
    public static final long serialVersionUID = 62510256L;

    /**
     * Cached zone object, current only while parkZonInfo__resolvedKey equals parkZoneId.
     */
    private ParkZoneInfo parkZonInfo;

    /**
     * Used to resolve relations
     */
    private transient ParkChargeDaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ParkSpaceInfoDao parkSpaceInfoDao;

    /**
     * Parameter order differs from field order: uploadStatue precedes parkSpaceUUID and isFree
     * comes last; the zone object is not taken here and is resolved later.
     */
    public ParkSpaceInfo(Long parkSpaceId, Long parkZoneId, String parkSpaceName,
                         Integer uploadStatue, String parkSpaceUUID, Integer operationType, int isFree) {
        this.parkSpaceId = parkSpaceId;
        this.parkZoneId = parkZoneId;
        this.parkSpaceName = parkSpaceName;
        this.uploadStatue = uploadStatue;
        this.parkSpaceUUID = parkSpaceUUID;
        this.operationType = operationType;
        this.isFree = isFree;
    }

    public ParkSpaceInfo() {
    }

    public Long getParkSpaceId() {
        return parkSpaceId;
    }

    public void setParkSpaceId(Long parkSpaceId) {
        this.parkSpaceId = parkSpaceId;
    }

    public Long getParkZoneId() {
        return parkZoneId;
    }

    public void setParkZoneId(Long parkZoneId) {
        this.parkZoneId = parkZoneId;
    }

    public String getParkSpaceName() {
        return parkSpaceName;
    }

    public void setParkSpaceName(String parkSpaceName) {
        this.parkSpaceName = parkSpaceName;
    }

    public int getIsFree() {
        return this.isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (parkSpaceInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        parkSpaceInfoDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (parkSpaceInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        parkSpaceInfoDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (parkSpaceInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        parkSpaceInfoDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(ParkChargeDaoSession daoSession) {
        this.daoSession = daoSession;
        parkSpaceInfoDao = daoSession != null ? daoSession.getParkSpaceInfoDao() : null;
    }

    /**
     * Transient, so after deserialization it is null and the next getParkZonInfo goes back to the
     * session, which is also transient and therefore throws DaoException until the entity is
     * reattached.
     */
    private transient Long parkZonInfo__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public ParkZoneInfo getParkZonInfo() {
        Long __key = this.parkZoneId;
        // Reloads when nothing was resolved yet or when parkZoneId changed since, for example
        // after setParkZoneId(7) on a space resolved for zone 5. With a null parkZoneId the stored
        // key stays null, so each call queries again.
        if (parkZonInfo__resolvedKey == null
                || !parkZonInfo__resolvedKey.equals(__key)) {
            final ParkChargeDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ParkZoneInfoDao targetDao = daoSession.getParkZoneInfoDao();
            ParkZoneInfo parkZonInfoNew = targetDao.load(__key);
            // The load runs outside the lock; the object and its key are then stored in one block
            // on the same monitor setParkZonInfo uses, so the two writers cannot interleave.
            synchronized (this) {
                parkZonInfo = parkZonInfoNew;
                parkZonInfo__resolvedKey = __key;
            }
        }
        return parkZonInfo;
    }

    public void setParkZonInfo(ParkZoneInfo parkZonInfo) {
        synchronized (this) {
            this.parkZonInfo = parkZonInfo;
            parkZoneId = parkZonInfo == null ? null : parkZonInfo.getParkZoneId();
            // Marks the new id as already resolved, so the next getParkZonInfo returns this object
            // without a query; passing null clears the object, the id and the key.
            parkZonInfo__resolvedKey = parkZoneId;
        }
    }

    public Integer getUploadStatue() {
        return uploadStatue;
    }

    public void setUploadStatue(Integer uploadStatue) {
        this.uploadStatue = uploadStatue;
    }

    public String getParkSpaceUUID() {
        return parkSpaceUUID;
    }

    public void setParkSpaceUUID(String parkSpaceUUID) {
        this.parkSpaceUUID = parkSpaceUUID;
    }

    /**
     * On CloneNotSupportedException the stack trace is printed and null is returned, so a caller
     * must expect null in that case.
     */
    public ParkSpaceInfo clone() {
        ParkSpaceInfo parkSpaceInfo = null;

        try {
            parkSpaceInfo = (ParkSpaceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return parkSpaceInfo;
    }

    public Integer getOperationType() {
        return operationType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }
}
