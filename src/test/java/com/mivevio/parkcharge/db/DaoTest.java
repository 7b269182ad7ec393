/*
 * Exercises the app's repositories over the greenDAO session that ClientApplication opens at
 * startup, under Robolectric. Each test writes through a repository or a DAO, then calls detachAll
 * on the DAOs involved so greenDAO's identity scope drops its cached entities. It then reads back
 * through the repository, so the assertions see what the database holds rather than the objects
 * just inserted. The first test covers park, zone, space and charge data, then users, then
 * notifications; the second covers a car record stored without a park id.
 */
package com.mivevio.parkcharge.db;

import com.mivevio.parkcharge.ClientApplication;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.NotificationRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.CarInfo;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.ParkSpaceInfo;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The greenDAO session that ClientApplication opens, used through the app's repositories. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void parkUserAndNotificationRoundTrip() {
        ParkChargeDaoSession session = ClientApplication.getInstance().getDaoSession();
        ParkInfoRepository parks = new ParkInfoRepository();
        assertTrue(parks.createDefaultPark());
        ParkInfo park = parks.getPark();
        // A zone under a different park id is inserted first. The size-one assertion below holds
        // only if the park's zone relation keeps just the zones carrying this park's id.
        session.getParkZoneInfoDao().insert(new ParkZoneInfo(null, "B", park.getParkId() + 1, 0, 0, "y", 0, 0, 0, 1));
        ParkZoneInfo zone = new ParkZoneInfo(null, "A", park.getParkId(), 0, 0, "z", 2, 2, 1, 1);
        session.getParkZoneInfoDao().insert(zone);
        // greenDAO's insert writes the generated key back into the entity, so zone.getParkZoneId()
        // is the new row's id here and links space A-1 to zone A.
        session.getParkSpaceInfoDao().insert(new ParkSpaceInfo(null, zone.getParkZoneId(), "A-1", 0, "s", 0, 0));
        parks.updateChargeData("{\"rule\":1}");
        // Without these detaches the reads below could return the cached objects, and the relation
        // lists already loaded, instead of rows read again from the database.
        session.getParkInfoDao().detachAll();
        session.getParkZoneInfoDao().detachAll();
        ParkInfo stored = parks.getPark();
        assertEquals(park.getParkName(), stored.getParkName());
        assertEquals("{\"rule\":1}", parks.getChargeData());
        // Two zones exist, one per park id; only zone A belongs to this park, so the relation
        // yields exactly one.
        assertEquals(1, stored.getParkZoneInfos().size());
        assertEquals("A", stored.getParkZoneInfos().get(0).getParkZoneName());
        assertEquals("A-1", stored.getParkZoneInfos().get(0).getParkSpaceInfoList().get(0).getParkSpaceName());

        UserRepository users = new UserRepository();
        UserInfo user = new UserInfo(null, "u-1", 0, "op", "pw", 0, "13800000000", "", "Li", 1, UserInfo.IN_USE, "", "", "", "", "");
        users.saveUserInfo(user);
        // A second user with the same phone, an empty account and status -1 is saved after the
        // IN_USE one. The next assertions show getCurrentUser returning this later user, while
        // findUserByAccount still finds u-1 by its account.
        users.saveUserInfo(new UserInfo(null, "", 0, "", "", 0, "13800000000", "", "Wang", 1, -1, "", "", "", "", ""));
        session.getUserInfoDao().detachAll();
        assertEquals("Wang", users.getCurrentUser().getName());
        assertEquals("13800000000", users.findUserByAccount("u-1").getTel());

        NotificationRepository notes = new NotificationRepository();
        // NotificationRepository stores CarInfo rows. The query below passes the same plate and
        // the same 5000L, which is why it finds this one message.
        CarInfo message = new CarInfo(null, "content", null, "plate", false, "url", "type", "source", "{}", 1, 0, 5000L);
        notes.insertNotification(message);
        assertEquals(1, notes.listNotificationsByPlateAndTime("plate", 5000L).size());
        // Besides clearing the unread list, markAllRead is expected to leave the first row on page
        // 1 (page size 10) reporting uploaded.
        notes.markAllRead();
        session.getNotificationInfoDao().detachAll();
        assertTrue(notes.listUnreadNotifications().isEmpty());
        assertTrue(notes.listNotificationsPage(1, 10).get(0).isUploaded());
    }

    @Test
    public void carRecordWithoutParkIdIsStoredAndReadBack() {
        // Only the plate and the unique code are set. The park id is never set, and it must come
        // back as null rather than a default number.
        ParkRecord record = new ParkRecord();
        record.setCarNo("京A12345");
        record.setCarInfoUUID("no-park");
        new CarInfoRepository().insertCarInfo(record);
        ClientApplication.getInstance().getDaoSession().getCarInfoDao().detachAll();
        ParkRecord stored = new CarInfoRepository().findByUniqueCode("no-park");
        assertEquals("京A12345", stored.getCarNo());
        assertNull(stored.getParkID());
    }
}
