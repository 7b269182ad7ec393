/*
 * Stores notification entries, typed as CarInfo, through NotificationInfoDao taken from the
 * application's DaoSession. It covers inserting, paging newest first by time, deleting by an age
 * cutoff or in full, listing unread entries and finding entries by title and time. markAllRead
 * builds on listUnreadNotifications and saves all the changes in one transaction.
 */
package com.mivevio.parkcharge.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.ClientApplication;
import com.mivevio.parkcharge.db.NotificationInfoDao;
import com.mivevio.parkcharge.db.entity.CarInfo;
import com.mivevio.parkcharge.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationRepository {

    private Context context;

    private NotificationInfoDao dao;

    public NotificationRepository() {
        context = Utils.getApp();
        dao = ClientApplication.getInstance().getDaoSession().getNotificationInfoDao();
    }

    /**
     * Throws NullPointerException on null instead of passing it to the DAO.
     */
    public void insertNotification(CarInfo notificationInfo) {
        if (notificationInfo == null) {
            throw new NullPointerException("NotificationInfo not be null");
        }
        dao.insert(notificationInfo);
    }

    public List<CarInfo> listNotificationsPage(int page, int rows) {
        List<CarInfo> records = new ArrayList<>();
        if (page > 0 && rows > 0) {
            // For example, page 2 with 10 rows skips the 10 newest entries. A page or rows value
            // of 0 or less returns an empty list.
            int start = (page - 1) * rows;
            records = dao.queryBuilder().orderDesc(NotificationInfoDao.Properties.time)
                    .offset(start).limit(rows).list();
        }
        return records;
    }

    /**
     * The cutoff is currentMillis() minus the argument, so the argument is in the same unit as
     * time. With now at 1,000,000 and an argument of 400,000, every entry with time at or before
     * 600,000 is deleted.
     */
    public void deleteNotificationsBefore(long days) {
        long time = DateTimeUtils.currentMillis() - days;
        List<CarInfo> deleteList = dao.queryBuilder()
                .where(NotificationInfoDao.Properties.time.le(time)).list();
        dao.deleteInTx(deleteList);
    }

    public List<CarInfo> listUnreadNotifications() {
        // 0 未读
        return dao.queryBuilder().where(NotificationInfoDao.Properties.haveRead.eq(false))
                .orderDesc(NotificationInfoDao.Properties.time).list();
    }

    /**
     * Sets the uploaded flag on each entry returned by listUnreadNotifications and saves them all
     * in one transaction. Nothing is written when no entries are unread.
     */
    public void markAllRead() {
        List<CarInfo> lists = listUnreadNotifications();
        if (lists.size() > 0) {
            for (CarInfo item : lists) {
                item.setUploaded(true);
            }
            dao.updateInTx(lists);
        }
    }

    /**
     * The plate is matched against the title column and the time must match exactly. An empty
     * plate or a time of 0 or less gives an empty list.
     */
    public List<CarInfo> listNotificationsByPlateAndTime(String plate, long time) {
        List<CarInfo> records = new ArrayList<>();
        if (TextUtils.isEmpty(plate) || time <= 0) return records;
        records = dao.queryBuilder()
                .where(NotificationInfoDao.Properties.time.eq(time))
                .where(NotificationInfoDao.Properties.title.eq(plate))
                .list();
        return records;
    }

    public void deleteAllNotifications() {
        dao.deleteAll();
    }
}
