package com.syrarel.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.manager.ManagerFactory;

public class LoginUtils {

    /**
     * Signs the user out: the session, the per-user data and managers are dropped
     * (ManagerFactory.performLogout), the stored password and token that the start screen logs in
     * with are removed (the login name stays), and the main screen opens anew with "logoutBack", which
     * closes the other screens; there, as after a start without a session, a tab opens the login.
     */
    public static void logout() {
        Context context = LEIApplication.getInstance();
        ManagerFactory.managerFactory().performLogout();
        SharedPreferences settings = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        settings.edit().remove("user_password").remove("user_token").commit();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("logoutBack", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
