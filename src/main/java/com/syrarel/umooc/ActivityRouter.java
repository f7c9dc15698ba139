/*
 * Static helpers that build an Intent for a screen, add the extras that screen reads, and start
 * it, so callers only pass a Context and the needed data. Most methods call the target activity's
 * own intent factory, add extras under string keys, and start the activity. Several first record a
 * named event through UmengRecordUtil. Methods that use startActivityForResult cast the Context to
 * Activity, so they need an Activity caller, and the caller's onActivityResult must match the
 * request code they pass. Web pages open in WebActivity, and the course player opens a local HTML
 * file whose query string is built here.
 */
package com.syrarel.umooc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.mivatro.courselib.player.CoursePlayer;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.CalculationRuleDTO;
import com.syrarel.core.utils.AppUtils;
import com.mivatro.uilib.vo.AppsVO;
import com.syrarel.cordova.WebActivity;
import com.syrarel.core.service.CoreService;
import com.syrarel.table.Classes;
import com.syrarel.umooc.activity.AboutActivity;
import com.syrarel.umooc.activity.ChangePwdActivity;
import com.syrarel.umooc.activity.CourseLearnActivity;
import com.syrarel.umooc.activity.CropImageActivity;
import com.syrarel.umooc.activity.DownloadsClearActivity;
import com.syrarel.umooc.activity.FeedbackActivity;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.activity.MyStoreCourseMenuItemActivity;
import com.syrarel.umooc.activity.RegisterActivity;
import com.syrarel.umooc.activity.SettingActivity;
import com.syrarel.umooc.activity.SettingNotifyActivity;
import com.syrarel.umooc.classes.activity.ClassesActivity;
import com.syrarel.umooc.course.activity.CourseSelectActivity;
import com.syrarel.umooc.course.activity.LessonsClearActivity;
import com.syrarel.umooc.course.activity.MyCourseDetailActivity;
import com.syrarel.umooc.course.activity.MyCourseScoreInfoActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.message.activity.ClassDetailsActivity;
import com.syrarel.umooc.message.activity.MyMessageActivity;
import com.syrarel.umooc.message.activity.PersonInfoActivity;
import com.syrarel.umooc.message.activity.PersonInfoSetActivity;
import com.syrarel.umooc.message.activity.PersonTelActivity;
import com.syrarel.umooc.message.activity.PersonTelChangeActivity;
import com.syrarel.umooc.message.activity.SystemMessageActivity;
import com.syrarel.umooc.util.UmengRecordUtil;
import com.syrarel.umooc.util.WebURLConstans;
import com.syrarel.umooctea.activity.CreateClassActivity;
import com.syrarel.umooctea.myclass.ClassAllApActivity;
import com.syrarel.umooctea.myclass.ClassCourseListActivity;
import com.syrarel.umooctea.myclass.ModifyInfoActivity;
import com.zbar.CaptureActivity;

import java.io.File;
import java.util.HashMap;

/**
 * Has no fields, so no method depends on any other having been called first.
 */
public class ActivityRouter {
    public static void main(Context context) {
        context.startActivity(MainActivity.intentMain(context));
    }

    public static void register(Context context) {
        // The REGISTER event is recorded only while a session is logged in; the register screen
        // opens either way.
        if (Session.session().isLoginSuccess()) {
            UmengRecordUtil.getInstance().startRecord("REGISTER");
        }
        context.startActivity(RegisterActivity.intentRegister(context));
    }

    public static void systemMessage(Context context) {
        context.startActivity(SystemMessageActivity.intent(context).putExtra("fromKey", "sys_notify_user"));
    }

    public static void forgetPassword(Context context) {
        if (Session.session().isLoginSuccess()) {
            UmengRecordUtil.getInstance().startRecord("FORGET_PASSWORD");
        }
        // The splash drawable goes along as the "splashscreen" extra so WebActivity can show it
        // while the page loads.
        context.startActivity(WebActivity.intentWeb(context, WebURLConstans.FORGETPWD, false)
                .putExtra("splashscreen", R.drawable.splash));
    }

