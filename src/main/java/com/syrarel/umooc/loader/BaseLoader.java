package com.syrarel.umooc.loader;

import android.content.Context;
import android.os.Handler;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.RequestParams;
import com.jifeng.okhttp.exception.RequestException;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the backend loaders. A subclass sets request_type and the URL (setUrl), then calls one
 * of the execute methods. The answer body goes to handleResponse; when that returns true
 * handleSucceed follows, otherwise handleFail. A request that gets no 2xx answer sets err_msg to
 * the error body (or the I/O error) and calls handleFail. executeGet, executePost and executeFile
 * deliver on the main thread; executePostOnThread runs and delivers on the calling thread.
 */
public abstract class BaseLoader {

    protected static final String BACKEND_SERVICE_HOST = WebURLConstans.BACKEND_SERVICE_HOST;
    protected static final String SERVICE_HOST = WebURLConstans.BACKEND_SERVICE_HOST;

    protected Context mContext;
    protected String mUrl;
    protected int request_type;
    protected String err_msg;
    /** Form fields, posted by executePost when it is given no body. */
    protected HashMap<String, String> pMap;
    /** Worker thread and main-thread handler of a subclass's own off-line work. */
    protected Thread mHttpThread;
    protected Handler mHttpHandler;

    private String mToken;
    private StoreCourse mStoreCourse;
    private Lesson mLesson;

    public BaseLoader(Context context) {
        mContext = context;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The login token, sent in the "token" header of the following requests. */
    public void setToken(String token) {
        mToken = token;
    }

    public void setStoreCourse(StoreCourse storeCourse) {
        mStoreCourse = storeCourse;
    }

    public StoreCourse getStoreCourse() {
        return mStoreCourse;
    }

    public void setLesson(Lesson lesson) {
        mLesson = lesson;
    }

    public Lesson getLesson() {
        return mLesson;
    }

    protected boolean isNetworkAvailable() {
        return NetWorkUtil.isNetWorkConnected(mContext);
    }

    public void executeGet() {
        HttpUtils.cancelRequestCall(mUrl);
        HttpUtils.getCall(params()).syncExecute(callback());
    }

    public void executePost(String body) {
        HttpUtils.cancelRequestCall(mUrl);
        HttpUtils.postCall(postParams(body)).syncExecute(callback());
    }

    /** Posts on the calling thread (which must not be the main thread) and handles the answer there. */
    public void executePostOnThread(String body) {
        try {
            RequestCall.ResponseResult result = HttpUtils.postCall(postParams(body)).execute();
            if (result.isSuccessful()) {
                finish(result.getData());
            } else {
                err_msg = result.getData();
                handleFail();
            }
        } catch (IOException e) {
            err_msg = e.getMessage();
            handleFail();
        }
    }

    /**
     * Downloads mUrl to path. handleContentLength gets the size, handleProcess the percentage done
     * (also written to the lesson set by setLesson), and handleResponse the saved path.
     */
    public void executeFile(String path) {
        HttpUtils.cancelRequestCall(mUrl);
        HttpUtils.downloadCall(mUrl, path, false).syncExecute(new RequestCall.RequestCallback() {
            private long length = -1;

            @Override
            public void onFailed(RequestException e) {
                err_msg = e.message;
                handleFail();
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                try {
                    finish(result.getData());
                } catch (IOException e) {
                    err_msg = e.getMessage();
                    handleFail();
                }
            }

            @Override
            public void onLoading(long total, long done) {
                if (total != length) {
                    length = total;
                    handleContentLength(total);
                }
                long percent = total > 0 ? done * 100 / total : 0;
                if (mLesson != null) {
                    mLesson.setProgress((int) percent);
                }
                handleProcess(percent);
            }
        });
    }

    /** Cancels the pending request of mUrl; nothing is delivered for it. */
    public void cancel() {
        if (mUrl != null) {
            HttpUtils.cancelRequestCall(mUrl);
        }
        handleCancel();
    }

    private RequestParams params() {
        RequestParams params = new RequestParams(mUrl);
        if (mToken != null) {
            params.addHeader("token", mToken);
        }
        return params;
    }

    private RequestParams postParams(String body) {
        RequestParams params = params();
        if (body != null) {
            params.setData(body);
        } else if (pMap != null) {
            for (Map.Entry<String, String> field : pMap.entrySet()) {
                params.addFormData(field.getKey(), field.getValue());
            }
        }
        return params;
    }

    private RequestCall.RequestCallback callback() {
        return new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                err_msg = e.message;
                handleFail();
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                try {
                    finish(result.getData());
                } catch (IOException e) {
                    err_msg = e.getMessage();
                    handleFail();
                }
            }
        };
    }

    private void finish(String response) {
        if (handleResponse(response)) {
            handleSucceed();
        } else {
            handleFail();
        }
    }

    public void handleContentLength(long contentLength) {
    }

    public void handleProcess(long process) {
    }

    public abstract boolean handleResponse(String response);

    public abstract void handleSucceed();

    public abstract void handleFail();

    public abstract void handleCancel();

    public abstract void handleDestroy();
}
