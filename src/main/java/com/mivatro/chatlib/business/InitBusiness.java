package com.mivatro.chatlib.business;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 聊天模块的初始化：记下应用的 Context 与联系人资料的来源。
 */
public class InitBusiness {

    @SuppressLint("StaticFieldLeak")
    public static Context mContext;

    /**
     * 由应用设置，未设置时为 null。
     */
    public static ProfileInterface contactProxy;

    /**
     * logLevel 是 TIMLogLevel 的序号；替身 IM 没有日志设置，只保存 Context。
     */
    public static void start(Context context, int logLevel) {
        mContext = context.getApplicationContext();
    }
}
