/*
 * Shows one vote's details, lets the user pick options, submits the choice, and then reloads the
 * vote. onCreate reads the vote id, issues loadData, and then initView looks up the views that the
 * load callback will fill. A successful load stores vote and voted and calls dataView. dataView
 * binds the screen and, while the vote is still open, installs a row listener that edits
 * selectedIds. A tap on the vote button reaches vote(), which turns selectedIds into optionIds,
 * builds JSON with changeArrayDateToJson and sends it through sendMyVote; on success, loadData
 * rebuilds the screen in its voted state. The image popup is tracked in popupWindow so that Back
 * closes it first.
 */
package com.syrarel.umooc.vote.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.view.GenericHeaderView;
import com.syrarel.umooc.vote.adapter.VoteAdapter;
import com.syrarel.umooc.vote.manager.VoteManager;
import com.syrarel.umooc.vote.model.VoteInfo;
import com.syrarel.umooc.vote.model.VoteList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与投票Activity
 *
 */
public class VoteActivity extends BaseActivity {
    /**
     * Values stored under "type" in the VoteManager request map: 2 for sending the user's vote, 3
     * for fetching vote details.
     */
    private int SEND_MYVOTE_TYPE = 2;
    private int REQUEST_VOTE_INFO_TYPE = 3;
    /**
     * Taken from the "id" extra, or -1 if it is absent; sent both in the detail request and in the
     * submitted JSON.
     */
    private int voteId;
    private String classId;
    private GenericHeaderView header;
    private TextView remind_tv;
    private RelativeLayout not_loaded_vote_info;
    private RelativeLayout gif_rela;
    /**
     * Last successful detail response; dataView, vote() and showPopupWindow all read it, so they
     * need a completed load first.
     */
    private VoteInfo vote;
    private ListView options;
    private ImageView teacherHead;
    private TextView teacherName;
    private TextView startDate;
    private TextView voteTitle;
    private TextView selectableCount;
    private TextView votedCount;
    private TextView endDateAndVoted;
    private ImageView voteImage;
    private TextView button;
    /**
     * True when the loaded vote has a non-empty myVoted list; the load callback sets it before
     * dataView reads it.
     */
    private boolean voted;
    /**
     * Non-null only while the image popup is showing; onKeyDown checks it to decide what Back
     * does.
     */
    private PopupWindow popupWindow;
    private VoteAdapter adapter;
    /**
     * Ids of the tapped options, as strings; vote() matches them against the current options by
     * comparing strings.
     */
    private List<String> selectedIds = new ArrayList<String>();
    /**
     * Scratch list that vote() fills in option order and empties right after sending.
     */
    private List<Integer> optionIds = new ArrayList<Integer>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_info);
        Intent intent = this.getIntent();
        // 获取投票ID
        voteId = intent.getIntExtra("id", -1);
        // 在Vote中classId==“-1”表示不属于班级
        classId = intent.getStringExtra("classesId");
        //请求数据
        loadData();
        initView();
    }

    /**
     * 初始化数据
     */
    public void dataView() {
        // Integer.parseInt throws NumberFormatException if the publisher's sex value is not
        // numeric.
        if (vote.getPublisher() != null) {
            UserUtils.setUserAvatar(this, 8, Integer.parseInt(vote.getPublisher().getSex()), teacherHead, vote.getPublisher().getAvatar());
        }
        if (vote.getPublisher() == null) {
            teacherName.setText("用户名不存在");
        } else {
            teacherName.setText(vote.getPublisher().getName());
        }

        String starDate = DateUtil.parseDateLong(vote.getVote().getStartDate(), "yyyy-MM-dd HH:mm");
        startDate.setText(starDate);
        // A null or empty picture hides the image; otherwise the image is loaded asynchronously
        // into the view.
        if (vote.getVote().getPicture() == null || vote.getVote().getPicture().equals("")) {
            voteImage.setVisibility(View.GONE);
        } else {
            voteImage.setVisibility(View.VISIBLE);
            LEIApplication.getBitmapUtils().display(voteImage, vote.getVote().getPicture());
        }
        voteTitle.setText(vote.getVote().getTitle());
        // A limit of 1 shows the single-choice label; for example, a limit of 3 shows "最多3个选项".
        if (vote.getVote().getSelectableCount() == 1) {
            selectableCount.setText("单选");
        } else {
            selectableCount.setText("最多" + vote.getVote().getSelectableCount() + "个选项");
        }
        // Shown as voted over total, for example 12/30.
        votedCount.setText(vote.getVotedCount() + "/" + vote.getStudentCount());
        // 判断是否投过票以及是否已截止
        if (!voted && new Date().getTime() <= (vote.getVote().getEndDate())) {
            endDateAndVoted.setText("截止时间:" + DateUtil.parseDateLong(vote.getVote().getEndDate(), "yyyy-MM-dd HH:mm"));
            // 未投票
            options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position is used as an index into vote.getOptions(), so adapter rows
                    // must follow that list's order.
                    String str = vote.getOptions().get(position).getId() + "";
                    // 已经选中就取消
                    if (selectedIds.contains(str)) {
                        selectedIds.remove(str);
                    } else {
                        // 如果选择的题是单选
                        if (vote.getVote().getSelectableCount() == 1) {
                            selectedIds.clear();
                            selectedIds.add(str);
                        } else if (selectedIds.size() < vote.getVote().getSelectableCount()) {
                            selectedIds.add(str);
                        } else {
                            ToastUtil.showToast(VoteActivity.this, "最多投" + vote.getVote().getSelectableCount() + "项");
                        }

                    }
                    // The adapter receives the updated selection so the rows redraw their checked
                    // state.
                    adapter.changeSelected(selectedIds);
                }
            });
            // 投票按钮
            button.setVisibility(View.VISIBLE);
        } else {
            // 已经投票或投票已截止的情况下显示
            button.setVisibility(View.GONE);
            // Closed state: the button is hidden and the list is disabled, so no selection can be
            // made.
            options.setEnabled(false);
            if (vote.getMyVoted() != null && vote.getMyVoted().size() > 0) {
                // 有投票时
                String votedStr = "";
                // Joins the user's chosen option values with "、", with no separator after the last
                // one; for example, A and B give "A、B".
                for (int i = 0; i < vote.getMyVoted().size(); i++) {
                    if (i == vote.getMyVoted().size() - 1) {
                        votedStr += vote.getMyVoted().get(i).getValue();
                    } else {
                        votedStr += vote.getMyVoted().get(i).getValue() + "、";
                    }
                }
                endDateAndVoted.setText("已投:" + votedStr + "(不可修改)");

            } else {
                // 没有投票时
                endDateAndVoted.setText("投票已截止");
            }
        }
        // A fresh adapter is built on every load so that the rows reflect the latest vote and
        // voted flag.
        adapter = null;
        adapter = new VoteAdapter(vote, this, voted);
        options.setAdapter(adapter);
    }

    public void initView() {
        // 等待
        gif_rela = (RelativeLayout) findViewById(R.id.gif_rela);
        // 非正常加载
        not_loaded_vote_info = (RelativeLayout) findViewById(R.id.not_loaded_vote_info);
        header = (GenericHeaderView) findViewById(R.id.vote_info_head);
        header.setTitle("投票详情");
        header.showBackButton();
        remind_tv = (TextView) findViewById(R.id.textView1);
        options = (ListView) findViewById(R.id.choiceOption);
        teacherHead = (ImageView) findViewById(R.id.teacherHead);
        teacherName = (TextView) findViewById(R.id.teacherName);
        startDate = (TextView) findViewById(R.id.startDate);
        voteTitle = (TextView) findViewById(R.id.voteTitle);
        selectableCount = (TextView) findViewById(R.id.selectableCount);
        votedCount = (TextView) findViewById(R.id.votedCount);
        endDateAndVoted = (TextView) findViewById(R.id.endDateAndVoted);
        voteImage = (ImageView) findViewById(R.id.vote_image);
        button = (TextView) findViewById(R.id.voteOk);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: image preview, vote submission, or reload after a failed load.
        switch (view.getId()) {
            case R.id.vote_image:
                // 显示图片
                showPopupWindow();
                break;
            case R.id.voteOk:
                // 提交投票
                vote();
                break;
            case R.id.reload_vote_info:
                // 重新加载按钮
                loadData();
                // Shows the loading panel again; every loadData outcome hides it.
                gif_rela.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 投票
     */
    private void vote() {
        // The nested loop keeps only selected ids still present in the loaded options, in option
        // order; for example, options [5,7,9] with selection ["9","5"] give optionIds [5,9]. An
        // empty selection shows a toast and sends nothing.
        if (selectedIds.size() != 0) {
            for (int i = 0; i < vote.getOptions().size(); i++) {

                for (int j = 0; j < selectedIds.size(); j++) {
                    if (selectedIds.get(j).equals(vote.getOptions().get(i).getId() + "")) {
                        optionIds.add(vote.getOptions().get(i).getId());
                    }
                }
            }
            // 发数据
            showProgressDialog();
            // The JSON string is built from optionIds before the clear below, so clearing
            // afterwards does not change the payload.
            sendMyVote(changeArrayDateToJson(optionIds));
            // Cleared right after sending so a retry does not append the same ids twice; selectedIds
            // keeps the selection.
            optionIds.clear();
        } else {
            ToastUtil.showToast(this, "还没选哦~");
        }

    }

    /**
     * 以下是显示图片
     */
    public void showPopupWindow() {
        // Opens a popup the size of the display showing the vote picture; tapping the picture
        // closes it and resets popupWindow.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.activity_vote_image, null);
        ImageView image = (ImageView) contentView.findViewById(R.id.vote_image_info);
        LEIApplication.getBitmapUtils().display(image, vote.getVote().getPicture());
        WindowManager windowManager = (WindowManager) this.getSystemService(Activity.WINDOW_SERVICE);
        popupWindow = new PopupWindow(contentView, windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
        //加载动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Anchored to the root view, at bottom and centre.
        popupWindow.showAtLocation((View) findViewById(R.id.voteinfo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    /**
     * 提交投票
     */
    public void sendMyVote(String voteJson) {
        // The JSON is handed to the manager before requestMyVote, because the request itself only
        // carries the type map. Only the send-result and failure callbacks act here.
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("type", SEND_MYVOTE_TYPE);
        ManagerFactory.managerFactory().getVoteManager().setVoteJsonString(voteJson);
        ManagerFactory.managerFactory().getVoteManager().requestMyVote(map, new VoteManager.VoteManagerCallback() {

            @Override
            public void onVoteRequestSucceed(VoteList vote) {
            }

            @Override
            public void onVoteInfoRequestSucceed(VoteInfo vote) {

            }

            @Override
            public void onSendMyVoteSucceed(boolean successed) {
                hideProgressDialog();
                // On success the vote is reloaded, so voted becomes true and dataView switches to
                // the read-only view.
                if (successed) {
                    loadData();
                } else {
                    ToastUtil.showToast(VoteActivity.this, "提交失败~");
                }
            }

            @Override
            public void onVoteFail(String msg) {
                hideProgressDialog();
                ToastUtil.showToast(VoteActivity.this, "断网了,请检查手机网络噻~");
            }
        });
    }

    /**
     * 通过ID请求VoteInfo数据
     */
    public void loadData() {
        // Requests the details with type 3, classId fixed at -1, and the vote id from the intent.
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("type", REQUEST_VOTE_INFO_TYPE);
//        加载投票详情的时候,都传加载个人投票的classId=-1
        map.put("classId", -1);
        map.put("voteId", voteId);
        ManagerFactory.managerFactory().getVoteManager().requestMyVote(map, new VoteManager.VoteManagerCallback() {

            @Override
            public void onVoteRequestSucceed(VoteList vote) {
            }

            @Override
            public void onVoteInfoRequestSucceed(VoteInfo vote) {
                // A response with null or empty options is treated as a deleted vote: the error
                // panel shows, an "activity_changed" broadcast is sent, and the method returns
                // before the success check.
                if (vote.getOptions() == null || vote.getOptions().size() == 0) {
                    not_loaded_vote_info.setVisibility(View.VISIBLE);
                    remind_tv.setText("投票已删除");
                    gif_rela.setVisibility(View.GONE);
                    Intent intent = new Intent("activity_changed");
                    sendBroadcast(intent);
                    ToastUtil.showToast(VoteActivity.this, "投票已删除");
                    return;
                }
                // voted depends only on whether myVoted has entries; the vote is stored before
                // dataView because dataView reads the field.
                if (vote.isSuccess()) {
                    if (vote.getMyVoted() == null || vote.getMyVoted().size() == 0) {
                        voted = false;
                    } else {
                        voted = true;
                    }
                    not_loaded_vote_info.setVisibility(View.GONE);
                    gif_rela.setVisibility(View.GONE);
                    VoteActivity.this.vote = vote;
                    dataView();
                } else {
                    not_loaded_vote_info.setVisibility(View.VISIBLE);
                    gif_rela.setVisibility(View.GONE);
                    ToastUtil.showToast(VoteActivity.this, "请求失败");
                }
            }

            @Override
            public void onSendMyVoteSucceed(boolean successed) {

            }

            // On a failed request, the loading panel gives way to the error panel, which holds the
            // reload button.
            @Override
            public void onVoteFail(String msg) {
                gif_rela.setVisibility(View.GONE);
                ToastUtil.showToast(VoteActivity.this, "断网了,请检查手机网络噻~");
                not_loaded_vote_info.setVisibility(View.VISIBLE);
            }
        });
    }

    //传数据
    public String changeArrayDateToJson(List<Integer> option) {
        // Builds an object with voteId, classId fixed at -1, the current userId, and optionIds as
        // an array; for example, ids [5,9] give "optionIds":[5,9]. Returns null if a JSONException
        // is thrown.
        String optionStr = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            int length = option.size();
            for (int i = 0; i < length; i++) {
                jsonArray.put(option.get(i));
            }
            jsonObject.put("voteId", voteId);
//        发送传给服务器的classId给"-1"
            jsonObject.put("classId", -1);
            jsonObject.put("userId", ManagerFactory.managerFactory().accountManager().getUserId());
            jsonObject.put("optionIds", jsonArray);
            optionStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return optionStr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // A first, non-repeated Back press while the popup is open only closes the popup and
        // consumes the key; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
                b = true;
            } else {
                b = super.onKeyDown(keyCode, event);
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
