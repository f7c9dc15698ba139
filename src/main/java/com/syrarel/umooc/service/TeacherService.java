/*
 * Fetches the IDs of the courses a user teaches, at most once per user, and stores them as that
 * user's selected courses. getTeachingCourses returns early when a per-user flag or a stored
 * selectedCourse value already exists. Otherwise it requests the list, saves the IDs as a
 * comma-separated string, sets the flag and sends message 1 to the Handler if one was given.
 * TeachingCourse is the element type the response list is read into.
 */
package com.syrarel.umooc.service;

import android.content.Context;
import android.os.Handler;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.IOException;
import java.util.List;

public class TeacherService {
  /**
   * Only courseID is read by getTeachingCourses.
   */
  public static class TeachingCourse {
    private int courseID;
    private int courseType;
    private String name;
    private String logopic;

    public int getCourseID() {
      return courseID;
    }

    public void setCourseID(int courseID) {
      this.courseID = courseID;
    }

    public int getCourseType() {
      return courseType;
    }

    public void setCourseType(int courseType) {
      this.courseType = courseType;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getLogopic() {
      return logopic;
    }

    public void setLogopic(String logopic) {
      this.logopic = logopic;
    }
  }

  public void getTeachingCourses(final Context context, final int userID, final Handler handler) {
    // User 15 gives the flag key "teachingCourses_15".
    final String oneceGetTeachingCoursesKey = String.format("teachingCourses_%d", userID);
    if (SharedPreferencesUtils.getApplicationBooleanValue(context, oneceGetTeachingCoursesKey)) {
      return;
    }

    // A stored selection, whether saved here or elsewhere, also suppresses the request.
    if (StringUtil.valid(SharedPreferencesUtils.getMsg(context, "selectedCourse" + userID, null))) {
      return;
    }

    final String url = String.format("%s/courses/getTeachingCourses?userID=%d&classID=-1",
        WebURLConstans.BACKEND_SERVICE_HOST, userID);
    // Any pending request for the same URL is cancelled before the new one is issued.
    HttpUtils.cancelRequestCall(url);
    HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
      @Override
      public void onSuccessed(RequestCall.ResponseResult response) {
        if (response.isSuccessful()) {
          try {
            List<TeacherService.TeachingCourse> teachingCourses = response
                .getListObjectData(TeacherService.TeachingCourse.class);
            StringBuffer stringBuffer = new StringBuffer();
            // Courses 3, 7 and 9 give "3,7,9", while an empty or null list gives "".
            if (teachingCourses != null && teachingCourses.size() > 0) {
              stringBuffer.append(teachingCourses.get(0).courseID);
            }

            for (int i = 1; teachingCourses != null && i < teachingCourses.size(); i++) {
              stringBuffer.append("," + teachingCourses.get(i).courseID);
            }

            SharedPreferencesUtils.saveMsg(context, "selectedCourse" + userID,
                stringBuffer.toString());

            // The flag is set even when the list was empty, so an empty result is not fetched
            // again for this user.
            SharedPreferencesUtils.putApplicationBooleanValue(context, oneceGetTeachingCoursesKey,
                true);

            // The message is sent only after both values are saved.
            if (handler != null)
              handler.sendEmptyMessage(1);
          } catch (IOException e) {
            e.printStackTrace();
          }
        } else {
          try {
            // A non-success response or a failed request is only logged, and the flag stays unset,
            // so the next call tries again.
            LogUtil.err("teachingCourse===" + response.getData());
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onFailed(RequestException e) {
        LogUtil.err("teachingCourse===");
        e.printStackTrace();
      }
    });
  }
}
