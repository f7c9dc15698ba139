/*
 * Reacts to a course-learn broadcast whose "msg" extra names a course and a chapter, and opens
 * that chapter for the current account. onReceive parses the message and finds the matching course
 * in the user's store courses. It then either routes straight to the chapter or fetches the course
 * through CourseService, passing itself as the Handler.Callback. handleMessage stores a fetched
 * CourseDTO in the Session and CoursePlayer, and onPackageRequestFinish reads it back to continue
 * in gotoLearn. The fields filled in onReceive (context, account, msg, matched course, dialog)
 * carry state across that asynchronous fetch, so onReceive must run before any callback.
 */
package com.syrarel.umooc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivatro.courselib.player.CoursePlayer;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.CourseDTO;
import com.mivatro.services.course.service.CourseService;
import com.syrarel.common.view.UToast;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.view.LoadDialog;

import java.util.ArrayList;

public class CaptureResultReceiver extends BroadcastReceiver implements Handler.Callback {

    public static final String ACTION_ACTIVIE = "com.syrarel.umooc.active";
    public static final String ACTION_JOINCLASS = "com.syrarel.umooc.joinclass";
    public static final String ACTION_COURSELEARN = "com.syrarel.umooc.courselearn";

    private Context context;
    /**
     * Raw "msg" extra; it is split again in onPackageRequestFinish after the fetch returns.
     */
    private String msg;
    private Account account;
    private CourseService service;
    private LoadDialog dialog;
    /**
     * Course matched by id in onReceive; handleMessage reads its course type and gotoLearn checks
     * it for expiry or teacher selection.
     */
    private StoreCourse _storeCourse;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.account = Session.session().getAccount();
        this.msg = intent.getExtras().getString("msg");

        if (ACTION_ACTIVIE.equals(intent.getAction())) {
        } else if (ACTION_JOINCLASS.equals(intent.getAction())) {
        } else if (ACTION_COURSELEARN.equals(intent.getAction())) {
            // With no store courses nothing can match, so a toast is shown (student or teacher
            // wording, chosen by role) and handling ends.
            ArrayList<StoreCourse> list = ManagerFactory.managerFactory().courseManager().getMyStoreCourses();
            if (list == null) {
                if (account.isStu()) {
                    UToast.makeText(LEIApplication.getInstance().getLastActivity(), R.string.mipca_storecourse_null_remind, Toast.LENGTH_SHORT).show();
                } else {
                    UToast.makeText(LEIApplication.getInstance().getLastActivity(), R.string.mipca_storecourse_null_remind_tea, Toast.LENGTH_SHORT).show();
                }

                return;
            }


            CourseDTO dto = null;
            String courseId = null;
            String chapterId = null;
            try {
                // Expected shape is "a:courseId;b:chapterId": for "x:123;y:45" splitting on ':'
                // gives ["x","123;y","45"], so courseId is "123" and chapterId is "45". A missing
                // part throws and is caught here, leaving the later field null.
                courseId = msg.split(":")[1].split(";")[0];
                chapterId = msg.split(":")[2];
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(!TextUtils.isEmpty(courseId)){
                // The cached DTO is looked up only when an id was parsed; otherwise dto stays
                // null, which forces a fetch below.
                dto = Session.session().getCourseDTO(Integer.valueOf(courseId));
            }
            // A null courseId matches no course, so the loop falls through to the not-found toast.
            for (StoreCourse storeCourse : list) {
                if (storeCourse.getId().equals(courseId)) {
                    _storeCourse = storeCourse;
                    CoursePlayer.iStoreCourse = _storeCourse;
                    break;
                }
            }
            if (_storeCourse == null) {
                if (account.isStu()) {
                    UToast.makeText(LEIApplication.getInstance().getLastActivity(), R.string.mipca_storecourse_null_remind, Toast.LENGTH_SHORT).show();
                } else {
                    UToast.makeText(LEIApplication.getInstance().getLastActivity(), R.string.mipca_storecourse_null_remind_tea, Toast.LENGTH_SHORT).show();
                }

                return;
            }

            // Students always fetch a fresh course. Teachers fetch only when the cached DTO is
            // missing, belongs to another course, or has no whole-page chapters; otherwise they go
            // straight to gotoLearn.
            if (account.isStu() || (dto == null) || (!_storeCourse.getId().equals("" + dto.getCourseId())) ||
                    dto.getWholepageChapterDTOList() == null || dto.getWholepageChapterDTOList().size() == 0) {
                {
                    // The dialog is stopped in onPackageRequestFinish or onPackageRequestFail once
                    // handleMessage receives the result.
                    dialog = DialogUtil.getLoadDialog(LEIApplication.getInstance().getFirstActivity());
                    dialog.startLoading(ResourceUtils.getString(R.string.text_get_course));

                    service = new CourseService(context);

                    // Passing this as the callback routes the result to handleMessage with what 0
                    // for failure or 1 for success.
                    service.getCourse(account.getToken(), false, context, courseId, _storeCourse.getCourseType(), CaptureResultReceiver.this);
                }

            } else {


                // Without a chapter id there is nothing to open, so a not-found toast is shown.
                if (StringUtil.valid(chapterId)) {
                    gotoLearn(dto, Integer.parseInt(chapterId));
                } else {
                    UToast.makeText(LEIApplication.getInstance().getLastActivity(), R.string.mipca_not_find_course_remind, Toast.LENGTH_SHORT).show();
                }
            }


        }


    }

