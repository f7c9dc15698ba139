/*
 * Uploads local files to Qiniu storage and reports progress, success, failure and cancellation
 * both to an optional native IUploadCallback and to the web side through callbackString. upload
 * first asks UploadTokenService for a token for the file name. When the handler gets what 1, it
 * starts uploadManager.put with that token; any other message is reported as a failure. Each
 * result and progress report from the upload manager is reposted to mainThreadHandler before the
 * callbacks run. Cancellation is cooperative: stop and cancel both mark the local path in
 * cancelMap, and the upload's cancellation signal polls that map.
 */
package com.syrarel.cordova.plugins;

import android.os.Handler;
import android.os.Message;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.syrarel.umooc.util.WebURLConstans;
import com.qiniu.android.storage.UploadOptions;
import com.syrarel.cordova.listener.BaseCordovaListener;
import com.syrarel.umooc.service.UploadTokenService;

import java.io.File;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

public class Uploader extends BaseCordovaListener {

    public interface IUploadCallback {
        void onSuccess(String filePath, String url);
        void onProgress(String filePath, float progress);
        void onFailed(String filePath, Exception e);
    }

    /**
     * Eagerly created shared instance for native callers; its uploadManager and cancelMap come
     * from the field initializers.
     */
    public static Uploader shareInstance = new Uploader();

    private UploadManager uploadManager = WebURLConstans.newUploadManager();
    private IUploadCallback uploadCallback;

    /**
     * Keyed by the local file path given to upload; true means the upload should stop. An entry is
     * removed only when an upload ends as cancelled.
     */
    private HashMap<String, Boolean> cancelMap = new HashMap<String, Boolean>();

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        if (uploadManager == null) {
            uploadManager = WebURLConstans.newUploadManager();
        }
        if (cancelMap == null) {
            cancelMap = new HashMap<String, Boolean>();
        }
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        if ("upload".equals(action)) {
            upload(args.getString(0), args.getString(1));
        }
        else if ("stop".equals(action)) {
            cancelUpload(args.getString(0));
        }
        else if ("cancel".equals(action)) {
            cancelUpload(args.getString(0));
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * A mark for a path with no running upload stays in the map, so a later upload of the same
     * path reads as cancelled.
     */
    private void cancelUpload(String file) {
        if (cancelMap != null) {
            cancelMap.put(file, true);
        }
    }

    public void upload(final String file, final String fileName) {

        UploadTokenService uploadTokenService = new UploadTokenService();
        // The no-argument Handler binds to the calling thread's Looper, so upload must run on a
        // Looper thread. The service's message carries the token string in obj when what is 1, and
        // otherwise an Exception.
        uploadTokenService.getToken(fileName, new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);

                if (msg.what == 1) {
                    final String token = (String)msg.obj;
                    // fileName is both the name the token is requested for and the object key in
                    // storage.
                    uploadManager.put(new File(file), fileName, token, new UpCompletionHandler(){
                        @Override
                        public void complete(final String key, final ResponseInfo responseInfo, JSONObject response) {
                            mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (responseInfo != null && responseInfo.isOK()) {
                                        // The public URL is the fixed domain followed by the
                                        // returned key; key a.png gives the domain with /a.png
                                        // appended.
                                        final String url = String.format("https://leicloud.syrarel.cn/%s", key);
                                        // Native callback
                                        if (uploadCallback != null) {
                                            uploadCallback.onSuccess(file, url);
                                        }
                                        // Cordova
                                        callbackString("onUploadSuccess", file, url);
                                    }
                                    else
                                    {
                                        // A cancelled upload clears its mark so the same path can
                                        // be uploaded again, and the native callback is not told.
                                        if (responseInfo != null && responseInfo.isCancelled()) {

                                            cancelMap.remove(file);

                                            // Cordova
                                            callbackString(file, "onUploadCancel");
                                        }
                                        else {
                                            // Native callback
                                            if (uploadCallback != null) {
                                                uploadCallback.onFailed(file, new Exception());
                                            }
                                            // Cordova
                                            callbackString("onUploadFail", file, responseInfo == null ? "-1" : responseInfo.statusCode + "");
                                        }
                                    }
                                }
                            });
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, final double percent) {
                            mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Native callback
                                    if (uploadCallback != null) {
                                        uploadCallback.onProgress(file, (float)percent);
                                    }
                                    // Cordova
                                    callbackString("onUploadProgress", file, percent + "");
                                }
                            });
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {

                            // Paths never marked read as not cancelled.
                            if (cancelMap != null && cancelMap.get(file) != null) {
                                return cancelMap.get(file);
                            }

                            return false;
                        }
                    }));
                }
                else {
                    // Any other what is treated as a failure carrying an Exception; the web side
                    // gets code -1, the same as a missing response.
                    Exception e = (Exception)msg.obj;

                    // Native callback
                    if (uploadCallback != null) {
                        uploadCallback.onFailed(file, e);
                    }

                    // Cordova
                    callbackString("onUploadFail", file, "-1");
                }
            }
        });
    }

    public void setUploadCallback(IUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }
}
