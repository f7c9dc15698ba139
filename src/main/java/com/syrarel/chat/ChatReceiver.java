/*
 * Handles chat library callbacks: a forced offline starts the core service with its log-out
 * intent, and a group profile request opens the class details screen for that group, while the
 * remaining overrides only call the superclass.
 */
package com.syrarel.chat;

import android.content.Intent;

import com.mivatro.chatlib.receiver.ChatBroadcastReceiver;
import com.syrarel.core.service.CoreService;
import com.syrarel.umooc.message.activity.ClassDetailsActivity;

/**
 * 消息和回调的接收器
 */
public class ChatReceiver extends ChatBroadcastReceiver {

    @Override
    public void onForceOffline() {
        super.onForceOffline();
        getContext().startService(CoreService.showLogOutIntent());
    }

    @Override
    public void onUserSigExpired() {
        super.onUserSigExpired();

    }

    @Override
    public void profile(String name) {
        super.profile(name);
    }

    @Override
    public void groupProfile(String identify) {
        super.groupProfile(identify);
        // identify must be integer text after trimming, or parseInt throws; NEW_TASK allows the
        // start from a context that is not an activity.
        getContext().startActivity(new Intent(getContext(), ClassDetailsActivity.class).putExtra("classId", Integer.parseInt(identify.trim()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
