/*
 * Reads and writes parking records through the greenDAO CarInfoDao obtained from the application's
 * DaoSession. Most queries filter on the Statue column, using ParkRecord.IN_PARK, LEFT_PARK or
 * MARKED_LEFT, and sort newest first by EnterTime or ExitTime. They come as full lists, paged
 * lists, time windows and LIKE searches on the plate. A separate group uses UploadStatue: it pages
 * records with value 1, stamps a status on a batch and deletes records still at 0. Batch writes go
 * through updateInTx and deleteInTx so that each batch runs in one transaction.
 */
package com.mivevio.parkcharge.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.ClientApplication;
import com.mivevio.parkcharge.db.CarInfoDao;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CarInfoRepository {

    private Context context;
    private CarInfoDao dao;
    private ParkSpaceRepository parkSpaceRepository;

    @Deprecated
    public CarInfoRepository(Context context) {
        this.context = context;
        dao = ClientApplication.getInstance().getDaoSession().getCarInfoDao();
        parkSpaceRepository = new ParkSpaceRepository();
    }

    /**
     * Takes the application context from Utils.getApp() rather than from a caller.
     */
    public CarInfoRepository() {
        context = Utils.getApp();
        dao = ClientApplication.getInstance().getDaoSession().getCarInfoDao();
        parkSpaceRepository = new ParkSpaceRepository();
    }

    public long insertCarInfo(ParkRecord record) {
        return dao.insert(record);
    }

    //只查询在场状态的车辆
    public ParkRecord findByCarNo(String carno) {
        // Empty or null plates return null without querying.
        if (TextUtils.isEmpty(carno)){
            return null;
        }
        // Only in-park records match. The query has no order, so when a plate has several in-park
        // rows, which one comes first is not fixed.
        List<ParkRecord> records=dao.queryBuilder().where(CarInfoDao.Properties.CarNo.eq(carno))
                .where(CarInfoDao.Properties.Statue.eq(ParkRecord.IN_PARK)).list();
        if (records!=null&&records.size()>0){
            return records.get(0);
        }
        return null;
    }

    public ParkRecord findByUniqueCode(String uniqueCode) {
        if (TextUtils.isEmpty(uniqueCode)){
            return null;
        }
        return dao.queryBuilder().where(CarInfoDao.Properties.CarInfoUUID.eq(uniqueCode)).unique();
    }

    public List<ParkRecord> listActiveCars() {
        return dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.IN_PARK))
                .orderDesc(CarInfoDao.Properties.EnterTime).list();
    }

    /**
     * Offset is (page - 1) * rows, so page 3 with 20 rows skips 40 records and returns records 41
     * to 60. A page or rows value of 0 or less returns an empty list without querying.
     */
    public List<ParkRecord> listActiveCarsPage(int page, int rows) {
        List<ParkRecord> records = new ArrayList<ParkRecord>();
        if (page > 0 && rows > 0) {
            int start = (page - 1) * rows;
            records = dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.IN_PARK))
                    .orderDesc(CarInfoDao.Properties.EnterTime).offset(start).limit(rows).list();
        }
        return records;
    }

    public List<ParkRecord> listExitedCarsPage(int page, int rows) {
        List<ParkRecord> records = new ArrayList<ParkRecord>();
        if (page > 0 && rows > 0) {
            int start = (page - 1) * rows;
            records = dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.LEFT_PARK))
                    .orderDesc(CarInfoDao.Properties.ExitTime).offset(start).limit(rows).list();
        }
        return records;
    }

    public List<ParkRecord> listArchivedCarsPage(int page, int rows) {
        List<ParkRecord> records = new ArrayList<ParkRecord>();
        if (page > 0 && rows > 0) {
            int start = (page - 1) * rows;
            records = dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.MARKED_LEFT))
                    .orderDesc(CarInfoDao.Properties.ExitTime).offset(start).limit(rows).list();
        }
        return records;
    }


    /**
     * Both bounds are inclusive on EnterTime, so a car that entered exactly at start or at end is
     * included.
     */
    public List<ParkRecord> listActiveCarsBetween(long start, long end) {
        return dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.IN_PARK))
                .where(CarInfoDao.Properties.EnterTime.le(end)).
                        where(CarInfoDao.Properties.EnterTime.ge(start)).orderDesc(CarInfoDao.Properties.EnterTime).list();
    }

    public List<ParkRecord> listExitedCars() {
        return dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.LEFT_PARK))
                .orderDesc(CarInfoDao.Properties.ExitTime).list();
    }

    public List<ParkRecord> listExitedCarsBetween(long start, long end) {
        return dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.LEFT_PARK))
                .where(CarInfoDao.Properties.ExitTime.le(end)).
                        where(CarInfoDao.Properties.ExitTime.ge(start)).orderDesc(CarInfoDao.Properties.ExitTime).list();
    }

    /**
     * The upper bound is the current value of DateTimeUtils.currentMillis(), read at call time.
     */
    public List<ParkRecord> listExitedCarsSince(long since) {
        return listExitedCarsBetween(since, DateTimeUtils.currentMillis());
    }

    public List<ParkRecord> listArchivedCarsBetween(long start, long end) {
        return dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.MARKED_LEFT))
                .where(CarInfoDao.Properties.ExitTime.ge(start)).
                        where(CarInfoDao.Properties.ExitTime.le(end)).orderDesc(CarInfoDao.Properties.ExitTime).list();
    }

    public List<ParkRecord> listArchivedCarsSince(long since) {
        return listArchivedCarsBetween(since, DateTimeUtils.currentMillis());
    }

    /**
     * Same filter as listExitedCarsBetween, but without a sort order.
     */
    public List<ParkRecord> listExitedCarsInRange(long start, long end) {
        return dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.LEFT_PARK))
                .where(CarInfoDao.Properties.ExitTime.ge(start))
                .where(CarInfoDao.Properties.ExitTime.le(end)).list();
    }

    public List<ParkRecord> listExitedCarsByTypeInRange(long start, long end, int type) {
        return dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.LEFT_PARK))
                .where(CarInfoDao.Properties.PayType.eq(type))
                .where(CarInfoDao.Properties.ExitTime.ge(start))
                .where(CarInfoDao.Properties.ExitTime.le(end)).list();
    }

    public void updateCarInfo(ParkRecord record) {
        dao.update(record);
    }

    /**
     * Skips null records and records with an empty plate. The update is applied to the passed
     * record through its own key, and only when some in-park record with the same plate exists.
     */
    public void updateIfExists(ParkRecord record) {
        if (record == null || TextUtils.isEmpty(record.getCarNo())) return;
        ParkRecord outid = findByCarNo(record.getCarNo());
        if (outid != null) {
            updateCarInfo(record);
        }
    }

    public void updateCarInfos(List<ParkRecord> records) {
        dao.updateInTx(records);
    }

    /**
     * 根据车牌模糊查询在场车辆
     *
     * @param text
     */
    public List<ParkRecord> searchActiveCars(String text) {
        // An empty search falls back to the full in-park list. Otherwise the text is wrapped in %
        // on both sides, so any % or _ it contains also acts as a LIKE wildcard.
        if (TextUtils.isEmpty(text)) return listActiveCars();
        return dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.IN_PARK))
                .where(CarInfoDao.Properties.CarNo.like("%" + text + "%"))
                .orderDesc(CarInfoDao.Properties.EnterTime).list();

    }

    /**
     * Exited-car search results are sorted by entry time.
     */
    public List<ParkRecord> searchExitedCars(String text) {
        if (TextUtils.isEmpty(text)) return listExitedCars();
        return dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.LEFT_PARK))
                .where(CarInfoDao.Properties.CarNo.like("%" + text + "%"))
                .orderDesc(CarInfoDao.Properties.EnterTime).list();

    }

    public void deleteCarInfos(List<ParkRecord> records) {
        dao.deleteInTx(records);
    }

    public void deleteAllCars() {
        dao.deleteAll();
    }

    public List<ParkRecord> searchArchivedCars(String text) {
        // An empty search returns only the first 30 archived records, by newest exit time, instead
        // of every archived record.
        if (TextUtils.isEmpty(text)) return listArchivedCarsPage(1, 30);
        return dao.queryBuilder().where(CarInfoDao.Properties.Statue.eq(ParkRecord.MARKED_LEFT))
                .where(CarInfoDao.Properties.CarNo.like("%" + text + "%"))
                .orderDesc(CarInfoDao.Properties.ExitTime).list();
    }

    /**
     * 分页列出上传状态为 1 的车辆
     *
     * @param page
     * @param rows
     * @return
     */
    public List<ParkRecord> listUploadedCarsPage(int page, int rows) {
        // For example, page 2 with 50 rows gives offset 50. There is no sort order, so the page
        // contents depend on the database's row order.
        int start = (page - 1) * rows;
        return dao.queryBuilder()
                .where(CarInfoDao.Properties.UploadStatue.eq(1))
                .offset(start).limit(rows).list();
    }

    public List<ParkRecord> listUploadedCars(int rows) {
        return listUploadedCarsPage(1, rows);
    }

    /**
     * An empty list returns without writing. Otherwise every record gets the same status and they
     * are all saved in one transaction.
     */
    public void markUploadStatus(List<ParkRecord> records, int status) {
        if (records.size() == 0) return;
        for (ParkRecord record : records) {
            record.setUploadStatue(status);
        }
        updateCarInfos(records);
    }

    /**
     * Removes every record whose UploadStatue is still 0, whatever its Statue.
     */
    public void deletePendingCars() {
        List<ParkRecord> records = dao.queryBuilder().where(CarInfoDao.Properties.UploadStatue.eq(0))
                .list();
        if (records.size() > 0) {
            deleteCarInfos(records);
        }
    }

}
