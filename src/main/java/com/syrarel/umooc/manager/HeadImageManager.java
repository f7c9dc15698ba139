/*
 * Uploads the image at a path as the head image through a new HeadImageLoader on each call,
 * passing the loader's success flag or failure to the caller's callback.
 */
package com.syrarel.umooc.manager;

import android.content.Context;

import com.syrarel.umooc.loader.HeadImageLoader;

public class HeadImageManager {

    private HeadImageLoader headImageLoader;
    private HeadImageManagerCallBack headImageManagerCallBack;
    private Context context;

    public interface HeadImageManagerCallBack {
        void updateSucceed(boolean b);

        void updateFail();
    }

    public HeadImageManager(Context context) {
        this.context = context;
    }

    public void updateHeadImage(String path,
            HeadImageManagerCallBack headImageManagerCallBack) {
        // Stored in a field read when a reply arrives, so if a second upload starts first, replies
        // from both loaders go to the newer callback; a null callback throws then.
        this.headImageManagerCallBack = headImageManagerCallBack;
        headImageLoader = new HeadImageLoader(context);
        headImageLoader
                .setCallBack(new HeadImageLoader.HeadImageLoaderCallBack() {
                    @Override
                    public void updateImageSucceed(boolean b) {
                        HeadImageManager.this.headImageManagerCallBack
                                .updateSucceed(b);
                    }

                    @Override
                    public void updateImageFail() {
                        HeadImageManager.this.headImageManagerCallBack
                                .updateFail();
                    }
                });
        headImageLoader.sendImage(path);
    }

}
