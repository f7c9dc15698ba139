/*
 * Lists the groups of one class page by page, taking the class from the intent and reloading from
 * page one whenever the screen resumes. Each GroupManager response either replaces the shared
 * dataList (page 1) or extends it. A footer "more" button appears only while the last page came
 * back full; tapping it raises mPage and loads the next page. Pull-to-refresh also restarts at
 * page one, and tapping a row opens EndGroupActivity with that group's id.
 */
package com.syrarel.umooctea.group.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooctea.group.manager.GroupManager;
import com.syrarel.umooctea.group.model.GroupModel;
import com.syrarel.umooctea.group.ui.adapter.ShakeGroupAdapter;
import com.syrarel.umooctea.group.ui.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class ShakeGroupActivity extends BaseActivity {
	private ImageButton back_view;
	private TextView title;
	private LoadingPage loadingPage;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView groupListView;
	private LinearLayout newgroup_rel;
	private List<String> arrList;
	private ShakeGroupAdapter shakeGroupAdapter;
	private Classes mClass;
	private List<GroupModel> dataList;
	private View mFooterView;
	private Button mMoreImageView;

	/**
	 * Page to request, starting at 1. Only the footer button raises it, and refresh and onResume
	 * reset it. The callback also reads it to decide whether to clear old rows.
	 */
	private int mPage = 1;
	private boolean mLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_shake_group);
			findView();
			initData();
	}

	protected void findView() {
        back_view = (ImageButton) findViewById(R.id.ib_leftview);
		title = (TextView) findViewById(R.id.tv_midtext);
		newgroup_rel = (LinearLayout) findViewById(R.id.ll_newgroup);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshLayout);
		swipeRefreshLayout.setColorSchemeResources(com.mivatro.uilib.R.color.refresh1, com.mivatro.uilib.R.color.refresh2, com.mivatro.uilib.R.color.refresh3,com.mivatro.uilib.R.color.refresh4);
		groupListView = (ListView) findViewById(R.id.grouplist);
		shakeGroupAdapter = new ShakeGroupAdapter(this);
		groupListView.setAdapter(shakeGroupAdapter);
		back_view.setOnClickListener(this);
		newgroup_rel.setOnClickListener(this);
	   
		loadingPage = (LoadingPage) findViewById(R.id.load_view);
		loadingPage.setImage(R.drawable.remind_img_myyh);
		// 滚动加载页面的实现
		mFooterView = ViewUtil.inflate(this, null, R.layout.commentactivity_commentlistview_more_item);
		mMoreImageView = (Button) mFooterView.findViewById(R.id.listview_more_imagebutton);
		mMoreImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is raised before the request, so the callback sees mPage above 1 and
				// appends rather than clears.
				mPage++;
				load();
			}
		});
	}

	protected void initData() {
		back_view.setImageResource(R.drawable.public_title_backview);
		title.setText("分组");
		// The "myClass" extra is cast to Classes, and load() reads its class id, so the launcher
		// must supply it.
		mClass = (Classes) getIntent().getExtras().get("myClass");
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The reload waits 4000 ms, and the spinner stops right after load() is called,
				// not when its result arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPage = 1;
						load();
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 4000);
			}
		});

		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used as an index into dataList, the list last passed to the adapter
				// through setNotify.
				GroupModel groupModel = dataList.get(position);
				Intent intent = new Intent(ShakeGroupActivity.this,EndGroupActivity.class);
				intent.putExtra("groupID", groupModel.getGroupID());
				intent.putExtra("myClass", mClass);
				startActivity(intent);
			}
		});

	}

	private void load() {
		  GroupManager manager = new GroupManager(this);
		  manager.getGroupList(mAccount.getUserID(),mClass.getClassID(), mPage, new GroupManager.GroupManagerCallback() {

				@Override
				public void createGroupSuccessed(int groupID) {

				}

				@Override
				public void updateGroupSuccessed() {

				}

				@Override
				public void requestGroupModelSuccessed(GroupModel groupModel) {

				}

				@Override
				public void requestGroupModelsSuccessed(
						ArrayList<GroupModel> groupModels) {
					if (dataList == null) {
						dataList = new ArrayList<GroupModel>();
					}
					if (mPage == 1) {
						dataList.clear();
					}
					dataList.addAll(groupModels);
					// 20 is treated as the page size: a page of exactly 20 adds the footer if it
					// is absent, and any other size removes it if present. For example, page 1
					// returning 20 shows the footer; page 2 returning 7 appends those 7 and
					// removes it.
					if (groupModels != null && groupModels.size() == 20
							&& groupListView.getFooterViewsCount() == 0) {
						/* reset footer view */
						groupListView.addFooterView(mFooterView);
					} else if((groupModels == null || groupModels.size() != 20) && groupListView.getFooterViewsCount() > 0){
						groupListView.removeFooterView(mFooterView);
					}

					shakeGroupAdapter.setNotify(dataList);
					loadingPage.setVisibility(View.GONE);
				}

				@Override
				public void onGetFailed(String msg) {
					// A missing message gets a generic text, hides the loading page and is
					// toasted; a server-supplied message is not toasted.
					if (msg == null || msg.equals("")) {
						msg = "获取分组数据失败!";
						loadingPage.setVisibility(View.GONE);
						ToastUtil.showToast(ShakeGroupActivity.this	, "" + msg);
					}
					// Picks the empty-state text: the specific no-groups message gets an inviting
					// prompt, and any other failure gets a generic one.
					if(msg.equals("没有分组信息!")){
						loadingPage.setEmpText("分组功能很棒的,来试一试吧!");
					}else{
						loadingPage.setEmpText("无法获取分组信息!");
					}
					
					// The empty page appears only when no rows are loaded, so a failed later page
					// leaves the existing list on screen.
					if (dataList == null || dataList.size() == 0) {
						showLoadPage(LoadingPage.LOADFINISH);
					}
				}

				
			});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_newgroup:
			Intent intent = new Intent(ShakeGroupActivity.this,
					CreateGroupActivity.class);
			intent.putExtra("clazz", mClass);
			startActivity(intent);
			break;
		case R.id.ib_leftview:
			finish();
			break;
		
		}
	}

	@Override
	protected void onResume() {
		// Reloads on every return to the screen from page 1. Only page 1 clears the
		// old rows.
		mPage = 1;
		showLoadPage(LoadingPage.LOADING);
		load();
		super.onResume();
	}

	public void showLoadPage(int state) {
		loadingPage.setVisibility(View.VISIBLE);
		loadingPage.showPagerView(state);
	}

}
