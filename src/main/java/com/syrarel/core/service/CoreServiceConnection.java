/*
 * Placeholder ServiceConnection for binding CoreService; both connect and disconnect callbacks do
 * nothing, so binding keeps no reference.
 */
package com.syrarel.core.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 后台常驻服务连接
 */
public class CoreServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

}
