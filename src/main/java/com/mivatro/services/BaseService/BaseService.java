/*
 * Wraps the shared HttpUtils request helpers so that one service instance can track every URL it
 * starts and cancel them together. The get, put, delete and post factories each cancel any call
 * already registered under the same URL, record the URL in urlList, and then return a new call;
 * the download factories record the URL without cancelling. syncExecute adapts a RequestCall to
 * this class's RequestCallback, and cancelAll walks urlList, cancels each URL and empties the
 * list.
 */
package com.mivatro.services.BaseService;

import android.os.Handler;
import android.os.Looper;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.RequestParams;
import com.jifeng.okhttp.exception.RequestException;

import java.util.ArrayList;

public class BaseService {

    /**
     * Grows with every factory call, including repeats of the same URL; only cancelAll clears it.
     */
    private ArrayList<String> urlList = new ArrayList<String>();
    private int maxTry = 0;

    public abstract static class RequestCallback{

        /**
         * Bound to the main looper at construction, so it posts to the UI thread whichever thread
         * creates the callback.
         */
        Handler mHandler;

        public RequestCallback(){
            mHandler = new Handler(Looper.getMainLooper());
        }

        public abstract void onFailed(RequestException e);

        public abstract void onSuccessed(RequestCall.ResponseResult result);

        /**
         * Does nothing by default; subclasses override it to receive total and transferred sizes.
         */
        public void onLoading(long totalSize, long transferredSize){

        }
    }

    /**
     * Runs the call and forwards its results to the given callback.
     */
    public RequestCall syncExecute(final RequestCall requestCall, final RequestCallback callback){

        // Each event is passed on unchanged, so callback must be non-null or the first event
        // throws NullPointerException. The same requestCall object is returned to the caller.
        requestCall.syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {

                callback.onFailed(e);

            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {

                callback.onSuccessed(result);
            }

            @Override
            public void onLoading(long totalSize, long transferredSize) {
                callback.onLoading(totalSize, transferredSize);
            }
        });

        return requestCall;
    }

    public RequestCall getCall(String url){

        // Cancelling first means a second getCall with an identical URL cancels the earlier call
        // before the new one is created.
        cancelRequestCall(url);
        urlList.add(url);

        return HttpUtils.getCall(url);
    }

    public RequestCall downloadCall(String url, long lastDownloadedSize, String filepath){
        // Unlike the other factories, a download does not cancel before it starts.
        urlList.add(url);
        return HttpUtils.downloadCall(url, lastDownloadedSize, filepath);
    }

    public RequestCall downloadCall(String url, String filepath, boolean supportRanges){
        urlList.add(url);
        return HttpUtils.downloadCall(url, filepath, supportRanges);
    }

    public RequestCall getCall(RequestParams requestParams){

        cancelRequestCall(requestParams.getUrl());
        urlList.add(requestParams.getUrl());
        return HttpUtils.getCall(requestParams);
    }

    public RequestCall putCall(RequestParams requestParams){

        cancelRequestCall(requestParams.getUrl());
        urlList.add(requestParams.getUrl());
        return HttpUtils.putCall(requestParams);
    }

    public RequestCall deleteCall(RequestParams requestParams){

        cancelRequestCall(requestParams.getUrl());
        urlList.add(requestParams.getUrl());
        return HttpUtils.deleteCall(requestParams);
    }

    public RequestCall postCall(RequestParams requestParams){

        cancelRequestCall(requestParams.getUrl());
        urlList.add(requestParams.getUrl());
        return HttpUtils.postCall(requestParams);

    }

    public void cancelRequestCall(String url){

        // Resets maxTry on every cancel, including each cancel made by cancelAll.
        maxTry = 0;
        HttpUtils.cancelRequestCall(url);

    }

    public void cancelAll(){

        maxTry = 0;
        if(urlList != null && urlList.size() > 0){

            // Every recorded URL is cancelled, duplicates included, and the list is then cleared,
            // so a later cancelAll touches only URLs started after this one.
            for(String url : urlList){
                cancelRequestCall(url);
            }

            urlList.clear();
        }

    }

    /**
     * The declared NullPointerException is unchecked, so callers are not forced to catch it.
     */
    public RequestCall getRequestCall(String url) throws NullPointerException {

        return HttpUtils.getRequestCall(url);
    }
}
