/*
 * Shows system notifications in a pull-to-refresh list, with an empty-state layout when there are
 * none. Refresh and load-more gestures are not handled here; each one tags a shared event and
 * posts it on the default EventBus. The subscriber then loads data and calls setDataAndNotify,
 * followed by onRefreshComplete or onLoadMoreComplete, to update the list and end the loading
 * indicator.
 */
package com.syrarel.umooc.message.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewSystemMessageBinding;
import com.syrarel.umooc.message.adapter.SysMessageAdapter;
import com.syrarel.umooc.model.db.SystemNotifyModel;
import com.syrarel.umooc.pulllistview.RTPullListView;
import com.syrarel.umooc.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SystemMessageView extends LinearLayout implements RTPullListView.OnLoadMoreListener {

    /**
     * Tag values written into the shared event so that subscribers can tell which list action
     * triggered the post.
     */
    public static final String SYSTEM_MESSAGE_VIEW_ON_REFRESH = "SYSTEM_MESSAGE_VIEW_ON_REFRESH";
    public static final String SYSTEM_MESSAGE_VIEW_ON_ITEM_CLICK = "SYSTEM_MESSAGE_VIEW_ON_ITEM_CLICK";
    public static final String SYSTEM_MESSAGE_VIEW_LOAD_MORE = "SYSTEM_MESSAGE_VIEW_LOAD_MORE";

    private List<SystemNotifyModel> messages;
    private ViewSystemMessageBinding mBinding;
    private RTPullListView listMsg;
    private RelativeLayout nullMsg;
    private SysMessageAdapter sysMessageAdapter;
    /**
     * One event instance is reused for every post and its tag is overwritten each time, so a
     * subscriber that keeps the object sees only the latest tag.
     */
    private SystemMessageViewEvent event = new SystemMessageViewEvent();
    private Context mContext;

    public class SystemMessageViewEvent {
        private int clickPosition;
        private String tag;

        public int getClickPosition() {
            return clickPosition;
        }

        public void setClickPosition(int clickPosition) {
            this.clickPosition = clickPosition;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public SystemMessageView(Context context) {
        this(context, null);
    }

    public SystemMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout a child of this LinearLayout, and the
        // bound views read below only exist after this call.
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()),R.layout.view_system_message,this,true);
        nullMsg = mBinding.nullMsg;
        listMsg = mBinding.lvSysMessagelist;

        // The adapter starts over an empty list so the list view can be wired up before any data
        // arrives.
        messages = new ArrayList<>();
        sysMessageAdapter = new SysMessageAdapter(mContext, messages);
        listMsg.setAdapter(sysMessageAdapter);

        listMsg.setOnLoadMoreListener(this);
        listMsg.setOnRefreshListener(
                new RTPullListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        event.setTag(SYSTEM_MESSAGE_VIEW_ON_REFRESH);
                        EventBus.getDefault().post(event);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        event.setTag(SYSTEM_MESSAGE_VIEW_LOAD_MORE);
        EventBus.getDefault().post(event);
    }

    public void onRefreshComplete(){
        listMsg.onRefreshComplete();
    }

    public void onLoadMoreComplete(){
        listMsg.onLoadMoreComplete();
    }

    /**
     * Swaps in the caller's list and shows the empty-state layout only when its size is 0, for
     * example 0 items shows nullMsg and 3 items hides it. A null list throws at size() before the
     * adapter is touched.
     */
    public void setDataAndNotify(List<SystemNotifyModel> messages){
        this.messages = messages;
        nullMsg.setVisibility(messages.size() == 0 ? VISIBLE : GONE);
        sysMessageAdapter.setMessages(messages);
        sysMessageAdapter.notifyDataSetChanged();
    }

    /**
     * Lets the host set the empty-state visibility directly, apart from the size check in
     * setDataAndNotify.
     */
    public void isShowNullMsg(boolean isShowNullMsg){
        nullMsg.setVisibility(isShowNullMsg ? VISIBLE : GONE);
    }

    public void listIsLoadable(boolean isLoadable){
        listMsg.setIsLoadable(isLoadable);
    }

}