    /**
     * Checks access and then opens the chapter. A student is stopped if the course is expired. A
     * teacher must have this course among the selected ids saved for the user. If the DTO has no
     * chapter list, the course is fetched and this method runs again through
     * onPackageRequestFinish.
     */
    private void gotoLearn(CourseDTO dto, int chapterId) {

        if (account.isStu()) {
            if (_storeCourse.isExpired()) {
                UToast.makeText(LEIApplication.getInstance().getLastActivity(), R.string.my_store_course_expired_label, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {

            // Comma-separated ids stored per user; for "12,34" a course with id "34" passes the
            // check below.
            String storeCourseids = SharedPreferencesUtils
                    .getMsg(context, "selectedCourse" + account.getUserID(), "");

            if (!StringUtil.valid(storeCourseids)) {
                UToast.makeText(LEIApplication.getInstance().getLastActivity(),
                        R.string.toast_unable_to_locate_the_course_page, Toast.LENGTH_LONG).show();
                return;
            }

            boolean storeCourseExist = false;
            for (String storeCourseId : storeCourseids.split(",")) {
                if (storeCourseId.equals(_storeCourse.getId())) {
                    storeCourseExist = true;
                    break;
                }
            }

            if (!storeCourseExist) {
                UToast.makeText(LEIApplication.getInstance().getLastActivity(), R.string.toast_unable_to_locate_the_course_page, Toast.LENGTH_LONG)
                        .show();
                return;
            }
        }

        // Fetches by the matched course's id, which equals the parsed courseId because the match
        // in onReceive required equality.
        if (dto == null || (dto.getWholepageChapterDTOList() == null)) {
            dialog = DialogUtil.getLoadDialog(LEIApplication.getInstance().getFirstActivity());
            dialog.startLoading(ResourceUtils.getString(R.string.text_get_course));

            service = new CourseService(context);

            service.getCourse(account.getToken(), false, context, _storeCourse.getId(), _storeCourse.getCourseType(), this);
        } else {
            // A chapter id of zero or less counts as not found.
            if (chapterId > 0) {
                studyActivity(chapterId);
            } else {
                UToast.makeText(LEIApplication.getInstance().getLastActivity(), R.string.mipca_not_find_course_remind, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //跳转到课程活动
    private void studyActivity(int chapterId) {

        ActivityRouter.chapterToCourseLearn(context, -1, chapterId);

    }


    /**
     * Runs after a successful fetch. The course id split is not guarded here because this path is
     * reached only after onReceive parsed and matched that id; the chapter id may still be absent.
     */
    public void onPackageRequestFinish() {
        dialog.stopLoading("");
        CourseDTO dto = Session.session().getCourseDTO();

        String courseId = msg.split(":")[1].split(";")[0];
        String chapterId = null;
        try {
            chapterId = msg.split(":")[2];
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (StringUtil.valid(chapterId) && dto != null && dto.getWholepageChapterDTOList() != null) {
            gotoLearn(dto, Integer.parseInt(chapterId));
        } else {
            UToast.makeText(LEIApplication.getInstance().getLastActivity(), R.string.mipca_not_find_course_remind, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Only closes the loading dialog opened before the fetch.
     */
    public void onPackageRequestFail(String errorMessage) {
        dialog.stopLoading("");

    }

    /**
     * A null message is ignored; every handled case also returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        switch (msg.what) {
            case 0:
                String error = (String) msg.obj;
                JSONObject object = null;
                try {
                    // Text that is not JSON still stops the dialog, through the empty-message
                    // path.
                    object = JSON.parseObject(error);
                } catch (Exception e) {
                    onPackageRequestFail("");
                    return false;
                }

                // The error text is passed on only when the JSON has a non-null "message" key,
                // otherwise an empty string.
                if (object != null
                        && object.containsKey("message")
                        && object.getString("message") != null) {
                    onPackageRequestFail(object
                            .getString("message"));
                } else {
                    onPackageRequestFail("");
                }
                break;

            case 1:
                CourseDTO dto = (CourseDTO) msg.obj;
                // Copies the store course's type onto the DTO before sharing it, since
                // onPackageRequestFinish reads the DTO back from the Session.
                dto.setCourseType(_storeCourse.getCourseType());
                CoursePlayer.iCourseDTO = dto;

                Session.session().setCourseDTO(dto);

                onPackageRequestFinish();
                break;
            default:
                break;
        }
        return false;
    }
}
