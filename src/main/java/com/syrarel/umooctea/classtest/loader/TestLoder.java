/*
 * Builds the teacher-side quiz requests (course list, course units, question types, question
 * pages, saving, updating and deleting a quiz, the quiz list, student reminders and quiz detail)
 * on top of BaseLoader, and routes each reply to a per-operation callback. Each request method
 * first stores an operation code in the inherited request_type, then sets a URL built from
 * BACKEND_SERVICE_HOST and starts a GET or a JSON POST. handleResponse switches on that same code
 * to parse the reply into a result field and report whether the server said success; handleSucceed
 * and handleFail switch again and hand that field to the matching callback. Because all operations
 * share request_type and the result fields, routing is right only while one request per instance
 * is in flight, and the matching callback setter must be called before its request starts.
 */
package com.syrarel.umooctea.classtest.loader;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.util.GsonUtil;
import com.syrarel.umooctea.classtest.model.Course;
import com.syrarel.umooctea.classtest.model.CourseList;
import com.syrarel.umooctea.classtest.model.QuestionListBean;
import com.syrarel.umooctea.classtest.model.QuestionType;
import com.syrarel.umooctea.classtest.model.ReleaseModifyTestBean;
import com.syrarel.umooctea.classtest.model.TestDetailBean;
import com.syrarel.umooctea.classtest.model.TestListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One loader instance can serve every quiz operation below, but only one at a time, since each
 * call overwrites request_type.
 */
public class TestLoder extends BaseLoader {
    /**
     * Operation codes compared only inside the three switch statements; each value from 1 to 10 is
     * used once, so a new operation needs a new distinct value added to all three switches.
     */
    private static final int COURSELIST_TYPE = 1;
    private static final int COURSE_TYPE = 2;

    private static final int QUESTION_TYPE = 3;
    private static final int RELEASETEST_TYPE = 5;
    private static final int QUESTION_LIST_TYPE = 4;
    private static final int DELETETEST_TYPE = 6;
    private static final int UPDATE_TEST_TYPE = 7;
    private static final int TEST_LIST_TYPE = 8;
    private static final int REMIND_STU_TYPE = 9;
    private static final int TEST_DETAIL_TYPE = 10;

    /**
     * URL templates whose first %s is always the backend host; GET templates carry their arguments
     * as path segments, so getCourse("7", "12") gives host/quiz/listUnit/userId/7/courseId/12,
     * while POST templates hold only the host and send data in the body. Arguments are inserted as
     * given, with no URL encoding.
     */
    private static final String COURSE_LIST_URL = "%s/quiz/listCourseAndTag/userId/%s";
    private static final String Course_URL = "%s/quiz/listUnit/userId/%s/courseId/%s";

    private static final String QUESTIONTYPE_URL = "%s/quiz/listQuestionType/userId/%s/tagId/%s";
    private static final String RELEASETEST_URL = "%s/quiz/save";
    private static final String QUESTION_LIST_URL = "%s/quiz/listQuestion/userId/%s/type/%s/relationId/%s/parentId/%s/pageNumber/%s/pageSize/%s";
    private static final String DELETETEST_URL = "%s/quiz/delete";
    private static final String UPDATE_TEST_URL = "%s/quiz/update";
    private static final String TESTLIST_URL = "%s/quiz/list/userId/%s/classId/%s/pageNumber/%s/pageSize/%s";
    private static final String REMIND_STU_URL = "%s/quiz/remind";
    private static final String TEST_DETAIL_URL = "%s/quiz/detail/userId/%s/classId/%s/quizId/%s";

    /**
     * One callback per operation, null until its setter runs; handleSucceed and handleFail call
     * them with no null check.
     */
    private RequestCourseListCallback requestCourseListCallback;
    private RequestCourseCallback requestCourseCallback;

    private RequestQuestionTypeCallback requestQuestionTypeCallback;
    private RequestReleaseTestCallback requestReleaseTestCallback;
    private RequestQuestionListCallback requestQuestionListCallback;
    private RequestDeleteTestCallback questDeleteTestCallback;
    private RequestUpdateTestCallback requestUpdateTestCallback;
    private RequestTestListCallback requestTestListCallback;
    private RequestRemindStuCallback requestRemindStuCallback;
    private RequestTestDetailCallback requestTestDetailCallback;


