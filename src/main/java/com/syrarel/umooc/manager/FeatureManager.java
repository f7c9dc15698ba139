/*
 * Fetches the feature list through one FeatureLoader built on the first request and reused after,
 * forwarding each success to the callback of the latest call; the loader callback set here has no
 * failure method, so onRequestFeaturesFail is never called from this class.
 */
package com.syrarel.umooc.manager;

import android.content.Context;

import com.syrarel.umooc.loader.FeatureLoader;
import com.syrarel.umooc.model.Feature;

import java.util.List;

public class FeatureManager {

    private Context context;
    private FeatureLoader featureLoader;
    private FeatureManagerCallback mCallback;

    public interface FeatureManagerCallback {

        void onRequestFeaturesFail(String error);

        void onRequestFeaturesSuccess(List<Feature> features);
    }

    public FeatureManager(Context context) {
        this.context = context;
    }

    public void requestFeatures(FeatureManagerCallback callback) {
        this.mCallback = callback;
        if (featureLoader == null) {
            featureLoader = new FeatureLoader(context);
            featureLoader
                    .setCallBack(new FeatureLoader.FeatureLoaderCallback() {
                        @Override
                        public void onFeaturesRequestSuccessed(
                                List<Feature> list) {
                            // Reads the field when the reply arrives; a null callback throws here.
                            mCallback.onRequestFeaturesSuccess(list);
                        }
                    });
        }
        featureLoader.requestFeatures();
    }

}
