/*
 * Logs the user into the IM service through one lazily created shared instance and notifies its
 * Observable observers on success. A failed login only writes a log line and notifies no one.
 * Other code can call notifyChange directly to push a contact change through the same observers.
 */
package com.mivatro.chatlib.business;

import com.mivatro.chatlib.utils.LoggerUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import java.util.Observable;

/**
 * 登录 IM。登录成功或联系人变化时通知观察者。
 */
public class LoginBusiness extends Observable {

    private static LoginBusiness instance;

    public static synchronized LoginBusiness getInstance() {
        if (instance == null) {
            instance = new LoginBusiness();
        }
        return instance;
    }

    /**
     * 以 identify 和服务器给的签名 sign 登录；失败只记日志。
     */
    public void login(String sign, String identify) {
        TIMManager.getInstance().login(identify, sign, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LoggerUtil.error("IM login failed code=" + code + " desc=" + desc);
            }

            @Override
            public void onSuccess() {
                notifyChange();
            }
        });
    }

    /**
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * changed flag is set, and it clears the flag afterwards.
     */
    public void notifyChange() {
        setChanged();
        notifyObservers();
    }
}
