/*
 * Fetches a user's course data from the backend and turns it into model objects: a timestamp, the
 * course list, one course's full structure, per-course progress, and deletions of notes or
 * bookmarks. Each request method stores its kind in mCourseLoaderRequestType, and the shared
 * handleResponse, handleSucceed and handleFail branch on that field. The course list is merged
 * with a copy cached under a per-user ACache key, which keeps local status across refreshes. The
 * course structure parses into nested lessons, sections, pages and typed items, whose file names
 * are resolved against the lesson's folder. Outcomes go to CourseLoaderCallback, except progress,
 * which goes to CourseProgresCallback.
 */
package com.syrarel.umooc.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.RequestParams;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.courseparse.Course;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonDidYouKnowTextItem;
import com.syrarel.umooc.courseparse.LessonExampleTextItem;
import com.syrarel.umooc.courseparse.LessonFileItem;
import com.syrarel.umooc.courseparse.LessonFlashItem;
import com.syrarel.umooc.courseparse.LessonHtmlItem;
import com.syrarel.umooc.courseparse.LessonImageItem;
import com.syrarel.umooc.courseparse.LessonImportantTextItem;
import com.syrarel.umooc.courseparse.LessonLEIAudioItem;
import com.syrarel.umooc.courseparse.LessonLEIAudioResponse;
import com.syrarel.umooc.courseparse.LessonLEIAudioResponseItem;
import com.syrarel.umooc.courseparse.LessonLEIAudioText;
import com.syrarel.umooc.courseparse.LessonLEIAudioTextItem;
import com.syrarel.umooc.courseparse.LessonLEIPlainImageItem;
import com.syrarel.umooc.courseparse.LessonLEIPlainTextItem;
import com.syrarel.umooc.courseparse.LessonLEIPracticeItem;
import com.syrarel.umooc.courseparse.LessonLEIReadingItem;
import com.syrarel.umooc.courseparse.LessonLEIRolePlayDialog;
import com.syrarel.umooc.courseparse.LessonLEIRolePlayItem;
import com.syrarel.umooc.courseparse.LessonLEIVideoItem;
import com.syrarel.umooc.courseparse.LessonNoteTextItem;
import com.syrarel.umooc.courseparse.LessonOptionTestItem;
import com.syrarel.umooc.courseparse.LessonPPTItem;
import com.syrarel.umooc.courseparse.LessonRememberTextItem;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.LessonSectionItem;
import com.syrarel.umooc.courseparse.LessonStatementTestItem;
import com.syrarel.umooc.courseparse.LessonVideoItem;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.model.Question;
import com.syrarel.umooc.model.QuestionItem;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.util.ApplicationUtil;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseLoader extends BaseLoader {

    /**
     * Request kinds held in mCourseLoaderRequestType are 1 for the timestamp, 2 for the course
     * list, 3 for the course structure and 6 for progress. The delete kinds 4 and 5 are the
     * instance fields below, so all six values stay distinct.
     */
    private final static int COURSE_LOADER_REQUEST_TYPE_TIMESTAMP_REQUEST = 0x1;
    private final static int COURSE_LOADER_REQUEST_TYPE_COURSES_REQUEST = 0x2;
    private final static int COURSE_LOADER_REQUEST_TYPE_COURSESTRUCT_REQUEST = 3;
    private final static int COURSE_LOADER_REQUEST_TYPE_COURSES_PROGRESS = 6;
    /**
     * Cache key for the merged course list, formatted with mUserId: user 42 gets
     * COURSE_LIST_STORE_42, and a user id that was never set formats as COURSE_LIST_STORE_null.
     */
    private final String COURSE_LIST_STORE_KEY_FORMAT = "COURSE_LIST_STORE_%s";
    private CourseLoaderCallback mCourseLoaderCallback;
    private CourseProgresCallback mCourseProgresCallback;
    /**
     * Set at the start of each request and read by the three handlers to pick a branch, so it must
     * still hold this request's kind when that request's response arrives; run one request at a
     * time per instance.
     */
    private int mCourseLoaderRequestType;
    /**
     * Written only by the timestamp branch of handleResponse and cleared before each timestamp
     * request and by handleDestroy, so null after a success means no usable timestamp was parsed.
     */
    private String mTimestamp;
    /**
     * Both delete paths are formatted with BACKEND_SERVICE_HOST as their single argument.
     */
    private final String DELETE_NOTES_REQUEST_FORMAT = "%s/study/notesdelete";
    private final String DELETE_BOOKMARKS_REQUEST_FORMAT = "%s/study/bookmarksdelete";
    private int DELETE_NOTES_REQUEST_TYPE = 4;
    private int DELETE_BOOKMARKS_REQUEST_TYPE = 5;
    /**
     * The course whose structure is being requested: parseCourse reads its download folder and
     * limit, and the parsed Course is stored back into it.
     */
    private StoreCourse mStoreCourse;
    /**
     * Merged course list shared with callers. updateData either fills it from the cache or refills
     * it in place while holding its lock, and storeData writes it under the user's key.
     */
    public ArrayList<StoreCourse> mMyStoreCourses;
    private String mUserId;
    /**
     * Progress per course id from the last progress body that parsed; it keeps its previous value
     * when a later body is not a JSON array.
     */
    private HashMap<Integer, Float> mCouresProgress;

    public CourseLoader(Context context) {
        super(context);
    }

    /*** 设置课程请求的回调接口* @param callback 课程请求的回调接口*/
    public void setCourseLoaderCallback(CourseLoaderCallback callback) {
        this.mCourseLoaderCallback = callback;
    }

    public void setCourseProgresCallback(CourseProgresCallback callback) {
        this.mCourseProgresCallback = callback;
    }

    /*** 设置用户ID，用户ID是获取退出登陆后本地缓存课程数据的目录* @param userId 用户ID*/
    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    /**
     * 获取当前用户ID
     *
     * @return
     */
    public String getUserId() {
        return this.mUserId;
    }

    /**
     * 获取课程的时间戳。可以通过LoaderCallback回调的{@link CourseLoaderCallback#onCoursesListTimestampRequestSucceed}获取时间戳
     */
    public void requestTimestamp() {

        // Cleared first so that handleSucceed can tell a parsed timestamp from none.
        mTimestamp = null;
        mCourseLoaderRequestType = COURSE_LOADER_REQUEST_TYPE_TIMESTAMP_REQUEST;
        Account account = Session.session().getAccount();
        // classID is sent as -1 here, as in requestCourses; only the user id varies.
        String url = BACKEND_SERVICE_HOST
                + "/courses/getTimeStamp?operation=getTimeStamp&userID="
                + account.getUserID() + "&classID=" + -1;
        // A response whose data cannot be read (IOException) is treated as a failure, the same as
        // a transport error.
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    if (handleResponse(responseResult.getData())) {
                        handleSucceed();
                    } else {
                        handleFail();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handleFail();
                }
            }

            @Override
            public void onFailed(RequestException e) {
                handleFail();
            }
        });

    }

    /**
     * 删数除笔记
     *
     * @param params
     */
    public void deleteNotes(JSONArray params) {
        mCourseLoaderRequestType = DELETE_NOTES_REQUEST_TYPE;
        String url = String.format(DELETE_NOTES_REQUEST_FORMAT,
                BACKEND_SERVICE_HOST);
        // setUrl and executePost belong to BaseLoader. The body is the JSON array as text, and the
        // delete branches of the handlers are keyed on this request type.
        setUrl(url);
        executePost(params.toString());
    }

    /**
     * 删除书签
     *
     * @param params
     */
    public void deleteBookMarks(JSONArray params) {
        // Same flow as deleteNotes. The handlers treat both delete kinds alike, so the callbacks
        // cannot tell a note deletion from a bookmark deletion.
        mCourseLoaderRequestType = DELETE_BOOKMARKS_REQUEST_TYPE;
        String url = String.format(DELETE_BOOKMARKS_REQUEST_FORMAT,
                BACKEND_SERVICE_HOST);
        setUrl(url);
        executePost(params.toString());
    }

    /**
     * 请求课程数据，可以通过LoaderCallback回调的{@link CourseLoaderCallback#onCoursesListRequestSucceed}获取课程数据
     */
    public void requestCourses() {
        mCourseLoaderRequestType = COURSE_LOADER_REQUEST_TYPE_COURSES_REQUEST;
        Account ua = Session.session().getAccount();

        String url = BACKEND_SERVICE_HOST
                + "/courses/getCourse?operation=getCourse&userID="
                + ua.getUserID() + "&classID=" + -1;
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onSuccessed(final RequestCall.ResponseResult responseResult) {
                // Parsing and the cache merge in updateData run on a new thread, and the Handler
                // on the main looper carries the outcome back so the callbacks run on the main
                // thread. onFailed below calls handleFail directly, on whatever thread delivers
                // it.
                final Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (handleResponse(responseResult.getData())) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleSucceed();
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleFail();
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    handleFail();
                                }
                            });
                        }
                    }
                }).start();
            }

            @Override
            public void onFailed(RequestException e) {
                handleFail();
            }
        });
    }

    /**
     * 请求课程进度数据
     */
    public void requestCouresProgress() {
        // Progress results go to mCourseProgresCallback; handleSucceed and handleFail use that
        // callback only for this kind.
        mCourseLoaderRequestType = COURSE_LOADER_REQUEST_TYPE_COURSES_PROGRESS;
        Account ua = Session.session().getAccount();
        String url = BACKEND_SERVICE_HOST + "/courses/progress?userId="
                + ua.getUserID();
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    if (handleResponse(responseResult.getData())) {
                        handleSucceed();
                    } else {
                        handleFail();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handleFail();
                }
            }

            @Override
            public void onFailed(RequestException e) {
                handleFail();
            }
        });
    }

    /**
     * 在之前请求课程列表数据成功的情况下，可以获取课程结构数据，该课程结构数据存储在storeCourse中。
     * 课程数据可以通过回到接口LoaderCallback的onCourseStructRequestSucceed获取课程结构数据
     *
     * @param storeCourse
     */
    public void requestCourseStruct(StoreCourse storeCourse) {
        // Stored first because the worker-thread parse writes the course into this object, and the
        // success callback hands this same object back.
        mStoreCourse = storeCourse;
        mCourseLoaderRequestType = COURSE_LOADER_REQUEST_TYPE_COURSESTRUCT_REQUEST;
        Account ua = Session.session().getAccount();

        setToken(ua.getToken());
        // The course's folder is the space directory of the last activity plus /.course_ and the
        // course id; for example, id 7 gives <space>/.course_7.
        String newPath = ApplicationUtil
                .getSpaceDirectory(LEIApplication.getInstance()
                        .getLastActivity())
                + "/.course_"
                + storeCourse.getId();

        File coursePath = new File(newPath);
        if (!coursePath.exists()) {
            // mkdir creates only the last level of the path, so the space directory itself must
            // already exist.
            coursePath.mkdir();
        }
        // Must be set before parsing. parseCourse builds each lesson's folder from getDownload, so
        // this absolute path prefixes every local file that an item names.
        mStoreCourse.setDownload(coursePath.getAbsolutePath());
        String uid = ua.getUserID() + "";
        String url = String.format(
                "%s/courses/content?userID=%s&courseID=%s",
                BACKEND_SERVICE_HOST, uid, storeCourse.getId());

        HttpUtils.cancelRequestCall(url);
        HttpUtils.getCall(new RequestParams(url)).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onSuccessed(final RequestCall.ResponseResult responseResult) {
                // With no callback there is nowhere to report, so the body is not parsed at all.
                if (mCourseLoaderCallback == null) {
                    return;
                }
                // An unsuccessful response fails at once without parsing. On this path the
                // callbacks are called here directly, and the struct branch of handleSucceed is
                // not used.
                if (!responseResult.isSuccessful()) {
                    mCourseLoaderCallback.onCourseStructRequestFail();
                    return;
                }
                // The body is parsed on a new thread into mStoreCourse's course (handleResponse), and
                // the outcome is posted to the main looper. A body that does not parse fails the
                // request.
                final Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!handleResponse(responseResult.getData())) {
                                throw new IOException("the course structure does not parse");
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mCourseLoaderCallback.onCourseStructRequestSucceed(mStoreCourse);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mCourseLoaderCallback.onCourseStructRequestFail();
                                }
                            });
                        }
                    }
                }).start();


            }

            @Override
            public void onLoading(long loaded, long totalLength) {

            }

            @Override
            public void onFailed(RequestException e) {
                // Transport failures are reported directly, on the thread that delivers them.
                if (mCourseLoaderCallback != null) {
                    mCourseLoaderCallback.onCourseStructRequestFail();
                }
            }
        });
    }


    @Override
    public boolean handleResponse(String result) {
        try {
            // Each branch returns false on an unusable body. A branch that falls through reaches
            // the final return true. DELETE_NOTES_REQUEST_TYPE shares the bookmarks branch.
            if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_TIMESTAMP_REQUEST) {

                // For example, the body {"timestamp":"T1"} sets mTimestamp to T1; a body or value
                // that StringUtil.valid rejects fails this branch.
                if (!StringUtil.valid(result)) {
                    return false;
                }
                try {
                    // A body that is not a JSON object is caught just below and fails, without
                    // reaching the outer catch.
                    JSONObject j = new JSONObject(result);
                    mTimestamp = JsonUtil.getString(j, "timestamp");
                    if (!StringUtil.valid(mTimestamp)) {
                        mTimestamp = null;
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }


            } else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_COURSES_REQUEST) {
                // A body that is not a JSON array throws here, and the outer catch returns false.
                JSONArray jsonArray = new JSONArray(result);
                ArrayList<StoreCourse> myCoursesDownloads = parseMyCoursesDownloadsData(jsonArray);

                ArrayList<StoreCourse> unexpiredCourses = new ArrayList<>();
                ArrayList<StoreCourse> expiredCourses = new ArrayList<>();

                // 未过期的课程排在前面，过期的课程排在后面
                for (StoreCourse d : myCoursesDownloads) {

                    // Partitions the courses while keeping the order within each group; for
                    // example, server order A (expired), B, C (expired), D becomes B, D, A, C.
                    if (DateUtil.isExpire(d.getLimit())) {
                        expiredCourses.add(d);
                    } else {
                        unexpiredCourses.add(d);

                    }
                }
                // The same list object is refilled, and the index each course got in the parser is
                // left unchanged, so indexes still follow the server's order and not this sorted
                // order.
                myCoursesDownloads.clear();
                myCoursesDownloads.addAll(unexpiredCourses);
                myCoursesDownloads.addAll(expiredCourses);
                // The sorted list is merged with the cached list, and mMyStoreCourses then holds
                // the result that handleSucceed reports.
                updateData(myCoursesDownloads);

            } else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_COURSESTRUCT_REQUEST) {


                Date date = new Date();


                // An empty body, or one that is not the course's structure, fails this branch.
                if (StringUtil.valid(result)) {
                    // parseCourse throws JSONException when the course id, lessons, a lesson's
                    // sections, a section's pages or a page's items are missing, and the outer
                    // catch turns that into false.
                    mStoreCourse.setCourse(parseCourse(new JSONObject(result)));
                } else {
                    return false;
                }


            } else if (mCourseLoaderRequestType == DELETE_BOOKMARKS_REQUEST_TYPE
                    || mCourseLoaderRequestType == DELETE_NOTES_REQUEST_TYPE) {

                if (!StringUtil.valid(result)) {
                    return false;
                }

                // The body must be a JSON object. A result field equal to error fails the delete;
                // any other value counts as success.
                JSONObject js = new JSONObject(result);
                String json = JsonUtil.getString(js, "result");
                if (json.equals("error")) {
                    return false;
                }
            } else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_COURSES_PROGRESS) {
                if (!StringUtil.valid(result)) {
                    return false;
                }

                try {
                    // A JSONException is caught here rather than by the outer catch, so a body
                    // that is not an array still returns true. handleSucceed then reports the
                    // progress map already held, or a failure if there is none.
                    JSONArray js = new JSONArray(result);

                    mCouresProgress = courseProgressParser(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds one StoreCourse per JSON object and skips objects without a valid id. The index is
     * the object's position in the array counted before skipping, so skipped entries leave gaps:
     * valid ids at positions 0 and 2 give indexes 0 and 2. Each course starts ready for download,
     * with empty download and extract paths and an empty objective.
     */
    ArrayList<StoreCourse> parseMyCoursesDownloadsData(
            JSONArray mCoursesDownloads) throws JSONException {

        ArrayList<StoreCourse> myCoursesDownloads = new ArrayList<StoreCourse>();
        // getJSONObject throws when an element is not an object, which fails the whole course
        // list.
        for (int i = 0; i < mCoursesDownloads.length(); i++) {
            JSONObject jsonObject = mCoursesDownloads.getJSONObject(i);
            String code = JsonUtil.getString(jsonObject, "code");
            String introduction = JsonUtil.getString(jsonObject, "description");
            String author = JsonUtil.getString(jsonObject, "author");
            String copyright = JsonUtil.getString(jsonObject, "copyright");

            String courseId = JsonUtil.getString(jsonObject, "id");
            if (!StringUtil.valid(courseId)) {
                continue;
            }

            float price = JsonUtil.getFloat(jsonObject, "price");
            String title = JsonUtil.getString(jsonObject, "title");
            String link = JsonUtil.getString(jsonObject, "link");


            String cover = JsonUtil.getString(jsonObject, "cover");
            String limitString = JsonUtil.getString(jsonObject, "limit");
            String structModifyDateString = JsonUtil.getString(jsonObject,
                    "structModifyDate");
            String needapprove = JsonUtil.getString(jsonObject, "needapprove");
            int inUCC = JsonUtil.getInt(jsonObject, "inUCC");
            StoreCourse storeCourse = new StoreCourse();
            storeCourse.copyright = copyright;
            storeCourse.author = author;

            Date limit = null;
            // Limits are parsed as yyyy-MM-dd in the device's default time zone, so a limit means
            // midnight at the start of that day in local time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // 没有有效期限或无法解析时，默认有效期为30天后
            if (!StringUtil.valid(limitString)) {
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                // Calendar is lenient by default, so a day past the month's end rolls over: the
                // 25th of a 31-day month plus 30 becomes day 55, which is the 24th of the next
                // month.
                c.set(Calendar.DATE, c.get(Calendar.DATE) + 30);
                c.getTime();
                limit = c.getTime();
            } else {
                try {
                    // A value that does not start with a yyyy-MM-dd date throws ParseException and
                    // falls back to the same 30-day default.
                    limit = simpleDateFormat.parse(limitString);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    c.set(Calendar.DATE, c.get(Calendar.DATE) + 30);
                    c.getTime();
                    limit = c.getTime();
                }
            }


            int courseType = JsonUtil.getInt(jsonObject, "courseType");

            storeCourse.setCourseType(courseType);
            storeCourse.setScoreLine(JsonUtil.getInt(jsonObject, "scoreLine"));
            storeCourse.setNeedapprove(needapprove);
            storeCourse.setInUCC(inUCC);
            storeCourse.setIndex(i);
            storeCourse.setId(courseId);

            storeCourse.setTitle(title);
            storeCourse.setCode(code);
            storeCourse.setIntroduction(introduction);
            storeCourse.setObjective("");

            storeCourse.setLink(link);
            storeCourse.setPrice(price);
            storeCourse.setCover(cover);
            storeCourse.setStructModifyDate(structModifyDateString);


            if (limit != null) {
                storeCourse.setLimit(limit);
            }

            // Every parsed course starts ready for download; for a course already in the cache,
            // updateData decides which status it keeps.
            storeCourse.setStatus(StoreCourse.COURSE_STATUS_READY_FOR_DOWNLOAD);
            storeCourse.setDownload("");
            storeCourse.setExtract("");


            myCoursesDownloads.add(storeCourse);

        }
        return myCoursesDownloads;

    }

    /**
     * The course structure of courses/content: the course with its lessons, their sections, the
     * sections' pages and the pages' items. Lesson, section and page indexes are their positions.
     * Files that items name are inside the lesson's package, which unpacks into the lesson's
     * folder under the course's download folder; a URL stays as it is and enters the lesson's
     * resource map. The course expires with the store course's limit.
     */
    private Course parseCourse(JSONObject json) throws JSONException {
        Course course = new Course();
        // At course level only id and lessons are required; the other text fields fall back to
        // empty strings.
        course.setId(json.getString("id"));
        course.setTitle(json.optString("title"));
        course.setType(json.optString("type"));
        course.setIntroduction(json.optString("introduction"));
        course.setObjective(json.optString("objective"));
        course.setCover(json.optString("cover"));
        course.setExpireDate(mStoreCourse.getLimit());
        JSONArray lessonsJson = json.getJSONArray("lessons");
        ArrayList<Lesson> lessons = new ArrayList<Lesson>();
        for (int i = 0; i < lessonsJson.length(); i++) {
            JSONObject lessonJson = lessonsJson.getJSONObject(i);
            Lesson lesson = new Lesson();
            lesson.setId(lessonJson.getString("id"));
            lesson.setTitle(lessonJson.optString("title"));
            lesson.setIndex(i);
            lesson.setLessonStatus(lessonJson.optInt("lessonStatus"));
            // Lesson folders count from 1 with two-digit padding: download <download> and i = 0
            // give <download>/lesson-01/. From the hundredth lesson on, the number has three
            // digits.
            lesson.setExtract(String.format("%s/lesson-%02d/", mStoreCourse.getDownload(), i + 1));
            // Passing true parses the lesson's sections, which in turn parse their pages with
            // false.
            lesson.setSections(parseSections(lessonJson.getJSONArray("sections"), lesson, true));
            lessons.add(lesson);
        }
        course.setLessons(lessons);
        return course;
    }

    /** The sections of a lesson, or the pages of a section (pages are sections too). */
    private ArrayList<LessonSection> parseSections(JSONArray json, Lesson lesson, boolean sections) throws JSONException {
        ArrayList<LessonSection> list = new ArrayList<LessonSection>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject j = json.getJSONObject(i);
            LessonSection section = new LessonSection();
            // id is required as an int for sections and pages alike. The other fields fall back to
            // 0, false or empty text.
            section.setId(j.getInt("id"));
            section.setTitle(j.optString("title"));
            section.setIndex(i);
            section.setType(j.optInt("type"));
            section.setIsPracticeSection(j.optBoolean("practice"));
            section.setPracticeTime(j.optLong("practiceTime"));
            section.setRecordCount(j.optInt("recordCount"));
            // A section's own item list is empty: its items stand on its pages.
            ArrayList<LessonSectionItem> items = new ArrayList<LessonSectionItem>();
            if (sections) {
                section.setPages(parseSections(j.getJSONArray("pages"), lesson, false));
                // The section's page size is the size of its parsed page list, which counts every
                // page, even one whose items are all of unknown types.
                section.setPageSize(section.getPages().size());
            } else {
                // Called once for each page parsed, across all sections of the lesson.
                lesson.addPageSize();
                JSONArray itemsJson = j.getJSONArray("items");
                for (int k = 0; k < itemsJson.length(); k++) {
                    LessonSectionItem item = parseItem(itemsJson.getJSONObject(k), lesson);
                    if (item != null) {
                        // Indexes come only from the items that are kept, so they stay contiguous:
                        // types known, unknown, known give indexes 0 and 1.
                        item.setIndex(items.size());
                        items.add(item);
                    }
                }
            }
            section.setItems(items);
            list.add(section);
        }
        return list;
    }

    /** One item of a page, of the kind its type names; an unknown type gives null. */
    private LessonSectionItem parseItem(JSONObject j, Lesson lesson) throws JSONException {
        LessonSectionItem item;
        // Read once for every item, but only the text kinds use it; a missing text gives an empty
        // string.
        String text = j.optString("text");
        // A missing or non-integer type throws JSONException, which fails the whole course
        // structure.
        switch (j.getInt("type")) {
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_NOTE_TEXT: {
                LessonNoteTextItem x = new LessonNoteTextItem();
                x.setText(text);
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_EXAMPLE_TEXT: {
                LessonExampleTextItem x = new LessonExampleTextItem();
                x.setText(text);
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_DIDYOUKNOW_TEXT: {
                LessonDidYouKnowTextItem x = new LessonDidYouKnowTextItem();
                x.setText(text);
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_REMEMBER_TEXT: {
                LessonRememberTextItem x = new LessonRememberTextItem();
                x.setText(text);
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_IMPORTANT_TEXT: {
                LessonImportantTextItem x = new LessonImportantTextItem();
                x.setText(text);
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_IMAGE: {
                LessonImageItem x = new LessonImageItem();
                x.setImage(file(j.optString("image"), lesson));
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_VIDEO: {
                LessonVideoItem x = new LessonVideoItem();
                x.setVideo(file(j.optString("video"), lesson));
                x.setCover(file(j.optString("cover"), lesson));
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_PPT: {
                LessonPPTItem x = new LessonPPTItem();
                x.setImage(file(j.optString("image"), lesson));
                x.setVideo(file(j.optString("video"), lesson));
                x.setNext(j.optBoolean("next"));
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_TEST_OPTION: {
                LessonOptionTestItem x = new LessonOptionTestItem();
                x.setQuestion(j.optString("question"));
                x.setOptions(strings(j.optJSONArray("options")));
                x.setAnswers(ints(j.optJSONArray("answers")));
                x.setFeedback(j.optString("feedback"));
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_TEST_STATEMENT: {
                LessonStatementTestItem x = new LessonStatementTestItem();
                x.setNote(j.optString("note"));
                x.setStatements(strings(j.optJSONArray("statements")));
                x.setAnswers(ints(j.optJSONArray("answers")));
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_HTML: {
                LessonHtmlItem x = new LessonHtmlItem();
                x.setHtmlUrl(file(j.optString("htmlUrl"), lesson));
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_FLASH: {
                LessonFlashItem x = new LessonFlashItem();
                x.setFlashUrl(file(j.optString("flashUrl"), lesson));
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_FILE: {
                LessonFileItem x = new LessonFileItem();
                // fileName is kept as given, and only fileUrl is resolved through file(); a
                // missing size becomes 0.
                x.fileName = j.optString("fileName");
                x.fileUrl = file(j.optString("fileUrl"), lesson);
                x.size = j.optLong("size");
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_PLAIN_TEXT: {
                LessonLEIPlainTextItem x = new LessonLEIPlainTextItem();
                x.setText(text);
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_AUDIO_RESPONSE: {
                LessonLEIAudioResponseItem x = new LessonLEIAudioResponseItem();
                ArrayList<LessonLEIAudioResponse> responses = new ArrayList<LessonLEIAudioResponse>();
                // responses is required for this kind, and each response's audio and model names
                // go through file().
                JSONArray list = j.getJSONArray("responses");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject r = list.getJSONObject(i);
                    LessonLEIAudioResponse response = new LessonLEIAudioResponse();
                    response.setAudio(file(r.optString("audio"), lesson));
                    response.setModel(file(r.optString("model"), lesson));
                    response.setText(r.optString("text"));
                    response.setPrototype(r.optString("prototype"));
                    response.setType(r.optInt("type"));
                    responses.add(response);
                }
                x.setResponses(responses);
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_AUDIO: {
                LessonLEIAudioItem x = new LessonLEIAudioItem();
                x.setDirection(j.optString("direction"));
                x.setAudio(file(j.optString("audio"), lesson));
                x.setCover(file(j.optString("cover"), lesson));
                x.setTranscript(j.optString("transcript"));
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_VIDEO: {
                LessonLEIVideoItem x = new LessonLEIVideoItem();
                x.setDirection(j.optString("direction"));
                x.setVideo(file(j.optString("video"), lesson));
                x.setCover(file(j.optString("cover"), lesson));
                x.setTranscript(j.optString("transcript"));
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_PRACTICE: {
                LessonLEIPracticeItem x = new LessonLEIPracticeItem();
                x.setMinutimes(j.optInt("minutimes"));
                // tskQuestions is required here, unlike the optional arrays that are read with
                // optJSONArray.
                x.setTskQuestions(questions(j.getJSONArray("tskQuestions"), lesson));
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_ROLE_PLAY: {
                LessonLEIRolePlayItem x = new LessonLEIRolePlayItem();
                x.setVideo(file(j.optString("video"), lesson));
                x.setCover(file(j.optString("cover"), lesson));
                x.setSpeakerNames(strings(j.optJSONArray("speakerNames")));
                ArrayList<String> images = new ArrayList<String>();
                JSONArray imagesJson = j.optJSONArray("speakerImages");
                // A missing speakerImages array gives an empty list, but speakerDialogs below is
                // required.
                for (int i = 0; imagesJson != null && i < imagesJson.length(); i++) {
                    images.add(file(imagesJson.getString(i), lesson));
                }
                x.setSpeakerImages(images);
                ArrayList<LessonLEIRolePlayDialog> dialogs = new ArrayList<LessonLEIRolePlayDialog>();
                JSONArray list = j.getJSONArray("speakerDialogs");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject d = list.getJSONObject(i);
                    LessonLEIRolePlayDialog dialog = new LessonLEIRolePlayDialog();
                    dialog.setSpeaker(d.optInt("speaker"));
                    dialog.setDuration(d.optInt("duration"));
                    dialog.setVideo(file(d.optString("video"), lesson));
                    dialog.setHelpscripts(strings(d.optJSONArray("helpscripts")));
                    dialog.setTranscript(d.optString("transcript"));
                    dialogs.add(dialog);
                }
                x.setSpeakerDialogs(dialogs);
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_AUDIO_TEXT: {
                LessonLEIAudioTextItem x = new LessonLEIAudioTextItem();
                ArrayList<LessonLEIAudioText> audioTexts = new ArrayList<LessonLEIAudioText>();
                JSONArray list = j.getJSONArray("audioTexts");
                for (int i = 0; i < list.length(); i++) {
                    LessonLEIAudioText audioText = new LessonLEIAudioText();
                    audioText.setText(list.getJSONObject(i).optString("text"));
                    // Each entry's audio name is resolved through file(), and a missing text gives
                    // an empty string.
                    audioText.setAudio(file(list.getJSONObject(i).optString("audio"), lesson));
                    audioTexts.add(audioText);
                }
                x.setAudioTexts(audioTexts);
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_READING: {
                LessonLEIReadingItem x = new LessonLEIReadingItem();
                x.setText(text);
                item = x;
                break;
            }
            case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_PLAIN_IMAGE: {
                LessonLEIPlainImageItem x = new LessonLEIPlainImageItem();
                x.setImage(file(j.optString("image"), lesson));
                item = x;
                break;
            }
            default:
                // An unknown type returns null, and the caller drops that item instead of failing
                // the page.
                return null;
        }
        // The item id defaults to 0 when it is absent.
        item.setId(j.optInt("id"));
        return item;
    }

    /** The questions of a practice item; a question's child questions are questions too. */
    private ArrayList<Question> questions(JSONArray json, Lesson lesson) throws JSONException {
        ArrayList<Question> list = new ArrayList<Question>();
        for (int i = 0; json != null && i < json.length(); i++) {
            JSONObject j = json.getJSONObject(i);
            Question q = new Question();
            q.setQuestionID(j.getInt("questionID"));
            q.setType(j.getInt("type"));
            q.setContent(j.optString("content"));
            q.setDesc(j.optString("desc"));
            q.setLink(file(j.optString("link"), lesson));
            q.setScore((float) j.optDouble("score", 0));
            q.setRightAnswer(j.optString("rightAnswer"));
            q.setAnswerJiex(j.optString("answerJiex", null));
            ArrayList<QuestionItem> items = new ArrayList<QuestionItem>();
            JSONArray itemsJson = j.optJSONArray("items");
            for (int k = 0; itemsJson != null && k < itemsJson.length(); k++) {
                QuestionItem item = new QuestionItem();
                item.setItemText(itemsJson.getJSONObject(k).optString("itemText"));
                item.setLink(file(itemsJson.getJSONObject(k).optString("link"), lesson));
                items.add(item);
            }
            q.setItems(items);
            q.setChildQuestions(questions(j.optJSONArray("childQuestions"), lesson));
            list.add(q);
        }
        return list;
    }

    /** A file that an item names, as the reader opens it. */
    private String file(String name, Lesson lesson) {
        // Anything starting with http, https included, is kept as a URL and added once to the
        // lesson's resource map. With extract <download>/lesson-01/, img/a.png becomes
        // <download>/lesson-01/img/a.png, while an empty name stays empty so no item points at the
        // bare folder. name must not be null; every caller passes an optString or getString
        // result.
        if (name.startsWith("http")) {
            putResource(name, lesson.getLessonResourceMap());
            return name;
        }
        return name.length() == 0 ? name : lesson.getExtract() + name;
    }

    /**
     * A null array gives an empty list, so optional keys can be passed straight in.
     */
    private static ArrayList<String> strings(JSONArray json) throws JSONException {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; json != null && i < json.length(); i++) {
            list.add(json.getString(i));
        }
        return list;
    }

    /**
     * Works like strings, but an element that cannot be read as an int throws and fails the
     * structure.
     */
    private static ArrayList<Integer> ints(JSONArray json) throws JSONException {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; json != null && i < json.length(); i++) {
            list.add(json.getInt(i));
        }
        return list;
    }

    /**
     * Reports the outcome for the kind in mCourseLoaderRequestType. The timestamp, course list and
     * progress kinds report a failure instead of a success when handleResponse left no data, and
     * nothing is reported when the callback for that kind is unset.
     */
    @Override
    public void handleSucceed() {
        if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_TIMESTAMP_REQUEST) {
            if (mCourseLoaderCallback == null) {
                return;
            }

            if (mTimestamp != null) {
                mCourseLoaderCallback.onCoursesListTimestampRequestSucceed(mTimestamp);
            } else {
                // The result argument is null here; in every call from this class that has a
                // result argument, null is passed.
                mCourseLoaderCallback.onCoursesListTimestampRequestFail(null);
            }
        } else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_COURSES_REQUEST) {
            if (mCourseLoaderCallback == null) {
                return;
            }
            if (mMyStoreCourses != null) {
                mCourseLoaderCallback.onCoursesListRequestSucceed(mMyStoreCourses);
            } else {
                mCourseLoaderCallback.onCoursesListRequestFail(null);
            }
        } else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_COURSESTRUCT_REQUEST) {
            if (mCourseLoaderCallback == null) {
                return;
            }
            mCourseLoaderCallback.onCourseStructRequestSucceed(mStoreCourse);

        } else if (mCourseLoaderRequestType == DELETE_NOTES_REQUEST_TYPE
                || mCourseLoaderRequestType == DELETE_BOOKMARKS_REQUEST_TYPE) {
            if (mCourseLoaderCallback == null) {
                return;
            }
            mCourseLoaderCallback.onDeleteNoteOrBookMarkSuccessed();

        } else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_COURSES_PROGRESS) {
            if (mCourseProgresCallback == null) {
                return;
            } else {
                if (mCouresProgress != null) {
                    mCourseProgresCallback
                            .onCoursesListProgerssSucceed(mCouresProgress);
                } else {
                    mCourseProgresCallback.onCoursesListProgerssFail(null);
                }
            }

        }

    }

    @Override
    public void handleFail() {
        // Progress failures are reported to mCourseProgresCallback whether or not mCourseLoaderCallback is set.
        if (mCourseLoaderCallback != null
                || mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_COURSES_PROGRESS) {
            // These branches mirror those of handleSucceed, so a new request kind needs a branch
            // in both.
            if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_TIMESTAMP_REQUEST) {
                mCourseLoaderCallback.onCoursesListTimestampRequestFail(null);
            } else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_COURSES_REQUEST) {
                mCourseLoaderCallback.onCoursesListRequestFail(null);
            } else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_COURSESTRUCT_REQUEST) {
                mCourseLoaderCallback.onCourseStructRequestFail();

            } else if (mCourseLoaderRequestType == DELETE_NOTES_REQUEST_TYPE
                    || mCourseLoaderRequestType == DELETE_BOOKMARKS_REQUEST_TYPE) {
                mCourseLoaderCallback.onDeleteNoteOrBookMarkFailed();

            } else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_TYPE_COURSES_PROGRESS) {
                if (mCourseProgresCallback != null) {
                    mCourseProgresCallback.onCoursesListProgerssFail(null);
                }
            }
        }

    }

    /**
     * Only the timestamp is cleared; the cached course list, the progress map and the callbacks
     * stay as they are.
     */
    @Override
    public void handleDestroy() {
        mTimestamp = null;
    }

    @Override
    public void handleCancel() {

    }

    /**
     * 课程列表回调，定义了请求课程时间戳，课程列表以及请求课程结构数据的回调接口
     */
    public static interface CourseLoaderCallback {
        /**
         * This class passes null as the result argument of every failure method that has one.
         */
        public void onCoursesListTimestampRequestSucceed(String timestamp);

        public void onCoursesListTimestampRequestFail(String result);

        public void onCoursesListRequestSucceed(ArrayList<StoreCourse> storeCourses);

        public void onCoursesListRequestFail(String result);

        public void onCourseStructRequestSucceed(StoreCourse storeCourse);

        public void onCourseStructRequestFail();

        /**
         * Called for notes and bookmarks alike.
         */
        public void onDeleteNoteOrBookMarkSuccessed();

        public void onDeleteNoteOrBookMarkFailed();

    }

    public static interface CourseProgresCallback {

        /**
         * Keys are course ids from the progress body, and values are its progress numbers as
         * given.
         */
        public void onCoursesListProgerssSucceed(HashMap<Integer, Float> result);

        public void onCoursesListProgerssFail(String result);
    }

    /**
     * 解析课程课程进度的json数据
     *
     * @param jsonArray
     * @return
     * @throws JSONException
     */
    private HashMap<Integer, Float> courseProgressParser(JSONArray jsonArray)
            throws JSONException {
        // A repeated id keeps the last entry: entries {id 3, progress 0.2} then {id 3, progress
        // 0.5} map 3 to 0.5.
        HashMap<Integer, Float> resPonseMap = new HashMap<Integer, Float>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            int courserId = JsonUtil.getInt(jsonObject, "id");
            float progress = JsonUtil.getFloat(jsonObject, "progress");
            resPonseMap.put(courserId, progress);
        }
        return resPonseMap;

    }

    /**
     * 刷新下载课程数据，如果课程数据不存在，则重新从磁盘读取数据
     *
     * @param myDownloads
     */
    private void updateData(ArrayList<StoreCourse> myDownloads) {
        if (mMyStoreCourses == null) {// 如果mMyStoreCourses不存在，则从restore加载数据
            restoreData();
        } else {// 如果存在则把mMyStoreCourses的数据重新进行存储
            storeData();
        }
        // The result follows the server's order. A course already cached stays the same object
        // with its fields refreshed, a new course is added as parsed, and a cached course the
        // server no longer lists is dropped: cached X, Y and server X, Z give X, Z.
        if (mMyStoreCourses != null) {// 把下载好的课程信息存入mMyStoreCourses
            // The list is refilled in place under its own lock, so a caller holding this reference
            // sees the merged contents.
            synchronized (mMyStoreCourses) {
                ArrayList<StoreCourse> tempCourses = new ArrayList<StoreCourse>();
                for (int i = 0; i < myDownloads.size(); i++) {
                    StoreCourse storeCourse = myDownloads.get(i);
                    String courseId = storeCourse.getId();
                    boolean notExists = true;
                    for (int j = 0; j < mMyStoreCourses.size(); j++) {
                        StoreCourse currentCourse = mMyStoreCourses.get(j);
                        if (courseId.equals(currentCourse.getId())) {
                            notExists = false;
                            currentCourse.setCover(storeCourse.getCover());
                            currentCourse.setTitle(storeCourse.getTitle());
                            currentCourse.setLink(storeCourse.getLink());
                            currentCourse.setIntroduction(storeCourse
                                    .getIntroduction());
                            // The objective is copied too, and the parser sets it to an empty
                            // string.
                            currentCourse.setObjective(storeCourse
                                    .getObjective());
                            currentCourse.setLimit(storeCourse.getLimit());
                            currentCourse.setCourseType(storeCourse
                                    .getCourseType());
                            currentCourse.setScoreLine(storeCourse.getScoreLine());
                            currentCourse.setNeedapprove(storeCourse
                                    .getNeedapprove());
                            currentCourse.setInUCC(storeCourse.getInUCC());
                            // The index comes from the new list, so it is the course's position in
                            // the server's array.
                            currentCourse.setIndex(storeCourse.getIndex());
                            // A course ready for download keeps that status. A locking course
                            // takes the fresh status, which the parser sets to ready for download.
                            // Any other status becomes update when structModifyDate changed. The
                            // date is copied after this comparison, so the next refresh compares
                            // against the new date.
                            if (currentCourse.getStatus() == StoreCourse.COURSE_STATUS_READY_FOR_DOWNLOAD) {
                            } else if (currentCourse.getStatus() == StoreCourse.COURSE_STATUS_LOCKING) {
                                currentCourse.setStatus(storeCourse.getStatus());
                            } else {
                                if (!currentCourse.getStructModifyDate().equals(
                                        storeCourse.getStructModifyDate())) {
                                    currentCourse
                                            .setStatus(StoreCourse.COURSE_STATUS_UPDATE);
                                }
                            }
                            currentCourse.setStructModifyDate(storeCourse
                                    .getStructModifyDate());
                            tempCourses.add(currentCourse);
                            break;
                        }
                    }
                    if (notExists) {
                        tempCourses.add(storeCourse);
                    }
                }
                mMyStoreCourses.clear();
                mMyStoreCourses.addAll(tempCourses);
            }
        } else {
            // With no cache, the freshly parsed list itself becomes the shared list.
            mMyStoreCourses = myDownloads;
        }
        // Stored again after the merge so the cache holds the merged result for the next restore;
        // the earlier storeData wrote the list as it was before the merge.
        storeData();
    }

    /**
     * Synchronized on the loader, like restoreData, so a store and a restore on the same instance
     * do not interleave; the old entry is removed before the current list is put.
     */
    public synchronized void storeData() {
        ACache.get(mContext).remove(
                String.format(COURSE_LIST_STORE_KEY_FORMAT, mUserId));
        ACache.get(mContext).put(
                String.format(COURSE_LIST_STORE_KEY_FORMAT, mUserId),
                mMyStoreCourses);
    }

    /**
     * Replaces the reference with whatever object ACache holds under the user's key, and
     * updateData treats a null result as having no cache.
     */
    public synchronized void restoreData() {
        mMyStoreCourses = (ArrayList<StoreCourse>) ACache.get(mContext)
                .getAsObject(
                        String.format(COURSE_LIST_STORE_KEY_FORMAT, mUserId));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void putResource(String resourceUrl, HashMap map) {
        // A new URL is added with a null value; a URL already present keeps its value.
        if (resourceUrl != null && !map.containsKey(resourceUrl)) {
            map.put(resourceUrl, null);
        }
    }

    private void updateRecord(final Course course,
                              List<StudyRecord> syncFailRecord,
                              List<StudyRecord> syncSuccessedRecords) {
        if (syncFailRecord != null) {
            List<StudyRecord> deleteRecords = new ArrayList<StudyRecord>();
            for (StudyRecord studyRecord : syncFailRecord) {
            }
            if (deleteRecords.size() > 0) {
                StudyRecordDao.getInstance(mContext).delStudyRecords(
                        deleteRecords);
            }
        }

        if (syncSuccessedRecords != null) {
            List<StudyRecord> deleteRecords = new ArrayList<StudyRecord>();
            for (StudyRecord studyRecord : syncSuccessedRecords) {
            }
            if (deleteRecords.size() > 0) {
                SyncRecordDao.getInstance(mContext).deleteSyncSuccessedRecords(
                        deleteRecords);
            }
        }
    }

}
