package com.syrarel.umooc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;

/**
 * Base of the page items of LEI course packages (video, role play).
 */
public abstract class CourseLearnPageLEIItemView extends CourseLearnPageItemView {

    public CourseLearnPageLEIItemView(Context context) {
        super(context);
    }

    public CourseLearnPageLEIItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A thumbnail of a downloaded video; null for a remote one.
     */
    protected Bitmap processVideoImage(String path) {
        if (path == null || path.startsWith("http")) {
            return null;
        }
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
