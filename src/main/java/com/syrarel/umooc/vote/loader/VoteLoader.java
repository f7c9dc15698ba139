/*
 * Sends vote requests to the backend and routes each response to its own callback. Three requests
 * are GETs: the class vote list, a vote's detail, and the not-voted list. Submitting a vote is a
 * POST. The inherited request_type field records which request was started last, and that single
 * value drives URL building, analytics logging, parsing, and both success and failure dispatch.
 * Starting another request therefore replaces the type of any earlier one. Callers must fill the
 * map and user id, or set the JSON body, before calling requestVote or sendVote. handleResponse
 * parses the body into a field, and handleSucceed passes that field to the matching callback.
 */
package com.syrarel.umooc.vote.loader;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.service.AppService;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.vote.model.NotVote;
import com.syrarel.umooc.vote.model.VoteInfo;
import com.syrarel.umooc.vote.model.VoteList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteLoader extends BaseLoader {
    /**
     * These request-type codes double as the keys callers pass to requestVote: 1 for the list, 3
     * for the detail, 4 for the not-voted list.
     */
    private final int REQUEST_VOTE_LIST_TYPE = 1;
    private final int SEND_MYVOTE_TYPE = 2;
    private final int REQUEST_VOTE_INFO_TYPE = 3;
    private final int REQUEST_NOTVOTE_LIST_TYPE = 4;
    /**
     * The first %s in each pattern is BACKEND_SERVICE_HOST; the remaining ones are path segments
     * filled from the map and the user id.
     */
    private final String REQUEST_VOTE_LIST_URL = "%s/vote/list/%s/%s/%s/%s";
    private final String REQUEST_VOTE_INFO_URL = "%s/vote/detail/%s/%s/%s";
    private final String SEND_MYVOTE_URL = "%s/vote/voting";
    private final String REQUEST_NOTVOTE_LIST_URL = "%s/vote/getNotVote/%s/%s";
    private VoteLoaderCallback mVoteLoaderCallback;
    private VoteInfoLoaderCallback mVoteInfoLoaderCallback;
    private VoteListLoaderCallback mVoteListLoaderCallback;
    private NotVoteListLoaderCallback mNotVoteListLoaderCallback;
    private String mUserId;
    private String mJson;
    /**
     * Holds path parameters under the keys classId, pageSize, pageNumber and voteId. A missing key
     * makes map.get return null, and string concatenation writes it into the URL as "null".
     */
    private Map<String, Integer> map = new HashMap<String, Integer>();
    VoteList voteList;
    VoteInfo voteInfo;
    NotVote notVote;
    private JSONObject jsonObject;

    public Map<String, Integer> getMap() {
        return map;
    }

    public void setMap(Map<String, Integer> map) {
        this.map = map;
    }

    public VoteLoader(Context context) {
        super(context);
    }

    public void setVoteLoaderCallback(VoteLoaderCallback callback) {
        mVoteLoaderCallback = callback;
    }

    public void setVoteListLoaderCallback(VoteListLoaderCallback callback) {
        mVoteListLoaderCallback = callback;
    }

    public void setVoteInfoLoaderCallback(VoteInfoLoaderCallback callback) {
        mVoteInfoLoaderCallback = callback;
    }

    public void setNotVoteListLoaderCallback(NotVoteListLoaderCallback callback) {
        mNotVoteListLoaderCallback = callback;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setJsonString(String jsonString) {
        mJson = jsonString;
    }

    /**
     * Records the key as request_type and builds the URL for it. Any other key, including 2, sets
     * no URL, but executeGet still runs with whatever URL was set before.
     */
    public void requestVote(int key) {


        request_type = key;
        switch (key) {
            case REQUEST_VOTE_LIST_TYPE:
                // For example, classId 12, pageSize 10, pageNumber 1 and user id u1 give
                // host/vote/list/12/10/1/u1.
                setUrl(String.format(REQUEST_VOTE_LIST_URL, BACKEND_SERVICE_HOST, "" + map.get("classId") + "", "" + map.get("pageSize") + "", "" + map.get("pageNumber") + "", "" + this.mUserId + ""));
                log();
                break;
            case REQUEST_VOTE_INFO_TYPE:
                setUrl(String.format(REQUEST_VOTE_INFO_URL, BACKEND_SERVICE_HOST, "" + map.get("voteId") + "", "" + map.get("classId") + "", "" + this.mUserId + ""));
                log();
                break;
            case REQUEST_NOTVOTE_LIST_TYPE:
                // This type is not logged, and log has no branch for it.
                setUrl(String.format(REQUEST_NOTVOTE_LIST_URL, BACKEND_SERVICE_HOST, "" + map.get("classId") + "", "" + this.mUserId + ""));
                break;
        }
        executeGet();
    }

    /**
     * Posts the string from setJsonString as the request body. If it was never set, that string is
     * null.
     */
    public void sendVote() {
        request_type = SEND_MYVOTE_TYPE;
        setUrl(String.format(SEND_MYVOTE_URL, BACKEND_SERVICE_HOST));
        log();
        executePost(mJson);
    }

    @Override
    public boolean handleResponse(String repsonse) {
        // Returns false without parsing when StringUtil.valid rejects the response, or when no
        // callback is registered for the current request type.
        boolean canNotify = false;
        if (StringUtil.valid(repsonse)) {
            switch (request_type) {
                case REQUEST_VOTE_LIST_TYPE:
                    if (mVoteListLoaderCallback == null) {
                        return canNotify;
                    }
                    break;
                case SEND_MYVOTE_TYPE:
                    if (mVoteLoaderCallback == null) {
                        return canNotify;
                    }
                    break;
                case REQUEST_VOTE_INFO_TYPE:
                    if (mVoteInfoLoaderCallback == null) {
                        return canNotify;
                    }
                    break;
                case REQUEST_NOTVOTE_LIST_TYPE:
                    if (mNotVoteListLoaderCallback == null) {
                        return canNotify;
                    }
                    break;
            }
            // Parsing happens only after the callback check, so a result is only kept when there
            // is a callback to receive it.
            paseVote(repsonse);
            canNotify = true;
        }
        return canNotify;
    }

    /**
     * fastjson maps the list, detail and not-voted responses onto model classes. The
     * vote-submission response is read as an org.json JSONObject instead.
     */
    public void paseVote(String repsonse) {

        switch (request_type) {
            case REQUEST_VOTE_LIST_TYPE:
                voteList = JSON.parseObject(repsonse, VoteList.class);
                break;
            case SEND_MYVOTE_TYPE:
                try {
                    jsonObject = new JSONObject(repsonse);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A null object tells handleSucceed to report the submission as failed.
                    jsonObject = null;
                }
                break;
            case REQUEST_VOTE_INFO_TYPE:
                voteInfo = JSON.parseObject(repsonse, VoteInfo.class);
                break;
            case REQUEST_NOTVOTE_LIST_TYPE:
                notVote = JSON.parseObject(repsonse, NotVote.class);
                break;
        }
    }

    @Override
    public void handleSucceed() {
        // These calls do not check callbacks for null; they rely on the check already made in
        // handleResponse for the same request_type.
        switch (request_type) {
            case REQUEST_VOTE_LIST_TYPE:
                mVoteListLoaderCallback.onVoteListRequestSucceed(voteList);
                break;
            case SEND_MYVOTE_TYPE:
                if (jsonObject == null) {
                    mVoteLoaderCallback.onSendMyVoteFail("sendVote请求失败");
                    break;
                }
                try {
                    // Passes on the server's success flag. If that key is missing or is not a
                    // boolean, the JSONException is caught and no callback fires.
                    mVoteLoaderCallback.onSendMyVoteSucceed(jsonObject.getBoolean("success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_VOTE_INFO_TYPE:
                mVoteInfoLoaderCallback.onVoteInfoRequestSucceed(voteInfo);
                break;
            case REQUEST_NOTVOTE_LIST_TYPE:
                mNotVoteListLoaderCallback.onNotVoteListRequestSucceed(notVote);
                break;
        }
    }

    @Override
    public void handleCancel() {
    }

    @Override
    public void handleFail() {
        // Each type reports a fixed message. Unlike handleResponse, this method does not check the
        // callback for null first.
        if (request_type == REQUEST_VOTE_LIST_TYPE) {
            mVoteListLoaderCallback.onVoteListRequestFail("voteList请求失败");
        } else if (request_type == REQUEST_VOTE_INFO_TYPE) {
            mVoteInfoLoaderCallback.onVoteInfoRequestFail("voteInfo请求失败");
        } else if (request_type == SEND_MYVOTE_TYPE) {
            mVoteLoaderCallback.onSendMyVoteFail("sendVote请求失败");
        } else if (request_type == REQUEST_NOTVOTE_LIST_TYPE) {
            mNotVoteListLoaderCallback.onNotVoteListRequestFail("NotVote请求失败");
        }
    }

    @Override
    public void handleDestroy() {
    }

    public interface VoteLoaderCallback {
        void onSendMyVoteSucceed(boolean success);

        void onSendMyVoteFail(String message);
    }

    public interface VoteListLoaderCallback {
        void onVoteListRequestSucceed(VoteList voteList);

        void onVoteListRequestFail(String string);
    }

    public interface VoteInfoLoaderCallback {
        void onVoteInfoRequestSucceed(VoteInfo voteInfo);

        void onVoteInfoRequestFail(String string);
    }

    public interface NotVoteListLoaderCallback {
        void onNotVoteListRequestSucceed(NotVote notVote);

        void onNotVoteListRequestFail(String string);
    }

    /**
     * Starts AppService with action ACTION_MobclickAgent, using the last activity from
     * LEIApplication as the context. The "action" extra names the list, detail or send request.
     * Any other type leaves the extra unset.
     */
    public void log() {
        Intent intent = new Intent(LEIApplication.getInstance().getLastActivity(), AppService.class);
        intent.setAction("ACTION_MobclickAgent");
        if (request_type == REQUEST_VOTE_LIST_TYPE) {
            intent.putExtra("action", "VOTE_READ_LIST");
        } else if (request_type == REQUEST_VOTE_INFO_TYPE) {
            intent.putExtra("action", "VOTE_READ_DETAIL");
        } else if (request_type == SEND_MYVOTE_TYPE) {
            intent.putExtra("action", "VOTE_SEND_VOTE");
        }
        LEIApplication.getInstance().getLastActivity().startService(intent);
    }
}
