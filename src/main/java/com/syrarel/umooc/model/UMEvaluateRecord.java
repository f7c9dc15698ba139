/*
 * Records one speech evaluation: who asked, the reference text and evaluation type, where it came
 * from (catalog, course, page, item), and its score, return, error and timing details. Error state
 * lives in errorCode. setEnd stores the marker "-200", which isError does not count as an error;
 * any other non-null code set through setError counts as a failure. setSuccess ties the outcome to
 * other fields, giving return code "200" on success and score -1 on failure. getExtraInfo wraps
 * the raw response together with the base information from extrJsonInfo().
 */
package com.syrarel.umooc.model;

import com.syrarel.core.model.RecordModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UMEvaluateRecord extends RecordModel {

    /**
     * Values for catalog; isCourse tests only for CATALOG_COURSE.
     */
    public static final int CATALOG_COURSE = 1;
    public static final int CATALOG_DIC = 2;
    public static final int CATALOG_SPOKENTEST = 3;//口语练习

    public String recordId;
    private int catalog;

    private int pageID;
    private int itemID;
    private int userID;
    private String evaluateType;

    private String refText;

    // 设备
    private String device = "android";

    // 评测成绩
    private int score;

    // 是否正常返回
    private boolean isSuccess;
    private String returnInfo;
    private String returnCode;

    private boolean response;

    private String extraInfo;
    private String errorCode;
    private String errorInfo;

    private long timceConsuming; //评测时间

    private int courseID;

    public UMEvaluateRecord() {

    }

    /**
     * catalog starts at -1, which matches none of the CATALOG constants, until setCatalog is
     * called. returnInfo starts empty rather than null.
     */
    public UMEvaluateRecord(int userID, String refText, String evaTpye) {
        this.returnInfo = "";
        this.catalog = -1;
        this.userID = userID;
        this.refText = refText;
        this.evaluateType = evaTpye;
    }

    public void setError(String errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public void setEnd() {
        errorCode = "-200";
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * A null code means nothing has been recorded yet. For example, after setError("500", "...")
     * this returns true, and a later setEnd() turns it false again.
     */
    public boolean isError() {
        return errorCode != null && !"-200".equals(errorCode);
    }

    public int getUserID() {
        return userID;
    }

    public String getDevice() {
        return device;
    }

    public String getRefText() {
        return refText;
    }

    public String getEvaluateType() {
        return evaluateType;
    }

    /**
     * Builds {"baseInfo": ..., "responseInfo": extraInfo} as a JSON string. If building it throws
     * JSONException, the raw extraInfo is returned instead.
     */
    public String getExtraInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("baseInfo", extrJsonInfo());
            object.put("responseInfo", extraInfo);
            return object.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return extraInfo;
    }


    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public long getEvaluateTime() {
        return timceConsuming;
    }

    public void setEvaluateTime(long timceConsuming) {
        this.timceConsuming = timceConsuming;
    }


    public boolean isSuccess() {
        return isSuccess;
    }


    /**
     * Failure forces the score to -1, and a later setScore overwrites that. Success leaves the
     * score as it was.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
        if (isSuccess) {
            setReturnCode("200");
        } else {
            setScore(-1);
        }
    }

    public String getReturnCode() {
        return returnCode;
    }


    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public int getScore() {
        return score;
    }


    public void setScore(int score) {
        this.score = score;
    }


    public boolean isResponse() {
        return response;
    }


    public void setResponse(boolean response) {
        this.response = response;
    }


    public int getPageID() {
        return pageID;
    }

    public void setPageID(int pageID) {
        this.pageID = pageID;
    }

    public int getCatalog() {
        return catalog;
    }

    public boolean isCourse() {
        return catalog == CATALOG_COURSE;
    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }


    public int getCourseID() {
        return courseID;
    }


    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }


    public String getReturnInfo() {
        return returnInfo;
    }


    public void setReturnInfo(String returnInfo) {
        this.returnInfo = returnInfo;
    }

}
