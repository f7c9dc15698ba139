// Stand-in for xUtils 2.6 (not served): decodes an image scaled down by a power of two so that it
// fits the given size (a size of 0 leaves that side unbounded). Returns null when it can't decode.
package com.lidroid.xutils.bitmap.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

public class BitmapDecoder {

    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, BitmapSize maxSize,
            Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = 1;
        while ((maxSize.getWidth() > 0 && options.outWidth / options.inSampleSize > maxSize.getWidth())
                || (maxSize.getHeight() > 0 && options.outHeight / options.inSampleSize > maxSize.getHeight())) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }
}
