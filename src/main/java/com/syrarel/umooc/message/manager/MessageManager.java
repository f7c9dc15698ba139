/*
 * Message-module helper that tells whether a chat group is temporary, stores incoming system
 * notifications and loads stored ones off the calling thread. addSysNotify creates a SystemLoader
 * on first use and reuses it, so its database opens once per manager. getSysNotify reads on a new
 * thread and hands the result back through a Handler bound to the caller's Looper.
 */
package com.syrarel.umooc.message.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Session;
import com.syrarel.table.SysNotify;
import com.syrarel.umooc.manager.BaseManager;
import com.syrarel.umooc.message.loader.SystemLoader;
import com.syrarel.umooc.model.db.SystemNotifyModel;

import java.util.ArrayList;
import java.util.List;

public class MessageManager extends BaseManager {

    private static final String TEMP_GROUP_DESC = "syrarel_lei_temp_group";


    private SystemLoader loader;


    public MessageManager(Context mContext) {
        super(mContext);
    }

    /**
     * A temporary group chat is a group whose description is TEMP_GROUP_DESC.
     */
    public static boolean isTempGroup(String groupId) {
        // If the local group manager does not know the group, getGroup returns null, and the group
        // counts as not temporary.
        EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
        return group != null && TEMP_GROUP_DESC.equals(group.getDescription());
    }



    public void addSysNotify(final SysNotify sysNotify) {
        if (loader==null) {
            loader = new SystemLoader(mContext);
        }
        loader.saveOrUpdateSysToDb(sysNotify);
    }



    /**
     * Must be called from a thread with a Looper, such as the main thread, because the Handler
     * created here binds to the caller's Looper; both callbacks then run on that thread.
     */
    public void getSysNotify(SysNotifyCallback callback, int num) {
        // The worker thread fills this list and the handler reads it. The message is sent only
        // after filling ends, so the handler sees the complete list.
        final List<SystemNotifyModel> models = new ArrayList<>();
        final Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // The default dispatch only reaches the empty handleMessage; the callback decision
                // runs after it.
                super.dispatchMessage(msg);
                // A non-zero what marks a database error.
                if (msg.what != 0) {
                    callback.onGetSysNotifyFailed();
                    return;
                }
                callback.onGetSysNotifySuccessed(models);
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                int what = 0;
                try {
                    // num and the current user's ID go straight to SystemNotifyModel.findAll. A
                    // null result leaves the list empty and still counts as success.
                    List<SystemNotifyModel> notifies = SystemNotifyModel.findAll(mContext, Session.session().getAccount().getUserID(), num);
                    if (notifies != null) {
                        models.addAll(notifies);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    what = 1;
                } finally {
                    // Sent from finally so the callback fires both on success and after a
                    // DbException; what becomes 1 only in the DbException case.
                    handler.sendEmptyMessage(what);
                }
            }
        };
        thread.start();
    }

    public interface SysNotifyCallback {
        void onGetSysNotifySuccessed(List<SystemNotifyModel> systemNotifyEntities);

        void onGetSysNotifyFailed();
    }

    @Override
    public void onDestroy() {
    }
}
