/*
 * Shows a filtered, paged list of activities with pull-down refresh and load-more, but never
 * fetches pages itself. load() posts an ActivityListEvent with page, type and class id on the
 * default EventBus, and whatever answers it reports back through setLoadData or loadFailed. On
 * creation the list is first filled from ActivitiesLoader's stored list, and a posted request
 * follows 500 ms later through mHandler. The setters, pull-down and load-more all go through
 * notifyChanged. mPage, isMore and changeTab are set on the request side and read by the result
 * handlers to choose between replacing and appending rows.
 */
package com.syrarel.umooc.fragment.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivatro.services.core.Session;
import com.mivatro.uilib.pulltorefreshlib.PtrDefaultHandler;
import com.mivatro.uilib.pulltorefreshlib.PtrFrameLayout;
import com.mivatro.uilib.pulltorefreshlib.PtrHandler;
import com.mivatro.uilib.pulltorefreshlib.UmoocHeadFrameLayout;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewActivityListBinding;
import com.syrarel.umooc.fragment.activity.adapter.ActivitiesListAdapter;
import com.syrarel.umooc.fragment.activity.loader.ActivitiesLoader;
import com.syrarel.umooc.fragment.activity.model.ActivityItem;
import com.syrarel.umooc.pulllistview.RTPullListView;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.RemindView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitiesListView extends LinearLayout implements AdapterView.OnItemClickListener, RTPullListView.OnLoadMoreListener {
    /**
     * Tag put on every request this view posts; receiveEventBus acts only on the receive tag, so
     * it ignores these.
     */
    public static final String ACTIVITY_LIST_PULL_TO_REFRESH = "ACTIVITY_LIST_PULL_TO_REFRESH";
    /**
     * Tag that makes receiveEventBus schedule a reload.
     */
    public static final String ACTIVITY_LIST_RECEIVE_TO_REFRESH = "ACTIVITY_LIST_RECEIVE_TO_REFRESH";
    /**
     * Rows behind the adapter; page 1 results replace its contents and later pages append to it.
     */
    public ArrayList<ActivityItem> mAdapterList = new ArrayList<>();
    /**
     * 1-based page sent with each request; reset to 1 by the filter setters and pull-down, raised
     * by load-more, lowered again when a later page fails.
     */
    private int mPage = 1;
    /**
     * -1 is sent as is while no type or class has been set.
     */
    private int mActivityType = -1;
    private int mClassId = -1;
    private OnRefreshLoadListener listener;
    /**
     * True only between setup and the first notifyChanged, which then shows stored data instead of
     * posting a request.
     */
    private boolean isCreate = false;
    private ActivitiesListAdapter adapter;
    private boolean isMore;
    private Context mContext;
    /**
     * True when the last setType or setClassId changed its value; loadFailed then clears the old
     * filter's rows.
     */
    private boolean changeTab;
    private EventBus eventBus;
    private UmoocHeadFrameLayout pullLayout;
    private RTPullListView listView;
    private RemindView remindViewChild;
    /**
     * One event instance is reused; load overwrites all four fields before each post.
     */
    private ActivityListEvent event = new ActivityListEvent();
    private ViewActivityListBinding mBinding;
    /**
     * Any message runs load; what 0 is used for delayed reloads so onLoadMore can cancel them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            load();
        }
    };


    public ActivitiesListView(Context context) {
        super(context);
        this.mContext = context;
        setup();
    }


    public ActivitiesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setup();
    }

    public void setPage(int page) {
        this.mPage = page;
        notifyChanged();
    }

    /**
     * Example: with type 2, setType(2) leaves changeTab false so a failed reload keeps the rows
     * shown, while setType(3) sets it true.
     */
    public void setType(int activityType) {
        changeTab = this.mActivityType != activityType;
        this.mActivityType = activityType;
        this.mPage = 1;
        notifyChanged();
    }

    public void setClassId(int classId) {
        changeTab = this.mClassId != classId;
        this.mClassId = classId;
        this.mPage = 1;
        notifyChanged();
    }

    /**
     * Unlike the single setters, this leaves changeTab as it was.
     */
    public void setClassAndType(int classId, int activityType) {
        this.mActivityType = activityType;
        this.mClassId = classId;
        this.mPage = 1;
        notifyChanged();
    }

    /**
     * Called from the pull-down header; always restarts from page 1.
     */
    private void onRefresh() {
        mPage = 1;
        notifyChanged();
    }


    @Override
    public void onLoadMore() {
        // isMore marks this request as a load-more, so the result handlers close the footer and
        // show the no-more toast. It replaces a first-page load still waiting to run, which would
        // otherwise ask for this same page again.
        mHandler.removeMessages(0);
        mPage = mPage + 1;
        isMore = true;
        notifyChanged();
    }


    /**
     * Must be set before any result arrives, since setLoadData and loadFailed call the listener
     * without a null check.
     */
    public void setLoadListener(OnRefreshLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters: the adapter is attached and isCreate is set before notifyChanged, so the
     * first call shows stored data and notifyDataSetChanged reaches the adapter.
     */
    private void setup() {
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_activity_list, this, true);
        listView = mBinding.activityListview;
        pullLayout = mBinding.pullLayout;
        remindViewChild = mBinding.remindViewChild;
        remindViewChild.setRemindImage(R.drawable.remind_img_myyh);
        remindViewChild.setRemindText(Session.session().getAccount().isStu() ? R.string.activity_null_remind_stu : R.string.activity_null_remind_tea);
        pullLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Asks whether the list itself, not the passed content view, can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        eventBus = EventBus.getDefault();
        isCreate = true;
        listView.setOnItemClickListener(this);
        listView.setIsLoadable(true);
        listView.setOnLoadMoreListener(this);
        adapter = new ActivitiesListAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(remindViewChild);
        notifyChanged();
        // The list's own pull header is off; pull-down is handled by pullLayout.
        listView.setIsRefreshable(false);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
        if (child instanceof ActivitiesListItemView) {
            ((ActivitiesListItemView) child).onClick(child);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ActivityListEvent event) {
        switch (event.getTag()) {
            case ACTIVITY_LIST_RECEIVE_TO_REFRESH:
                // Each receive event adds its own delayed message, so two events within 500 ms
                // cause two loads.
                mHandler.sendEmptyMessageDelayed(0, 500);
                break;
        }
    }

    public void notifyChanged() {
        if (isCreate) {
            ArrayList<ActivityItem> activityList = new ActivitiesLoader(getContext()).queryActivityList();
            isCreate = false;
            mAdapterList.clear();
            mAdapterList.addAll(activityList);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            onRefreshComplete();
            // The stored list is shown at once, and the request for fresh data follows 500 ms
            // later.
            mHandler.sendEmptyMessageDelayed(0, 500);
        } else {
            load();
        }
    }

    private void onRefreshComplete() {
        pullLayout.refreshComplete();
    }

    private void load() {
        event.setTag(ACTIVITY_LIST_PULL_TO_REFRESH);
        event.setPage(mPage);
        event.setActivityType(mActivityType);
        event.setClassId(mClassId);
        eventBus.post(event);
    }


    static public class ActivityListEvent {
        private int page;
        private int activityType;
        private int classId;
        private String tag;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public void setLoadData(ArrayList<ActivityItem> datas, boolean succeed) {
        // mPage still holds the requested page here, which decides replace or append.
        if (mPage == 1) {
            mAdapterList.clear();
            mAdapterList.addAll(datas);
            onRefreshComplete();
        } else {
            mAdapterList.addAll(datas);
            listView.onLoadMoreComplete();
        }
        // Only a result of at least 10 items keeps load-more on: 7 items turns it off, 10 keeps
        // it.
        listView.setIsLoadable(datas.size() >= 10);
        // Only an empty load-more shows the no-more toast; isMore is cleared either way below.
        if (isMore && datas.size() == 0) {
            ToastUtil.showToast((Activity) mContext, R.string.toast_no_more_activities);
            isMore = false;
            listView.onLoadMoreComplete();
        }
        if (isMore) {
            isMore = false;
        }
        // Passes true when the list ended up empty, so the empty-state reminder is shown.
        listener.showRemind(!(mAdapterList.size() != 0));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void loadFailed() {
        // A failed load-more shows the same no-more toast and closes the footer.
        if (isMore) {
            ToastUtil.showToast((Activity) mContext, R.string.toast_no_more_activities);
            isMore = false;
            listView.onLoadMoreComplete();
        }
        if (changeTab) {
            mAdapterList.clear();
        }
        listener.showRemind(mAdapterList.size() == 0);
        if (mPage == 1) {
            onRefreshComplete();
        }
        // Steps back so the next load-more asks for the failed page again: failing on page 3
        // leaves mPage at 2, and onLoadMore then requests 3.
        if (mPage > 1) {
            mPage = mPage - 1;
        }
    }

    /**
     * Copies state and status onto the list items with the same id.
     */
    public void resetActivtyState(ActivityItem activityItem) {
        // Every matching item is updated, not only the first; the adapter is not notified here, so
        // the caller must refresh the rows.
        for (ActivityItem activityItem1 : mAdapterList) {
            if (activityItem1.getId() == activityItem.getId()) {
                activityItem1.setState(activityItem.getState());
                activityItem1.setStatus(activityItem.getStatus());
            }
        }
    }

    /**
     * Told after each result or failure whether the list is empty.
     */
    public interface OnRefreshLoadListener {
        void showRemind(boolean show);
    }
}
