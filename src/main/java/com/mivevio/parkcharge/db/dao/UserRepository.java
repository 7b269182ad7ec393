/*
 * Handles user records in UserInfoDao. The current user is the row whose status property equals 1.
 * The DAO is held in a static field that every constructor reassigns, so all instances share it.
 * saveUserInfo and deleteUser find the stored row by phone number, and findUserByAccount matches
 * on the uuid property.
 */
package com.mivevio.parkcharge.db.dao;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.ClientApplication;
import com.mivevio.parkcharge.db.UserInfoDao;
import com.mivevio.parkcharge.db.entity.UserInfo;

public class UserRepository {

    private static UserInfoDao dao;

    public UserRepository() {
        dao = ClientApplication.getInstance().getDaoSession().getUserInfoDao();
    }

    /**
     * 返回当前用户
     *
     * @return
     */
    public UserInfo getCurrentUser() {
        // unique() returns null when no user has status 1 and fails when more than one does.
        return dao.queryBuilder().where(UserInfoDao.Properties.statueProperty.eq(1)).unique();
    }

    /**
     * Setting any value other than 1 means getCurrentUser will no longer return this user.
     */
    public void setStatus(int status) {
        UserInfo userInfo = getCurrentUser();
        if (userInfo != null) {
            userInfo.setStatue(status);
            updateUser(userInfo);
        }
    }

    /**
     * 通过账号查找用户
     *
     * @param account
     * @return
     */
    public UserInfo findUserByAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        return dao.queryBuilder().where(UserInfoDao.Properties.uuidProperty.eq(account)).unique();
    }

    /**
     * 保存
     *
     * @param userInfo
     */
    public void saveUserInfo(UserInfo userInfo) {
        LogUtils.i(userInfo);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getTel())) return;
        UserInfo info = dao.queryBuilder().where(UserInfoDao.Properties.telProperty.eq(userInfo.getTel())).unique();
        if (info != null) {
            info.update(userInfo);
            dao.update(info);
            LogUtils.i("update success");
        } else {
            dao.save(userInfo);
            LogUtils.i("save success");
        }
    }

    public void insertUser(UserInfo userInfo) {
        dao.save(userInfo);
    }


    /**
     * The stored row is found again by phone number and deleted, so the passed object's own key is
     * not used.
     */
    public void deleteUser(UserInfo userInfo) {
        if (userInfo != null) {
            UserInfo info = dao.queryBuilder().where(UserInfoDao.Properties.telProperty.eq(userInfo.getTel())).unique();
            if (info != null) {
                dao.delete(info);
            }
        }
    }


    public void deleteAllUsers() {
        dao.deleteAll();
    }

    /**
     * 更新用户
     *
     * @param userInfo
     */
    public void updateUser(UserInfo userInfo) {
        dao.update(userInfo);
    }

    /**
     * true 基本账号
     * false 非基本账号
     *
     * @return
     */
    public boolean isBasicAccount() {
        UserInfo userInfo = getCurrentUser();
        if (userInfo == null) return false;
        if (userInfo.getAccountLevel() == 0) {
            return true;
        }
        return false;
    }


}
