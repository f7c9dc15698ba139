/*
 * Teacher-side entry point for vote requests: ongoing votes, submitting or editing a vote, the
 * voter names for one option, releasing, deleting, the results of one vote, and a paged list of
 * all votes. Each method builds a new VoteLoader from the stored Context. It registers an
 * anonymous loader callback that forwards success or failure to the matching method of the
 * caller's callback, and only then issues the request. The Context is the only state kept, so no
 * two calls share a loader.
 */
package com.syrarel.umooctea.vote.manager;

import android.content.Context;

import com.syrarel.umooctea.vote.loader.VoteLoader;
import com.syrarel.umooctea.vote.model.TestVoteBean;
import com.syrarel.umooctea.vote.model.VoteBean;
import com.syrarel.umooctea.vote.model.VoteDetailBean;
import com.syrarel.umooctea.vote.model.VoteOngoingBean;
import com.syrarel.umooctea.vote.model.Vote_Item_nameBean;

/**
 * 投票列表的管理者
 */
public class VoteManagerTea {
    /**
     * The only state this class holds; every VoteLoader it creates gets it.
     */
    private Context mContext;
    /**
     * Callback for testVote: success carries the vote id reported by the loader, and failure
     * carries nothing.
     */
    public interface VoteTest{
       void testSuccessed(String voteId);
        void testFailed();
    }
    public interface VoteReleaseManagerCallBack {
        void requestVoteReleaseSuccessed();
        void requestVoteReleaseFailed();
    }
    public interface VoteDeleteManagerCallBack {
        void requestVoteDeleteSuccessed();
        void requestVoteDeleteFailed();
    }
    public interface VoteDetailManagerCallBack {
        void requestVoteDetailSuccessed(VoteDetailBean voteDetailBean);
        void requestVoteDetailFailed();
    }
    public interface  VoteItemDetailNameManagerCallBack{
        void requestVoteDetailNameSuccessed(Vote_Item_nameBean vote_item_nameBean);
        void requestVoteDetailNameFailed();
    };

    public interface VoteManagerCallBack {
        void  requestAllVoteListSuccessed(VoteBean voteBeen);
        void requestAllVoteListFailed();
    }
    public interface  VoteOngoingManagerCallBack{
        void getVoteOngoingSuccessed(VoteOngoingBean voteOngoingBean);
        void getVoteOngoingFailed();
    }

