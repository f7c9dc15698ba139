/*
 * Fetches the question bank's scope tags and type tags in one GET and hands both lists to the
 * callback. queryQuestionScope runs the request through HttpUtils and parses the answer with
 * fastjson. Any transport or parse failure is reported through onQuestionsRequestFail. A null list
 * becomes an empty one, so the success callback never receives null.
 */
package com.syrarel.umooc.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.model.Question;
import com.syrarel.umooc.model.QuestionTag;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The question bank's tags: GET {host}/question/tags answers {scopes: [QuestionTag],
 * types: [QuestionTag]}, the ranges and the kinds of questions to practise.
 */
public class QuestionManager {

    /**
     * A tag query calls only onQuestionTagsRequestSuccessed or onQuestionsRequestFail.
     */
    public interface QuestionManagerCallback {
        void onQuestionsRequestSucceed(ArrayList<Question> questions);

        void onQuestionsRequestFail(String ret);

        void onQuestionTypesSuccessed(List<QuestionTag> questionTags);

        void onQuestionTagsRequestSuccessed(List<QuestionTag> scoreTags, List<QuestionTag> typeTags);
    }

    public QuestionManager(Context context) {
    }

    public void queryQuestionScope(final QuestionManagerCallback callback) {
        String url = String.format("%s/question/tags", WebURLConstans.BACKEND_SERVICE_HOST);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                callback.onQuestionsRequestFail(e.message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                List<QuestionTag> scopes;
                List<QuestionTag> types;
                try {
                    // Each key holds a JSON array text that parseArray turns into QuestionTag
                    // objects.
                    JSONObject json = JSON.parseObject(result.getData());
                    scopes = JSON.parseArray(json.getString("scopes"), QuestionTag.class);
                    types = JSON.parseArray(json.getString("types"), QuestionTag.class);
                } catch (IOException e) {
                    callback.onQuestionsRequestFail(e.getMessage());
                    return;
                } catch (RuntimeException e) {
                    callback.onQuestionsRequestFail(e.getMessage());
                    return;
                }
                // Example: an answer with scopes but no usable types list gives the parsed scopes
                // and an empty type list.
                callback.onQuestionTagsRequestSuccessed(
                        scopes == null ? new ArrayList<QuestionTag>() : scopes,
                        types == null ? new ArrayList<QuestionTag>() : types);
            }
        });
    }
}
