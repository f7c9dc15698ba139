/*
 * Shows a teacher one vote fetched by id through VoteManagerTea, with pull-to-refresh, a full-size
 * view of the attached picture, and actions to publish a draft or delete the vote. onCreate runs
 * findView to bind views and listeners, then initData, which reads the intent extras and sends the
 * first getVoteDetail request; each later refresh repeats that same request. The detail callback
 * stores the vote's state before setData renders the response, and that state later picks the
 * delete wording and which bottom section is shown. A successful publish or delete sends an
 * "activity_changed" broadcast and then closes the screen.
 */
package com.syrarel.umooctea.vote.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.message.utils.DateUtils;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.view.RemindView;
import com.syrarel.umooctea.vote.manager.VoteManagerTea;
import com.syrarel.umooctea.vote.model.VoteDetailBean;
import com.syrarel.umooctea.vote.ui.adapter.Vote_item_itemAdapter;
import com.syrarel.umooctea.vote.ui.view.Vote_item_ListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VoteitemDetailActivity extends BaseActivity {
	private ImageButton back_view;
	private TextView title;
	private TextView delete;
	private ImageView header;
	private ImageView linkpic;
	private TextView name;
	private TextView time;
	private TextView vote_title;
	private TextView category;
	private TextView percentage;
	private Vote_item_ListView vote_item_listView;
	private Vote_item_itemAdapter vote_item_itemAdapter;
	/**
	 * The adapter is built on this exact list instance, so setData must clear and refill it in
	 * place rather than assign a new list, or the adapter would keep showing stale options.
	 */
	private List<VoteDetailBean.OptionsEntity> options = new ArrayList<VoteDetailBean.OptionsEntity>();
	private String voteId;
	private String classesId;
	private String pictureUrl;
	private RelativeLayout gif_rela;
	private TextView release;
	private RelativeLayout release_rel;
	private RelativeLayout other_rel;
	/**
	 * Copied from the server's vote state on each successful load; 1 is treated as a draft, and
	 * before the first load it stays 0, so a delete started then uses the non-draft wording.
	 */
	public int state;
	private TextView endtime;
	private TextView novotenum;
	private TextView novotename;
	public int studentCount;
	public int selectableCount;
	
	private RemindView remind_view;
	private ScrollView scrollView;
	private SwipeRefreshLayout swipeRefreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voteitem_detail);
		findView();
		initData();
	}

	protected void findView() {
		back_view = (ImageButton) findViewById(R.id.ib_leftview);
		back_view.setImageResource(R.drawable.public_title_backview);
		title = (TextView) findViewById(R.id.tv_midtext);
		delete = (TextView) findViewById(R.id.tv_confirm);
		delete.setVisibility(View.VISIBLE);
		findViewById(R.id.ib_rightview).setVisibility(View.GONE);
		
		remind_view = (RemindView) findViewById(R.id.remind_view);
		remind_view.setRemindText("断网了，请检查手机网络噻~");
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshLayout);
		swipeRefreshLayout.setColorSchemeResources(com.mivatro.uilib.R.color.refresh1,
				com.mivatro.uilib.R.color.refresh2, com.mivatro.uilib.R.color.refresh3,
				com.mivatro.uilib.R.color.refresh4);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// When offline, the spinner is stopped here because no request is made; when
				// online, it is stopped later by either detail callback.
				if(CommonUtils.isNetWorkConnected(VoteitemDetailActivity.this)){
					gif_rela.setVisibility(View.VISIBLE);
					getVoteDetail(voteId);
				}else{
					ToastUtil.showToast(VoteitemDetailActivity.this,getString(R.string.networkerror));
					swipeRefreshLayout.setRefreshing(false);
					remind_view.setVisibility(View.VISIBLE);
				}
			}
		});
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		if (scrollView != null) {
			scrollView.getViewTreeObserver().addOnScrollChangedListener(
					new ViewTreeObserver.OnScrollChangedListener() {

						@Override
						public void onScrollChanged() {
							// Refresh is only allowed while the scroll view sits at the top, so
							// dragging down inside scrolled content scrolls it instead of starting
							// a reload.
							if (swipeRefreshLayout != null) {
								swipeRefreshLayout.setEnabled(scrollView
										.getScrollY() == 0);
							}
						}
					});
		}
		
		header = (ImageView) findViewById(R.id.vote_listitem_icon);
		name = (TextView) findViewById(R.id.vote_listitem_name);
		time = (TextView) findViewById(R.id.vote_listitem_time);
		vote_title = (TextView) findViewById(R.id.vote_listitem_title);
		linkpic = (ImageView) findViewById(R.id.vote_item_linkpic);
		category = (TextView) findViewById(R.id.vote_listitem_categoty);
		percentage = (TextView) findViewById(R.id.vote_listitem_percentage);
		vote_item_listView = (Vote_item_ListView) findViewById(R.id.vote_cate_listview);
		vote_item_itemAdapter = new Vote_item_itemAdapter(VoteitemDetailActivity.this, options);
		vote_item_listView.setAdapter(vote_item_itemAdapter);
		gif_rela = (RelativeLayout) findViewById(R.id.gif_rela);
		release = (TextView) findViewById(R.id.release_button);
		release_rel = (RelativeLayout) findViewById(R.id.release_rel);
		// The publish bar stays hidden until a load reports the vote as a draft.
		release_rel.setVisibility(View.GONE);
		other_rel = (RelativeLayout) findViewById(R.id.other_rel);
		
		endtime = (TextView) findViewById(R.id.endtime_text);
		novotenum = (TextView) findViewById(R.id.novotestu);
		novotename = (TextView) findViewById(R.id.novotename);
		// The activity itself handles these clicks, and onClick routes them by view id.
		linkpic.setOnClickListener(this);
		back_view.setOnClickListener(this);
		release.setOnClickListener(this);
		delete.setOnClickListener(this);
		delete.setTextColor(getResources().getColorStateList(R.color.selector_red_gray_word));
	}

	protected void initData() {
		title.setText("投票详情");
		delete.setText("删除");
		// A missing extra falls back to -1, so voteId becomes the string "-1" rather than null;
		// every request sends this string form.
		voteId = getIntent().getIntExtra("id", -1) + "";
		classesId = getIntent().getStringExtra("classesId");
		getVoteDetail(voteId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// pictureUrl is only filled by setData, so this passes whatever URL the last successful
		// load stored.
		case R.id.vote_item_linkpic://图片点击
			if(CommonUtils.isNetWorkConnected(this)){
				Intent picIntent = new Intent(VoteitemDetailActivity.this, PictureActivity.class);
				picIntent.putExtra("picUrl", pictureUrl);
				startActivity(picIntent);
			}else{
				ToastUtil.showToast(this,getString(R.string.networkerror));
			}
			break;
		case R.id.release_button://发布投票
			// Only drafts show the publish button, since setData shows release_rel just when state
			// is 1.
			if(CommonUtils.isNetWorkConnected(this))
			 releaseCurVote();
			else{
				ToastUtil.showToast(this,getString(R.string.networkerror));
			}
			break;
		case R.id.ib_leftview:
			VoteitemDetailActivity.this.finish();
			break;
		case R.id.tv_confirm:
			deleteDialog();
			break;
		}
	}
	/**
	 * Builds the confirmation from CommonUtils.getDialog's layout and words it from the current
	 * state. Network access is checked again when confirm is tapped, because it may have changed
	 * while the dialog was open.
	 */
	private void deleteDialog(){
		final Dialog dialog = CommonUtils.getDialog(this);
		TextView dialotTitle = (TextView) dialog.findViewById(R.id.forward_name);
		TextView confirm = (TextView) dialog.findViewById(R.id.forward_confirm);
		if (state == 1) {
			dialotTitle.setText("确定删除当前草稿?");
		}else{
			dialotTitle.setText("确定删除当前投票?");
		}
		confirm.setText("删除");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (CommonUtils.isNetWorkConnected(VoteitemDetailActivity.this))
				deleteCurVote();
				else{
					ToastUtil.showToast(VoteitemDetailActivity.this,getString(R.string.networkerror));
				}
			}
		});
	}
	/**
	 * The progress dialog is hidden in both callbacks. On failure the screen stays open; on
	 * success the broadcast lets listening screens reload before this one finishes.
	 */
	private void deleteCurVote() {
		showProgressDialog();
		VoteManagerTea voteManagerTea = new VoteManagerTea(this);
		voteManagerTea.deleteVote(voteId, -1 + "", mAccount.getUserID() + "", new VoteManagerTea.VoteDeleteManagerCallBack() {
			@Override
			public void requestVoteDeleteSuccessed() {
				hideProgressDialog();
				if (state == 1) {
					ToastUtil.showToast(VoteitemDetailActivity.this, "删除草稿成功!");	
				}else{
					ToastUtil.showToast(VoteitemDetailActivity.this, "删除投票成功!");
				}
				Intent i = new Intent("activity_changed");
				sendBroadcast(i);
				VoteitemDetailActivity.this.finish();
			}
			@Override
			public void requestVoteDeleteFailed() {
				hideProgressDialog();
				if (state == 1) {
					ToastUtil.showToast(VoteitemDetailActivity.this, "删除当前草稿失败!");	
				}else{
					ToastUtil.showToast(VoteitemDetailActivity.this, "删除当前投票失败!");
				}
			}
		});
	}

	/**
	 * Like deleteCurVote, but the success path shows the toast and sends the broadcast before
	 * hiding progress and finishing.
	 */
	private void releaseCurVote() {
		showProgressDialog();
		VoteManagerTea voteManagerTea = new VoteManagerTea(this);
		voteManagerTea.releaseVote(voteId, mAccount.getUserID() + "", new VoteManagerTea.VoteReleaseManagerCallBack() {
			@Override
			public void requestVoteReleaseSuccessed() {
				ToastUtil.showToast(VoteitemDetailActivity.this, "投票发布成功~~");	
				Intent i = new Intent("activity_changed");
				sendBroadcast(i);
				hideProgressDialog();
				VoteitemDetailActivity.this.finish();
			}
			@Override
			public void requestVoteReleaseFailed() {
				hideProgressDialog();
				ToastUtil.showToast(VoteitemDetailActivity.this, "发布投票失败~~");
			}
		});
	}

	/**
	 * The parameter shadows the voteId field; both callers pass that field. A response without a
	 * vote object is treated as a vote deleted on the server: only a toast is shown, and state and
	 * the views keep their earlier values.
	 */
	private void getVoteDetail(String voteId) {
		VoteManagerTea voteManagerTea = new VoteManagerTea(this);
		voteManagerTea.getVoteDetail(voteId, -1 + "", mAccount.getUserID() + "", new VoteManagerTea.VoteDetailManagerCallBack() {
			@Override
			public void requestVoteDetailSuccessed(VoteDetailBean voteInfo) {
				// state must be set before setData, because setData uses it to choose between the
				// draft and published layouts.
				if (voteInfo.getVote() != null) {
					state = voteInfo.getVote().getState();
					setData(voteInfo);
				} else {
					ToastUtil.showToast(VoteitemDetailActivity.this, "投票已删除!");
				}
				swipeRefreshLayout.setRefreshing(false);
				gif_rela.setVisibility(View.GONE);
				remind_view.setVisibility(View.GONE);
			}
			@Override
			public void requestVoteDetailFailed() {
				ToastUtil.showToast(VoteitemDetailActivity.this, "请求数据失败!");
				gif_rela.setVisibility(View.GONE);
				// The offline reminder also stands for a failed request, so the user sees
				// something behind an empty screen.
				remind_view.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Renders one detail response. The publisher's sex must be a numeric string for
	 * Integer.parseInt, and the avatar image comes from the logged-in account while the name comes
	 * from the publisher.
	 */
	private void setData(VoteDetailBean votedebe) {
		VoteDetailBean.PublisherEntity publisher = votedebe.getPublisher();
		String namest = publisher.getName();
		String sex = publisher.getSex();
		VoteDetailBean.VoteEntity vote = votedebe.getVote();
		long startDate = vote.getStartDate();
		long endDate = vote.getEndDate();
		String title = vote.getTitle();
		// Trimmed here so a URL made only of spaces becomes empty and fails the check that shows
		// the picture.
		pictureUrl = vote.getPicture() != null ? vote.getPicture().trim() : null;//网络图片地址
		selectableCount = vote.getSelectableCount();
		int votedCount = votedebe.getVotedCount();
		options.clear();//数据list清空
		options.addAll(votedebe.getOptions());//数据重新赋值
		// Refreshes the list after the in-place refill of the shared options list.
		vote_item_itemAdapter.notifyDataSetChanged();
		List<VoteDetailBean.NotVoteUserEntity> notVoteUser = votedebe.getNotVoteUser();
		
		//set数据
		UserUtils.setUserAvatar(VoteitemDetailActivity.this, 8, Integer.parseInt(sex),
				header, mAccount.getUser().getAvatar());
		name.setText(namest);
		// The header time shows the vote's start date; the end date is shown only for non-drafts
		// further down.
		time.setText(DateUtils.dateToString(new Date(startDate), "yyyy-MM-dd HH:mm"));
		vote_title.setText(title);
		//网络图片
		if (pictureUrl != null && !pictureUrl.equals("")) {
			linkpic.setVisibility(View.VISIBLE);
			Glide.with(this).load(pictureUrl).dontAnimate().centerCrop()
					.placeholder(R.drawable.remind_imag_load).into(linkpic);
		}
		//选项显示
		studentCount = votedebe.getStudentCount();
		// For example, selectableCount 3 gives "最多 3 个选项", and any value of 1 or less gives "单选".
		category.setText(selectableCount > 1 ? ("最多 "+selectableCount+" 个选项") : "单选");
		// Voted count over class size, for example 12 of 30 students gives "12/30".
		percentage.setText(votedCount + "/" + studentCount);
		if (state == 1) {//草稿
			other_rel.setVisibility(View.GONE);
			release_rel.setVisibility(View.VISIBLE);
		}else{//发布或者结束
			other_rel.setVisibility(View.VISIBLE);
			release_rel.setVisibility(View.GONE);
			// End time is shown only for published or finished votes; drafts get the publish bar
			// instead.
			endtime.setText("截止日期: " + DateUtils.dateToString(new Date(endDate), "yyyy-MM-dd HH:mm"));
			// With an empty non-voter list, both views are hidden.
			if (notVoteUser.size() > 0) {
				novotenum.setVisibility(View.VISIBLE);
				novotename.setVisibility(View.VISIBLE);
				StringBuilder sb = new StringBuilder();
				for (VoteDetailBean.NotVoteUserEntity user : notVoteUser) {
					// Each name is trimmed and followed by ", ", so the built string always ends
					// in a separator.
					sb.append(user.getName().trim()+", ");
				}
				novotenum.setText("有" + notVoteUser.size() + "人未投票");
				String s = sb.toString().trim();
				// For the names "A" and "B", sb is "A, B, "; trim removes the final space to give
				// "A, B,", and dropping the last character gives "A, B".
				novotename.setText(s.substring(0, s.length() -1));
			} else {
				novotenum.setVisibility(View.GONE);
				novotename.setVisibility(View.GONE);
			}
		}
	}
}
