// Stand-in for AndPermission (com.yanzhenjie:permission, not served): checks runtime permissions
// with ContextCompat. start() calls onGranted with all the permissions when every one is granted.
// Otherwise, when the context is an Activity, it asks the user for the missing ones through
// ActivityCompat.requestPermissions (so a later attempt finds them granted); as the answer does not
// come back to the stand-in, it calls onDenied with the missing ones right away in every case.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    private static final int REQUEST_CODE = 3000;
    private final Context mContext;

    private AndPermission(Context context) {
        mContext = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public static boolean hasPermissions(Context context, String[]... groups) {
        return missing(context, groups).isEmpty();
    }

    private static List<String> missing(Context context, String[]... groups) {
        List<String> missing = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }

    public Request runtime() {
        return new Request();
    }

    public class Request {
        private String[][] mGroups = new String[0][];
        private Action<List<String>> mGranted;
        private Action<List<String>> mDenied;

        public Request permission(String[]... groups) {
            mGroups = groups;
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            mGranted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            mDenied = denied;
            return this;
        }

        public void start() {
            List<String> missing = missing(mContext, mGroups);
            if (missing.isEmpty()) {
                if (mGranted != null) {
                    List<String> all = new ArrayList<>();
                    for (String[] group : mGroups) {
                        all.addAll(Arrays.asList(group));
                    }
                    mGranted.onAction(all);
                }
                return;
            }
            if (mContext instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) mContext, missing.toArray(new String[0]), REQUEST_CODE);
            }
            if (mDenied != null) {
                mDenied.onAction(missing);
            }
        }
    }
}
