package com.syrarel.umooc.interfaces;

import com.syrarel.umooc.courseparse.LessonFileItem;

/** A screen that opens the file items of a course page. */
public interface FileCallback {

    void openFile(LessonFileItem file);
}
