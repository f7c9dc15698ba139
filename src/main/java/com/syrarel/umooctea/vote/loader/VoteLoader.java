/*
 * Sends vote-related HTTP requests and turns their JSON replies into beans. Each request method
 * records its kind in request_type, formats a URL from SERVICE_HOST and its arguments, and fires a
 * GET, or a POST of Gson JSON when saving. The overridden handleResponse parses the reply by that
 * same request_type and keeps the result in a field, and handleSucceed or handleFail passes it to
 * the callback registered for that kind. Because request_type, mUrl and the result fields are
 * shared, one loader tracks one request at a time, and the matching callback must be set before
 * its request is made.
 */
package com.syrarel.umooctea.vote.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.util.GsonUtil;
import com.syrarel.umooctea.vote.model.TestVoteBean;
import com.syrarel.umooctea.vote.model.VoteBean;
import com.syrarel.umooctea.vote.model.VoteDetailBean;
import com.syrarel.umooctea.vote.model.VoteOngoingBean;
import com.syrarel.umooctea.vote.model.Vote_Item_nameBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.afinal.simplecache.ACache;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteLoader extends BaseLoader {
    /**
     * handleResponse, handleSucceed and handleFail all branch on these values, so each kind needs
     * an entry in all three.
     */
    private static final int REQUEST_VOTE_LIST = 1;
    private static final int REQUEST_VOTE_DETAIL = 2;
    private static final int REQUEST_VOTE_DELETE = 3;
    private static final int REQUEST_VOTE_RELEASE = 4;
    private static final int REQUEST_VOTE_ITEM_DETAIL_NAME = 5;
    private static final int REQUEST_VOTE_TEST = 6;
    private static final int REQUEST_VOTE_ONGOING = 7;

    private RequestVoteList requestVoteList;
    private RequestVoteDatail requestVoteDetail;
    private RequestVoteDelete requestVoteDelete;
    private RequestVoteRelease requestVoteRelease;
    private RequestVoteNameDetail requestVoteNameDetail;
    private Request_VoteTest request_voteTest;
    private RequestVoteOngoing requestVoteOngoing;

    /**
     * Templates are filled positionally with SERVICE_HOST first; for example host H, class 12,
     * page size 10, page 1 and user u give H/vote/list/12/10/1/u.
     */
    private final String VOTE_LIST_URL = "%s/vote/list/%s/%s/%s/%s";
    private final String VOTE_DETAIL_URL = "%s/vote/detail/%s/%s/%s";
    private final String VOTE_DELETE_URL = "%s/vote/delete/%s/%s/%s";
    private final String VOTE_RELEARSE_URL = "%s/vote/publishDraft/%s/%s";
    private final String VOTE_ITEM_DETAIL_NAME_URL = "%s/vote/getVotedUser/%s/%s/%s";
    private final String VOTE_TEST_RELEASE = "%s/vote/save";
    private final String VOTE_ONGOING_URL = "%s/vote/getUnfinished/%s/%s";
    private final String VOTE_UPDATE_URL = "%s/vote/update";

    private VoteBean voteBean;
    private VoteDetailBean voteDetailBean;
    private Vote_Item_nameBean vote_item_nameBean;
    /**
     * Holds the id from a successful save or update reply, handed to request_TestSuccessed.
     */
    private String voteId = "";
    private VoteOngoingBean voteOngoingBean;
    private final ACache aCache;
    /**
     * Set by getVoteList so handleResponse can build the cache key for the list reply.
     */
    private String mClassId;

    HashMap<String, String> content = new HashMap<String, String>();

    public VoteLoader(Context context) {
        super(context);
        // The cache is where each parsed vote list is stored, keyed per class.
        aCache = ACache.get(context);
    }


    /**
     * Only stores the listener for test_Vote's outcome; no request is sent.
     */
    public void Request_VoteTest(Request_VoteTest request_voteTest) {
        this.request_voteTest = request_voteTest;
    }

    /**
     * Only stores the listener for getItemVoteName results.
     */
    public void requestVote_ItemNameDetail(RequestVoteNameDetail requestVoteNameDetail) {
        this.requestVoteNameDetail = requestVoteNameDetail;

    }

    public interface RequestVoteNameDetail {
        public void requestVoteNameDetailSuccessed(Vote_Item_nameBean vote_item_nameBean);

        public void requestVoteNameDetailFailed();
    }

    public void setRequestVoteRelease(RequestVoteRelease requestVoteRelease) {
        this.requestVoteRelease = requestVoteRelease;
    }

    public interface RequestVoteRelease {
        public void requestVoteReleaseSuccessed();

        public void requestVoteReleaseFailed();
    }

    public void setRequestVoteDelete(RequestVoteDelete requestVoteDelete) {
        this.requestVoteDelete = requestVoteDelete;
    }

    /**
     * On success the listener receives the new vote id as a string.
     */
    public interface Request_VoteTest {
        public void request_TestSuccessed(String voteID);

        public void request_TestFailed();

    }

    public interface RequestVoteDelete {
        public void requestVoteDeleteSuccessed();

        public void requestVoteFailed();
    }

    public void requestVoteDetailCallback(RequestVoteDatail requestVoteDetail) {
        this.requestVoteDetail = requestVoteDetail;
    }

    public interface RequestVoteDatail {
        public void requestVoteListSuccessed(VoteDetailBean voteDetailBean);

        public void requestVoteListFailed();
    }

    public void requestVoteListCallback(RequestVoteList requestVoteList) {
        this.requestVoteList = requestVoteList;
    }

    public interface RequestVoteList {
        public void requestVoteListSuccessed(VoteBean voteBean);

        public void requestVoteListFailed();
    }

    public void requestVoteOngoingCallback(RequestVoteOngoing requestVoteOngoing) {
        this.requestVoteOngoing = requestVoteOngoing;
    }

    public interface RequestVoteOngoing {
        public void requestVoteOngoingSuccessed(VoteOngoingBean voteOngoingBean);

        public void requestVoteOngoingFailed();
    }

    /**
     * The reply counts only when its success flag is true; a false flag returns false explicitly.
     */
    public void getVoteOngoing(String classId, String userId) {
        uMenglog("LEITEA_VOTE_ONGOING");
        request_type = REQUEST_VOTE_ONGOING;
        mUrl = String.format(VOTE_ONGOING_URL, SERVICE_HOST, classId, userId);
        setUrl(mUrl);
        executeGet();

    }

    /**
     * voteIsFormUpdata picks the update endpoint over the save endpoint; both get the same Gson
     * serialisation of testvoteBean as the POST body and both report through Request_VoteTest.
     */
    public void test_Vote(TestVoteBean testvoteBean, boolean voteIsFormUpdata) {
        uMenglog("LEITEA_VOTE_RELEASE");
        request_type = REQUEST_VOTE_TEST;
        if (voteIsFormUpdata) {
            mUrl = String.format(VOTE_UPDATE_URL, SERVICE_HOST);
        } else {
            mUrl = String.format(VOTE_TEST_RELEASE, SERVICE_HOST);
        }
        setUrl(mUrl);
        Gson gson = new Gson();
        String s = gson.toJson(testvoteBean);
        executePost(s);
    }

    public void getItemVoteName(String optionId, String classId, String userId) {
        uMenglog("LEITEA_VOTE_ITEMNAME");
        request_type = REQUEST_VOTE_ITEM_DETAIL_NAME;
        mUrl = String.format(VOTE_ITEM_DETAIL_NAME_URL, SERVICE_HOST, optionId, classId, userId);
        setUrl(mUrl);
        executeGet();
    }

    /**
     * Only the vote id and user id go into this URL; no class id is sent.
     */
    public void releaseVote(String voteId, String voteUserId) {
        uMenglog("LEITEA_VOTE_RELEASE1");
        request_type = REQUEST_VOTE_RELEASE;
        mUrl = String.format(VOTE_RELEARSE_URL, SERVICE_HOST, voteId, voteUserId);
        setUrl(mUrl);
        executeGet();
    }

    public void deleteVote(String voteId, String classId, String voteUserId) {
        uMenglog("LEITEA_VOTE_DELETE");
        request_type = REQUEST_VOTE_DELETE;
        mUrl = String.format(VOTE_DELETE_URL, SERVICE_HOST, voteId, classId, voteUserId);
        setUrl(mUrl);
        executeGet();
    }


    public void getVoteDetail(String voteId, String classId, String voteUserId) {
        uMenglog("LEITEA_VOTE_DETAIL");
        request_type = REQUEST_VOTE_DETAIL;
        mUrl = String.format(VOTE_DETAIL_URL, SERVICE_HOST, voteId, classId, voteUserId);
        setUrl(mUrl);
        executeGet();
    }

    /**
     * Only this request records the class id, which later forms part of the cache key.
     */
    public void getVoteList(String classId, String pageSize, String pageNumber, String voteUserId) {
        mClassId = classId;
        uMenglog("LEITEA_VOTE_ALLLIST");
        request_type = REQUEST_VOTE_LIST;
        mUrl = String.format(VOTE_LIST_URL, SERVICE_HOST, classId, pageSize, pageNumber, voteUserId);
        setUrl(mUrl);
        executeGet();
    }


    @Override
    public boolean handleResponse(String repsonse) {

        boolean isSuccess = false;
        // A null, blank or literal "null" reply, after trimming, fails at once for every request
        // kind.
        if (repsonse != null && !repsonse.trim().equals("") && !repsonse.trim().equals("null")) {
        } else {
            return isSuccess;
        }

        if (request_type == REQUEST_VOTE_LIST) {
            // The list reply is cached without checking any success flag and always counts as
            // success; with class 12 the key is voteOldList12, kept for 120 times ACache.TIME_DAY.
            voteBean = GsonUtil.jsonToBean(repsonse, VoteBean.class);
            aCache.put("voteOldList" + mClassId, voteBean, ACache.TIME_DAY * 120);
            isSuccess = true;
        } else if (request_type == REQUEST_VOTE_DETAIL) {
            try {
                JSONObject object = new JSONObject(repsonse);
                // A missing success key or malformed JSON throws JSONException, which is caught
                // and falls through to the final return of false; a false flag falls through the
                // same way.
                if (object.getBoolean("success")) {
                    voteDetailBean = GsonUtil.jsonToBean(repsonse, VoteDetailBean.class);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (request_type == REQUEST_VOTE_DELETE || request_type == REQUEST_VOTE_RELEASE) {
            try {
                JSONObject object = new JSONObject(repsonse);
                if (object.getBoolean("success")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (request_type == REQUEST_VOTE_ITEM_DETAIL_NAME) {
            vote_item_nameBean = GsonUtil.jsonToBean(repsonse, Vote_Item_nameBean.class);
            // Success comes from the parsed bean's own flag rather than a separate JSONObject
            // check.
            isSuccess = vote_item_nameBean.isSuccess();
        } else if (request_type == REQUEST_VOTE_TEST) {

            try {
                JSONObject object = new JSONObject(repsonse);
                if (object.getBoolean("success")) {
                    // The integer id becomes a string by concatenation, so 57 becomes "57".
                    voteId = object.getInt("voteId") + "".trim();
                    return true;
                } else {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (request_type == REQUEST_VOTE_ONGOING) {
            try {
                JSONObject object = new JSONObject(repsonse);
                if (object.getBoolean("success")) {
                    voteOngoingBean = GsonUtil.jsonToBean(repsonse, VoteOngoingBean.class);
                    return true;
                } else {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return isSuccess;
    }

    @Override
    public void handleSucceed() {
        // Dispatches on the request_type left by the latest request; the callback for that kind
        // must be registered beforehand, and an unknown kind does nothing.
        switch (request_type) {
            case REQUEST_VOTE_LIST:
                requestVoteList.requestVoteListSuccessed(voteBean);
                break;
            case REQUEST_VOTE_DETAIL:
                requestVoteDetail.requestVoteListSuccessed(voteDetailBean);
                break;
            case REQUEST_VOTE_DELETE:
                requestVoteDelete.requestVoteDeleteSuccessed();
                break;
            case REQUEST_VOTE_RELEASE:
                requestVoteRelease.requestVoteReleaseSuccessed();
                break;

            case REQUEST_VOTE_ITEM_DETAIL_NAME:
                requestVoteNameDetail.requestVoteNameDetailSuccessed(vote_item_nameBean);
                break;

            case REQUEST_VOTE_TEST:
                request_voteTest.request_TestSuccessed(voteId);
                break;

            case REQUEST_VOTE_ONGOING:
                requestVoteOngoing.requestVoteOngoingSuccessed(voteOngoingBean);
                break;

            default:
                break;
        }
    }

    @Override
    public void handleCancel() {

    }

    @Override
    public void handleFail() {
        // Mirrors handleSucceed with each kind's failure method; the detail request reports
        // through requestVoteListFailed of RequestVoteDatail.
        switch (request_type) {
            case REQUEST_VOTE_LIST:
                requestVoteList.requestVoteListFailed();
                break;
            case REQUEST_VOTE_DETAIL:
                requestVoteDetail.requestVoteListFailed();
                break;
            case REQUEST_VOTE_DELETE:
                requestVoteDelete.requestVoteFailed();
                break;
            case REQUEST_VOTE_RELEASE:
                requestVoteRelease.requestVoteReleaseFailed();
                break;
            case REQUEST_VOTE_ITEM_DETAIL_NAME:
                requestVoteNameDetail.requestVoteNameDetailFailed();
                break;

            case REQUEST_VOTE_TEST:
                request_voteTest.request_TestFailed();
                break;
            case REQUEST_VOTE_ONGOING:
                requestVoteOngoing.requestVoteOngoingFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleDestroy() {

    }

    public void uMenglog(String eventId) {
        // Reports the event id to Umeng analytics through the application instance rather than the
        // loader's own context.
        MobclickAgent.onEvent(LEIApplication.getInstance(), eventId);
    }
}
