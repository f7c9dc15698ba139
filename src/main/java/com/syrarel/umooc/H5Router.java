/*
 * Opens classroom activity pages (attendance, answers, votes, discussion, homework, group tasks,
 * growth, live sessions, picks and scores) by formatting the caller's ids into a URL and starting
 * WebActivity with it through the given Context. Each method is static and reads only the private
 * debug flag. For methods that build full https URLs, that flag picks a staging host when true and
 * a production host when false. Methods using intentAsset take a path under /activity/index.html
 * and ignore debug. Ids fill fragment path segments in the order each format string lists them,
 * which is not always the parameter order, and fixed -1 or 0 segments fill the rest. No method
 * checks its inputs or returns anything.
 */
package com.syrarel.umooc;

import android.content.Context;
import android.content.Intent;

import com.mivatro.services.core.UserInfo;
import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.util.WebURLConstans;

/**
 * Holds no instance state; every route is a static call that builds one Intent and hands it
 * straight to context.startActivity.
 */
public class H5Router {

    /**
     * Read by each method that has a staging and a production URL; as declared it is false, so
     * those methods take their production branch unless something assigns it.
     */
    private static boolean debug = false;

    /**
     * Intent.putExtra returns the same Intent, so the "backbutton" extra is set before
     * startActivity sees it. Example: courseId 42 gives
     * "/activity/index.html#/attendance/choseClass/42/-1".
     */
    public static void publicAttendance(Context context, int courseId) {
        context.startActivity(WebActivity.intentAsset(context,String.format("/activity/index.html#/attendance/choseClass/%s/-1",courseId+""),false).putExtra("backbutton",false));
    }

    /**
     * Same page family as publicAttendance, but the second segment is the real attendanceId
     * instead of -1, e.g. 42 and 7 give ".../attendanceIng/42/7".
     */
    public static void attendancing(Context context, int courseId,int attendanceId) {
        context.startActivity(WebActivity.intentAsset(context,String.format("/activity/index.html#/attendance/attendanceIng/%s/%s",courseId+"",attendanceId+""),false).putExtra("backbutton",false));
    }

    public static void attendanceDetail(Context context, int courseId,int attendanceId) {
        context.startActivity(WebActivity.intentAsset(context,String.format("/activity/index.html#/attendance/attendanceResult/%s/%s",courseId+"",attendanceId+""),false).putExtra("backbutton",false));
    }

    /**
     * Differs from attendanceDetail only in the route segment, studentAttend instead of
     * attendanceResult; the ids keep the same order.
     */
    public static void attendance(Context context, int courseId, int attendanceId) {
        context.startActivity(WebActivity.intentAsset(context,String.format("/activity/index.html#/attendance/studentAttend/%s/%s",courseId+"",attendanceId+""),false).putExtra("backbutton",false));
    }

