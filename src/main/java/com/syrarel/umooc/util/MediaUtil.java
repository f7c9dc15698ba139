package com.syrarel.umooc.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class MediaUtil {

    /** The length of the audio file as "mm:ss". */
    public static String getAudioDuration(FileInputStream in) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(in.getFD());
            return duration(retriever);
        } finally {
            retriever.release();
            in.close();
        }
    }

    /** The length of the audio at the URL as "mm:ss". */
    public static String getRemoteAudioDuration(String url) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            return duration(retriever);
        } finally {
            retriever.release();
        }
    }

    /** A width x height picture of the video's first frames, or null when none can be taken. */
    public static Bitmap createVideoThumbnail(String path, int width, int height) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    private static String duration(MediaMetadataRetriever retriever) {
        String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long seconds = ms == null ? 0 : Long.parseLong(ms) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
