/*
 * Turns a push intent into a BaseNotificationPayload. It reads the JSON string stored under a
 * fixed extras key and parses it with Gson. Malformed JSON yields null instead of throwing.
 */
package com.syrarel.core.modules.notification;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class ParseHandleHelper {
  public final static String COURSE_ANNOUNCEMENT_ACTION = "course.announcement";

  /**
   * 从intent数据中获取payload对象
   */
  @Nullable
  public static BaseNotificationPayload extractPayload(@NonNull Intent intent) {
    try {
      String extra = intent.getExtras().getString("cn.jpush.android.EXTRA");
      // Gson returns null when the extra string itself is null.
      return new GsonBuilder().create().fromJson(extra, BaseNotificationPayload.class);
    } catch (JsonSyntaxException ex) {
      return null;
    }
  }

}
