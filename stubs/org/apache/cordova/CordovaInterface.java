// Stand-in for Apache Cordova 7.x (not served): what a plugin gets from its host.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    Context getContext();

    /** Page events from the engine ("onPageStarted", "onPageFinished", "onReceivedError", "onReceivedTitle"). */
    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();
}
