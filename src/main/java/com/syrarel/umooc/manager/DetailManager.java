/*
 * Keeps one in-memory list of a user's class items (homework, resources and exams) built from JSON
 * fetched over HTTP, plus a small per-user SQLite table that maps a homework id to a stored file
 * path. requestMyClassDetails clears the list on a new thread and fetches the three lists in turn.
 * It passes each JSON object to a parse method that drops the entry with the same id and inserts a
 * freshly built one at index 0, then sorts the list newest first and hands it to the callback. The
 * single-item request methods reuse those parse methods to refresh one entry in place.
 * handleResponse instead rebuilds the list from one combined homework response.
 */
package com.syrarel.umooc.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrarel.umooc.TskApplication;
import com.syrarel.umooc.model.Detail;
import com.syrarel.umooc.model.ExamDetail;
import com.syrarel.umooc.model.ResourceDetail;
import com.syrarel.umooc.model.UserInfo;
import com.syrarel.umooc.model.WorkDetail;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.JNIUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.MediaUtil;
import com.syrarel.umooc.util.URLConnectionUtil;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailManager {

    /**
     * The %s is filled with the user ID, giving one database file per user, e.g. user 42 opens
     * "detail_42.sqlite".
     */
    private final String DATABASEFILENAME = "detail_%s.sqlite";
    /**
     * Run by DetailDatabaseHelper.onCreate; savekywork writes id, filepath and userid, and
     * getFilePath reads filepath by id, so the remark columns are never written in this class.
     */
    private final String CREATE_KY_TABLE = "create table if not exists kywork(id integer, filepath varchar, userid integer, remark varchar, remark1 varchar)";

    /**
     * Shared list that every parse method edits in place; it stays null until setDetails,
     * handleResponse or the first parse creates it.
     */
    private List<Detail> details;
    private DetailDatabaseHelper dbHelper;

    /**
     * Captured once at construction, so every request below uses this user's ID, current class and
     * organisation even if the account later changes.
     */
    private UserInfo mUser;

    /**
     * Precondition: the account manager must already hold a user, because getUserID is called on
     * it immediately to name the database.
     */
    public DetailManager(Context context) {
        mUser = ManagerFactory.managerFactory().accountManager()
                .getUser();

        String databaseFile = String.format(DATABASEFILENAME, mUser.getUserID());
        // Creating the helper does not open the file; that happens on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new DetailDatabaseHelper(context, databaseFile, null, TskApplication.DBVERSION);
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * The given list is stored by reference, so later parses and sortDetails modify the caller's
     * list object.
     */
    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    /**
     * The argument is used as a list position, not as a Detail id, so the result depends on the
     * order left by sortDetails; an index past the end throws IndexOutOfBoundsException.
     */
    public Detail getDetail(int id) {
        if (details != null && details.size() > 0) {
            return details.get(id);
        } else {
            return null;
        }
    }

    /**
     * Runs entirely on a new thread and calls the callback on that thread, so a caller that
     * touches views must switch threads itself; nothing is reported when an exception escapes the
     * run method.
     */
    public void requestMyClassDetails(final DetailCallback callback) {
        new Thread() {
            public void run() {

                // Integer value plus "" yields a digit string such as "17", which is what the URL
                // formats below expect.
                String classID = mUser.getCurrentClass().getClassID()
                        .intValue()
                        + "";
                String userID = mUser.getUserID();

                // Cleared in place rather than replaced, so a list handed out earlier sees the
                // refill; when null, the first parse call creates it.
                if (details != null)
                    details.clear();

                if (classID != null && !classID.trim().equals("")) {

                    // 加载作业列表
                    String requestURL = String.format(
                            WebURLConstans.HomeWorkConstsKey.HOMEWORK_LIST_REQUEST_URL,
                            classID, userID);
                    // A null or empty response just skips that kind of item, so the callback can
                    // still receive resources and exams without homework.
                    String response = URLConnectionUtil.doGet(requestURL);
                    if (response != null && !response.equals("")) {
                        parseJson4HomeWork(response);
                    }

                    // 加载资源列表
                    requestURL = String.format(
                            WebURLConstans.HomeWorkConstsKey.RESOURCE_LIST_REQUEST_URL,
                            classID);
                    response = URLConnectionUtil.doGet(requestURL);
                    if (response != null && !response.equals("")) {
                        pareseJson4Resource(response);
                    }

                    // 考试
                    requestURL = String.format(
                            WebURLConstans.HomeWorkConstsKey.EXAM_LIST_REQUEST_URL,
                            classID, userID, mUser.getOrg().getOrgID().intValue());
                    response = URLConnectionUtil.doGet(requestURL);
                    if (response != null && !response.equals("")) {
                        pareseJson4Exam(response);
                    }

                    // Sorting must come after all three kinds are merged, because each parse
                    // inserted at index 0 in arrival order rather than by date.
                    sortDetails();
                    // The callback receives the shared list itself, not a copy.
                    callback.onSuccessed(details);

                }
            }
        }.start();
    }

    /**
     * Entries whose examModel has a null startTime are skipped. A failure inside one exam is
     * caught per item so the rest still load, while an unparsable array or a missing examModel
     * stops the loop.
     */
    private void pareseJson4Exam(String response) {
        try {
            JSONArray array = new JSONArray(response);
            LogUtil.debug("exam.size:" + array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject examJson = array.getJSONObject(i);
                JSONObject examBaseJson = examJson.getJSONObject("examModel");
                if (!examBaseJson.isNull("startTime")) {
                    try {
                        parese2Exam(examJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects null, the literal "error" and an empty object "{}"; any other text goes on to JSON
     * parsing, which may still throw.
     */
    private boolean validResult(String result) {
        return result != null && !result.equals("error")
                && !result.equals("{}");
    }

    /**
     * Synchronous network call on the caller's thread; returns 0 when the homework was parsed into
     * the list and -1 for a rejected response, a JSON error or a non-accepted remark5.
     */
    public int requestWorkDetail(String homeWorkID) {
        String userid = mUser.getUserID();
        String requestURL = String.format(
                WebURLConstans.HomeWorkConstsKey.HOMEWORK_REQUEST_URL,
                homeWorkID, userid);
        String result = URLConnectionUtil.doGet(requestURL);

        if (validResult(result)) {
            try {
                JSONObject homeWorkJson = new JSONObject(result);
                return parese2HomeWork(homeWorkJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Rebuilds one homework entry: it removes the existing WorkDetail with the same
     * activityHomework id, checks remark5, then creates a new WorkDetail at index 0 and fills it
     * from activityHomework and evaluationList. Any exception returns -1, but an entry removed
     * before the failure stays removed.
     */
    private int parese2HomeWork(JSONObject homeWorkJson) {
        if (details != null) {
            try {
                WorkDetail workDetail = null;
                boolean needAdd = false;
                JSONObject activityHomeWork = homeWorkJson
                        .getJSONObject("activityHomework");
                JSONArray evaluationList = null;
                // evaluationList is optional; when it is absent or JSON null, no submissions are
                // added and setWorkStatus is not called, so the WorkDetail keeps its own initial
                // status.
                if (!homeWorkJson.isNull("evaluationList")) {
                    evaluationList = homeWorkJson
                            .getJSONArray("evaluationList");
                }
                // Only the first WorkDetail with a matching id is removed (break), and it is
                // rebuilt from scratch rather than updated.
                for (int i = 0; i < details.size(); i++) {
                    Detail d = details.get(i);
                    if (d instanceof WorkDetail) {
                        WorkDetail wTemp = (WorkDetail) d;
                        if (wTemp.getId() == activityHomeWork.getInt("id")) {
                            workDetail = wTemp;
                            details.remove(workDetail);
                            workDetail = null; // 这里有待商榷？
                            break;
                        }
                    }
                }
                // getString throws when remark5 is missing, which the outer catch turns into -1.
                String remark5 = activityHomeWork.getString("remark5");
                String fileType = null;
                if (!activityHomeWork.isNull("remark2")) {
                    fileType = activityHomeWork.getString("remark2");
                }
                LogUtil.err("fileType:" + fileType);
                // Any remark5 other than "1" or "2" returns -1 after the old entry was already
                // removed, so such homework drops out of the list.
                if (!remark5.equals("1") && !remark5.equals("2")) {
                    return -1;
                }
                if (remark5.equals("1") || remark5.equals("2")) {
                    if (!needAdd && (remark5.equals("1") || remark5.equals("2"))) {
                        // needAdd is never set to true, so a new WorkDetail is always created and
                        // placed first.
                        workDetail = new WorkDetail(Detail.workDetail);
                        details.add(0, workDetail);
                    }
                    if (remark5.equals("1") || remark5.equals("2")) {
                        workDetail.setId(activityHomeWork.getInt("id")); //作业ID
                        workDetail.setWorkTitle(activityHomeWork
                                .getString("homeworkTitle")); //作业标题
                        Date releaseDate = DateUtil.parseLong(activityHomeWork
                                .getString("updatetime")); //更新时间（发布时间）
                        Date startDate = DateUtil.parseLong(activityHomeWork
                                .getString("startTime")); //作业开始时间
                        Date endDate = DateUtil.parseLong(activityHomeWork
                                .getString("endTime")); //作业结束时间
                        String desc = activityHomeWork.getString("homeworkRequest"); //作业要求
                        WorkDetail.NewWork nw = workDetail.new NewWork(releaseDate,
                                startDate, endDate, desc);
                        workDetail.setNewWork(nw);
                        // Server status maps as "4"→2, "2"→1, "5"→3, "1"→4, and anything else→-1.
                        // The variable is overwritten on each pass, so the final value comes from
                        // the last evaluation; e.g. statuses ["2","5"] end as 3.
                        int workstatus = -1;
                        if (evaluationList != null
                                && evaluationList.length() > 0) { //当评估列表大于0时   evaluationList   起始从0开始
                            // Taken before the loop and used afterwards for the read time and
                            // grade, so it must be the newest evaluation in server order.
                            JSONObject lastEvaluation = evaluationList
                                    .getJSONObject(evaluationList.length() - 1); //获取最后一条记录
                            for (int i = 0; i < evaluationList.length(); i++) {
                                JSONObject submitWorkJson = evaluationList
                                        .getJSONObject(i);
                                // getJsonValue returns null for a missing status, and the equals
                                // call then throws, which the outer catch turns into -1.
                                String workState = getJsonValue(submitWorkJson,
                                        "status"); //作业状态
                                if (workState.equals("4")) { //提交成功
                                    workstatus = 2;
                                } else if (workState.equals("2")) { //打分中
                                    workstatus = 1;
                                } else if (workState.equals("5")) { //已批阅
                                    workstatus = 3;
                                } else if (workState.equals("1")) { //未完成
                                    workstatus = 4;
                                } else {
                                    workstatus = -1;
                                }
                                Date submitDate = DateUtil
                                        .parseLong(submitWorkJson
                                                .getString("updatetime"));
                                String fileName = null;
                                String fileUrl = null, clientFilePath = null;
                                String audioDuration = "";
                                // Only upload homework ("2") carries a file; writing homework
                                // leaves file name, URL and local path null and the duration
                                // empty.
                                if (remark5.equals("2")) {
                                    fileName = getJsonValue(submitWorkJson,
                                            "fileName");
                                    // The remote URL is the domain from JNIUtil followed by the
                                    // server's relative filePath.
                                    fileUrl = JNIUtil.getQiNiuDomain() + submitWorkJson.getString("filePath");
                                    // Falls back to the last path segment, e.g. a URL ending in
                                    // "/a/b/voice.amr" gives "voice.amr".
                                    if (fileName == null || fileName.equals("")) {
                                        // 服务器未返回文件名称
                                        fileName = fileUrl.substring(
                                                fileUrl.lastIndexOf("/") + 1,
                                                fileUrl.length());
                                    }
                                    // Looks up a stored path for this homework id; a stored path
                                    // makes the duration come from that file, otherwise it is read
                                    // from the remote URL.
                                    clientFilePath = getFilePath(workDetail.getId());
                                    try {
                                        if (clientFilePath == null
                                                || clientFilePath.equals("")) {
                                            // 音频文件
                                            audioDuration = MediaUtil
                                                    .getRemoteAudioDuration(fileUrl);
                                        } else {
                                            FileInputStream fis = new FileInputStream(
                                                    new File(clientFilePath));
                                            audioDuration = MediaUtil
                                                    .getAudioDuration(fis);
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                WorkDetail.SubmitedWork sw = workDetail.new SubmitedWork(
                                        submitDate, fileName, fileUrl,
                                        clientFilePath, audioDuration,
                                        workstatus);
                                // Submissions are appended in server order; sortDetails and
                                // savekywork both use the last one.
                                workDetail.getSubmitWorks().add(sw);
                            }


                                // Only when the final status is 2 or 3 is a ReadedWork built, from
                                // the last evaluation's evaluationTime and grade.
                                if (workstatus == 3
                                        || workstatus == 2) { //作业已批阅状态下 补充阅读作业
                                    WorkDetail.ReadedWork rw = workDetail.new ReadedWork(
                                            DateUtil.parseLong(lastEvaluation
                                                    .getString("evaluationTime")),lastEvaluation.getString("grade"));
                                    workDetail.setReadedWork(rw);
                                }

                                workDetail.setWorkStatus(workstatus);

                        }
                    }
                }

                // Sets the label shown for the work type: one string for remark5 "1", another for
                // "2".
                if (remark5.equals("1")) {
                    workDetail
                            .setWorkType("\u5199\u4f5c\u4f5c\u4e1a\uff1a");
                } else if (remark5.equals("2")) {
                	if (fileType != null) {
						// Exactly this extension string marks a video upload; any other non-null
						// remark2 counts as documents, and a null remark2 leaves the file type
						// unset.
						if (fileType.equals("*.mp4;*.avi;*.mov;*.flv;*.rmvb;*.mpg;"))
							workDetail.setFileType("video");
						else
							workDetail.setFileType("documents");
					}
                	workDetail
                            .setWorkType("\u4e0a\u4f20\u4f5c\u4e1a\uff1a");
                }

                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            // Creates the list on first use and retries once; the retry takes the non-null branch,
            // so recursion goes only one level deep.
            details = new ArrayList<Detail>();
            return parese2HomeWork(homeWorkJson);
        }
    }

    /**
     * Returns null for a missing key or JSON null instead of throwing; other values come back as
     * strings, numbers included.
     */
    private String getJsonValue(JSONObject json, String key) {
        String res = null;
        if (!json.isNull(key)) {
            try {
                res = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Accepts the exam when either examModel or examRelation has a startTime. examRelation is read
     * only when examModel's startTime is null, and a missing object throws and gives -1.
     */
    public int requestExamDetail(String examID) {
        String userid = mUser.getUserID();
        String classid = mUser.getCurrentClass().getClassID()
                .intValue()
                + "";
        String requestURL = String.format(
                WebURLConstans.HomeWorkConstsKey.EXAM_REQUEST_URL, examID,
                userid, classid);
        String repsonse = URLConnectionUtil.doGet(requestURL);

        if (validResult(repsonse)) {
            try {
                JSONObject examJson = new JSONObject(repsonse);
                if (!examJson.getJSONObject("examModel").isNull("startTime")
                        || !examJson.getJSONObject("examRelation").isNull(
                        "startTime")) {
                    return parese2Exam(examJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Refreshes one exam: it removes ExamDetail entries with the same examID and adds a new one at
     * index 0. Dates come from nested objects holding epoch milliseconds under "time". Exceptions
     * propagate to the caller, which catches them.
     */
    private int parese2Exam(JSONObject examJson) throws Exception {
        if (details != null) {
            ExamDetail tempExamDetail = null;
            boolean needAdd = false;
            if (!examJson.isNull("examModel")) {
                JSONObject examBaseModel = examJson.getJSONObject("examModel");
                JSONArray submitExams = null;
                if (!examJson.isNull("examUserList"))
                    submitExams = examJson.getJSONArray("examUserList");
                for (int i = 0; i < details.size(); i++) {
                    Detail d = details.get(i);
                    if (d instanceof ExamDetail) {
                        if (((ExamDetail) d).getId() == examBaseModel
                                .getInt("examID")) {
                            tempExamDetail = (ExamDetail) d;
                            details.remove(tempExamDetail); //删除当前结点
                            tempExamDetail = null;
                        }
                    }
                }

                if (!needAdd) {
                    tempExamDetail = new ExamDetail(Detail.examDetail);
                    details.add(0, tempExamDetail); //在开头添加当前考试结点
                }

                tempExamDetail.setId(examBaseModel.getInt("examID"));
                tempExamDetail.setExamTitle(examBaseModel.getString("title"));
                // The creation time falls back in order: examModel.createTime, then
                // examModel.startTime, then examRelation.startTime.
                if (!examBaseModel.isNull("createTime")) {
                    tempExamDetail
                            .setCreateTime(new Date(examBaseModel.getJSONObject(
                                    "createTime").getLong("time")));
                } else if (!examBaseModel.isNull("startTime")) {
                    tempExamDetail
                            .setCreateTime(new Date(examBaseModel.getJSONObject(
                                    "startTime").getLong("time")));
                } else {
                    tempExamDetail.setCreateTime(new Date(examJson
                            .getJSONObject("examRelation")
                            .getJSONObject("startTime").getLong("time")));
                }
                tempExamDetail.setExamTime(examBaseModel.getInt("examTime"));
                tempExamDetail.setLateTime(examBaseModel.getInt("lateTime"));
                tempExamDetail.setIsLate(examBaseModel.getString("isLate"));
                tempExamDetail.setLimitTimes(examBaseModel
                        .getInt("limitTimes"));
                // Start and end times each prefer examModel and fall back to examRelation when
                // examModel holds null.
                if (!examBaseModel.isNull("startTime")) {
                    tempExamDetail.setStartTime(new Date(examBaseModel
                            .getJSONObject("startTime").getLong("time")));
                } else {
                    tempExamDetail
                            .setStartTime(new Date(examJson
                                    .getJSONObject("examRelation")
                                    .getJSONObject("startTime").getLong("time")));
                }
                if (!examBaseModel.isNull("endTime")) {
                    tempExamDetail.setEndTime(new Date(examBaseModel
                            .getJSONObject("endTime").getLong("time")));
                } else {
                    tempExamDetail.setEndTime(new Date(examJson.getJSONObject(
                            "examRelation").getJSONObject("endTime").getLong(
                            "time")));
                }
                // An empty remark3 counts as 0; any other non-numeric text throws
                // NumberFormatException to the caller.
                tempExamDetail.setYuci(Integer.valueOf(examBaseModel.getString(
                        "remark3").equals("") ? "0" : examBaseModel
                        .getString("remark3")));
                tempExamDetail.setIsAvailable(examBaseModel
                        .getString("isAvailable"));
                // Only the first examUserList entry is used as the submission.
                if (submitExams != null && submitExams.length() > 0) {
                    ExamDetail.ExamSubmit es = tempExamDetail.new ExamSubmit();
                    JSONObject submitJson = submitExams.getJSONObject(0);
                    es.setSubmitedDate(new Date(submitJson.getJSONObject(
                            "endtime").getLong("time")));
                    // Duration in milliseconds cast to int, e.g. 90 minutes gives 5,400,000; spans
                    // longer than about 24.8 days overflow the int.
                    int useTime = (int) (submitJson.getJSONObject("endtime")
                            .getLong("time") - submitJson.getJSONObject(
                            "starttime").getLong("time"));
                    es.setUseTime(useTime);
                    tempExamDetail.setExamSubmit(es);
                    // A submission status of "4" also records a grading with the grade and the
                    // same endtime as its date.
                    if (submitJson.getString("status").equals("4")) {
                        ExamDetail.ExamPiyue ep = tempExamDetail.new ExamPiyue();
                        ep.setScore(submitJson.getInt("grade"));
                        ep.setPiyueDate(new Date(submitJson.getJSONObject(
                                "endtime").getLong("time")));
                        tempExamDetail.setExamPiyue(ep);
                    }
                }
                return 0;
            }
            return -1;
        } else {
            details = new ArrayList<Detail>();
            // Creates the list on first use and retries once with the non-null list.
            return parese2Exam(examJson);
        }
    }

    /**
     * Synchronous; returns 0 when the resource entry was rebuilt and -1 otherwise.
     */
    public int requestResourceDetail(String resourceID) {
        String classID = mUser.getCurrentClass().getClassID()
                .intValue()
                + "";
        String requestURL = String.format(
                WebURLConstans.HomeWorkConstsKey.RESOURCE_REQUEST_URL,
                classID, resourceID);
        String result = URLConnectionUtil.doGet(requestURL);
        // A null response is replaced by a fixed non-JSON string, which passes validResult and
        // then makes the JSONObject constructor throw, so the method returns -1.
        if (result == null) {
            result = "null值";
        }

        if (validResult(result)) {
            try {
                // The resource fields sit inside a contentModel wrapper object.
                JSONObject resriurceJsonWrap = new JSONObject(result);
                JSONObject resourceJson = resriurceJsonWrap
                        .getJSONObject("contentModel");
                return parese2Resource(resourceJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Removes the first ResourceDetail with the same contentID and inserts a new one at index 0. A
     * missing field throws to the caller, leaving the new entry partly filled at the front.
     */
    private int parese2Resource(JSONObject resourceJson) throws Exception {
        if (details != null) {
            for (int i = 0; i < details.size(); i++) {
                Detail temp = details.get(i);
                if (temp instanceof ResourceDetail) {
                    ResourceDetail rdTemp = (ResourceDetail) temp;
                    if (rdTemp.getId() == resourceJson.getInt("contentID")) {
                        details.remove(rdTemp);
                        break;
                    }
                }
            }
            ResourceDetail rdTemp = new ResourceDetail(Detail.resourceDetail);
            details.add(0, rdTemp); //在开头添加当前资源信息

            rdTemp.setResourceTitle(resourceJson.getString("title"));
            rdTemp.setId(resourceJson.getInt("contentID"));
            rdTemp.setPublicDate(new Date(resourceJson.getJSONObject(
                    "createDate").getLong("time")));
            String desc = resourceJson.getString("contentClob");
            if (desc == null) {
                desc = "无";
            }
            rdTemp.setResourceDesc(desc);
            rdTemp.setResourceName(resourceJson.getString("remark1"));
            // Remote path is the domain from JNIUtil followed by the server's relative location.
            rdTemp.setResourceRemotePath(JNIUtil.getQiNiuDomain()
                    + resourceJson.getString("location"));
            return 0;
        } else {
            details = new ArrayList<Detail>();
            return parese2Resource(resourceJson);
        }
    }

    /**
     * Sorts the shared list in place, newest first, and returns it; it returns null when the list
     * was never created. Each entry's key date depends on its type: a work uses its read time,
     * else its last submission date, else its release date. A resource uses its publish date and
     * an exam its start time. E.g. a work read at time 200 sorts ahead of a resource published at
     * time 100.
     */
    public List<Detail> sortDetails() {
        if (details != null && details.size() > 0) {
            Collections.sort(details, new Comparator<Detail>() {
                @Override
                public int compare(Detail lhs, Detail rhs) {
                    Date d1 = null, d2 = null;
                    if (lhs.getDetailType() == Detail.workDetail) {
                        WorkDetail wd = (WorkDetail) lhs;
                        if (wd.getReadedWork() != null) {
                            d1 = wd.getReadedWork().getReadedTime();
                        } else if (wd.getSubmitWorks() != null
                                && wd.getSubmitWorks().size() > 0) {
                            d1 = ((WorkDetail.SubmitedWork) wd.getSubmitWorks()
                                    .get(wd.getSubmitWorks().size() - 1))
                                    .getSubmitDate();
                        } else {
                            d1 = wd.getNewWork().getReleaseDate();
                        }
                    } else if (lhs.getDetailType() == Detail.resourceDetail) {
                        d1 = ((ResourceDetail) lhs).getPublicDate();
                    } else if (lhs.getDetailType() == Detail.examDetail) {
                        d1 = ((ExamDetail) lhs).getStartTime();
                    }

                    if (rhs.getDetailType() == Detail.workDetail) {
                        WorkDetail wd = (WorkDetail) rhs;
                        if (wd.getReadedWork() != null) {
                            d2 = wd.getReadedWork().getReadedTime();
                        } else if (wd.getSubmitWorks() != null
                                && wd.getSubmitWorks().size() > 0) {
                            d2 = ((WorkDetail.SubmitedWork) wd.getSubmitWorks()
                                    .get(wd.getSubmitWorks().size() - 1))
                                    .getSubmitDate();
                        } else {
                            d2 = wd.getNewWork().getReleaseDate();
                        }
                    } else if (rhs.getDetailType() == Detail.resourceDetail) {
                        d2 = ((ResourceDetail) rhs).getPublicDate();
                    } else if (rhs.getDetailType() == Detail.examDetail) {
                        d2 = ((ExamDetail) rhs).getStartTime();
                    }

                    // Any entry without a key date is placed after every entry that has one.
                    if (d1 == null || d2 == null) {
                        return d1 == null ? (d2 == null ? 0 : 1) : -1;
                    }

                    // Arguments are reversed so later dates come first.
                    return d2.compareTo(d1);
                }
            });
        }
        return details;
    }

    /**
     * The try wraps the whole loop, so the first item that fails to parse stops the remaining
     * ones; items already parsed stay in the list.
     */
    public void pareseJson4Resource(String response) {
        try {
            JSONArray resJsonArray = new JSONArray(response);
            if (resJsonArray != null && resJsonArray.length() > 0) {
                int l = resJsonArray.length();
                for (int i = 0; i < l; ++i) {
                    JSONObject resourceJson = resJsonArray.getJSONObject(i);
                    parese2Resource(resourceJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * parese2HomeWork catches its own errors, so this catch only sees a response that is not a
     * JSON array, and it leaves the list unchanged.
     */
    private void parseJson4HomeWork(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject homeWorkJson = array.getJSONObject(i);
                parese2HomeWork(homeWorkJson);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the shared list with a new one built from a single object holding
     * activityHomeworkList and studentHomeworkList. It returns true even when parsing fails,
     * keeping whatever entries were added before the error.
     */
    public boolean handleResponse(String repsonse) {
        details = new ArrayList<Detail>();
        try {
            JSONObject jsonObj = new JSONObject(repsonse);
            JSONArray workList = jsonObj.getJSONArray("activityHomeworkList");
            JSONArray answerList = jsonObj.getJSONArray("studentHomeworkList");

            for (int i = 0; i < workList.length(); i++) {
                JSONObject work = workList.getJSONObject(i);
                // Type 1 is the only case toDetail handles; null results are skipped.
                Detail detail = toDetail(work, 1,
                        answerList);
                if (detail != null) {
                    details.add(detail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * For remark5 2 or 3 it returns null, so handleResponse leaves them out. remark5 1 gets a
     * fully built writing homework, and any other value gets a WorkDetail with only its id set. An
     * exception returns the partly filled object.
     */
    private Detail toDetail(JSONObject jsonObj, int detailType,
                            JSONArray answerList) {
        WorkDetail workDetail = new WorkDetail(detailType);
        switch (detailType) {
            case 1:
                try {
                    workDetail.setId(jsonObj.getInt("id"));
                    // Passed as null; setDetail fills its own copy of the parameter, so this
                    // variable stays null here.
                    JSONObject submitedJson = null;
                    int remark5 = Integer.valueOf(jsonObj.getString("remark5"));
                    if (remark5 == 3) {
                        workDetail = null;
                        break;
                    } else if (remark5 == 2) {
                        workDetail = null;
                        break;
                    }

                    switch (remark5) {
                        case 1:
                            workDetail
                                    .setWorkType("\u5199\u4f5c\u4f5c\u4e1a\uff1a");

                            setDetail(workDetail, jsonObj, answerList,
                                    submitedJson);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

        return workDetail;
    }

    /**
     * Matches the homework to the first answer whose acthomeworkId equals its id, builds NewWork
     * from epoch-millisecond "time" objects, and derives the submission and read state. With no
     * matching answer the work status is 0.
     */
    private void setDetail(WorkDetail workDetail, JSONObject jsonObj,
                           JSONArray answerList, JSONObject submitedJson) throws Exception {
        workDetail.setWorkTitle(jsonObj.getString("homeworkTitle"));

        for (int i = 0; i < answerList.length(); i++) {
            JSONObject temp = answerList.getJSONObject(i);
            if (temp.getInt("acthomeworkId") == jsonObj.getInt("id")) {
                submitedJson = temp;
                break;
            }
        }

        JSONObject startTimeJson = (JSONObject) jsonObj.get("startTime");
        Date startDate = new Date(startTimeJson.getLong("time"));
        JSONObject endTimeJson = (JSONObject) jsonObj.get("endTime");
        String desc = jsonObj.getString("homeworkRequest");
        Date releaseDate = new Date(jsonObj.getJSONObject("updatetime")
                .getLong("time"));
        workDetail.setNewWork(workDetail.new NewWork(releaseDate, startDate,
                new Date(endTimeJson.getLong("time")), desc));

        if (submitedJson != null) {
            int status = -1;
            // Same mapping as parese2HomeWork ("4"→2, "2"→1, "5"→3, "1"→4), but other states leave
            // -1.
            String state = submitedJson.getString("state");
            if (state.equals("4")) {
                status = 2;
            } else if (state.equals("2")) {
                status = 1;
            } else if (state.equals("5")) {
                status = 3;
            } else if (state.equals("1")) {
                status = 4;
            }

            JSONObject achieveTimeJson = (JSONObject) submitedJson
                    .get("achieveTime");
            // Looks up the stored path through the factory's detail manager, which opens the same
            // per-user database file when it belongs to the same user.
            String filepath = ManagerFactory.managerFactory().detailMananger()
                    .getFilePath(workDetail.getId());
            String clientFilePath = filepath;
            String filename = "";
            String audioDuration = "00:00";

            // Without a stored path, the remote URL comes from lastHomeworkEvaluation.filePath and
            // the name from its last segment, with the duration left at "00:00". With a stored
            // path that no longer exists, the name stays "" and the duration "00:00".
            if (filepath == null || filepath.equals("")) {
                filepath = JNIUtil.getQiNiuDomain() + submitedJson.getJSONObject("lastHomeworkEvaluation").get("filePath");
                filename = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());
            } else {
                File file = new File(filepath);
                if (file.exists()) {
                    filename = file.getName();
                    FileInputStream fis = new FileInputStream(file);
                    audioDuration = MediaUtil.getAudioDuration(fis);
                }
            }

            Date d = new Date(achieveTimeJson.getLong("time"));
            // Status 4 uses updatetime instead of achieveTime as the submission date.
            if (status == 4) {
                JSONObject updateTimeJson = (JSONObject) submitedJson
                        .get("updatetime");
                d = new Date(updateTimeJson.getLong("time"));
            }
            workDetail.setSubmitedWork(workDetail.new SubmitedWork(d, filename,
                    filepath, clientFilePath, audioDuration, status));
            JSONObject updateTimeJson = (JSONObject) submitedJson
                    .get("updatetime");
            // Status 2 or 3 records a read state dated at updatetime, with the answer's average as
            // the grade.
            if (status == 3
                    || status == 2) {
                workDetail.setReadedWork(workDetail.new ReadedWork(new Date(
                        updateTimeJson.getLong("time")), submitedJson.getString("average")));
            }
            workDetail.setWorkStatus(status);
        } else {
            workDetail.setWorkStatus(0);
        }
    }

    /**
     * Precondition: the work needs at least one submitted work, since the URL of the last one is
     * stored; an empty list throws IndexOutOfBoundsException. insert adds a new row on every call,
     * so repeated saves leave several rows for one id.
     */
    public void savekywork(WorkDetail wd) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", wd.getId());
        values.put("filepath", ((WorkDetail.SubmitedWork) wd.getSubmitWorks()
                .get(wd.getSubmitWorks().size() - 1)).getFileUrl());
        values.put("userid", mUser.getUserID());

        database.insert("kywork", null, values);

        // The database is opened and closed for each write, so no connection is held between
        // calls.
        database.close();
    }

    /**
     * Returns the filepath of the first matching row, or null when no row exists for this id. The
     * database is opened and closed on every call, including once per evaluation during homework
     * parsing.
     */
    public String getFilePath(int id) {
        String result = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor kyworkcursor = database.rawQuery(
                "select filepath from kywork where id = " + id, null);
        if (kyworkcursor.moveToNext()) {
            result = kyworkcursor.getString(0);
        }
        kyworkcursor.close();
        database.close();
        return result;
    }

    /**
     * Creates the kywork table the first time the per-user file is opened; onUpgrade leaves
     * existing data and schema untouched.
     */
    private class DetailDatabaseHelper extends SQLiteOpenHelper {
        public DetailDatabaseHelper(Context context, String name,
                                    SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_KY_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Called from requestMyClassDetails' background thread with the shared, sorted list.
     */
    public interface DetailCallback {
        void onSuccessed(List<Detail> data);
    }
}
