/*
 * Asks the backend for update information, passes the result to a Handler.Callback, and lets the
 * caller cancel the request while it is running.
 */
package com.syrarel.umooc.service;

import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.model.VersionInfo;
import com.syrarel.umooc.util.WebURLConstans;

public class VersionService {
  private RequestCall requestCall;
  /**
   * Every outcome uses message what 0, so callers tell them apart by obj: a VersionInfo on
   * success, or an error message when parsing or the request fails.
   */
  public void getVersion(final Handler.Callback callback) {
    final String url = String.format("%s/feeds/checkupdate", WebURLConstans.BACKEND_SERVICE_HOST);
    // The call is kept in a field so cancel can reach it, and each new call replaces the old
    // reference.
    requestCall = HttpUtils.getCall(url);
    requestCall.syncExecute(new RequestCall.RequestCallback() {
      @Override
      public void onSuccessed(RequestCall.ResponseResult response) {
        try {
          VersionInfo versionInfo = response.getObjectData(VersionInfo.class);
          if (callback != null) {
            // The callback is invoked directly with the message; no Handler queues it.
            callback.handleMessage(Message.obtain(null, 0, versionInfo));
          }
        } catch (Exception e) {
          e.printStackTrace();
          if (callback != null) {
            callback.handleMessage(Message.obtain(
                null,
                0,
                LEIApplication.getInstance().getBaseContext().getResources()
                    .getString(R.string.request_failed)));
          }
        }
      }

      @Override
      public void onLoading(long total, long current) {

      }

      @Override
      public void onFailed(RequestException e) {
        if (callback != null) {
          callback.handleMessage(Message.obtain(null, 0, e.message));
        }
      }
    });
  }
  /**
   * Only a call that is still executing is cancelled and cleared, so a finished call stays
   * referenced.
   */
  public void cancel() {
    if (requestCall != null && requestCall.isExecuting()) {
      requestCall.cancel();
      requestCall = null;
    }
  }
}
