/*
 * Turns an outgoing chat message into a JSON request and hands it to MessageLoader.sendMsg on the
 * IntentService worker thread. onHandleIntent reads the message from the msg extra, maps its body
 * to content and a contentType code, then picks a conversationType and a receiverIds list.
 * getReceiver translates the chat SDK recipient into the app's numeric user or class IDs. A
 * DbException or JSONException is printed and nothing is sent.
 */
package com.syrarel.umooc.service;

import android.app.IntentService;
import android.content.Intent;

import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.lidroid.xutils.exception.DbException;
import com.syrarel.table.Classes;
import com.syrarel.umooc.contact.ContactLoader;
import com.syrarel.umooc.contact.model.ContactModel;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.activity.ChatActivity;
import com.syrarel.umooc.message.loader.MessageLoader;
import com.syrarel.umooc.message.manager.MessageManager;
import com.mivatro.services.core.Account;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends IntentService {

	public MessageService() {
		super("messageservice");
	}

	public MessageService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		EMMessage msg = intent.getParcelableExtra("msg");
		ContactLoader.getLoader(getBaseContext()).getContact();
		msg.getTo();
		Type type = msg.getType();
		ChatType chatType = msg.getChatType();
		JSONObject msgObj = new JSONObject();
		JSONObject message = null;
		try {
			String receiverId = getReceiver(msg);
			message = new JSONObject();
			// Text sends the text itself, while voice and image send the remote URL; any other
			// type leaves message without content or contentType.
			if (type == Type.TXT) {
				TextMessageBody txtBody = (TextMessageBody) msg.getBody();
				message.put("content", txtBody.getMessage());
				message.put("contentType", 0);
			} else if (type == Type.VOICE) {
				VoiceMessageBody body = (VoiceMessageBody) msg.getBody();
				message.put("content", body.getRemoteUrl());
				message.put("contentType", 1);
			} else if (type == Type.IMAGE) {
				ImageMessageBody body = (ImageMessageBody) msg.getBody();
				message.put("content", body.getRemoteUrl());
				message.put("contentType", 2);
			}
			JSONArray receiverIds = new JSONArray();
			if (chatType == ChatType.Chat) {
				msgObj.put("conversationType", 1);
				receiverIds.put(receiverId);
			} else if (chatType == ChatType.GroupChat && ChatActivity.seria == null && ChatActivity.conList != null) {
					// Group chat gets type 2 only while ChatActivity.seria is null and conList is
					// set, taking IDs from conList and skipping -1 entries; for example, [5, -1,
					// 7] gives receiverIds [5, 7].
					msgObj.put("conversationType", 2);
					for (Integer i : ChatActivity.conList) {
						if (i.intValue() != -1)
							receiverIds.put(i);
					}
			} else {
				// Any other case, including group chats that miss the condition above, uses type 3
				// with the getReceiver string as the one entry.
				msgObj.put("conversationType", 3);
				receiverIds.put(receiverId);
			}
			msgObj.put("message", message);
			msgObj.put("receiverIds", receiverIds);
			MessageLoader.getInstance(getBaseContext()).sendMsg(msgObj);
		} catch (DbException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For one-to-one chat, returns the contact's user ID as text. For a temporary group, returns
	 * member IDs each followed by a comma. Otherwise returns the ID of the class bound to the
	 * group, or the raw group ID when no class matches.
	 */
	private String getReceiver(EMMessage msg) throws DbException {
		ContactModel contact = ContactLoader.getLoader(getBaseContext()).getContact();
		String receiver;
		if (msg.getChatType() == ChatType.Chat) {
			int id = contact.getUserId(msg.getTo());
			receiver = id + "";
		} else {
			Account mAccount = ManagerFactory.managerFactory().accountManager().getAccount();
			if (MessageManager.isTempGroup(msg.getTo())) {
				// comma-separated user IDs of all members except the current user
				List<String> list = EMGroupManager.getInstance().getGroup(msg.getTo()).getMembers();
				StringBuffer stringBuffer = new StringBuffer();
				if (list != null) {
					for (String string : list) {
						// Skips the current account by login name and any member with ID -1; for
						// example, members with IDs 5 and 7 give "5,7,", and no matches give an
						// empty string.
						if (!mAccount.getLoginName().equals(string)) {
							int i = contact.getUserId(string);
							if (i != -1) {
								stringBuffer.append(i + "").append(",");
							}
						}
					}
				}
				receiver = stringBuffer.toString();
			} else {
				com.syrarel.umooc.classes.loader.ClassLoader loader = new com.syrarel.umooc.classes.loader.ClassLoader(getBaseContext());
				Classes classes = loader.getClassByGroupID(msg.getTo());
				if (classes != null)
					receiver = classes.getClassID() + "";
				else
					receiver = msg.getTo();
			}
		}
		return receiver;
	}

}
