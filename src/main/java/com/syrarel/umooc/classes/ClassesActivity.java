/*
 * Hosts the class list screen: a header whose right button opens a join-class web page with the
 * account token, three tabs that switch the list's filter, and an empty-state hint the list
 * toggles through showRemind. In onCreate, pulling the list down reloads classes, and a broadcast
 * receiver listens for class updates and attendance removals. The set of class IDs with attendance
 * in progress is fetched once and shared by reference with the list view, so removals made here or
 * in the list act on the same set. onResume and new-message chat events redraw the list.
 */
package com.syrarel.umooc.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.attendance.manager.AttendanceManager;
import com.syrarel.umooc.attendance.model.Attendance;
import com.syrarel.umooc.attendance.model.AttendanceHis;
import com.syrarel.umooc.classes.manager.ClassManager;
import com.syrarel.umooc.classes.model.ClassModel;
import com.syrarel.umooc.manager.AccountManager;
import com.syrarel.umooc.pulllistview.RTPullListView;
import com.syrarel.umooc.view.GenericHeaderView;

import java.util.HashSet;
import java.util.List;

/**
 * Tab clicks arrive through the inherited onClick, which is why each tab registers this activity
 * as its listener.
 */
public class ClassesActivity extends BaseActivity {
	private GenericHeaderView mHeaderView;
	public static final String ACTION_CLASS = "ACTION_CLASS";
	public static final String ACTION_REMOVE_ATTENDANCE = "ACTION_REMOVE_ATTENDANCE";
	/**
	 * Preference key for the first-use hint, stored in preferences named after this class's simple
	 * name.
	 */
	private final String FIRST_REMIND = "classactivity_remind_4.0";
	private ClassesListView mClassesListView;
	private RelativeLayout mTab1;
	private RelativeLayout mTab2;
	private RelativeLayout mTab3;
	private BroadcastReceiver mClassReceiver;

	private RelativeLayout mRemindLayout;
	private TextView mRemindTextView;
	private ImageView mRemindImageView;

	// 首次提示
	private ImageView mFirstRemindImageView;
	/**
	 * Toggles between successive onGetClassList callbacks in loadData; onFail resets it to true.
	 */
	private boolean mFirst = true;

	/**
	 * The currently selected tab, so only one tab is marked selected at a time.
	 */
	private View mPreView;

	/**
	 * Same set object that is handed to the list view once onGetAttendancingClasses arrives; null
	 * until then.
	 */
	private HashSet<Integer> mClassIDs;
	private AttendanceManager mAttendanceManager = new AttendanceManager(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classes_layout);