    /**
     * Results of the last parsed reply for each operation; they keep their old values until a
     * later successful parse overwrites them. testId holds the "id" returned by the save request.
     */
    private CourseList courseList;
    private Course course;
    private QuestionType questionType;
    private int testId;
    private QuestionListBean questionListBean;
    private TestListBean testListBean;
    private TestDetailBean testDetailBean;


    public TestLoder(Context context) {
        super(context);
    }


    public void setRequestTestDetailCallback(RequestTestDetailCallback requestTestDetailCallback) {
        this.requestTestDetailCallback = requestTestDetailCallback;
    }

    public void setRequestRemindStuCallback(RequestRemindStuCallback requestRemindStuCallback) {
        this.requestRemindStuCallback = requestRemindStuCallback;
    }

    public void setRequestTestListCallback(RequestTestListCallback requestTestListCallback) {
        this.requestTestListCallback = requestTestListCallback;
    }

    public void setRequestUpdateTestCallback(RequestUpdateTestCallback requestUpdateTestCallback) {
        this.requestUpdateTestCallback = requestUpdateTestCallback;
    }

    public void setRequestDeleteTestCallback(RequestDeleteTestCallback questDeleteTestCallback) {
        this.questDeleteTestCallback = questDeleteTestCallback;
    }

    public void setRequestReleaseTestCallback(RequestReleaseTestCallback requestReleaseTestCallback) {
        this.requestReleaseTestCallback = requestReleaseTestCallback;
    }

    public void setRuquestQuestionListCallback(RequestQuestionListCallback requestQuestionListCallback) {
        this.requestQuestionListCallback = requestQuestionListCallback;
    }


    public void setRequestQuestionTypeCallback(RequestQuestionTypeCallback requestQuestionTypeCallback) {
        this.requestQuestionTypeCallback = requestQuestionTypeCallback;
    }


    public void setRequestCourseCallback(RequestCourseCallback requestCourseCallback) {
        this.requestCourseCallback = requestCourseCallback;
    }


    public void setRequestCourseListCallback(RequestCourseListCallback requestCourseListCallback) {
        this.requestCourseListCallback = requestCourseListCallback;
    }


    /**
     * Setting request_type before executeGet is what makes handleResponse parse the reply as a
     * CourseList.
     */
    public void getCourseList(String userId) {
        request_type = COURSELIST_TYPE;
        setUrl(String.format(COURSE_LIST_URL, BACKEND_SERVICE_HOST, userId));
        executeGet();
    }

    public void getCourse(String userId, String courseId) {
        request_type = COURSE_TYPE;
        setUrl(String.format(Course_URL, BACKEND_SERVICE_HOST, userId, courseId));
        executeGet();
    }

    public void getQuestionType(String userId, String tagId) {
        request_type = QUESTION_TYPE;
        setUrl(String.format(QUESTIONTYPE_URL, BACKEND_SERVICE_HOST, userId, tagId));
        executeGet();
    }

    /**
     * All six values are strings placed into the path verbatim in this order, for example
     * pageNumber "1" and pageSize "20" end the URL with /pageNumber/1/pageSize/20.
     */
    public void getQuestionList(String userId, String type, String relationId, String parentId, String pageNumber, String pageSize) {
        request_type = QUESTION_LIST_TYPE;
        setUrl(String.format(QUESTION_LIST_URL, BACKEND_SERVICE_HOST, userId, type, relationId, parentId, pageNumber, pageSize));
        executeGet();
    }

    /**
     * Gson serializes the whole bean, so its field names become the JSON keys of the POST body; on
     * success the new quiz id reaches RequestReleaseTestCallback.
     */
    public void reLeaseTest(ReleaseModifyTestBean releaseTest) {
        request_type = RELEASETEST_TYPE;
        setUrl(String.format(RELEASETEST_URL, BACKEND_SERVICE_HOST));
        Gson gson = new Gson();
        String json = gson.toJson(releaseTest);
        executePost(json);
    }

