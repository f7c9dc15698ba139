/*
 * Runs the phone-number steps of account verification against the backend: checking whether a
 * number is accepted, asking the server to send an SMS code, and checking a code the user entered.
 * Each method builds a GET URL on BACKEND_SERVICE_HOST and keeps its RequestCall in a field so
 * cancel can stop it. It reports through the single AccountCheckTelCallback. Network errors,
 * unparsable JSON and negative answers all end in onCheckTelFailed, so the caller handles one
 * failure path.
 */
package com.syrarel.umooc.message.manager;

import android.content.Context;
import android.net.Uri;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountTelManager {

    /**
     * Each field holds the latest call of its kind; starting the same request again replaces the
     * field, so cancel reaches only the most recent one.
     */
    private RequestCall checkCodeRequestCall;
    private RequestCall checkTelRequestCall;
    private RequestCall getCodeRequestCall;
    private Context mContext;

    public AccountTelManager(Context mContext) {
        this.mContext = mContext;
    }

    public void checkCode(String cellphone, String code, String userId, final AccountCheckTelCallback callback) {
        // cellphone, code and userId go through Uri.encode so characters such as + or & stay
        // inside their own query values.
        String url = String.format("%s/auth/checkSMSVerificationCode?cellphone=%s&code=%s&userId=%s", WebURLConstans.BACKEND_SERVICE_HOST, Uri.encode(cellphone),  Uri.encode(code), Uri.encode(userId));
        checkCodeRequestCall = HttpUtils.getCall(url);
        checkCodeRequestCall.syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException requestException) {
                callback.onCheckTelFailed(requestException.message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    JSONObject json = new JSONObject(responseResult.getData());
                    String effective = JsonUtil.getString(json, "effective");
                    // Here effective is read as a string: only the exact value OK counts as a
                    // match, and any other value is handed to the caller as the failure message.
                    if (effective.equals("OK")) {
                        callback.onCheckTelSuccessed();
                    } else {
                        callback.onCheckTelFailed(effective);
                    }
                } catch (JSONException e) {
                    // Parse and read failures are wrapped in a RequestException with code 200 and
                    // routed through onFailed, so the caller sees them the same way as network
                    // errors.
                    onFailed(new RequestException(200, e.getMessage()));
                    e.printStackTrace();
                } catch (IOException e) {
                    onFailed(new RequestException(200, e.getMessage()));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the backend to generate a verification code for the number; success follows the boolean
     * success field in the reply.
     */
    public void getCode(String cellphone, final AccountCheckTelCallback callback) {
        String url = String.format("%s/auth/generateSMSVerificationCode?cellphone=%s", WebURLConstans.BACKEND_SERVICE_HOST, cellphone);
        getCodeRequestCall = HttpUtils.getCall(url);
        getCodeRequestCall.syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException requestException) {
                callback.onCheckTelFailed(requestException.message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    JSONObject json = new JSONObject(responseResult.getData());
                    boolean success = JsonUtil.getBoolean(json, "success");
                    if (success) {
                        callback.onCheckTelSuccessed();
                    } else {
                        // When success is false, the whole response body becomes the failure
                        // message.
                        onFailed(new RequestException(200, responseResult.getData()));
                    }
                } catch (JSONException e) {
                    onFailed(new RequestException(200, e.getMessage()));

                    e.printStackTrace();
                } catch (IOException e) {
                    onFailed(new RequestException(200, e.getMessage()));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike checkCode, this reads effective as a boolean; true leads to onCheckTelSuccessed and
     * false passes the raw response body to onCheckTelFailed.
     */
    public void checkTel(String cellphone, final AccountCheckTelCallback callback) {
        String url = String.format("%s/auth/checkCellphone?cellphone=%s", WebURLConstans.BACKEND_SERVICE_HOST, cellphone);
        checkTelRequestCall = HttpUtils.getCall(url);
        checkTelRequestCall.syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException requestException) {
                callback.onCheckTelFailed(requestException.message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    JSONObject json = new JSONObject(responseResult.getData());
                    boolean canUse = JsonUtil.getBoolean(json, "effective");
                    if (canUse) {
                        callback.onCheckTelSuccessed();
                    } else {
                        onFailed(new RequestException(200, responseResult.getData()));
                    }
                } catch (JSONException e) {
                    onFailed(new RequestException(200, e.getMessage()));
                    e.printStackTrace();
                } catch (IOException e) {
                    onFailed(new RequestException(200, e.getMessage()));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Skips calls that were never started or have already finished, so cancel can be called at any
     * time, even before any request.
     */
    private void cancelRequestCall(RequestCall requestCall) {
        if (requestCall != null && requestCall.isExecuting()) {
            requestCall.cancel();
        }
    }

    /**
     * Stops whichever of the three latest requests are still running.
     */
    public void cancel() {
        cancelRequestCall(checkCodeRequestCall);
        cancelRequestCall(checkTelRequestCall);
        cancelRequestCall(getCodeRequestCall);
    }

    /**
     * One callback shape shared by all three requests. Depending on where it failed,
     * onCheckTelFailed receives the server's effective value, the raw response body, an exception
     * message or the request error message.
     */
    public interface AccountCheckTelCallback {
        void onCheckTelSuccessed();

        void onCheckTelFailed(String message);
    }
}
