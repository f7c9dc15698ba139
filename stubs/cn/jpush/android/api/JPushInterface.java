// Stand-in for the JPush SDK (cn.jpush.android.api, not served): there is no push service here, so
// nothing registers, the registration ID stays empty and every alias/tag request is answered with
// a failure code on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    /**
     * The failure code given to alias/tag callbacks. 6002 (timeout) is not used, because callers
     * retry that code.
     */
    private static final int ERROR_NOT_REGISTERED = 6001;

    private static boolean pushStopped;

    protected JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /** Empty: the device never registered with the push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
    }

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags,
            final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        final Set<String> result = tags == null ? new HashSet<String>() : tags;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(ERROR_NOT_REGISTERED, alias, result);
            }
        });
    }
}