		// 添加标题栏相关数据
		mHeaderView = (GenericHeaderView) this
				.findViewById(R.id.generic_header_view);
		mHeaderView.setTitle(R.string.main_menu_class);
		mHeaderView.showBackButton();
		mHeaderView.setRightButton(R.drawable.selector_course_active,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getBaseContext(),
								WebActivity.class);
						intent.putExtra("weburl",
								"https://apps.example//views/jsp/joinClass.jsp?isMobile=true"
										+ "&token=" + mAccount.getToken());
						startActivity(intent);
					}
				});

		// 添加标签页
		mTab1 = (RelativeLayout) this.findViewById(R.id.tab1);
		mTab2 = (RelativeLayout) this.findViewById(R.id.tab2);
		mTab3 = (RelativeLayout) this.findViewById(R.id.tab3);
		mTab1.setSelected(true);
		// Tab 1 starts selected, matching the list view's default tab index 0.
		mPreView = mTab1;
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		mTab3.setOnClickListener(this);

		mClassesListView = (ClassesListView) this
				.findViewById(R.id.classes_listview);

		mRemindLayout = (RelativeLayout) findViewById(R.id.remind_no_courseactive_layout);
		mRemindTextView = (TextView) mRemindLayout.findViewById(R.id.textView1);
		mRemindImageView = (ImageView) mRemindLayout
				.findViewById(R.id.remind_imageview);

		mRemindLayout.setVisibility(View.GONE);

		mClassesListView
				.setonRefreshListener(new RTPullListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadData();
					}
				});
		mClassReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// Removal broadcasts only prune the attendance set; any other action on the filter
				// (ACTION_CLASS) resets the screen.
				if (intent.getAction().equals(ACTION_REMOVE_ATTENDANCE)) {
					// -1 is the default when the extra is missing and means there is nothing to
					// remove.
					int classID = intent.getIntExtra("classID", -1);
					if (mClassIDs != null && classID != -1
							&& mClassIDs.contains(classID)) {
						// The int is boxed, so the matching element is removed rather than an
						// index.
						mClassIDs.remove(classID);
						mClassesListView.setAttendancingClassIDs(mClassIDs);
					}

				} else {
					int classID = intent.getIntExtra("classID", -1);
					if (classID != -1) {
						mClassesListView.removeAttendancingClass(classID);
					}
					// Returns the selection to tab 1 so the highlighted tab matches the showAll
					// filter applied next.
					mPreView.setSelected(false);
					mTab1.setSelected(true);
					mPreView = mTab1;
					mClassesListView.showAll();
					// 更新ORG
					new AccountManager(ClassesActivity.this).getOrgName(
							mAccount.getUserID() + "",
							new AccountManager.AccManagerCallback() {

								@Override
								public void onUpdateOrgSuccessed(String orgName,
										int orgId) {
									mAccount.getOrg().setName(orgName);
									mAccount.getOrg().setId(orgId);
								}

								@Override
								public void onUpdateOrgFailed() {
								}

							});
				}
			}
		};
		IntentFilter filter = new IntentFilter(ACTION_CLASS);
		filter.addAction(ACTION_REMOVE_ATTENDANCE);

		filter.addAction(ACTION_REMOVE_ATTENDANCE);
		// Unregistered in onDestroy.
		this.registerReceiver(mClassReceiver, filter);

		// Only onGetAttendancingClasses is used; the other callbacks are left empty.
		mAttendanceManager.getAttendancingClasses(mAccount.getUserID(),
				new AttendanceManager.AttendanceCallback() {

					@Override
					public void onSubmitSuccess(int status) {
					}

					@Override
					public void onSubmitFail(String message) {
					}

					@Override
					public void onGetOneSuccess(Attendance attendance) {
					}

					@Override
					public void onGetOneFail(String message) {
					}

					@Override
					public void onGetListSuccess(List<AttendanceHis> hisList) {
					}

					@Override
					public void onGetListFail(String message) {
					}

					@Override
					public void onGetAttendancingClasses(HashSet<Integer> IDs) {
						mClassIDs = IDs;
						mClassesListView.setAttendancingClassIDs(IDs);

					}

				});
	}

	/**
	 * Fetches classes through ClassManager with false and 0. With mFirst true, the first
	 * onGetClassList only sets it false; the next sets it true, ends the pull-refresh animation
	 * and reloads the list. A failure ends the animation and restarts the cycle.
	 */
	private void loadData() {
		ClassManager manager = new ClassManager(this.getBaseContext());
		manager.getClasses(false, 0, new ClassManager.ManagerCallback() {

			@Override
			public void onGetClassList(List<ClassModel> classModels) {
				if (mFirst) {
					mFirst = false;
				} else {
					mFirst = true;
					mClassesListView.onRefreshComplete();
					mClassesListView.showAll();
				}
			}

			@Override
			public void onSuccess(int... resultCode) {

			}

			@Override
			public void onFail() {
				mFirst = true;
				mClassesListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 显示首次提示。
	 */
	private void showFirstRemind() {
		// The hint shows unless the stored flag is false; the default is true.
		boolean showfirst = LEIApplication.getInstance()
				.getSharePref(this.getClass().getSimpleName())
				.getBoolean(FIRST_REMIND, true);
		if (showfirst) {
			mFirstRemindImageView.setVisibility(View.VISIBLE);
			mFirstRemindImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideFirstRemind();
				}
			});
		}
	}

	private void hideFirstRemind() {
		// The early return means the preference is written once per visible hint.
		if (mFirstRemindImageView.getVisibility() == View.GONE) {
			return;
		}
		SharedPreferences sharePref = LEIApplication.getInstance()
				.getSharePref(this.getClass().getSimpleName());
		// commit writes synchronously, so the flag is stored before the hint is hidden.
		sharePref.edit().putBoolean(FIRST_REMIND, false).commit();
		mFirstRemindImageView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the tab logic below runs for any view that
		// forwards clicks here.
		super.onClick(v);
		// The previous tab is deselected before the clicked view is selected, keeping exactly one
		// tab highlighted.
		mPreView.setSelected(false);
		v.setSelected(true);
		mPreView = v;
		switch (v.getId()) {
		case R.id.tab1:
			mClassesListView.showAll();
			break;
		case R.id.tab2:
			mClassesListView.showLearning();
			break;
		case R.id.tab3:
			mClassesListView.showLimit();
			break;
		}
	}

	/**
	 * Called by the list view after each database load with whether the list was empty. Tab 3 gets
	 * the archive text and image; tabs 1 and 2 get the join-class text and image.
	 */
	public void showRemind(boolean show) {
		if (show) {
			mRemindLayout.setVisibility(View.VISIBLE);
			if (mTab3.isSelected()) {
				mRemindTextView.setText(R.string.remind_noArchive_joinclass);
				mRemindImageView.setImageResource(R.drawable.remind_img_myzhx);
			} else {
				mRemindTextView.setText(R.string.remind_no_joinclass);
				mRemindImageView.setImageResource(R.drawable.remind_img_cc);
			}

		} else {
			mRemindLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mClassReceiver != null) {
			this.unregisterReceiver(mClassReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Subscribes this activity to new-message events only; onEvent handles them.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });

		// Reloads the list with filter 0 from the database and redraws its rows each time the
		// screen returns to the foreground.
		mClassesListView.showAll();
		mClassesListView.refreshMessage();

	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		super.onEvent(event);
		switch (event.getEvent()) {
		case EventNewMessage:
			mClassesListView.refreshMessage();
			break;
		default:
			break;
		}
	}

}