    /**
     * Only courseId reaches the URL; both trailing segments stay -1, so the same page opens for
     * publish and edit.
     */
    public static void publicOrEditInterlocution(Context context, int courseId, int topicId) {
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://activity.staging.example/#/answer/publish/%s/-1/-1",courseId+""),false).putExtra("backbutton",false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://activityVue.prod.example/#/answer/publish/%s/-1/-1",courseId+""),false).putExtra("backbutton",false));
        }
    }

    /**
     * Ints passed to %s and an int turned into a String with +"" print the same decimal digits, so
     * the mixed forms here give e.g. ".../answer/start/42/5/900/-1".
     */
    public static void detailInterlocution(Context context, int courseId, int topicId,int userId) {
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://activity.staging.example/#/answer/start/%s/%s/%s/-1",courseId,topicId,userId+""),false).putExtra("backbutton",false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://activityVue.prod.example/#/answer/start/%s/%s/%s/-1",courseId,topicId,userId+""),false).putExtra("backbutton",false));
        }
    }

    public static void publicVote(Context context, int courseId) {
        context.startActivity(WebActivity.intentAsset(context,String.format("/activity/index.html#/vote/creatVote/%s/-1/-1",courseId+""),false).putExtra("backbutton",false));
    }

    /**
     * Uses the same creatVote route as publicVote; here topicId replaces the first -1, e.g. 42 and
     * 5 give ".../creatVote/42/5/-1".
     */
    public static void editVote(Context context, int courseId, int topicId) {
        context.startActivity(WebActivity.intentAsset(context,String.format("/activity/index.html#/vote/creatVote/%s/%s/-1",courseId+"",topicId+""),false).putExtra("backbutton",false));
    }

    /**
     * topicId comes before courseId in both the parameters and the URL, unlike most routes here;
     * role fills the third segment.
     */
    public static void voteDetail(Context context, int topicId, int courseId, int role) {
        context.startActivity(WebActivity.intentAsset(context,String.format("/activity/index.html#/vote/voteDetail/%s/%s/%s/-1",topicId+"",courseId+"",role+""),false).putExtra("backbutton",false));
    }

    /**
     * The trailing segment is always 0, and no "backbutton" extra is set on this Intent.
     */
    public static void publishDetail(Context context) {
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://activityVue.staging.example/mdiscuss/#/teacher/publish/%s",0),false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://activityVue.prod.example/mdiscuss/#/teacher/publish/%s",0),false));
        }
    }

    /**
     * postId fills the first segment and the second is fixed at 0; like publishDetail, this Intent
     * gets no "backbutton" extra.
     */
    public static void discussDetail(Context context, int postId) {
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://activityVue.staging.example/mdiscuss/#/postDetails/%s/%s",postId,0),false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://activityVue.prod.example/mdiscuss/#/postDetails/%s/%s",postId,0),false));
        }
    }

    /**
     * The test is negated here, so the production branch comes first; the chosen host for a given
     * flag value still matches the other methods.
     */
    public static void publicWork(Context context, int courseId) {
        if (!debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://homework.prod.example/#/publishTea/%s/-1",courseId+""),false).putExtra("backbutton",false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://homework.staging.example/#/publishTea/%s/-1",courseId+""),false).putExtra("backbutton",false));
        }
    }

    /**
     * All four ids go into the path in the order classId, courseId, userId, groupId, followed by
     * the fixed query isMyClass=1.
     */
    public static void addGroup(Context context, int classId, int courseId, int userId, int groupId) {
        if (!debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://mobile.prod.example/#/courseMore/classGroup/%s/%s/%s/%s?isMyClass=1",classId,courseId,userId,groupId),false).putExtra("backbutton",false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://mobile.staging.example/#/courseMore/classGroup/%s/%s/%s/%s?isMyClass=1",classId,courseId,userId,groupId),false).putExtra("backbutton",false));
        }
    }

    /**
     * Student and teacher roles open different pages with the same two values; a role equal to
     * neither constant starts no activity at all.
     */
    public static void draftWork(Context context, int workStatus, int userId, int role) {
        if (!debug) {
            if (UserInfo.ROLE_STU == role) {
                context.startActivity(WebActivity.intentWeb(context,String.format("https://homework.prod.example/#/stuWriting/%s/%s",workStatus,userId),false).putExtra("backbutton",false));
            }else if (UserInfo.ROLE_TEA == role) {
                context.startActivity(WebActivity.intentWeb(context,String.format("https://homework.prod.example/#/publishTea/%s/%s",workStatus,userId),false).putExtra("backbutton",false));
            }
        }else {
            if (UserInfo.ROLE_STU == role) {
                context.startActivity(WebActivity.intentWeb(context,String.format("https://homework.staging.example/#/stuWriting/%s/%s",workStatus,userId),false).putExtra("backbutton",false));
            }else if (UserInfo.ROLE_TEA == role) {
                context.startActivity(WebActivity.intentWeb(context,String.format("https://homework.staging.example/#/publishTea/%s/%s",workStatus,userId),false).putExtra("backbutton",false));
            }
        }
    }

    /**
     * role comes first and workID second in the URL, matching the parameter order.
     */
    public static void workSubmitList(Context context, int role, int workID) {
        if (!debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://homework.prod.example/#/teaModifyList/%s/%s",role,workID),false).putExtra("backbutton",false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://homework.staging.example/#/teaModifyList/%s/%s",role,workID),false).putExtra("backbutton",false));
        }
    }

    /**
     * Builds the Intent by hand instead of through intentWeb: "weburl" is HOMEWORK_INFO_TEA with
     * workID's decimal digits appended by string concatenation, and both "backbutton" and "header"
     * are set to false.
     */
    public static void workSubmitListTest(Context context, int workID) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("weburl", WebURLConstans.HOMEWORK_INFO_TEA+workID);
        intent.putExtra("backbutton",false);
        intent.putExtra("header",false);
        context.startActivity(intent);
    }

    /**
     * workId then userId form the last two segments, e.g. 12 and 900 give ".../stuDetail/12/900".
     */
    public static void stuWorkDeital(Context context, int workId, int userId) {
        if (!debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://homework.prod.example/#/stuDetail/%s/%s",workId,userId),false).putExtra("backbutton",false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://homework.staging.example/#/stuDetail/%s/%s",workId,userId),false).putExtra("backbutton",false));
        }
    }

    /**
     * The segment after courseId is fixed at 1 and the next two stay -1; teaGroupWorkDraft uses
     * the same route with taskId in the first -1 slot.
     */
    public static void publicGroupWork(Context context, int courseId) {
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://apps.staging.example/static/activity/index.html#/homework/assignment/%s/1/-1/-1",courseId+""),false).putExtra("backbutton",false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://apps.prod.example/static/activity/index.html#/homework/assignment/%s/1/-1/-1",courseId+""),false).putExtra("backbutton",false));
        }
    }

    /**
     * Example: courseId 42 and taskId 6 give ".../homework/assignment/42/1/6/-1".
     */
    public static void teaGroupWorkDraft(Context context, int courseId, int taskId) {
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://apps.staging.example/static/activity/index.html#/homework/assignment/%s/1/%s/-1",courseId+"",taskId+""),false).putExtra("backbutton",false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://apps.prod.example/static/activity/index.html#/homework/assignment/%s/1/%s/-1",courseId+"",taskId+""),false).putExtra("backbutton",false));
        }
    }

    /**
     * taskId is placed before courseId in the URL, matching the parameter order, with a trailing
     * -1.
     */
    public static void teaGroupWorkDetail(Context context, int taskId, int courseId) {
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://apps.staging.example/static/activity/index.html#/homework/detailForTea/%s/%s/-1",taskId+"",courseId+""),false).putExtra("backbutton",false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://apps.prod.example/static/activity/index.html#/homework/detailForTea/%s/%s/-1",taskId+"",courseId+""),false).putExtra("backbutton",false));
        }
    }

    /**
     * Only assignID and taskId appear; no course id is part of this route.
     */
    public static void groupWorkDetail(Context context, int assignID, int taskId) {
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://apps.staging.example/static/activity/index.html#/homework/stuDetailOfCheck/%s/%s",assignID+"",taskId+""),false).putExtra("backbutton",false));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://apps.prod.example/static/activity/index.html#/homework/stuDetailOfCheck/%s/%s",assignID+"",taskId+""),false).putExtra("backbutton",false));
        }
    }

    /**
     * growthId fills the first segment and courseId the second.
     */
    public static void growthDetail(Context context, int growthId, int courseId) {
        context.startActivity(WebActivity.intentAsset(context,String.format("/activity/index.html#/growth/detailSelf/%s/%s",growthId+"",courseId+""),false).putExtra("backbutton",false));
    }

    /**
     * className is inserted as given with no encoding, so any slash in it adds path segments, and
     * a null className becomes the text "null".
     */
    public static void growthStudentDetail(Context context, int userId, int courseId, int growthId, String className, int role) {
        context.startActivity(WebActivity.intentAsset(context,String.format("/activity/index.html#/growth/intergralCheckStu/%s/%s/%s/%s/%s",userId,courseId,growthId,className,role+""),false).putExtra("backbutton",false));
    }

    /**
     * Only courseId is variable; the two trailing segments stay -1.
     */
    public static void liveCreate(Context context, int courseId) {
        context.startActivity(WebActivity.intentAsset(context,String.format("/activity/index.html#/LiveBroadcast/creat/%s/-1/-1",courseId+""),false).putExtra("backbutton",false));
    }

    public static void liveDetail(Context context, int userId, int courseId, int role, String token) {
        if (debug) {
            // All four values go into the query string in the order courseId, role, userId,
            // token. courseId fills channelId and role fills roleId.
            context.startActivity(WebActivity.intentWeb(context,String.format("https://www.staging.example/portal/live.html?channelId=%s&roleId=%s&userId=%s&token=%s",courseId,role,userId,token),false).putExtra("backbutton",false));
        }else {
            // Same query order as the staging branch; a null token is formatted as the text
            // "null".
            context.startActivity(WebActivity.intentWeb(context,String.format("https://www.prod.example/portal/live.html?channelId=%s&roleId=%s&userId=%s&token=%s",courseId,role,userId,token),false).putExtra("backbutton",false));
        }
    }

    /**
     * Uses the two-argument intentWeb and %d, so the ids print as plain decimals, with 8 fixed
     * between courseId and userId; no "backbutton" extra is set.
     */
    public static void chooseCreate(Context context, int classId, int courseId, int userId) {
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://mobile.staging.example/#/pick/publish/%d/%d/8/%d",classId,courseId,userId)));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://mobile.prod.example/#/pick/publish/%d/%d/8/%d",classId,courseId,userId)));
        }
    }

    /**
     * publish chooses the route segment, "publish" when true and "detailList" when false. %S
     * upper-cases the argument's text, which leaves an int's digits unchanged. Example: publish
     * true with 3, 7, 9, 1 gives ".../#/score/publish/3/7/9/1".
     */
    public static void gradeOfTea(Context context, int classId, int couId, int topId, int role, boolean publish) {
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://mobile.staging.example/#/score/%s/%s/%S/%s/%s",publish ? "publish" : "detailList",classId,couId,topId,role)));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://mobile.prod.example/#/score/%s/%s/%S/%s/%s",publish ? "publish" : "detailList",classId,couId,topId,role)));
        }
    }

    /**
     * Like gradeOfTea, but with the listOfStu route and no class id, in the order couId, topId,
     * role.
     */
    public static void gradeOfStu(Context context, int couId, int topId, int role) {
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://mobile.staging.example/#/score/listOfStu/%s/%S/%s",couId,topId,role)));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://mobile.prod.example/#/score/listOfStu/%s/%S/%s",couId,topId,role)));
        }
    }

    /**
     * The URL order differs from the parameters: topId, currentClass, role, couId.
     */
    public static void chooseDetail(Context context, int topId, int couId, int role, int currentClass) {
        // A teacher role keeps "detail"; any other role, student or not, switches to "student".
        // Example: a student with topId 5, currentClass 3, couId 42 gives
        // ".../pick/student/5/3/<role>/42".
        String roleStr = "detail";
        if (role != UserInfo.ROLE_TEA) {
            roleStr = "student";
        }
        if (debug) {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://mobile.staging.example/#/pick/%s/%d/%d/%d/%d",roleStr,topId,currentClass,role,couId)));
        }else {
            context.startActivity(WebActivity.intentWeb(context,String.format("https://mobile.prod.example/#/pick/%s/%d/%d/%d/%d",roleStr,topId,currentClass,role,couId)));
        }
    }
}