    /**
     * The testId argument is sent under the key "quizId". If building the body throws, executePost
     * is skipped, so neither callback runs for this call even though request_type has already
     * changed.
     */
    public void deleteTest(String userId, String classId, String testId) {
        request_type = DELETETEST_TYPE;
        setUrl(String.format(DELETETEST_URL, BACKEND_SERVICE_HOST));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("classId", classId);
            jsonObject.put("quizId", testId);
            executePost(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body building as reLeaseTest; only the URL and operation code differ, and success
     * carries no payload.
     */
    public void updateTest(ReleaseModifyTestBean updateTestBean) {
        request_type = UPDATE_TEST_TYPE;
        setUrl(String.format(UPDATE_TEST_URL, BACKEND_SERVICE_HOST));
        Gson gson = new Gson();
        String json = gson.toJson(updateTestBean);
        executePost(json);
    }

    public void getTestList(String userId, String classId, String pageNumber, String pageSize) {
        request_type = TEST_LIST_TYPE;
        setUrl(String.format(TESTLIST_URL, BACKEND_SERVICE_HOST, userId, classId, pageNumber, pageSize));
        executeGet();
    }

    /**
     * Each student id is parsed to an int so studentIds is a numeric array, for example ["3",
     * "15"] becomes [3,15]; an empty list sends an empty array.
     */
    public void remindStu(String userId, String classId, String testId, List<String> stuIds) {
        request_type = REMIND_STU_TYPE;
        setUrl(String.format(REMIND_STU_URL, BACKEND_SERVICE_HOST));
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // A non-numeric id throws NumberFormatException, which the JSONException handler does
            // not catch, so it escapes this method before any request is sent.
            for (String stuId : stuIds) {
                jsonArray.put(Integer.parseInt(stuId));
            }
            jsonObject.put("userId", userId);
            jsonObject.put("classId", classId);
            jsonObject.put("quizId", testId);
            jsonObject.put("studentIds", jsonArray);
            executePost(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the detail template with userId, classId and testId in that order; the reply is parsed
     * into testDetailBean.
     */
    public void getTestDetail(String userId, String classId, String testId) {
        request_type = TEST_DETAIL_TYPE;
        setUrl(String.format(TEST_DETAIL_URL, BACKEND_SERVICE_HOST, userId, classId, testId));
        executeGet();
    }


    /**
     * Returns true only when the reply parses and reports success; a false return leaves the
     * earlier result field values in place for JSON-object cases.
     */
    @Override
    public boolean handleResponse(String repsonse) {
        boolean result = false;
        // The trim check also rejects whitespace-only replies such as "  ", which
        // TextUtils.isEmpty alone would let through.
        if (TextUtils.isEmpty(repsonse) || "".equals(repsonse.trim())) {
            return result;
        }
        // Any other code, such as the initial value before a request was started, matches no case
        // and returns false.
        switch (request_type) {
            case COURSELIST_TYPE:
                // Gson-backed operations store the parsed bean even when success is false, so the
                // field is overwritten either way.
                courseList = GsonUtil.jsonToBean(repsonse, CourseList.class);
                if (courseList.isSuccess()) {
                    result = true;
                }
                break;
            case COURSE_TYPE:
                course = GsonUtil.jsonToBean(repsonse, Course.class);
                if (course.isSuccess()) {
                    result = true;
                }
                break;
            case QUESTION_TYPE:
                questionType = GsonUtil.jsonToBean(repsonse, QuestionType.class);
                if (questionType.isSuccess()) {
                    result = true;
                }
                break;
            case QUESTION_LIST_TYPE:
                questionListBean = GsonUtil.jsonToBean(repsonse, QuestionListBean.class);
                if (questionListBean.isSuccess()) {
                    result = true;
                }
                break;
            // Save needs both keys: if "success" is true but "id" is missing, getInt throws, the
            // exception is caught, the result stays false and testId keeps its previous value.
            case RELEASETEST_TYPE:
                try {
                    JSONObject jsonObject = new JSONObject(repsonse);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        testId = jsonObject.getInt("id");
                        result = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Delete, update and remind only check "success"; a reply without that key throws
            // JSONException and counts as failure.
            case DELETETEST_TYPE:
                try {
                    JSONObject jsonObject = new JSONObject(repsonse);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        result = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case UPDATE_TEST_TYPE:
                try {
                    JSONObject jsonObject = new JSONObject(repsonse);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        result = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TEST_LIST_TYPE:
                testListBean = GsonUtil.jsonToBean(repsonse, TestListBean.class);
                if (testListBean.isSuccess()) {
                    result = true;
                }
                break;

            case REMIND_STU_TYPE:
                try {
                    JSONObject jsonObject = new JSONObject(repsonse);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        result = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TEST_DETAIL_TYPE:
                testDetailBean = GsonUtil.jsonToBean(repsonse, TestDetailBean.class);
                if (testDetailBean.isSuccess()) {
                    result = true;
                }
                break;

        }
        return result;
    }

    /**
     * Hands the field filled by handleResponse to the callback of the current request_type; the
     * callback for that type must have been set.
     */
    @Override
    public void handleSucceed() {
        switch (request_type) {
            case COURSELIST_TYPE:
                requestCourseListCallback.request_Successed(courseList);
                break;
            case COURSE_TYPE:
                requestCourseCallback.request_Successed(course);
                break;
            case QUESTION_TYPE:
                requestQuestionTypeCallback.request_Successed(questionType);
                break;
            case QUESTION_LIST_TYPE:
                requestQuestionListCallback.request_Successed(questionListBean);
                break;
            case RELEASETEST_TYPE:
                requestReleaseTestCallback.request_Successed(testId);
                break;
            case DELETETEST_TYPE:
                questDeleteTestCallback.request_Successed();
                break;
            case UPDATE_TEST_TYPE:
                requestUpdateTestCallback.request_Successed();
                break;
            case TEST_LIST_TYPE:
                requestTestListCallback.request_Successed(testListBean);
                break;
            case REMIND_STU_TYPE:
                requestRemindStuCallback.request_Successed();
                break;
            case TEST_DETAIL_TYPE:
                // The detail callback's success method is named request_Started_Successed, unlike
                // the request_Successed used by the other callbacks.
                requestTestDetailCallback.request_Started_Successed(testDetailBean);
                break;
        }
    }

    /**
     * Cancelling notifies no callback, so a caller waiting on a result gets neither success nor
     * failure.
     */
    @Override
    public void handleCancel() {

    }

    /**
     * Routes failure with the same request_type switch; every operation's failure method takes no
     * arguments, so no error details reach the caller.
     */
    @Override
    public void handleFail() {
        switch (request_type) {
            case COURSELIST_TYPE:
                requestCourseListCallback.request_Failed();
                break;
            case COURSE_TYPE:
                requestCourseCallback.request_Failed();
                break;
            case QUESTION_TYPE:
                requestQuestionTypeCallback.request_Failed();
                break;
            case QUESTION_LIST_TYPE:
                requestQuestionListCallback.request_Failed();
                break;
            case RELEASETEST_TYPE:
                requestReleaseTestCallback.request_Failed();
                break;
            case DELETETEST_TYPE:
                questDeleteTestCallback.request_Failed();
                break;
            case UPDATE_TEST_TYPE:
                requestUpdateTestCallback.request_Failed();
                break;
            case TEST_LIST_TYPE:
                requestTestListCallback.request_Failed();
                break;
            case REMIND_STU_TYPE:
                requestRemindStuCallback.request_Failed();
                break;
            case TEST_DETAIL_TYPE:
                requestTestDetailCallback.request_Failed();
                break;
        }
    }

    /**
     * Nothing is released here; the callbacks and result fields stay referenced by this instance.
     */
    @Override
    public void handleDestroy() {
    }


    /**
     * Each callback interface pairs a success method with a no-argument failure method; success
     * passes the parsed bean for the read operations.
     */
    public interface RequestCourseListCallback {
        void request_Successed(CourseList courseList);

        void request_Failed();
    }

    public interface RequestCourseCallback {
        void request_Successed(Course course);

        void request_Failed();
    }

    public interface RequestQuestionTypeCallback {
        void request_Successed(QuestionType questionType);

        void request_Failed();
    }

    /**
     * Receives the "id" value read from the save reply.
     */
    public interface RequestReleaseTestCallback {
        void request_Successed(int testId);

        void request_Failed();
    }

    public interface RequestQuestionListCallback {
        void request_Successed(QuestionListBean bean);

        void request_Failed();
    }

    /**
     * Delete, update and remind succeed with no payload because handleResponse reads only the
     * "success" flag for them.
     */
    public interface RequestDeleteTestCallback {
        void request_Successed();

        void request_Failed();
    }

    public interface RequestUpdateTestCallback {
        void request_Successed();

        void request_Failed();
    }

    public interface RequestTestListCallback {
        void request_Successed(TestListBean testListBean);

        void request_Failed();
    }

    public interface RequestRemindStuCallback {
        void request_Successed();

        void request_Failed();
    }

    public interface RequestTestDetailCallback {
        void request_Started_Successed(TestDetailBean bean);

        void request_Failed();
    }
}
