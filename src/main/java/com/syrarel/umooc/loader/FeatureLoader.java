/*
 * Fetches the list of feature introductions as JSON and hands the parsed list to one optional
 * callback. requestFeatures builds the URL and starts the GET. BaseLoader then calls
 * handleResponse, followed by handleSucceed or handleFail.
 */
package com.syrarel.umooc.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syrarel.umooc.model.Feature;
import com.syrarel.umooc.util.LogUtil;

import java.util.List;

/** Loads the app's feature introductions (GET {host}/feeds/features, a JSON array of Feature). */
public class FeatureLoader extends BaseLoader {

    /**
     * %s is filled with BACKEND_SERVICE_HOST.
     */
    private static final String FEATURES_URL = "%s/feeds/features";

    private FeatureLoaderCallback mCallback;
    private List<Feature> mFeatures;

    public interface FeatureLoaderCallback {
        void onFeaturesRequestSuccessed(List<Feature> list);
    }

    public FeatureLoader(Context context) {
        super(context);
    }

    public void setCallBack(FeatureLoaderCallback callback) {
        mCallback = callback;
    }

    public void requestFeatures() {
        setUrl(String.format(FEATURES_URL, BACKEND_SERVICE_HOST));
        executeGet();
    }

    @Override
    public boolean handleResponse(String response) {
        // A parse error or a null result returns false, which makes BaseLoader call handleFail
        // instead of handleSucceed.
        try {
            mFeatures = JSON.parseArray(response, Feature.class);
            return mFeatures != null;
        } catch (RuntimeException e) {
            LogUtil.err("features: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void handleSucceed() {
        // With no callback set, the list is parsed and kept but not delivered.
        if (mCallback != null) {
            mCallback.onFeaturesRequestSuccessed(mFeatures);
        }
    }

    /** The callback has no failure outcome; a failed request is only logged. */
    @Override
    public void handleFail() {
        LogUtil.err("features request failed: " + err_msg);
    }

    @Override
    public void handleCancel() {
    }

    @Override
    public void handleDestroy() {
        // Drops the last parsed list.
        mFeatures = null;
    }
}
