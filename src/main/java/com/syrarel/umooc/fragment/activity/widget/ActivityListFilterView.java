/*
 * Shows the header of an activity list, where the user can narrow the list by class and by
 * activity type, and passes actions from a "more" menu and a reminder button on to other
 * components. setup() builds the class and type choices as two dropdown popups. Their callbacks
 * restyle the header labels and push the chosen class id or type code into the embedded
 * ActivitiesListView, where -1 means no filter. Menu and reminder clicks are not acted on here:
 * each one wraps a tag string in an ActivityListFilterModel and posts it on the default EventBus,
 * so subscribers decide what happens. Load results are forwarded to the list view, and
 * onGetClassListSuccess switches between the reminder and the filter bar depending on whether any
 * classes came back.
 */
package com.syrarel.umooc.fragment.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatro.services.activity.ShowListModel;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.databinding.ViewFragmentActivityListfilterBinding;
import com.syrarel.umooc.fragment.activity.model.ActivityItem;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.RemindView;
import com.syrarel.umooc.view.pop.MorePopDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动列表头部筛选view
 * 
 */

public class ActivityListFilterView extends RelativeLayout implements
		View.OnClickListener, MorePopDialog.OnMorePopClickListener,
		ActivitiesListView.OnRefreshLoadListener {
	/**
	 * Tag strings carried by the posted ActivityListFilterModel events; subscribers compare
	 * getTag() against these values, so changing one breaks the match on the receiving side.
	 */
	public static final String ACTIVITY_FILETER_REMIND_BUTTON_CLICK = "ACTIVITY_FILETER_REMIND_BUTTON_CLICK";
	public static final String ACTIVITY_FILETER_POP_FIRST_CLICK = "ACTIVITY_FILETER_POP_FIRST_CLICK";
	public static final String ACTIVITY_FILETER_POP_SECOND_CLICK = "ACTIVITY_FILETER_POP_SECOND_CLICK";
	public static final String ACTIVITY_FILETER_POP_THIRD_CLICK = "ACTIVITY_FILETER_POP_THIRD_CLICK";
	public static final String ACTIVITY_FILETER_POP_FOURTH_CLICK = "ACTIVITY_FILETER_POP_FOURTH_CLICK";
	public static final String ACTIVITY_FILETER_POP_FIFTH_CLICK = "ACTIVITY_FILETER_POP_FIFTH_CLICK";

	public static final String ACTIVITY_FILETER_POP_INTERLOCUTION_CLICK = "ACTIVITY_FILETER_POP_INTERLOCUTION_CLICK";
	public static final String ACTIVITY_FILETER_POP_GROUP_WORK_CLICK = "ACTIVITY_FILETER_POP_GROUP_WORK_CLICK";
	public static final String ACTIVITY_FILETER_POP_LIVE_CLICK = "ACTIVITY_FILETER_POP_LIVE_CLICK";
	public static final String ACTIVITY_FILETER_POP_CHOOSE_CLICK = "ACTIVITY_FILETER_POP_CHOOSE_CLICK";
	public static final String ACTIVITY_FILETER_POP_GRADE_CLICK = "ACTIVITY_FILETER_POP_GRADE_CLICK";

	/**
	 * Created on the first tap of the more icon and reused afterwards; the menu click callbacks
	 * below call dismiss() on it, since they are only raised by this window once it exists.
	 */
	private MorePopDialog mMoreWindow;

	private ClassAllChoosePopView classAllChoosePopView;
	private ActivityChoosePopView choosePopView;

	private EventBus eventBus;

	private ActivityListFilterModel filterModel;
	private BaseActivity activity;
	private RemindView remindView;
	private ViewFragmentActivityListfilterBinding binding;
	private TextView classTv, activityTv;
	private ImageView classImg, activityImg;
	private ImageView popImg;
	private ShowListModel showListModel;
	private RelativeLayout contentRela;
	private ImageView shadow;
	private ActivitiesListView listView;
	private RelativeLayout gifRela; // 控制页面icon加载时资源gif的显示
	
	/**
	 * Value passed to the list view for "no class filter" or "no type filter"; resetView passes
	 * the literal -1 for the same meaning.
	 */
	private final int TYPE_ALL = -1;

	public ActivityListFilterView(Context context) {
		super(context, null);
		setup();
	}

	public ActivityListFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	/**
	 * Read each time a type popup or the more menu opens to decide whether the live option is
	 * requested; while it is null the live option is never requested.
	 */
	public void setShowListModel(ShowListModel m) {
		this.showListModel = m;
	}

	private void setup() {
		// The cast requires this view to be inflated inside a BaseActivity, otherwise construction
		// throws ClassCastException.
		activity = (BaseActivity) getContext();
		eventBus = EventBus.getDefault();
		// Inflates with this view as parent and attaches the result, so the binding's child views
		// live inside this RelativeLayout.
		binding = DataBindingUtil.inflate(ViewUtil.getInflater(this
				.getContext()), R.layout.view_fragment_activity_listfilter,
				ActivityListFilterView.this, true);
		shadow = binding.shadow;
		activityTv = binding.activityTv;
		contentRela = binding.contentRela;
		popImg = binding.popImg;
		classTv = binding.classTv;
		listView = binding.activityListview;
		classImg = binding.classImg;
		activityImg = binding.activityImg;
		// 非学生账号显示更多按钮
		if (!activity.mAccount.isStu()) {
			popImg.setVisibility(VISIBLE);
		}
		// The reminder texts below are chosen from the session account, while the more icon check
		// above uses the activity's own account field.
		final Account account = Session.session().getAccount();
		gifRela = (RelativeLayout) findViewById(R.id.gif_rela);
		remindView = (RemindView) findViewById(R.id.remind_view);
		remindView.setRemindImage(R.drawable.remind1);
		// The reminder button only posts an event; joining or creating a class is left to whoever
		// subscribes to the remind tag.
		remindView.setOnButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				filterModel = new ActivityListFilterModel(
						ACTIVITY_FILETER_REMIND_BUTTON_CLICK);
				eventBus.post(filterModel);
			}
		});
		remindView.setRemindText(account.isStu() ? R.string.remind_no_joinclass
				: R.string.remind_no_create_class);
		remindView.showRemindButton(account.isStu() ? R.string.main_join_class
				: R.string.remind_create_class);
		binding.activityRela.setOnClickListener(this);
		binding.classes.setOnClickListener(this);
		popImg.setOnClickListener(this);
		listView.setLoadListener(this); // 设置活动列表的更新、加载更多监听
		// Both popups drop down below binding.topline; closing either one restores its arrow icon
		// and hides the blurred shadow that showShadow put up.
		classAllChoosePopView = new ClassAllChoosePopView(
				(Activity) getContext(), binding.topline) {

			@Override
			public void onItemClick(Classes mClasses) {
				// A null class comes from the popup's all-classes row and clears the class filter;
				// a real class highlights the label and filters by its id.
				if (mClasses == null) {
					classTv.setTextColor(activity.getResources().getColor(
							R.color.text_main));
					listView.setClassId(TYPE_ALL);
					classTv.setText(R.string.classs);
				} else {
					classTv.setTextColor(activity.getResources().getColor(
							R.color.main_color));
					listView.setClassId(mClasses.getClassID());
					classTv.setText(mClasses.getClassName());
				}
			}

			@Override
			public void onDisMiss() {
				classImg.setImageResource(R.drawable.list_retract);
				shadow.setVisibility(View.GONE);
				if (getContext() instanceof MainActivity) {
					((MainActivity) getContext()).showShadow(false);
				}
			}

		};

		choosePopView = new ActivityChoosePopView((Activity) getContext(),
				binding.topline) {

			@Override
			public void onItemClick(String type) {
				// Maps the popup's type keys to ActivityItem type codes; every specific type
				// switches the label to the highlight colour, while "all" restores the normal
				// colour and clears the filter. An unknown key matches no case and changes
				// nothing.
				switch (type) {
				case "all":
					activityTv.setText(R.string.type);
					activityTv.setTextColor(activity.getResources().getColor(
							R.color.text_main));
					listView.setType(TYPE_ALL);
					break;
				case "attendance":
					activityTv.setText(R.string.active_tab_attendance);
					activityTv.setTextColor(activity.getResources().getColor(
							R.color.main_color));
					listView.setType(ActivityItem.TYPE_ATTENDANCE);
					break;
				case "vote":
					activityTv.setText(R.string.active_tab_vote);
					activityTv.setTextColor(activity.getResources().getColor(
							R.color.main_color));
					listView.setType(ActivityItem.TYPE_VOTE);
					break;
				case "work":
					activityTv.setText(R.string.active_tab_work);
					activityTv.setTextColor(activity.getResources().getColor(
							R.color.main_color));
					listView.setType(ActivityItem.TYPE_WORK);
					break;
				case "discuss":
					activityTv.setText(R.string.active_tab_discuss);
					activityTv.setTextColor(activity.getResources().getColor(
							R.color.main_color));
					listView.setType(ActivityItem.TYPE_DISCUSS);
					break;
				case "interlocution":
					activityTv.setText(R.string.active_tab_interlocution);
					activityTv.setTextColor(activity.getResources().getColor(
							R.color.main_color));
					listView.setType(ActivityItem.TYPE_INTERLOCUTION);
					break;
				case "live":
					activityTv.setText(R.string.active_tab_live);
					activityTv.setTextColor(activity.getResources().getColor(
							R.color.main_color));
					listView.setType(ActivityItem.TYPE_LIVE);
					break;
				case "choose":
					activityTv.setText(R.string.active_tab_choose);
					activityTv.setTextColor(activity.getResources().getColor(
							R.color.main_color));
					listView.setType(ActivityItem.TYPE_CHOOSE);
					break;
				case "grade":
					activityTv.setText(R.string.active_tab_grade);
					activityTv.setTextColor(activity.getResources().getColor(
							R.color.main_color));
					listView.setType(ActivityItem.TYPE_GRADE);
					break;
				}
			}

			@Override
			public void onDisMiss() {
				activityImg.setImageResource(R.drawable.list_retract);
				shadow.setVisibility(View.GONE);
				if (getContext() instanceof MainActivity) {
					((MainActivity) getContext()).showShadow(false);
				}
			}
		};

	}

	/**
	 * The type and class buttons open their dropdowns, flip the arrow to the spread icon and blur
	 * the content behind; the more icon opens the menu dialog without a shadow.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_rela:
			activityImg.setImageResource(R.drawable.list_spread);
			// The live option is requested before show() so that it is already present when the
			// popup appears.
			if (showListModel != null
					&& showListModel.isShow(ActivityItem.TYPE_LIVE)) {
				choosePopView.showLive();
			}
			choosePopView.show();
			showShadow();
			break;
		case R.id.classes:
			classImg.setImageResource(R.drawable.list_spread);
			// The class popup takes the content area's measured height, so it covers the list
			// region below the header; this height is 0 if the area has not been measured yet.
			classAllChoosePopView.show(contentRela.getMeasuredHeight());
			showShadow();
			break;
		case R.id.pop_img:
			showMoreWindow();
			break;
		}
	}

	private void showMoreWindow() {
		// Builds the dialog once and registers this view as its click listener; the live check
		// still runs on every open.
		if (mMoreWindow == null) {
			mMoreWindow = new MorePopDialog(getContext());
			mMoreWindow.setOnMorePopClickListener(this);
		}
		if (showListModel != null
				&& showListModel.isShow(ActivityItem.TYPE_LIVE)) {
			mMoreWindow.showLive();
		}
		mMoreWindow.show();
	}

	/**
	 * Blurs a snapshot of the content area into the shadow image and also asks the hosting
	 * activity to show its own shadow. If blurring returns null, the previous bitmap stays in
	 * place and the shadow is still made visible.
	 */
	public void showShadow() {
		Bitmap bitmap = ImageUtil.blur(contentRela);
		if (bitmap != null) {
			shadow.setImageBitmap(bitmap);
		}
		((MainActivity) getContext()).showShadow(true);
		shadow.setVisibility(View.VISIBLE);
	}

	@Override
	public void firstClick() {
		// Each menu callback replaces filterModel with a new event carrying its own tag, posts it,
		// and then closes the menu.
		filterModel = new ActivityListFilterModel(ACTIVITY_FILETER_POP_FIRST_CLICK);
		this.eventBus.post(filterModel);
		mMoreWindow.dismiss();
	}

	@Override
	public void secondClick() {
		filterModel = new ActivityListFilterModel(ACTIVITY_FILETER_POP_SECOND_CLICK);
		this.eventBus.post(filterModel);
		mMoreWindow.dismiss();
	}

	@Override
	public void thirdClick() {
		filterModel = new ActivityListFilterModel(ACTIVITY_FILETER_POP_THIRD_CLICK);
		this.eventBus.post(filterModel);
		mMoreWindow.dismiss();
	}

	@Override
	public void fourthClick() {
		filterModel = new ActivityListFilterModel(ACTIVITY_FILETER_POP_FOURTH_CLICK);
		this.eventBus.post(filterModel);
		mMoreWindow.dismiss();
	}

	@Override
	public void fifthClick() {
		filterModel = new ActivityListFilterModel(ACTIVITY_FILETER_POP_FIFTH_CLICK);
		this.eventBus.post(filterModel);
		mMoreWindow.dismiss();
	}

	@Override
	public void interlocutionClick() {
		filterModel = new ActivityListFilterModel(ACTIVITY_FILETER_POP_INTERLOCUTION_CLICK);
		this.eventBus.post(filterModel);
		mMoreWindow.dismiss();
	}

	@Override
	public void groupWorkClick() {
		filterModel = new ActivityListFilterModel(ACTIVITY_FILETER_POP_GROUP_WORK_CLICK);
		this.eventBus.post(filterModel);
		mMoreWindow.dismiss();
	}

	@Override
	public void liveClick() {
		filterModel = new ActivityListFilterModel(ACTIVITY_FILETER_POP_LIVE_CLICK);
		this.eventBus.post(filterModel);
		mMoreWindow.dismiss();
	}

	@Override
	public void gradeClick() {
		filterModel = new ActivityListFilterModel(ACTIVITY_FILETER_POP_GRADE_CLICK);
		this.eventBus.post(filterModel);
		mMoreWindow.dismiss();
	}

	/**
	 * 重置列表中活动的状态
	 * 
	 * @param item
	 */
	public void resetActivtyState(ActivityItem item) {
		// Passed straight to the list view; this header keeps no copy of the items.
		listView.resetActivtyState(item);
	}

	@Override
	public void chooseClick() {
		filterModel = new ActivityListFilterModel(ACTIVITY_FILETER_POP_CHOOSE_CLICK);
		this.eventBus.post(filterModel);
		mMoreWindow.dismiss();
	}

	/**
	 * 隐藏gif图层
	 */
	@Override
	public void showRemind(boolean b) {
		// The flag is not read: every call hides the gif layer, and nothing in this class shows it
		// again.
		gifRela.setVisibility(GONE);
	}

	public void hideMorePopView() {
		// Does nothing if the menu was never opened.
		if (mMoreWindow != null) {
			mMoreWindow.dismiss();
		}
	}

	/**
	 * 设置加载数据
	 * 
	 * @param itemList
	 *            活动列表
	 * @param isMore
	 *            是否有更多
	 */
	public void setLoadData(ArrayList<ActivityItem> itemList, boolean isMore) {
		listView.setLoadData(itemList, isMore);
	}

	/**
	 * 加载失败
	 */
	public void loadFailed() {
		listView.loadFailed();
	}
	
	/**
	 * 恢复界面
	 */
	public void resetView() {
		// Returns both popups and both labels to their unfiltered state and clears both list
		// filters in a single setClassAndType call.
		classAllChoosePopView.setDefaultClass(-1);
		choosePopView.setDefault("all");
		activityTv.setText(R.string.type);
		activityTv.setTextColor(activity.getResources().getColor(
				R.color.text_main));
		classTv.setTextColor(activity.getResources().getColor(
				R.color.text_main));
		classTv.setText(R.string.classs);
		listView.setClassAndType(-1, -1);
	}
	
	/**
	 * Event payload for the EventBus; it holds only a tag, so receivers tell actions apart by
	 * comparing it with the constants above. As an inner class, each instance keeps a reference to
	 * the enclosing view.
	 */
	public class ActivityListFilterModel extends BaseObservable {
		private String tag;

		public ActivityListFilterModel(String tag) {
			this.tag = tag;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}

	public void onGetClassListSuccess(ArrayList masterClasses) {
		// Only the size is used: a null or empty result shows the reminder and hides the filter
		// bar, and any class at all shows the filter bar instead.
		if (masterClasses == null || masterClasses.size() == 0) {
			remindView.setVisibility(View.VISIBLE);
			binding.filterView.setVisibility(View.GONE);
		}
		else {
			remindView.setVisibility(View.GONE);
			binding.filterView.setVisibility(View.VISIBLE);
		}
	}
}
