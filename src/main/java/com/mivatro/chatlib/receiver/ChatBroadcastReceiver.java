/*
 * Routes incoming chat broadcasts by action string to overridable hooks: profile, group profile,
 * forced offline or expired user signature. The static factories build matching intents, and the
 * two profile ones add an "identify" extra that onReceive reads back plus a "type" extra it never
 * reads. Subclasses override the hooks, which here only log.
 */
package com.mivatro.chatlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.TIMConversationType;

/***
 * 聊天相关的广播接收器
 */
public class ChatBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = ChatBroadcastReceiver.class.getSimpleName();

    // 强制下线的广播通知
    public static final String ForceOffline = "com.syrarel.chatlib.broadcast.forceOffline";

    // 票据过期的广播通知
    public static final String UserSigExpired = "com.syrarel.chatlib.broadcast.userSigExpired";

    // 获取单人的个人资料
    public static final String PROFILE = "com.syrarel.chatlib.broadcast.profile";

    // 获取群组的资料
    public static final String GROUPPROFILE = "com.syrarel.chatlib.broadcast.groupProfile";

    /**
     * Overwritten on every onReceive call, so getContext returns null before the first broadcast
     * and the latest broadcast's context after it.
     */
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Empty defaults let a null intent fall through every branch, and because equals is called
        // on the constants, a null action or a missing "identify" extra causes no
        // NullPointerException.
        String action = "";
        String identify = "";
        if (intent != null) action = intent.getAction();
        if (intent != null) identify = intent.getStringExtra("identify");
        if (PROFILE.equals(action)) {
            Log.e(TAG, "个人信息:" + identify);
            profile(identify);
        } else if (GROUPPROFILE.equals(action)) {
            Log.e(TAG, "群组信息:" + identify);
            groupProfile(identify);
        } else if (ForceOffline.equals(action)) {
            onForceOffline();
        } else if (UserSigExpired.equals(action)) {
            onUserSigExpired();
        }
    }

    public void profile(String identify){
        Log.e(TAG, "receive force profile message identify=" + identify);
    }

    public void groupProfile(String identify){
        Log.e(TAG, "receive force groupProfile message identify=" + identify);
    }

    public void onForceOffline(){
        Log.e(TAG, "receive force offline message");
    }

    public void onUserSigExpired(){
        Log.e(TAG, "receive force onUserSigExpired message");
    }

    public static Intent forceOfflineIntent() {
        return new Intent(ForceOffline);
    }

    public static Intent userSigExpiredIntent() {
        return new Intent(UserSigExpired);
    }

    /**
     * Differs from profileIntent only in action and conversation type; both store the id under the
     * "identify" key that onReceive looks up.
     */
    public static Intent groupIntent(String identify){
        return new Intent(GROUPPROFILE)
                .putExtra("type", TIMConversationType.Group)
                .putExtra("identify",identify);
    }

    public static Intent profileIntent(String identify){
        return new Intent(PROFILE)
                .putExtra("type", TIMConversationType.C2C)
                .putExtra("identify",identify);
    }

}
