/*
 * Shows who chose one vote option. It reads "classId" and "optionId" from the intent and asks
 * VoteManagerTea for the option's voters, using the signed-in user's id. It then fills a grid with
 * the returned users, along with the option text and the vote count. findView must run before
 * initData, because the request's callback writes to the views and the adapter that findView
 * creates.
 */
package com.syrarel.umooctea.vote.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooctea.group.ui.view.GroupResultGridView;
import com.syrarel.umooctea.vote.manager.VoteManagerTea;
import com.syrarel.umooctea.vote.model.Vote_Item_nameBean;
import com.syrarel.umooctea.vote.ui.adapter.Vote_options_detailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看选项详情界面
 */
public class Vote_options_detailActivity extends BaseActivity {
    private ImageButton back_view;
    private TextView title, vote_content, vote_num;
    private GroupResultGridView vote_gridview;
    private String classId, optionId;
    private Vote_options_detailAdapter vote_options_detailAdapter;
    /**
     * The adapter holds this exact list, so the list is refilled in place rather than replaced.
     */
    private List<Vote_Item_nameBean.UsersEntity> detailNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_options_detail);
        findView();
        initData();
    }


    protected void findView() {
        back_view = (ImageButton) findViewById(R.id.ib_leftview);
        title = (TextView) findViewById(R.id.tv_midtext);
        vote_content = (TextView) findViewById(R.id.vote_option_content);
        vote_num = (TextView) findViewById(R.id.vote_num);
        vote_gridview = (GroupResultGridView) findViewById(R.id.votestu_gridview);
        vote_options_detailAdapter = new Vote_options_detailAdapter(this, detailNames);
        vote_gridview.setAdapter(vote_options_detailAdapter);
        back_view.setOnClickListener(this);
    }

    protected void initData() {
        back_view.setImageResource(R.drawable.public_title_backview);
        title.setText("查看选项");
        classId = getIntent().getStringExtra("classId");
        optionId = getIntent().getStringExtra("optionId");
        getItemVoteDetailName();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_leftview:
                finish();
                break;
        }
    }


    public void getItemVoteDetailName() {
        VoteManagerTea voteManagerTea = new VoteManagerTea(Vote_options_detailActivity.this);
        voteManagerTea.getVOteItemDetailName(optionId, classId,mAccount.getUserID()+"" , new VoteManagerTea.VoteItemDetailNameManagerCallBack() {
            @Override
            public void requestVoteDetailNameSuccessed(Vote_Item_nameBean vote_item_nameBean) {
                // Clearing first keeps a repeated load from stacking names. The users list must
                // not be null, or addAll throws.
                detailNames.clear();
                detailNames.addAll(vote_item_nameBean.getUsers());
                vote_content.setText(vote_item_nameBean.getOption().getValue());
                // The count is the number of returned users; four users show 4票.
                vote_num.setText(detailNames.size()+"票");
                // The grid is notified only after the list changes, so it redraws from the new
                // contents.
                vote_options_detailAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestVoteDetailNameFailed() {
                // On failure the grid and texts keep whatever they showed before.
                ToastUtil.showToast(Vote_options_detailActivity.this, "数据获取失败!");
            }
        });
    }

}