    public static void myMessage(Context context) {
        UmengRecordUtil.getInstance().startRecord("CLICK_MESSAGE");
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; the two null
        // arguments are passed through to MyMessageActivity.intent unchanged.
        context.startActivity(MyMessageActivity.intent(context, null, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void setting(Context context) {
        UmengRecordUtil.getInstance().startRecord("CLICK_SETTING");
        context.startActivity(SettingActivity.intent(context));
    }

    public static void personInfo(Context context, Account account) {
        context.startActivity(PersonInfoActivity.intent(context).putExtra("who", "me").putExtra("user", account));
    }

    public static void classes(Context context) {
        context.startActivity(ClassesActivity.intent(context));
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the result comes
     * back with the fixed request code 200.
     */
    public static void cropImage(Context context) {
        ((Activity)context).startActivityForResult(CropImageActivity.intent(context), 200);
    }

    public static void growthDetail(Context context, Account account) {
        // Passes only the user's ID and role; H5Router builds the page from them.
        H5Router.growthDetail(context, account.getUserID(), account.getUser().getRole());
    }

    public static void appsWeb(Context context, AppsVO appsVO, Account account) {
        String url = appsVO.url;
        // The user ID is appended only when the URL has no query yet, so "a/b" with ID 42 becomes
        // "a/b?userid=42", while "a/b?x=1" and a null URL are kept as they are.
        url = url == null || url.contains("?") ? url : String.format("%s?userid=%d", url, account.getUserID());
        context.startActivity(WebActivity.intentWeb(context, url, false).putExtra("backbutton", false));
    }

    public static void goCamera(Context context, int reqCode) {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to image.jpg at the root of external storage, and the caller
        // reads it back from that same path when reqCode returns.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "image.jpg")));
        ((Activity)context).startActivityForResult(intentFromCapture, reqCode);
    }

    public static void goPicture(Context context, int reqCode) {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        intentFromGallery.setType("image/*");
        ((Activity)context).startActivityForResult(intentFromGallery, reqCode);
    }

    /**
     * context must be an Activity. type is passed as the PersonInfoSetActivity.TYPE extra, which
     * picks the field being edited.
     */
    public static void setNormal(Context context, int type, int reqCode) {
        ((Activity)context).startActivityForResult(PersonInfoSetActivity.intent(context).putExtra(PersonInfoSetActivity.TYPE, type), reqCode);
    }

    public static void registerTell(Context context, int reqCode) {
        ((Activity)context).startActivityForResult(PersonTelActivity.intent(context), reqCode);
    }

    public static void changeTell(Context context, int reqCode) {
        // A reqCode of -1 means no result is wanted, so a plain startActivity is used and the
        // context need not be an Activity; any other value needs an Activity.
        if (-1 == reqCode) {
            context.startActivity(PersonTelChangeActivity.intent(context));
        } else {
            ((Activity)context).startActivityForResult(PersonTelChangeActivity.intent(context), reqCode);
        }
    }

    /**
     * Opens the same crop screen as cropImage, but with a request code chosen by the caller
     * instead of 200.
     */
    public static void showHead(Context context, int reqCode) {
        ((Activity)context).startActivityForResult(CropImageActivity.intent(context), reqCode);
    }

    public static void changeTelFinish(Context context) {
        // The "changed" extra tells PersonInfoActivity it is opened after a phone number change.
        context.startActivity(PersonInfoActivity.intent(context).putExtra("changed", true));
    }

    public static void changePwd(Context context) {
        UmengRecordUtil.getInstance().startRecord("CHANGE_PASSWORD");
        context.startActivity(ChangePwdActivity.intent(context));
    }

    public static void aboutUs(Context context) {
        UmengRecordUtil.getInstance().startRecord("ABOUT_US");
        context.startActivity(AboutActivity.intent(context));
    }

    public static void cleanCourse(Context context) {
        UmengRecordUtil.getInstance().startRecord("CLEAN_COURSE");
        context.startActivity(DownloadsClearActivity.intent(context));
    }

    public static void messageRemind(Context context) {
        UmengRecordUtil.getInstance().startRecord("MESSAGE_REMIND");
        context.startActivity(SettingNotifyActivity.intent(context));
    }

    public static void checkUpdate(Context context) {
        UmengRecordUtil.getInstance().startRecord("CHECK_UPDATE");
        // Starts CoreService rather than an activity; "showdlg" set to true asks it to show a
        // dialog with the update result.
        context.startService(CoreService.checkUpdateIntent().putExtra("showdlg", true));
    }

    public static void functionUseDesc(Context context) {
        context.startActivity(WebActivity.intentWeb(context, "http://help.app.example/?p=2541", true));
    }

    public static void updateNotify(Context context) {
        context.startActivity(WebActivity.intentWeb(context, "http://help.app.example/?p=2587", true));
    }

    public static void feedback(Context context) {
        context.startActivity(FeedbackActivity.intent(context).putExtra("about", "1"));
    }

    public static void joinClass(Context context, Account account) {
        // The account token is appended directly to the JOIN_CLASS address, so that constant must
        // end where the token value belongs.
        context.startActivity(WebActivity.intentWeb(context, WebURLConstans.JOIN_CLASS + account.getToken(), true));
    }

    public static void createClass(Context context) {
        CreateClassActivity.navSelf(context);
    }

    public static void capture(Context context) {
        UmengRecordUtil.getInstance().startRecord("CLICK_CODE");
        context.startActivity(CaptureActivity.intent(context));
    }

    public static void resourceSearch(Context context, String url) {
        context.startActivity(WebActivity.intentWeb(context, url, false));
    }

    /**
     * The context must be an Activity; the chosen courses come back with request code 10, and the
     * current selection is passed as one string under "selectedCourse".
     */
    public static void courseChoose(Context context, String selectedCourses) {
        ((Activity)context).startActivityForResult(ClassCourseListActivity.intent(context).putExtra("selectedCourse", selectedCourses)
        , 10);
    }

    public static void activateCourse(Context context, Account account) {
        // Like joinClass, the token is concatenated straight onto the ACTIVITY address constant.
        context.startActivity(WebActivity.intentWeb(context, WebURLConstans.ACTIVITY + account.getToken(), true));
    }

    /**
     * 主页 - > 课程学习: the reader at the lesson (chapterID), section (questionID) and page
     * (firstInto) positions that MainActivity.goStudyAitivty was given.
     */
    public static void mainToCourseLearn(Context context, String courseID, int chapterID,
                                         int questionID, int firstInto) {
        // These extra names must match the ones markToCourseLearn copies, since both feed the same
        // CourseLearnActivity.
        Intent intent = new Intent(context, CourseLearnActivity.class);
        intent.putExtra("courseid", courseID);
        intent.putExtra("GenericActivityCourseLessonPositionInt", chapterID);
        intent.putExtra("GenericActivityCourseLessonSectionPositionInt", questionID);
        intent.putExtra("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", firstInto);
        context.startActivity(intent);
    }

    /**
     * 书签 - > 课程学习: the reader at a bookmark's page; the map holds the extras by their names
     * (MarkActivityView).
     */
    public static void markToCourseLearn(HashMap<String, Object> map, Context context) {
        Intent intent = new Intent(context, CourseLearnActivity.class);
        intent.putExtra("courseid", (String) map.get("courseid"));
        // Copies each of the three position keys from the map under the same name, so the map must
        // use the exact keys that mainToCourseLearn sends.
        for (String key : new String[]{"GenericActivityCourseLessonPositionInt",
                "GenericActivityCourseLessonSectionPositionInt",
                "GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT"}) {
            intent.putExtra(key, (Integer) map.get(key));
        }
        context.startActivity(intent);
    }

    public static void selectTeachCourse(Context context) {
        context.startActivity(CourseSelectActivity.intent(context));
    }

    public static void createWriteWork(Context context) {
        // The three homework screens share one pattern: a fixed page path on the backend host,
        // opened without the flag that the notification pages set to true.
        context.startActivity(WebActivity.intentWeb(context
                , WebURLConstans.BACKEND_SERVICE_HOST + "/static/view/pages/hw-assign-xiezuo.html", false));
    }

    public static void createUploadWork(Context context) {
        context.startActivity(WebActivity.intentWeb(context
                , WebURLConstans.BACKEND_SERVICE_HOST + "/static/view/pages/hw-assign-shangchuan.html", false));
    }

    public static void createSpokenWork(Context context) {
        context.startActivity(WebActivity.intentWeb(context
                , WebURLConstans.BACKEND_SERVICE_HOST + "/static/view/pages/hw-assign1.html", false));
    }

    /**
     * 我的课程详情 到 主页
     * @param context Context
     */
    public static void myCourseDetailToMian(Context context) {
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the
        // task, so returning home drops the detail screens.
        context.startActivity(MainActivity.intentMain(context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * 我的课程详情 到 课程 菜单
     * @param course StoreCourse
     */
    public static void myCourseDetailToMenuItem(StoreCourse course, Context context) {
        Intent intent = MyStoreCourseMenuItemActivity.intent(context);
        intent.putExtra("img_url", course.getCover());
        intent.putExtra("courseid", course.getId());
        context.startActivity(intent);
    }

    /**
     * 通知 系统消息 跳转的 非外链 web
     * @param url String
     * @param context Context
     */
    public static void notifyUnknowWeb(String url, Context context) {
        // Opened with true, unlike resourceSearch; NEW_TASK is added because notification handling
        // may start this from a non-Activity context.
        Intent intent = WebActivity.intentWeb(context, url, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void notifyClassChanged(Context context) {
        // NEW_TASK lets a notification open the class list outside an Activity.
        context.startActivity(ClassesActivity.intent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void notifyClassAllAp(Context context) {
        context.startActivity(ClassAllApActivity.intent(context));
    }

    public static void notifyWork(String workURL, Context context) {
        // workURL is appended to the backend host as is, so it must be a path that begins with the
        // separator the host lacks.
        context.startActivity(WebActivity.intentWeb(context,
                WebURLConstans.BACKEND_SERVICE_HOST + workURL, true));
    }

    public static void notifyResource(String url, Context context) {
        context.startActivity(WebActivity.intentWeb(context,
                WebURLConstans.BACKEND_SERVICE_HOST + url, false));
    }

    /**
     * 课程列表 - > 项目详情
     * @param context Context
     * @param storeCourse StoreCourse
     */
    public static void courseChapterToMyCourseDetail(Context context, StoreCourse storeCourse) {
        Intent intent = MyCourseDetailActivity.intent(context);
        intent.putExtra("IntentKeyStoreCourse", storeCourse);
        // setFlags replaces any earlier flags, so it has to come before the addFlags call;
        // otherwise NEW_TASK would be lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android refuses to start an activity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, so that flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 主页 - > 项目详情
     * @param context Context
     * @param storeCourse StoreCourse
     */
    public static void mainToMyCourseDetail(Context context, StoreCourse storeCourse) {
        Intent intent = MyCourseDetailActivity.intent(context);
        intent.putExtra("IntentKeyStoreCourse", storeCourse);
        context.startActivity(intent);
    }

    /**
     * 课程列表 - > 课程 学习页面
     * @param context Context
     * @param chapterId int
     * @param questionId int
     */
    public static void chapterToCourseLearn(Context context, int chapterId, int questionId) {
        try {
            // The file path ends in "?" so parameters can be appended. For chapterId 3, questionId
            // 7 and a student, the URL ends in
            // "learnCourse.html?chapterId=3&pageId=7&isPreview=false".
            String v5url = AppUtils.appDirectory(context) + "/h5/coursePlayer/mobile/src/learnCourse/learnCourse.html?";
            StringBuilder sb = new StringBuilder(v5url);
            boolean hasChapterId = false;
            // Zero or negative IDs are left out of the query; if both are left out, the result
            // ends in "?&isPreview=...".
            if (chapterId > 0) {
                hasChapterId = true;
                sb.append("chapterId=");
                sb.append(chapterId);
            }
            if (questionId > 0) {
                if (hasChapterId) {
                    sb.append("&pageId=");
                    sb.append(questionId);
                } else {
                    sb.append("pageId=");
                    sb.append(questionId);
                }
            }
            // Students get isPreview=false; any other role opens the course as a preview.
            if (Session.session().getAccount().isStu()) {
                sb.append("&isPreview=false");
            } else {
                sb.append("&isPreview=true");
            }
            v5url = sb.toString();
            Intent intent = CoursePlayer.intentFile(context, v5url, false);
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 班级资料-班级成员 - > 班级详情
     * @param context Context
     * @param myClass Classes
     */
    public static void classMemberToClassDetailStu(Context context, Classes myClass, int requestCode) {
        Intent intent = ClassDetailsActivity.intent(context);
        // The "groupname" extra carries the group ID, and the whole Classes object goes along
        // under "group".
        intent.putExtra("groupname", myClass.getGroupID());
        intent.putExtra("group", myClass);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 班级资料-班级成员 - > 班级详情
     * @param context Context
     * @param myClass Classes
     */
    public static void classMemberToClassDetailTea(Context context, Classes myClass, int requestCode) {
        // This is the teacher-side ClassDetailsActivity from another package, which reads the
        // class under the "classes" key.
        Intent intent = com.syrarel.umooctea.myclass.ClassDetailsActivity.intent(context);
        intent.putExtra("classes", myClass);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 班级资料 教师端 修改班级名称
     * @param context Context
     * @param className String
     * @param classID String
     */
    public static void classDetailToChangeClassName(Context context, String className, String classID) {
        // Changing the name and changing the code both open ModifyInfoActivity. They are told
        // apart by the extra key ("classname" versus "classcode") and by the request code.
        Intent data = ModifyInfoActivity.intent(context);
        // classid goes along with the name so the edit screen knows which class to update.
        data.putExtra("classname", className);
        data.putExtra("classid", classID);
        ((Activity) context).startActivityForResult(data, com.syrarel.umooctea.myclass.ClassDetailsActivity.QUEST_UPDATE_CLASSNAME);
    }

    /**
     * 班级资料 教师端 修改班级号码
     * @param context Context
     * @param classCode String
     * @param classID String
     */
    public static void classDetailToChangeClassCode(Context context, String classCode, String classID) {
        // The request code and the "classcode" key mark this as the class-code edit.
        Intent data = ModifyInfoActivity.intent(context);
        // Same screen as the name edit; only the "classcode" key and the QUEST_UPDATE_CLASSCODE
        // request code tell the two cases apart.
        data.putExtra("classcode", classCode);
        data.putExtra("classid", classID);
        ((Activity) context).startActivityForResult(data, com.syrarel.umooctea.myclass.ClassDetailsActivity.QUEST_UPDATE_CLASSCODE);
    }

    /**
     * 跳转到 选择课程页面
     * @param context Context
     * @param classes Classes
     */
    public static void classDetailToChangeCourse(Context context, Classes classes) {
        // The request code must match the caller's onActivityResult.
        Intent data = ClassCourseListActivity.intent(context);
        // The whole class object is passed under "myclass", unlike courseChoose, which sends only
        // a selection string.
        data.putExtra("myclass", classes);
        ((Activity) context).startActivityForResult(data, com.syrarel.umooctea.myclass.ClassDetailsActivity.QUEST_UPDATE_COURSE);
    }

    /**
     * 跳转到 课时清理页面
     * @param context Context
     * @param classId int
     */
    public static void goToLessonsClear(Context context, int classId) {
        Intent intent = LessonsClearActivity.intent(context);
        // The class ID travels under the key "IntentKeyLesson".
        intent.putExtra("IntentKeyLesson", classId);
        context.startActivity(intent);
    }

    /**
     * 我的课程我的成绩界面
     * @param context Context
     * @param ruleDTO CalculationRuleDTO
     */
    public static void myCourseScoreInfo(Context context, CalculationRuleDTO ruleDTO) {
        Intent intent = MyCourseScoreInfoActivity.intent(context);
        // The rule object is passed under the plain key "key", which MyCourseScoreInfoActivity
        // must read with the same name.
        intent.putExtra("key", ruleDTO);
        context.startActivity(intent);
    }
}
