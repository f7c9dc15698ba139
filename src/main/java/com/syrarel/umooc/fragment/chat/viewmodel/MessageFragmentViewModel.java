/*
 * Builds the list of conversations to display from the chat library and hands it to the
 * MessageFragmentView inside the binding. Every loadData call clears and refills the same list
 * object, so the view receives one shared instance each time.
 */
package com.syrarel.umooc.fragment.chat.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivatro.chatlib.event.ConversationEvent;
import com.tencent.TIMConversation;
import com.syrarel.chat.model.Conversation;
import com.syrarel.chat.model.NomalConversation;
import com.syrarel.chat.model.message.GroupTipMessage;
import com.syrarel.chat.model.message.MessageFactory;
import com.syrarel.umooc.databinding.FragmentChatBinding;

import java.util.ArrayList;
import java.util.List;

public class MessageFragmentViewModel {

	private Context mContext;
	private FragmentChatBinding mBinding;
	private List<Conversation> conversations = new ArrayList<Conversation>();

	public MessageFragmentViewModel(Context mContext,
			FragmentChatBinding mBinding) {
		this.mContext = mContext;
		this.mBinding = mBinding;
		initView();
	}

	private void initView() {
		loadData();

		// Pushes the list to the view again one second after construction, in addition to the
		// immediate load.
		new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				mBinding.messageFragmentView.setConversations(conversations);
			};
		}.sendEmptyMessageDelayed(0, 1000);
	}

	public void loadData() {
		conversations.clear();
		List<TIMConversation> all = ConversationEvent.getInstance()
				.getAllConversationList();

		if (null != all) {
			for (TIMConversation item : all) {
				com.syrarel.chat.model.message.Message last = MessageFactory.getLastMessage(item);
				// Conversations with no last message, or whose last message is a group tip, are
				// left out.
				if (last == null || last instanceof GroupTipMessage) {
					continue;
				}

				// skip conversations whose last message comes from a system sender
				if (last.getMessage().getSender().startsWith("TSL#")) {
					continue;
				}

				NomalConversation conversation = new NomalConversation(item);
				conversation.setLastMessage(last);
				conversations.add(conversation);
			}
		}

		// Sorting happens before the list reaches the view, so the view shows conversations in the
		// library's order.
		ConversationEvent.getInstance().sortConversation(conversations);
		mBinding.messageFragmentView.setConversations(conversations);
	}

}
