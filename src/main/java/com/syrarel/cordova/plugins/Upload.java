/*
 * Cordova plugin that uploads one local image through UploadUtil on a background thread and
 * returns the resulting URL. For uploadImg, the first argument supplies filename and imgUrl, and
 * the path of imgUrl parsed as a URI becomes the local file. The upload blocks the worker thread.
 * Its returned string picks the callback: "error" reports error code 1, and anything else is
 * appended to the JNIUtil domain and reported as success. onDestroy sets the cancel flag on the
 * latest UploadUtil and interrupts the latest thread.
 */
package com.syrarel.cordova.plugins;

import android.net.Uri;

import com.syrarel.umooc.util.JNIUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.UploadUtil;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class Upload extends CordovaPlugin {

    /**
     * Only the most recent upload's util and thread are kept, so a second call replaces the
     * references to the first.
     */
    private UploadUtil uploadUtil;
    private Thread thread;

    @Override
    public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        if ("uploadImg".equals(action)) {

            JSONObject jsonObject = args.getJSONObject(0);
            final String filename = jsonObject.getString("filename");
            final String localFile = jsonObject.getString("imgUrl");
            final UploadUtil util = uploadUtil = new UploadUtil();
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = util.uploadFile(new File(Uri.parse(localFile).getPath()), filename, new UploadUtil.UploaderProgressInteger() {
                        @Override
                        public void onUploading(String key, double percent) {
                            LogUtil.err(key + ":" + percent);
                        }

                        @Override
                        public void onSucceed(String key) {

                        }

                        @Override
                        public void onFailed(String key, int response) {

                        }
                    });
                    // The progress listener only logs, so success or failure is decided solely by
                    // this returned string.
                    if ("error".equals(result)) {
                        callbackContext.error(1);
                    } else {
                        final String url = JNIUtil.getQiNiuDomain() + result;
                        callbackContext.success(url);
                    }
                }
            });
            thread.start();
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    @Override
    public void onDestroy() {
        if (uploadUtil != null) {
            uploadUtil.cancel = true;
            uploadUtil = null;
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        super.onDestroy();
    }
}
