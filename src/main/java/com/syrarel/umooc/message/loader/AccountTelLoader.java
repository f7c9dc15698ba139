/*
 * Wraps three phone-number calls to the backend: requesting an SMS verification code, checking
 * that code, and checking whether a phone number is registered. Each public method sets
 * request_type and a GET URL. handleResponse reads one JSON flag for that type, and handleSucceed
 * or handleFail report to the single callback. That callback must be set first, because it is
 * called without a null check.
 */
package com.syrarel.umooc.message.loader;

import android.content.Context;

import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountTelLoader extends BaseLoader {

    private AccountTelLoaderCallback callback;

    public void setAccountTelLoaderCallback(AccountTelLoaderCallback callback) {
        this.callback = callback;
    }

    public interface AccountTelLoaderCallback {
        void success();

        void failed(String message);
    }


    /**
     * Phone number, code and user id are inserted into the query string with String.format as they
     * are, with no URL encoding.
     */
    private final String CHECK_CODE_URL = "%s/auth/checkSMSVerificationCode?cellphone=%s&code=%s&userId=%s";
    /**
     * The three type constants route handleResponse, handleSucceed and handleFail and must stay
     * distinct.
     */
    private final int CHECK_CODE_TYPE = 1;
    private final String CHECK_TEL_URL = "%s/auth/checkCellphone?cellphone=%s";
    private final int CHECK_TEL_TYPE = 2;
    private final String GET_CHECK_CODE_URL = "%s/auth/generateSMSVerificationCode?cellphone=%s";
    private final int GET_CHECK_CODE_TYPE = 0;

    public AccountTelLoader(Context context) {
        super(context);
    }

    /**
     * 校验验证码
     *
     * @param telephone 手机号
     * @param code      验证码
     * @param userId
     */
    public void checkCode(String telephone, String code, String userId) {
        request_type = CHECK_CODE_TYPE;
        setUrl(String.format(CHECK_CODE_URL, BACKEND_SERVICE_HOST, telephone, code, userId));

        executeGet();
    }

    /**
     * 校验手机号是否存在
     *
     * @param telephone 手机号
     */
    public void checkTel(String telephone) {
        request_type = CHECK_TEL_TYPE;
        setUrl(String.format(CHECK_TEL_URL, BACKEND_SERVICE_HOST, telephone));

        executeGet();
    }

    public void getCode(String telephone) {
        request_type = GET_CHECK_CODE_TYPE;
        setUrl(String.format(GET_CHECK_CODE_URL, BACKEND_SERVICE_HOST, telephone));

        executeGet();
    }

    @Override
    public boolean handleResponse(String repsonse) {
        // result starts false, so an invalid response, a JSON error or an unknown type all count
        // as failure.
        boolean result = false;
        if (!StringUtil.valid(repsonse)) {
            return result;
        }
        switch (request_type) {
            case CHECK_CODE_TYPE:
                try {
                    JSONObject json = new JSONObject(repsonse);
                    String effective = JsonUtil.getString(json, "effective");
                    // Only the exact value "OK" passes. Any other value is kept in err_msg, and
                    // handleFail hands it to callback.failed.
                    if (effective.equals("OK")) {
                        result = true;
                    } else {
                        err_msg = effective;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CHECK_TEL_TYPE:
                try {
                    JSONObject json = new JSONObject(repsonse);
                    // The phone check passes when "effective" is true, and the code request passes
                    // when "success" is true. Neither branch sets err_msg.
                    result = JsonUtil.getBoolean(json, "effective");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_CHECK_CODE_TYPE:
                try {
                    JSONObject json = new JSONObject(repsonse);
                    result = JsonUtil.getBoolean(json, "success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void handleSucceed() {
        // All three types call the same success(), so the caller has to remember which request it
        // started.
        switch (request_type) {
            case CHECK_CODE_TYPE:
                callback.success();
                break;
            case CHECK_TEL_TYPE:
                callback.success();
                break;
            case GET_CHECK_CODE_TYPE:
                callback.success();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleCancel() {

    }

    @Override
    public void handleFail() {
        switch (request_type) {
            case CHECK_CODE_TYPE:
                callback.failed(err_msg);
                break;
            case CHECK_TEL_TYPE:
                callback.failed(err_msg);
                break;
            case GET_CHECK_CODE_TYPE:
                callback.failed(err_msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleDestroy() {

    }
}
