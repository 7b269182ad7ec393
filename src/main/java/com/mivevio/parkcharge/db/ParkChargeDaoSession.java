/*
 * Builds one DAO per table over a single Database and registers each DAO against an entity class
 * so that generic session calls can find it. Each DAO is built from its own clone of the master's
 * per-DAO config, set to the requested identity scope. The getters hand out those same DAO
 * instances for the whole life of the session, and nothing here opens or closes the database.
 */
package com.mivevio.parkcharge.db;

import com.mivevio.parkcharge.db.entity.CarInfo;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.ParkSpaceInfo;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session over the app's database: one DAO per table, created by DaoMaster.newSession().
 */
public class ParkChargeDaoSession extends AbstractDaoSession {

    private final CarInfoDao carInfoDao;
    private final ParkSpaceInfoDao parkSpaceInfoDao;
    private final ParkZoneInfoDao parkZoneInfoDao;
    private final ParkInfoDao parkInfoDao;
    private final UserInfoDao userInfoDao;
    private final NotificationInfoDao notificationInfoDao;

    /**
     * daoConfigMap must hold an entry for every DAO class built below, and type decides whether
     * the DAOs keep an identity scope of loaded entities by key.
     */
    public ParkChargeDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // All DAOs are built before any registerDao call because registration needs the instances;
        // each one receives this session as its owner.
        carInfoDao = new CarInfoDao(config(daoConfigMap, CarInfoDao.class, type), this);
        parkSpaceInfoDao = new ParkSpaceInfoDao(config(daoConfigMap, ParkSpaceInfoDao.class, type), this);
        parkZoneInfoDao = new ParkZoneInfoDao(config(daoConfigMap, ParkZoneInfoDao.class, type), this);
        parkInfoDao = new ParkInfoDao(config(daoConfigMap, ParkInfoDao.class, type), this);
        userInfoDao = new UserInfoDao(config(daoConfigMap, UserInfoDao.class, type), this);
        notificationInfoDao = new NotificationInfoDao(config(daoConfigMap, NotificationInfoDao.class, type), this);

        // Each registerDao ties the entity class on the left to the DAO on the right, and
        // session-level calls such as insert or delete that are given an entity pick their DAO by
        // that entity's class.
        registerDao(ParkRecord.class, carInfoDao);
        registerDao(ParkSpaceInfo.class, parkSpaceInfoDao);
        registerDao(ParkZoneInfo.class, parkZoneInfoDao);
        registerDao(ParkInfo.class, parkInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(CarInfo.class, notificationInfoDao);
    }

    /** A session-own copy of the master's config, with the identity scope asked for. */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The code works on a clone, not on the map's own entry, so the scope set on the next line
        // lands only on that clone. If a DAO class is absent from the map, get returns null and
        // the constructor fails with a NullPointerException.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public CarInfoDao getCarInfoDao() {
        return carInfoDao;
    }

    public ParkSpaceInfoDao getParkSpaceInfoDao() {
        return parkSpaceInfoDao;
    }

    public ParkZoneInfoDao getParkZoneInfoDao() {
        return parkZoneInfoDao;
    }

    public ParkInfoDao getParkInfoDao() {
        return parkInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public NotificationInfoDao getNotificationInfoDao() {
        return notificationInfoDao;
    }
}
