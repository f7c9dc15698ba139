/*
 * Timer that counts whole seconds after start and, once the count reaches the limit, cancels
 * itself and calls a named method on a target object by reflection. The count runs on the Timer
 * thread, and the call goes through a Handler so it runs on the thread that built the timer.
 * setRun(false) suppresses the call while the counting continues.
 */
package com.syrarel.core;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderTimer extends Timer {

    private Object mInstance;
    private int mRecordTime;
    private Handler mHandler;
    private String mMethod;
    private Class<?> mParameterTypes;//参数类型
    private boolean isRunning;
    private Object parameter;//方法的参数
    private int audioLimitTime = 300;

    public RecorderTimer(Object instance, String method, Class<?> parameterTypes, Object parameter) {
        // The default limit is 300 seconds.
        this(instance, method, parameterTypes, parameter, 300);
    }

    public RecorderTimer(Object instance, String method, Class<?> parameterTypes, Object parameter, int timeLimit) {
        mInstance = instance;
        mMethod = method;
        mParameterTypes = parameterTypes;
        this.parameter = parameter;
        audioLimitTime = timeLimit;
        // The no-argument Handler binds to the constructing thread's Looper, so construction needs
        // a Looper thread.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                if (isRunning) {
                    try {
                        if (mParameterTypes != null) {
                            // getMethod finds only public methods, here one taking exactly this
                            // type; any reflection error is printed and swallowed.
                            Method method = mInstance.getClass().getMethod(mMethod, mParameterTypes);
                            method.invoke(mInstance, RecorderTimer.this.parameter);
                        } else {
                            Method method = mInstance.getClass().getMethod(mMethod);
                            method.invoke(mInstance);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

    }

    public void start() {
        mRecordTime = 0;
        isRunning = true;
        // The first tick comes after one second, then one every second; with limit 300, the 300th
        // tick fires the call. Timer.cancel ends this Timer, so calling start again throws
        // IllegalStateException.
        this.schedule(new TimerTask() {
            @Override
            public void run() {
                mRecordTime++;
                if (mRecordTime >= audioLimitTime) {
                    cancel();
                    mHandler.sendEmptyMessage(0);
                }
            }
        }, 1000, 1000);
    }

    public void setRun(boolean run) {
        this.isRunning = run;
    }

}
