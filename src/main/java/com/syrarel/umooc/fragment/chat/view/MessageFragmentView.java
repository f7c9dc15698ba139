/*
 * Custom layout that shows conversations in a pull-to-refresh list with a swipe-to-delete action.
 * It inflates its own children in the constructor and wires item clicks, the delete menu and the
 * adapter. Loading is left to the host: refresh and delete only post a MessageFragmentViewEvent on
 * EventBus, and the host later pushes results back through setConversations. Item clicks and the
 * delete menu both index into the conversations field, which setConversations replaces.
 */
package com.syrarel.umooc.fragment.chat.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mivatro.chatlib.event.ConversationEvent;
import com.syrarel.chat.adapters.ConversationsAdapter;
import com.syrarel.chat.model.Conversation;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewFragmentMessageBinding;
import com.syrarel.umooc.message.listview.RTPullListViewMsglist;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageFragmentView extends RelativeLayout implements
		RTPullListViewMsglist.OnRefreshListener {

	/**
	 * Tag set on the posted event; MessageFragment matches this value to trigger a reload.
	 */
	public static final String MESSAGE_FRAGMENT_VIEW_LOAD_DATA = "MESSAGE_FRAGMENT_VIEW_LOAD_DATA";

	private View emptyDataView;
	private RTPullListViewMsglist lvMessage;
	private ConversationsAdapter conversationsAdapter;
	private List<Conversation> conversations = new ArrayList<>();
	private Context mContext;

	private ViewFragmentMessageBinding mBinding;
	/**
	 * One event instance is reused for every post, and its tag is set again before each one.
	 */
	private MessageFragmentViewEvent event = new MessageFragmentViewEvent();

	/**
	 * Delegates to the two-argument constructor, which stores mContext and builds the children.
	 */
	public MessageFragmentView(Context context) {
		this(context, null);
	}

	public MessageFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {

		// attachToRoot is true, so the inflated children become children of this layout; initViews
		// reads them from the binding and must run after this step.
		mBinding = DataBindingUtil.inflate(
				ViewUtil.getInflater(this.getContext()),
				R.layout.view_fragment_message, this, true);

		initViews();
		initVariables();
	}

	public void initViews() {
		emptyDataView = mBinding.nullMsg;
		lvMessage = mBinding.lvMessage;
		lvMessage.setOnRefreshListener(this);
		lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long lPosition) {
				// the list has a header row, so shift by one
				int realPosition = position - 1;
				// Opens the conversation's detail screen, so the context must be an Activity. It
				// then marks the conversation's messages read and redraws the rows.
				conversations.get(realPosition).navToDetail(
						(Activity) mContext);
				conversations.get(realPosition).readAllMessage();
				conversationsAdapter.notifyDataSetChanged();
			}

		});
	}

	public void initVariables() {
		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(DipPxUtils.dip2px(mContext, 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};

		lvMessage.setMenuCreator(creator);

		lvMessage.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Index 0 is the delete button, the only item the creator adds.
				switch (index) {
				case 0:
					Conversation conversation = conversations.get(position);
					ConversationEvent.getInstance().deleteConversation(
							conversation.type, conversation.getIdentify());
					// Deletes through the chat library, then asks the host to rebuild the whole
					// list instead of removing the row locally.
					loadData();
					break;
				}
				// In this swipe-menu library, returning false closes the opened menu after the
				// click.
				return false;
			}
		});

		conversationsAdapter = new ConversationsAdapter(this.mContext,
				conversations, R.layout.message_item);
		lvMessage.setAdapter(conversationsAdapter);
	}

	public void notifyDataSetChanged() {
		if (conversationsAdapter != null)
			conversationsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		loadData();
		// The refresh indicator is cleared as soon as the load request has been posted.
		lvMessage.onRefreshComplete();
	}

	private void loadData() {
		event.setTag(MESSAGE_FRAGMENT_VIEW_LOAD_DATA);
		EventBus.getDefault().post(event);
	}

	public void setConversations(List<Conversation> conversations) {
		this.conversations = conversations;
		// An empty list shows the placeholder view and a non-empty one hides it; a null list
		// throws a NullPointerException here.
		if (conversations.size() == 0) {
			emptyDataView.setVisibility(View.VISIBLE);
		} else {
			emptyDataView.setVisibility(View.GONE);
		}
		conversationsAdapter.notify(conversations);
	}

	public class MessageFragmentViewEvent {
		private String tag;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}
}
