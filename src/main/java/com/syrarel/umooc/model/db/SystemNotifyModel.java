/*
 * Keeps system notifications in a local SQLite table through DbUtils and sends the user to the
 * screen a notification points to. Each row stores the raw extra JSON string. getExtraInfo parses
 * it lazily into an ExtraInfo holding an activity code and a numeric id. The is* predicates
 * compare that code, ignoring case, against fixed codes. canNextSetup tells whether nextSetup has
 * a target. nextSetup uses the parsed id to open a course detail page, the main screen or a
 * resource web page. The list and count queries filter by userId.
 */
package com.syrarel.umooc.model.db;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.WebURLConstans;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "u_systemNotify_tab")
public class SystemNotifyModel {
    /**
     * Marked as the table's id column, so saveOrUpdate and delete find the row by it.
     */
    @Id
    public long notifyId;

    public Date notifyDate;

    public String title;
    public String content;
    public String extra;
    public int type;
    public int userId;
    public long notificationId;

    public ExtraInfo extraInfo;

    /**
     * notifyDate defaults to the moment the object is created.
     */
    public SystemNotifyModel() {
        notifyDate = Calendar.getInstance().getTime();
    }

    /**
     * Parses only once: after the first call the cached object is returned even if extra changes
     * later. A null extra, missing keys or malformed JSON leave the defaults, an empty activityId
     * and id 0. A type error on "id" keeps the activityId already read. For example, extra
     * {"id":12} gives activityId "" and id 12.
     */
    public ExtraInfo getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
            try {
                if (extra != null) {
                    JSONObject jsonObject = new JSONObject(extra);
                    if (jsonObject.has("activityId")) {
                        extraInfo.activityId = jsonObject.getString("activityId");
                    }
                    if (jsonObject.has("id")) {
                        extraInfo.id = jsonObject.getInt("id");
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return extraInfo;
    }

    public void saveOrUpdate(Context ctx) throws DbException {
        com.lidroid.xutils.DbUtils dbUtils = DbUtils.create(ctx);
        dbUtils.saveOrUpdate(this);
    }

    public void delete(Context ctx) throws DbException {
        com.lidroid.xutils.DbUtils dbUtils = DbUtils.create(ctx);
        dbUtils.delete(this);
    }

    public static List<SystemNotifyModel> findAll(Context ctx, int userId, int page) throws DbException {
        return findAll(ctx, userId, page, 20);
    }

    /**
     * page is zero-based. Page 2 with pageSize 20 skips 40 rows and returns up to 20 rows, with
     * the true flag ordering by notifyId descending.
     */
    public static List<SystemNotifyModel> findAll(Context ctx, int userId, int page, int pageSize) throws DbException {
        DbUtils dbUtils = DbUtils.create(ctx);
        Selector selector = Selector.from(SystemNotifyModel.class).where("userId", "=", userId).orderBy("notifyId", true).limit(pageSize).offset(page * pageSize);
        return dbUtils.findAll(selector);
    }

    /**
     * Returns every row of the user without paging, ordered by notifyDate with the same descending
     * flag.
     */
    public static List<SystemNotifyModel> findAll(Context ctx, int userId) throws DbException {
        DbUtils dbUtils = DbUtils.create(ctx);
        Selector selector = Selector.from(SystemNotifyModel.class).where("userId", "=", userId).orderBy("notifyDate", true);
        return dbUtils.findAll(selector);
    }

    /**
     * Matches on notificationId alone, not on userId, and returns the first matching row.
     */
    public static SystemNotifyModel findOneByNotificationId(Context ctx, long notificationId) throws DbException {
        DbUtils dbUtils = DbUtils.create(ctx);
        Selector selector = Selector.from(SystemNotifyModel.class).where("notificationId", "=", notificationId);
        return (SystemNotifyModel) dbUtils.findFirst(selector);
    }

    /**
     * An instance method, but the result depends only on userId, not on this object's fields.
     */
    public long count(Context ctx, int userId) throws DbException {
        DbUtils dbUtils = com.lidroid.xutils.DbUtils.create(ctx);
        Selector selector = Selector.from(getClass()).where("userId", "=", userId);
        long count = dbUtils.count(selector);
        return count;
    }

    /**
     * True only for the codes nextSetup acts on. An exam notification gives false, and nextSetup
     * does nothing for it.
     */
    public boolean canNextSetup() {
        return isWork() || isResource() || isTeachPlan() || isCourseProgress();
    }

    /**
     * Returns without doing anything when no account is logged in.
     */
    public void nextSetup(@NonNull Context ctx) {
        Account account = Session.session().getAccount();

        if (account == null) {
            return;
        }
        if (isCourseProgress() || isTeachPlan()) {
            // With no "id" in extra, the id is 0 and the course is looked up as "0". Nothing opens
            // when the manager returns null.
            String courseId = String.valueOf(getExtraInfo().id);
            StoreCourse storeCourse = ManagerFactory.managerFactory().courseManager().getStoreCourse(courseId);
            if (storeCourse != null)
                ActivityRouter.courseChapterToMyCourseDetail(ctx, storeCourse);
        } else if (isWork()) {
            // SINGLE_TOP with CLEAR_TOP brings an existing main screen forward. NEW_TASK is added
            // because starting an activity from a context that is not an Activity requires it.
            Intent intent = MainActivity.intentMain(ctx);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("default_click", "activity_click");
            ctx.startActivity(intent);
        } else if (isResource()) {
            try {
                JSONObject object = new JSONObject();
                object.put("userID", account.getUserID());
                object.put("loginName", account.getLoginName());
                object.put("name", account.getUser().getName());
                object.put("telphone", account.getUser().getTelphone());
                object.put("email", account.getUser().getEmail());
                object.put("token", account.getToken());
                object.put("role", account.getUser().getRole());
                // Stored as a boolean, true only when the user's sex code is 1.
                object.put("sex", account.getUser().getSex() == 1);
                object.put("avatar", account.getUser().getAvatar());
                object.put("resourceid", getExtraInfo().id);
                // The account fields and resource id pass through shared preferences under
                // "goToResourceDet". The page URL below carries no parameters.
                SharedPreferencesUtils.saveMsg(ctx, "goToResourceDet", object.toString());
                Intent intent = WebActivity.intentWeb(ctx, WebURLConstans.BACKEND_SERVICE_HOST + "/static/view/pagestu/res-detail.html",false);
                ctx.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isExam()) {

        }
    }

    /**
     * The first check triggers parsing through getExtraInfo. Lower-casing the stored code makes
     * the match case-insensitive.
     */
    public boolean isWork() {
        if ("zy".equals(getExtraInfo().activityId.toLowerCase())) {
            return true;
        }

        return false;
    }

    public boolean isResource() {
        if ("ziy".equals(getExtraInfo().activityId.toLowerCase())) {
            return true;
        }

        return false;
    }

    public boolean isCourseProgress() {
        if ("kcjd".equals(getExtraInfo().activityId.toLowerCase())) {
            return true;
        }

        return false;
    }

    public boolean isExam() {
        if ("ks".equals(getExtraInfo().activityId.toLowerCase())) {
            return true;
        }

        return false;
    }

    public boolean isTeachPlan() {
        if ("jxjh".equals(getExtraInfo().activityId.toLowerCase())) {
            return true;
        }

        return false;
    }

    public static class ExtraInfo {
        public String activityId = "";
        public int id;
    }
}
