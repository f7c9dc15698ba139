// Stand-in for the Tencent IM SDK (com.tencent TIM classes, not served): the IM server can't be
// reached, so nobody is logged in, login and every server call report an error through their
// callback (posted on the main looper), and local queries find nothing.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {

    /** The SDK's "not logged in" code, given to every server call. */
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final String ERR_DESC = "IM server not reachable, not logged in";

    private static final TIMManager instance = new TIMManager();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Map<String, TIMConversation> conversations = new HashMap<String, TIMConversation>();

    public static TIMManager getInstance() {
        return instance;
    }

    /** Empty: no login ever succeeds. */
    public String getLoginUser() {
        return "";
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        fail(callback);
    }

    /** The local conversation object for a peer, the same one on every call. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Forgets the local conversation object; there is nothing on a server to delete. */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    /** Empty: no conversation was ever synced or stored. */
    public List<TIMConversation> getConversationList() {
        return new ArrayList<TIMConversation>();
    }

    static void fail(final TIMCallBack callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_NOT_LOGGED_IN, ERR_DESC);
            }
        });
    }

    static void fail(final TIMValueCallBack<?> callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_NOT_LOGGED_IN, ERR_DESC);
            }
        });
    }

    static <T> void succeed(final TIMValueCallBack<T> callback, final T value) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }
}
