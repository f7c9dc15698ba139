/*
 * Saves UserInfo rows through an xUtils DbUtils instance that each DAO creates once from the given
 * context.
 */
package com.mivatro.services.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.UserInfo;

/**
 * UserInfo 表的读写。
 */
public class UserInfoDao {

    private DbUtils dbUtils;

    public UserInfoDao(Context context) {
        dbUtils = DbUtils.create(context);
    }

    /**
     * 按 userID 保存或更新，失败时只打印。
     */
    public void saveUser(UserInfo user) {
        if (user == null) {
            return;
        }
        try {
            // saveOrUpdate inserts a new row, or updates the row that has the same id.
            dbUtils.saveOrUpdate(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
