/*
 * One row of the class list, showing a class name, a preview of the latest group-chat message and
 * a pending-request badge. setClassModel binds a ClassModel and builds the preview through
 * getLastMsg, which reads the chat SDK conversation for the class's group ID. Tapping a class
 * whose status is 0 opens a dialog that offers to withdraw the join request. Confirming in the
 * second dialog from showDialog calls ClassManager.cancelJoinClass and broadcasts ACTION_CLASS on
 * success. Any other tap opens ChatActivity for the class.
 */
package com.syrarel.umooc.classes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.classes.manager.ClassManager;
import com.syrarel.umooc.classes.model.ClassModel;
import com.syrarel.umooc.contact.ContactLoader;
import com.syrarel.umooc.contact.model.ContactModel;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.activity.ChatActivity;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.UmengRecordUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.util.List;

public class ClassListItemView extends LinearLayout {
	/**
	 * Created lazily on the first withdrawal confirm and reused after that.
	 */
	private ClassManager mClassManager;
	private ImageView mClassIconImageView;
	private TextView mClassNameTextView;
	private EmojiconTextView mClassLastMsgTextView;
	private TextView mClassStatusTextView;
	private ClassModel mClassModel;
	private Context mContext;
	/**
	 * Set in the status-0 tap branch and read later by showDialog's callbacks, which need its
	 * account and use it for toasts.
	 */
	private ClassesActivity activity;
	private Dialog dialog;

