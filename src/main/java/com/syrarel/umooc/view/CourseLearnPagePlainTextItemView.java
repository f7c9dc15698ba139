/*
 * Reads the page's html file from local storage and shows its raw content through the shared
 * plain-text builder. Any other item type, a path that is not a file, or a read error leaves the
 * text empty.
 */
package com.syrarel.umooc.view;

import android.content.Context;

import com.syrarel.umooc.courseparse.LessonHtmlItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The text of a page of a packaged (zip) course: the page's downloaded html, shown as text.
 */
public class CourseLearnPagePlainTextItemView extends CourseLearnPageItemView {

    public CourseLearnPagePlainTextItemView(Context context) {
        super(context);
    }

    @Override
    protected void onSectionItemLayout() {
        removeAllViews();
        String html = "";
        if (mLessonSectionItem instanceof LessonHtmlItem) {
            File file = new File(getResourceUrl(((LessonHtmlItem) mLessonSectionItem).getHtmlUrl()));
            if (file.isFile()) {
                byte[] bytes = new byte[(int) file.length()];
                try (FileInputStream in = new FileInputStream(file)) {
                    int read = 0;
                    // A read may return fewer bytes than asked for, so the loop keeps filling from
                    // offset read until the buffer is full or the stream ends early (n < 0). Only
                    // the bytes actually read are decoded.
                    while (read < bytes.length) {
                        int n = in.read(bytes, read, bytes.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    html = new String(bytes, 0, read, "UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        addView(CourseLearnPageLEIPlainTextItemView.textView(mContext, html));
    }
}
