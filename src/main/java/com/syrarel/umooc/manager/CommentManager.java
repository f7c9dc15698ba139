/*
 * Posts new comments and replies to a course and reports each outcome to a CommentManagerCallback.
 * Both public request methods go through post, which sends a parentID. A new comment sends "0" and
 * a reply sends the id of the comment it answers. Each method passes a Result adapter that calls
 * its own pair of callback methods. post builds the JSON body with the signed-in user's id and
 * runs the HTTP call. Every outcome (body build error, transport failure, unparsable answer, or
 * answer without an id) ends in one Result.done call holding either a Comment or an error text.
 */
package com.syrarel.umooc.manager;

import android.content.Context;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.JsonRequestParams;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.courseparse.Comment;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.WebURLConstans;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Course comments: a new comment, or a reply to one, is posted to {host}/courses/comment as
 * {courseID, userID, content, parentID} (parentID 0 for a new comment); the answer is the saved
 * comment with its id, or {success: false, message}.
 */
public class CommentManager {

    /**
     * Each operation has a Finish/Fail pair; Fail receives the text from the server's message, the
     * HTTP layer or a JSON parser.
     */
    public interface CommentManagerCallback {
        void onCommentsCountRequestFinish(int commentsCount);

        void onCommentsCountRequestFail(String errorInfo);

        void onCommentsRequestFinish(ArrayList<Comment> data, int commentsCount);

        void onCommentsRequestFail(String errorInfo);

        void onCommentCreateRequestFinish(Comment data);

        void onCommentCreateRequestFail(String errorInfo);

        void onCommentDeleteRequestFinish(String commentId);

        void onCommentDeleteRequestFail(String errorInfo);

        void onCommentsReplyRequestFinish(ArrayList<Comment> data);

        void onCommentsReplyRequestFail(String errorInfo);

        void onCommentReplyRequestFinish(Comment data);

        void onCommentReplyRequestFail(String errorInfo);

        void onCommentsUserRequestFinish(ArrayList<Comment> data);

        void onCommentsUserRequestFail(String errorInfo);
    }

    /** The outcome of one post. */
    private interface Result {
        /**
         * One of the two is null: a comment on success, an error text otherwise; callers branch on
         * comment != null.
         */
        void done(Comment comment, String error);
    }

    public CommentManager(Context context) {
    }

    public void requestCreateComment(String courseId, String content, final CommentManagerCallback callback) {
        // "0" as parentID marks a top-level comment rather than a reply.
        post(courseId, "0", content, new Result() {
            @Override
            public void done(Comment comment, String error) {
                if (comment != null) {
                    callback.onCommentCreateRequestFinish(comment);
                } else {
                    callback.onCommentCreateRequestFail(error);
                }
            }
        });
    }

    public void requestReplyComment(String courseId, String commentId, String content,
                                    final CommentManagerCallback callback) {
        // The answered comment's id goes out as parentID in place of the "0" a new comment uses.
        post(courseId, commentId, content, new Result() {
            @Override
            public void done(Comment comment, String error) {
                if (comment != null) {
                    callback.onCommentReplyRequestFinish(comment);
                } else {
                    callback.onCommentReplyRequestFail(error);
                }
            }
        });
    }

    private void post(String courseId, String parentId, String content, final Result result) {
        JsonRequestParams params = new JsonRequestParams(
                String.format("%s/courses/comment", WebURLConstans.BACKEND_SERVICE_HOST));
        try {
            // The account from Session.session() is dereferenced here, so a user must be signed in
            // before either request method is called.
            params.putJsonValue("courseID", courseId)
                    .putJsonValue("userID", Session.session().getAccount().getUserID())
                    .putJsonValue("content", content)
                    .putJsonValue("parentID", parentId);
        } catch (JSONException e) {
            // A body build error is reported and the request is never sent.
            result.done(null, e.getMessage());
            return;
        }
        HttpUtils.postCall(params).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                result.done(null, e.message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult response) {
                try {
                    JSONObject json = new JSONObject(response.getData());
                    // Example: {"id":"42", ...} yields a Comment with id "42";
                    // {"success":false,"message":"x"} has no id, so "x" is reported as the error.
                    if (!JsonUtil.exists(json, "id")) {
                        result.done(null, JsonUtil.getString(json, "message"));
                        return;
                    }
                    // Only the id is copied from the answer; no other field of the returned
                    // Comment is set here.
                    Comment comment = new Comment();
                    comment.setId(JsonUtil.getString(json, "id"));
                    result.done(comment, null);
                } catch (JSONException e) {
                    // A malformed body and an IOException from getData both end as a failure
                    // carrying the exception's message.
                    result.done(null, e.getMessage());
                } catch (IOException e) {
                    result.done(null, e.getMessage());
                }
            }
        });
    }
}