	public ClassListItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public ClassListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		ViewUtil.inflate(mContext, this, R.layout.classlist_item_layout);
		mClassIconImageView = (ImageView) findViewById(R.id.class_imageview);
		mClassNameTextView = (TextView) findViewById(R.id.class_name_textview);
		mClassLastMsgTextView = (EmojiconTextView) findViewById(R.id.class_last_msg_textview);
		mClassStatusTextView = (TextView) findViewById(R.id.class_status_textview);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Status 0 means the join request is still waiting, so the class cannot be entered
				// yet. A null model falls through to the chat branch.
				if (mClassModel != null && mClassModel.getStatus() == 0) {
					// The cast assumes the foreground activity is a ClassesActivity, whose account
					// the withdrawal needs later.
					activity = (ClassesActivity) LEIApplication
							.getInstance().getLastActivity();
					dialog = CommonUtils.getDialog(activity);
					TextView title = (TextView) dialog.findViewById(R.id.forward_name);
					title.setText("已申请加入班级,请等待老师审核");
					TextView confirm = (TextView) dialog.findViewById(R.id.forward_confirm);
					TextView cancel = (TextView) dialog.findViewById(R.id.forward_cancel);
					cancel.setText("撤销申请");
					confirm.setText("关闭");
					// Withdrawing takes two steps: this dialog closes, and showDialog then asks
					// for confirmation.
					cancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							showDialog();
						}
					});
					confirm.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					UmengRecordUtil.getInstance().startRecord("INTO_CLASS");
					Intent intent = new Intent(mContext, ChatActivity.class);
					// 2: group chat
					intent.putExtra("chatType", 2);
					intent.putExtra("class", mClassModel);
					mContext.startActivity(intent);
				}

			}
		});
	}

	/**
	 * Relies on activity having been set by the status-0 tap branch, because the callback reads
	 * activity.mAccount. Only the confirm button gets a listener here.
	 */
	public void showDialog() {
		dialog = CommonUtils.getDialog(LEIApplication.getInstance().getLastActivity());
		TextView title = (TextView) dialog.findViewById(R.id.forward_name);
		title.setText("确定撤销加班申请?");
		TextView confirm = (TextView) dialog.findViewById(R.id.forward_confirm);
	    confirm.setText("撤销");
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClassManager == null) {
					mClassManager = new ClassManager(mContext);
				}
				// The request is started with a callback and the dialog is dismissed right after,
				// so it closes without waiting for the result.
				mClassManager.cancelJoinClass(mClassModel.getClassID(),
						activity.mAccount.getUserID(), new ClassManager.ManagerCallback() {

							@Override
							public void onSuccess(int... ints) {
								ToastUtil.showToast(activity, "撤销成功");
								// The broadcast carries no class ID, which lets list screens
								// reload everything after the withdrawal.
								activity.sendBroadcast(new Intent("ACTION_CLASS"));
							}

							@Override
							public void onGetClassList(
									List<ClassModel> classModels) {

							}

							@Override
							public void onFail() {
								ToastUtil.showToast(activity, "撤销失败");

							}
						});
				dialog.dismiss();
			}
		});
	}

	public void setClassModel(ClassModel classModel) {
		mClassModel = classModel;

		mClassNameTextView.setText(mClassModel.getClassName());

		// An empty preview is hidden with INVISIBLE, which keeps the line's space in the layout.
		String lastMsg = getLastMsg();
		if (StringUtil.valid(lastMsg)) {
			mClassLastMsgTextView.setVisibility(View.VISIBLE);
			mClassLastMsgTextView.setText(lastMsg);
		} else {
			mClassLastMsgTextView.setVisibility(View.INVISIBLE);
		}

		// -2: leave request pending, 0: join request pending
		if (mClassModel.getStatus() == -2) {
			mClassStatusTextView.setVisibility(View.VISIBLE);
			mClassStatusTextView.setText("申请退出中");
		} else if (mClassModel.getStatus() == 0) {
			mClassStatusTextView.setVisibility(View.VISIBLE);
			mClassStatusTextView.setText("申请加入中");
			// Only the join-pending badge sets a background here; the leave-pending badge keeps
			// whatever background the view already has.
			mClassStatusTextView.setBackground(getResources().getDrawable(
					R.drawable.class_join_wait_bg));

		} else {
			mClassStatusTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a "sender: content" preview. It returns an empty string when there is no group ID or
	 * no conversation. It returns the quiet-class greeting prompt when the conversation has no
	 * messages, when contact data can't be loaded, or when the message is not text, voice or
	 * image.
	 */
	private String getLastMsg() {
		EMConversation emConversation = null;

		if (StringUtil.valid(mClassModel.getGroupID())) {
			emConversation = EMChatManager.getInstance().getConversation(
					mClassModel.getGroupID());
		}

		if (emConversation == null) {
			return "";
		}

		EMMessage emMessage = emConversation.getLastMessage();

		if (emMessage == null) {
			return "班级里面静悄悄，跟大家打个招呼吧";
		}
		String userName = null;

		// The sender ID is compared with the account's user ID turned into a string; on a match
		// the sender is shown as the user themself.
		if (emMessage.getFrom().equals(
				"" + ManagerFactory.managerFactory().accountManager().getUserId())) {
			userName = "我";
		} else {

			ContactModel contactModel = ContactLoader.getLoader(mContext)
					.getContact();

			if (contactModel == null) {
				return "班级里面静悄悄，跟大家打个招呼吧";
			}

			userName = contactModel.getNickName(emMessage.getFrom());
		}

		if (emMessage.getType() == EMMessage.Type.TXT) {
			// Text messages flagged as starting a vote or an in-class test get a tag instead of
			// their text. Other text goes through CommonUtils.getMessageDigest.
			String addflag = emMessage.getStringAttribute("addflag", null);
			if (addflag != null && !addflag.equals("")
					&& addflag.equals("vote_start_flag")) {
				return userName + ": [投票]";
			} else if (addflag != null && !addflag.equals("")
					&& addflag.equals("test_start_flag")) {
				return userName + ": [随堂测]";
			}

			String charString = CommonUtils.getMessageDigest(emMessage,
					mContext.getApplicationContext());
			return userName + ": " + charString;
		} else if (emMessage.getType() == EMMessage.Type.VOICE) {
			return userName + ": 语音";
		} else if (emMessage.getType() == EMMessage.Type.IMAGE) {
			return userName + ": 图片";
		} else {
			return "班级里面静悄悄，跟大家打个招呼吧";
		}
	}

}
