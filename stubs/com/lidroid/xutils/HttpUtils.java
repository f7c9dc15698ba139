// Stand-in for xUtils 2.6 HttpUtils (not served): GET requests and file downloads over okhttp3 on
// a background pool, with every callback delivered on the main Looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs each request as a Work on the shared three-thread pool through start, which turns its
 * result, or any I/O or runtime failure, into one onSuccess or onFailure posted to the main
 * thread; Task carries the okhttp call, progress reports and the cancel flag between the worker
 * and the main thread.
 */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 300;

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        return start(callBack, task -> {
            try (Response response = task.execute(new Request.Builder().url(url).method(method.name(), null).build())) {
                return check(response).body().string();
            }
        });
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, null, false, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        return download(url, target, null, autoResume, false, callBack);
    }

    /**
     * With autoResume and a partial file at target, asks only for the rest (Range header); when
     * the server answers 416 the file is taken to be complete already and onFailure gets code 416,
     * which the callers treat as done. autoRename (naming the file after the server's
     * Content-Disposition) is not done: the file is always written to target.
     */
    public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume,
            boolean autoRename, RequestCallBack<File> callBack) {
        // params is never read here, while xUtils applies a RequestParams object's query
        // parameters and headers to the request.
        return start(callBack, task -> {
            File file = new File(target);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long have = autoResume && file.isFile() ? file.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (have > 0) {
                request.header("Range", "bytes=" + have + "-");
            }
            try (Response response = task.execute(request.build())) {
                long current = check(response).code() == 206 ? have : 0;
                long length = response.body().contentLength();
                long total = length < 0 ? -1 : current + length;
                long lastReport = 0;
                try (InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(file, current > 0)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        if (System.currentTimeMillis() - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = System.currentTimeMillis();
                            task.progress(total, current);
                        }
                    }
                }
                task.progress(total, current);
                return file;
            }
        });
    }

    private static Response check(Response response) throws HttpException {
        if (!response.isSuccessful()) {
            throw new HttpException(response.code(),
                    response.code() == 416 ? "maybe the file has downloaded completely" : response.message());
        }
        return response;
    }

    private static <T> HttpHandler<T> start(RequestCallBack<T> callBack, Work<T> work) {
        Task<T> task = new Task<T>(callBack);
        EXECUTOR.execute(() -> {
            try {
                T result = work.run(task);
                task.post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
            } catch (HttpException e) {
                task.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException | RuntimeException e) {
                HttpException error = new HttpException(e);
                task.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        });
        return task;
    }

    private interface Work<T> {
        T run(Task<T> task) throws IOException, HttpException;
    }

    private static class Task<T> extends HttpHandler<T> {
        private final RequestCallBack<T> callBack;
        private volatile boolean cancelled;
        private volatile Call call;

        Task(RequestCallBack<T> callBack) {
            this.callBack = callBack;
        }

        Response execute(Request request) throws IOException {
            call = CLIENT.newCall(request);
            if (cancelled) {
                call.cancel();
            }
            return call.execute();
        }

        void progress(long total, long current) {
            post(() -> callBack.onLoading(total, current, false));
        }

        void post(Runnable runnable) {
            MAIN.post(() -> {
                if (!cancelled) {
                    runnable.run();
                }
            });
        }

        @Override
        public void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }
    }
}
