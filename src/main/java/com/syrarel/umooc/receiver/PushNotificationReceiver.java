/*
 * Handles JPush broadcasts for a logged-in account that has a token. Registration intents only log
 * the id. Custom messages carry an EXTRA JSON that becomes a SysNotify and is dispatched by type,
 * with separate routes for students and other roles: some are saved through MessageManager, some
 * trigger app broadcasts, observers or H5 broadcasts. Shown notifications are saved as
 * SystemNotifyModel rows keyed by notification id, and opening one later looks that row up to run
 * its next step. The context and account are stored in fields on each call so the helper methods
 * can use them.
 */
package com.syrarel.umooc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lidroid.xutils.exception.DbException;
import com.mivatro.chatlib.event.GroupEvent;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.common.utils.Foreground;
import com.syrarel.cordova.BroadcastUtils;
import com.syrarel.table.SysNotify;
import com.syrarel.umooc.activity.SplashActivity;
import com.syrarel.umooc.event.my.ClassManagerEvent;
import com.syrarel.umooc.event.my.GlobalEvent;
import com.syrarel.umooc.event.my.GrowthEvent;
import com.syrarel.umooc.fragment.activity.widget.ActivitiesListView;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.manager.MessageManager;
import com.syrarel.umooc.model.Growth;
import com.syrarel.umooc.model.db.SystemNotifyModel;
import com.syrarel.umooc.service.SyncService;
import com.syrarel.umooc.util.GsonUtil;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overwritten on every onReceive; the helpers rely on the values from the current call.
 */
