package com.mivatro.courselib.player;

import android.content.Context;
import android.content.Intent;

import com.mivatro.services.course.dto.CourseDTO;
import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.courseparse.StoreCourse;

/**
 * H5 课程播放器。播放器页面通过插件读取这里的当前课程（iStoreCourse）与课程内容（iCourseDTO）。
 */
public class CoursePlayer {

    public static StoreCourse iStoreCourse;

    public static CourseDTO iCourseDTO;

    /**
     * 在 WebActivity 中打开本地的播放器页面 path（如应用目录下的 learnCourse.html）。
     */
    public static Intent intentFile(Context context, String path, boolean header) {
        return WebActivity.intentWeb(context, "file://" + path, header);
    }
}
