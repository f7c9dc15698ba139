/*
 * Stores class memberships (ClassUser rows) in a per-account SQLite database through xUtils
 * DbUtils, named from the login name plus "_db". Callers can delete a membership, insert or update
 * one keyed by the classID and userID pair, insert only when the pair is absent, or set the status
 * of a user's rows. Each write catches and prints DbException, so a failure leaves the data
 * unchanged without telling the caller.
 */
package com.syrarel.umooc.classuser.loader;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Session;
import com.syrarel.table.ClassUser;
import com.syrarel.umooc.loader.BaseLoader;

import java.util.List;

public class ClassUserLoader extends BaseLoader {

    private DbUtils mDbUtils;

    public ClassUserLoader(Context context) throws DbException {
        super(context);
        mDbUtils = DbUtils.create(context,
                Session.session().getAccount().getLoginName() + "_db");
        // The table is created here so later queries can assume it exists; a failure escapes the
        // constructor as DbException.
        mDbUtils.createTableIfNotExist(ClassUser.class);
    }

    public void removeUserFromClass(int userID, int classID) {
        try {
            mDbUtils.delete(ClassUser.class,
                    WhereBuilder.b("classID", "=", classID).and("userID", "=", userID));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void addOrUpdateUserToClass(ClassUser user) {
        try {
            ClassUser classUser = mDbUtils.findFirst(Selector.from(ClassUser.class)
                    .where("classID", "=", user.getClassID()).and("userID", "=",
                            user.getUserID()));
            if (classUser != null) {
                // Copying the stored row's id makes saveOrUpdate update that row instead of
                // inserting a second one for the same classID and userID.
                user.setId(classUser.getId());
            }
            mDbUtils.saveOrUpdate(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void addOrUpdateUsersToClass(List<ClassUser> data) {
        ClassUser user = null;
        for (int i = 0; i < data.size(); i++) {
            user = data.get(i);
            addOrUpdateUserToClass(user);
        }
    }

    public void saveClassUser(ClassUser user) {
        try {
            ClassUser classUser = mDbUtils.findFirst(Selector.from(ClassUser.class)
                    .where("classID", "=", user.getClassID()).and("userID", "=",
                            user.getUserID()));
            // Unlike addOrUpdateUserToClass, an existing row is left untouched; only a missing
            // pair is inserted.
            if (classUser == null) {
                mDbUtils.saveOrUpdate(user);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateClassUserStatus(int userID, int status) {
        try {
            // Sets the status in every class row of this user, not just one class.
            mDbUtils.execNonQuery(String.format("update c_classuser_tab set status = %d where userID = %d",
                    status, userID));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleResponse(String response) {
        return false;
    }

    @Override
    public void handleSucceed() {

    }

    @Override
    public void handleFail() {

    }

    @Override
    public void handleCancel() {

    }

    @Override
    public void handleDestroy() {

    }
}