public class PushNotificationReceiver extends BroadcastReceiver {
    private Context mContext;
    private Account mAccount;
    private JSONObject mExtraJson;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Logs every extra before any filtering, including pushes that are dropped below.
        LogUtil.err("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        mAccount = Session.session().getAccount();
        // Without a session account, pushes are ignored entirely.
        if (mAccount == null) {
            return;
        }
        mContext = context;
        // Runs before the MessageManager and model calls below.
        ManagerFactory.checkManagerFactory(context);

        // An account without a valid token also drops the push.
        if (!StringUtil.valid(mAccount.getToken())) {
            return;
        }

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtil.debug("接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // Messages with no EXTRA, or with an empty "content" in it, are skipped.
            String extraStr = bundle.getString("cn.jpush.android.EXTRA");
            if (StringUtil.valid(extraStr)) {
                try {
                    mExtraJson = new JSONObject(extraStr);
                    String content = JsonUtil.getString(mExtraJson, "content");
                    if (!StringUtil.valid(content)) {
                        return;
                    }

                    SysNotify sysNotify = new SysNotify();
                    sysNotify.setTitle(JsonUtil.getString(mExtraJson, "title"));
                    // The numeric id is stored as a string, e.g. 42 becomes "42".
                    sysNotify.setContentID("" + JsonUtil.getInt(mExtraJson, "id"));
                    long time = JsonUtil.getLong(mExtraJson, "time");
                    // A time of -1 is replaced by the current time so the notify date is always
                    // set.
                    if (time == -1) {
                        time = Calendar.getInstance().getTimeInMillis();
                    }
                    sysNotify.setNotifyDate(new Date(time));
                    sysNotify.setContent(content);
                    sysNotify.setOpenUrl(JsonUtil.getString(mExtraJson, "openUrl"));
                    sysNotify.setType(JsonUtil.getInt(mExtraJson, "type"));
                    sysNotify.setOperation(JsonUtil.getInt(mExtraJson, "operation"));
                    // The create time is the local receive time, independent of the "time" field.
                    sysNotify.setCreateTime(new Date().getTime());

                    // Types 17 and 18 are handled for every role and return before the
                    // role-specific switches; 17 treats the content as Growth JSON for the growth
                    // observers.
                    if (sysNotify.getType() == 17) {//成长值
                        Growth growth = GsonUtil.jsonToBean(content, Growth.class);
                        GrowthEvent.getInstance().notifyObserverData(growth);
                        return;
                    } else if (sysNotify.getType() == 18) {
                        // Builds the payload by concatenation, e.g. content id "42" gives
                        // {"ID":42}.
                        BroadcastUtils.sendBroadcastToH5(mContext, "kLENotificationQARefresh", "{\"ID\":" + sysNotify.getContentID() + "}");
                        return;
                    } else if (mAccount.isStu()) {
                        // These student type codes match the PushType values: 0 course, 1 class, 2
                        // work, 4 resource, 5 vote, 9 attendance, 10 group, 1000 study record.
                        switch (sysNotify.getType()) {
                            case 0://课程通知
                                // Course notices are persisted before the course-changed
                                // broadcast, so listeners can read the stored notice.
                                MessageManager messageManager = new MessageManager(mContext);
                                messageManager.addSysNotify(sysNotify);
                                mContext.sendBroadcast(new Intent("course_changed_action"));
                                break;
                            case 1://班级通知
                                GroupEvent.getInstance().notifyAllObservers();
                                mContext.sendBroadcast(new Intent("class_changed_action"));
                                break;
                            case 2://作业通知
                                // Operation 1 only refreshes activities; operations 3 or 9 with a
                                // non-empty open URL are stored and raise the unread signal; any
                                // other operation is ignored.
                                if (sysNotify.getOperation() == 1) {
                                    mContext.sendBroadcast(new Intent("activity_changed"));
                                } else if ((sysNotify.getOperation() == 3 || sysNotify.getOperation() == 9) && StringUtil.valid(sysNotify.getOpenUrl())) {
                                    MessageManager messageManager1 = new MessageManager(mContext);
                                    messageManager1.addSysNotify(sysNotify);
                                    mContext.sendBroadcast(new Intent("system_unread"));
                                }
                                break;
                            case 4://资源通知
                                MessageManager messageManager2 = new MessageManager(mContext);
                                messageManager2.addSysNotify(sysNotify);
                                mContext.sendBroadcast(new Intent("system_unread"));
                                break;
                            case 5://投票提醒
                                mContext.sendBroadcast(new Intent("activity_changed"));
                                break;
                            case 9://签到提醒
                                mContext.sendBroadcast(new Intent("activity_changed"));
                                break;
                            case 10://组队提醒
                                mContext.sendBroadcast(new Intent("activity_changed"));
                                break;
                            case 1000://同步学习记录
                                // Starts SyncService with the "recover" action to sync learning
                                // records.
                                Intent serviceIntent = new Intent(mContext, SyncService.class);
                                serviceIntent.setAction("recover");
                                mContext.startService(serviceIntent);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Non-student route: class notices always refresh groups and class data;
                        // operations 3, 4, 9 and 10 also notify the class-application observers.
                        switch (sysNotify.getType()) {
                            case 1://班级通知
                                GroupEvent.getInstance().notifyAllObservers();
                                mContext.sendBroadcast(new Intent("class_changed_action"));
                                if (sysNotify.getOperation() == 3 || sysNotify.getOperation() == 4 || sysNotify.getOperation()==9 || sysNotify.getOperation()==10) {
                                    ClassManagerEvent.getInstance().notifyClassApplyUpdate();
                                }
                                break;
                            case 9://签到提醒
                                if (sysNotify.getOperation() == 3) {
                                    // For operation 3 the content id is sent as the user id, e.g.
                                    // "7" gives {"userID":7}.
                                    BroadcastUtils.sendBroadcastToH5(context, "studentSingIn", "{\"userID\":" + sysNotify.getContentID() + "}");
                                }
                                break;
                            case 10://组队
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtil.err(intent.getAction() + "：收到通知");
            // The notification is stored first, then the unread broadcast lets screens recount.
            onReceiveNotify(bundle);
            mContext.sendBroadcast(new Intent("system_unread"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            onOpenNotification(bundle);
        } else {
            if (intent.getAction() != null) {
                LogUtil.err("action==" + intent.getAction());
            }
        }
    }

    /**
     * When the app is in the background it only launches SplashActivity; the new-task flag is
     * needed because the context is not an Activity. In the foreground it finds the stored row for
     * this notification id and runs its next step; an unknown id does nothing.
     */
    private void onOpenNotification(Bundle bundle) {
        if (!Foreground.get().isForeground()) {
            Intent intent = new Intent(mContext, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return;
        }
        if (bundle == null) {
            return;
        }
        // Read as int and widened to long to match the stored notificationId.
        long nt_id = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

        try {
            SystemNotifyModel model = SystemNotifyModel.findOneByNotificationId(mContext, nt_id);
            if (model != null) {
                model.nextSetup(mContext);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the notification under the current user and its notification id, so onOpenNotification
     * can find it later. After the save, work notices post an EventBus refresh for the activity
     * list and resource notices raise a resource event. A system-notify event follows every
     * successful save, while a DbException skips all events.
     */
    private void onReceiveNotify(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        SystemNotifyModel model = new SystemNotifyModel();
        long nid = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String message = bundle.getString("cn.jpush.android.ALERT");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        model.title = title;
        model.content = message;
        model.extra = extra;
        model.userId = Session.session().getAccount().getUserID();
        model.notificationId = nid;
        try {
            model.saveOrUpdate(mContext);
            if (model.isWork()) {
                ActivitiesListView.ActivityListEvent activityListEvent = new ActivitiesListView.ActivityListEvent();
                activityListEvent.setTag("ACTIVITY_LIST_RECEIVE_TO_REFRESH");
                EventBus.getDefault().post(activityListEvent);
            } else if (model.isResource()) {
                GlobalEvent.getInstance().notifyEvent(GlobalEvent.EventType.RESOURSE);
            }

            GlobalEvent.getInstance().notifyEvent(GlobalEvent.EventType.SYSTEM_NOTIFY);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns the extras into a log string: notification id as int, connection change as boolean,
     * each key of the EXTRA JSON as its own line, and every other key as a string.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds nothing to the output, only a separate log line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.err("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtil.err("Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Numeric push type codes; getValue returns the code that the student switch compares against.
     */
    public enum PushType {
        COURSE(0), CLASS(1), WORK(2), RESOURCE(4), VOTE(5), ATTENDANCE(9), GROUP(10), STUDYRECORD(1000);

        private int value;

        private PushType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


}
