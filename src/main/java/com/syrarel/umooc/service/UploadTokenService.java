/*
 * Requests an upload token for a file name from the backend and reports the outcome to an optional
 * Handler. Message what 1 carries the response body string. Message what 0 carries an exception,
 * sent when the request fails, when the response is not successful, or when its body cannot be
 * read.
 */
package com.syrarel.umooc.service;

import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.RequestParams;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.IOException;

public class UploadTokenService {
  /**
   * With a null handler the request still runs, but its result is dropped.
   */
  public void getToken(final String filename, final Handler handler) {
    final String url = String.format("%s/token/getToken", WebURLConstans.BACKEND_SERVICE_HOST);

    final RequestParams params = new RequestParams(url);
    params.addFormData("filename", filename);
    HttpUtils.postCall(params).syncExecute(new RequestCall.RequestCallback() {
      @Override
      public void onSuccessed(RequestCall.ResponseResult response) {
        if (handler != null && response.isSuccessful()) {
          try {
            Message msg = Message.obtain(handler, 1, response.getData());
            handler.sendMessage(msg);
          } catch (IOException e) {
            e.printStackTrace();
            Message msg = Message.obtain(handler, 0, e);
            handler.sendMessage(msg);
          }
        } else if (handler != null) {
          Message msg = Message.obtain(handler, 0, new Exception("request error"));
          handler.sendMessage(msg);
        }
      }

      @Override
      public void onFailed(RequestException e) {
        if (handler != null) {
          Message msg = Message.obtain(handler, 0, e);
          handler.sendMessage(msg);
        }
      }
    });

  }
}
