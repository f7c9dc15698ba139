// Stand-in for com.jifeng.okhttp, the app's HTTP wrapper library (not served): one okhttp3 call.
// syncExecute runs it on okhttp's worker threads and delivers the result on the main Looper: a 2xx
// answer to onSuccessed, any other answer to onFailed(status, body), no answer to onFailed(-1, ...).
// execute() runs it on the calling thread. A cancelled call delivers nothing.
package com.jifeng.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.jifeng.okhttp.exception.RequestException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {

    private final String url;
    private final String downloadPath;
    private final Call call;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean executing;

    RequestCall(String url, Request request, String downloadPath) {
        this.url = url;
        this.downloadPath = downloadPath;
        this.call = HttpUtils.client().newCall(request);
    }

    public RequestCall syncExecute(final RequestCallback callback) {
        executing = true;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(callback, null, new RequestException(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    ResponseResult result = read(response, callback);
                    deliver(callback, result, result.isSuccessful() ? null : new RequestException(result.code, result.data));
                } catch (IOException e) {
                    deliver(callback, null, new RequestException(-1, e.getMessage()));
                }
            }
        });
        return this;
    }

    public ResponseResult execute() throws IOException {
        executing = true;
        try {
            return read(call.execute(), null);
        } finally {
            executing = false;
            HttpUtils.finished(url, this);
        }
    }

    public void cancel() {
        call.cancel();
        executing = false;
        HttpUtils.finished(url, this);
    }

    public boolean isExecuting() {
        return executing;
    }

    private void deliver(final RequestCallback callback, final ResponseResult result, final RequestException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                executing = false;
                HttpUtils.finished(url, RequestCall.this);
                if (call.isCanceled() || callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onFailed(error);
                } else {
                    callback.onSuccessed(result);
                }
            }
        });
    }

    private ResponseResult read(Response response, RequestCallback callback) throws IOException {
        ResponseBody body = response.body();
        try {
            String data;
            if (downloadPath != null && response.isSuccessful()) {
                save(response, callback);
                data = downloadPath;
            } else {
                data = body == null ? "" : body.string();
            }
            return new ResponseResult(response.code(), data, response.isSuccessful() ? "" : response.message());
        } finally {
            response.close();
        }
    }

    /** Writes the body to downloadPath: a 206 answer is appended to the part already there. */
    private void save(Response response, final RequestCallback callback) throws IOException {
        File file = new File(downloadPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        boolean append = response.code() == 206 && file.exists();
        final long start = append ? file.length() : 0;
        long length = response.body().contentLength();
        final long total = length < 0 ? 0 : start + length;
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buffer = new byte[8192];
            long done = start;
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = SystemClock.uptimeMillis();
                if (callback != null && (now - lastReport >= 100 || done == total)) {
                    lastReport = now;
                    final long current = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                callback.onLoading(total, current);
                            }
                        }
                    });
                }
            }
        } finally {
            out.close();
        }
    }

    public abstract static class RequestCallback {

        public abstract void onFailed(RequestException e);

        public abstract void onSuccessed(ResponseResult result);

        public void onLoading(long total, long done) {
        }
    }

    public static class ResponseResult {

        private final int code;
        private final String data;
        private final String errorMsg;

        ResponseResult(int code, String data, String errorMsg) {
            this.code = code;
            this.data = data;
            this.errorMsg = errorMsg;
        }

        /** The body text; for a download, the path of the saved file. */
        public String getData() throws IOException {
            return data;
        }

        public boolean isSuccessful() {
            return code >= 200 && code < 300;
        }

        public <T> T getObjectData(Class<T> clazz) throws IOException {
            try {
                return JSON.parseObject(data, clazz);
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
        }

        public <T> List<T> getListObjectData(Class<T> clazz) throws IOException {
            try {
                return JSON.parseArray(data, clazz);
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
        }

        public int getCode() {
            return code;
        }

        /** The HTTP reason phrase of an answer that is not 2xx, otherwise "". */
        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