    public VoteManagerTea(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 老师端投票全部进行中的数据
     * @param classId
     * @param userId
     * @param voteOngoingManagerCallBack
     */
    public void getVoteOngoing(String classId,String userId,final VoteOngoingManagerCallBack voteOngoingManagerCallBack) {
        // A fresh loader for each call, so the listener registered below belongs to this request
        // alone.
        VoteLoader voteLoader = new VoteLoader(mContext);
        // The listener is set before the request at the end of the method, so the loader already
        // has it when it reports. The caller's callback is used without a null check, so a null
        // one throws NullPointerException at that point.
        voteLoader.requestVoteOngoingCallback(new VoteLoader.RequestVoteOngoing() {
            @Override
            public void requestVoteOngoingSuccessed(VoteOngoingBean voteOngoingBean) {
                voteOngoingManagerCallBack.getVoteOngoingSuccessed(voteOngoingBean);
            }

            @Override
            public void requestVoteOngoingFailed() {
                voteOngoingManagerCallBack.getVoteOngoingFailed();
            }
        });
        voteLoader.getVoteOngoing(classId,userId);

    }

    /***
     * 提交投票
     * @param voteBean
     * @param isEdit
     * @param voteTest
     */
    public void testVote(TestVoteBean voteBean, boolean isEdit, final VoteTest voteTest) {
        VoteLoader voteLoader = new VoteLoader(mContext);
        voteLoader.Request_VoteTest(new VoteLoader.Request_VoteTest() {
            @Override
            public void request_TestSuccessed(String voteId) {
                voteTest.testSuccessed(voteId);
            }

            @Override
            public void request_TestFailed() {
                voteTest.testFailed();
            }
        });
        // isEdit is passed through unchanged, so this one method serves both new and edited votes.
        // On success the caller receives the vote id from the loader.
        voteLoader.test_Vote(voteBean,isEdit);

    }


    /**
     * 查看投票选项名字
     * @param optionId
     * @param classId
     * @param userId
     * @param voteItemDetailNameManagerCallBack
     */
    public void getVOteItemDetailName(String optionId, String classId, String userId,final VoteItemDetailNameManagerCallBack voteItemDetailNameManagerCallBack){
        // Only forwards the three ids; the returned bean carries both the option and its voters.
        VoteLoader voteLoader = new VoteLoader(mContext);
        voteLoader.requestVote_ItemNameDetail(new VoteLoader.RequestVoteNameDetail() {
            @Override
            public void requestVoteNameDetailSuccessed(Vote_Item_nameBean vote_item_nameBean) {
                voteItemDetailNameManagerCallBack.requestVoteDetailNameSuccessed(vote_item_nameBean);
            }

            @Override
            public void requestVoteNameDetailFailed() {
                voteItemDetailNameManagerCallBack.requestVoteDetailNameFailed();
            }
        });
        voteLoader.getItemVoteName(optionId ,classId,userId);
    }

    /**
     * @param voteId
     * @param userId 发布投票
     * @param voteReleaseManagerCallBack
     */
    public void releaseVote(String voteId,String userId, final VoteReleaseManagerCallBack voteReleaseManagerCallBack) {
        VoteLoader voteLoader = new VoteLoader(mContext);
        // Release and delete register their listeners through setter-style methods, but the order
        // is the same: listener first, then request.
        voteLoader.setRequestVoteRelease(new VoteLoader.RequestVoteRelease() {
            @Override
            public void requestVoteReleaseSuccessed() {
                    voteReleaseManagerCallBack.requestVoteReleaseSuccessed();
            }

            @Override
            public void requestVoteReleaseFailed() {
                voteReleaseManagerCallBack.requestVoteReleaseFailed();
            }
        });
        voteLoader.releaseVote(voteId,userId);
    }


    /**
     * @param voteId
     * @param classId 删除投票
     * @param voteDeleteManagerCallBack
     */
    public void deleteVote(String voteId,String classId,String userId, final VoteDeleteManagerCallBack voteDeleteManagerCallBack){
        VoteLoader voteLoader = new VoteLoader(mContext);
        voteLoader.setRequestVoteDelete(new VoteLoader.RequestVoteDelete() {
            @Override
            public void requestVoteDeleteSuccessed() {
                voteDeleteManagerCallBack.requestVoteDeleteSuccessed();
            }

            @Override
            public void requestVoteFailed() {
                voteDeleteManagerCallBack.requestVoteDeleteFailed();
            }
        });
        voteLoader.deleteVote(voteId,classId,userId);
    }


    /**
     *
     * @param voteId
     * @param classId
     * @param userId  获得某次投票的结果
     * @param voteDetailManagerCallBack
     */
    public void getVoteDetail(String voteId,String classId,String userId,final VoteDetailManagerCallBack voteDetailManagerCallBack){
        VoteLoader voteLoader = new VoteLoader(mContext);
        // The detail loader reports through requestVoteList* methods. They are mapped onto the
        // detail callbacks, so the caller receives a VoteDetailBean.
        voteLoader.requestVoteDetailCallback(new VoteLoader.RequestVoteDatail() {
            @Override
            public void requestVoteListSuccessed(VoteDetailBean voteDetailBean) {
                voteDetailManagerCallBack.requestVoteDetailSuccessed(voteDetailBean);
            }

            @Override
            public void requestVoteListFailed() {
                voteDetailManagerCallBack.requestVoteDetailFailed();
            }
        });
        voteLoader.getVoteDetail(voteId,classId,userId);
    }
    /***
     * 获得所有投票记录列表
     */
    public void getVoteList(String classId,String pageSize,String pageNumber,String userId,final VoteManagerCallBack voteManagerCallBack){
        VoteLoader voteLoader = new VoteLoader(mContext);
        voteLoader.requestVoteListCallback(new VoteLoader.RequestVoteList() {
            @Override
            public void requestVoteListSuccessed(VoteBean voteBean) {
                voteManagerCallBack.requestAllVoteListSuccessed(voteBean);
            }

            @Override
            public void requestVoteListFailed() {
                voteManagerCallBack.requestAllVoteListFailed();
            }
        });
        // pageSize and pageNumber stay strings and are passed on unconverted; no range check is
        // done here.
        voteLoader.getVoteList(classId,pageSize,pageNumber,userId);
    }

}
