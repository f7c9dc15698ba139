/*
 * Binds one TIM conversation, chosen by peer and type, to a chat screen. It loads local history in
 * pages of 20 into the binding's message list, sends and forwards messages, keeps a draft and
 * marks messages read. Between start and stop it observes the message, refresh, contact and group
 * event singletons, and update reacts to each: it shows matching new messages and marks them read,
 * reloads history on refresh, and closes the activity when this group is deleted. stop must mirror
 * start, because the singletons keep a reference to this object until it is deleted as an
 * observer. Forwarding to another conversation first makes sure the target user or group exists,
 * and only then sends.
 */
package com.syrarel.chat.viewmodel;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivatro.chatlib.event.ContactEvent;
import com.mivatro.chatlib.event.ConversationEvent;
import com.mivatro.chatlib.event.GroupEvent;
import com.mivatro.chatlib.event.MessageEvent;
import com.mivatro.chatlib.event.RefreshEvent;
import com.mivatro.chatlib.interfaces.ChatView;
import com.mivatro.chatlib.service.GroupService;
import com.mivatro.chatlib.utils.LoggerUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;
import com.syrarel.chat.view.ChatActivity;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityChatBinding;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.WebURLConstans;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatViewModel implements Observer {
    private ActivityChatBinding mBinding;
    private ChatView view;
    private TIMConversation conversation;
    /**
     * Page size for each local history fetch in getMessage.
     */
    private static final int LAST_MESSAGE_NUM = 20;
    /**
     * Lets only one local history fetch run at a time, and both callbacks clear it.
     */
    private boolean isGetingMessage;

    /**
     * The MessageEvent update fires before start has registered this instance, so this object does
     * not receive it itself.
     */
    public ChatViewModel(ChatView view, String peer, TIMConversationType type, ActivityChatBinding binding) {
        this.view = view;
        this.mBinding = binding;
        conversation = ConversationEvent.getInstance().getConversation(peer, type);
        MessageEvent.getInstance().notifyUpdate();
    }

    /**
     * Registers with all four event sources, loads the newest page of history (a null anchor),
     * then restores any saved draft into the view.
     */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        ContactEvent.contactEvent().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        getMessage(null);
        if (conversation.hasDraft()) {
            view.showDraft(conversation.getDraft());
        }
    }

    /**
     * Removes the same four registrations that start adds, so no further updates reach a closed
     * screen.
     */
    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        ContactEvent.contactEvent().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * The list shows the message before the send completes. A success sends a null update that
     * redraws the list, and a failure marks this message as failed in the list, with its error
     * code.
     */
    public void sendMessage(TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                mBinding.list.onSendMessageFail(i, message);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        // This runs right after the send is started, so the message appears while the send is
        // still pending.
        MessageEvent.getInstance().onNewMessage(message);
    }

    /**
     * An online-only send adds nothing to the list and ignores success, so it reports only
     * failures to the list.
     */
    public void sendOnlineMessage(TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                mBinding.list.onSendMessageFail(i, message);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageEvent) {
            TIMMessage message = (TIMMessage) arg;
            // A null message means redraw the whole list. Otherwise the message is shown only when
            // both its peer and its type match, so a C2C message whose peer id equals this group's
            // id is ignored.
            if (message == null || (message.getConversation().getPeer().equals(conversation.getPeer())
                    && message.getConversation().getType() == conversation.getType())) {
                mBinding.list.showMessage(message);
                // Each message shown in this open conversation is marked read at once.
                readMessages();
            }
        } else if (o instanceof RefreshEvent) {
            // Clears the list first so that the reload from the newest page does not duplicate
            // entries.
            mBinding.list.clearAllMessage();
            getMessage(null);
        } else if (o instanceof ContactEvent) {
            // A contact change redraws the list through the null message path.
            mBinding.list.showMessage((TIMMessage) null);
        } else if (o instanceof GroupEvent) {
            // The screen closes only when the view is a ChatActivity, the command is DEL, and the
            // command's data equals this conversation's peer.
            if (view instanceof ChatActivity && arg instanceof GroupEvent.NotifyCmd) {
                GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) arg;
                if (cmd.type == GroupEvent.NotifyType.DEL) {
                    if (conversation.getPeer().equals(cmd.data)) {
                        ((ChatActivity) view).finish();
                    }
                }
            }
        }
    }


    /**
     * Fetches up to 20 local messages, using last as the anchor or null for the newest, and passes
     * them to the list. A call made while a fetch is still in flight is dropped, not queued.
     */
    public void getMessage(@Nullable TIMMessage last) {
        if (!isGetingMessage) {
            isGetingMessage = true;
            conversation.getLocalMessage(LAST_MESSAGE_NUM, last, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    isGetingMessage = false;
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    isGetingMessage = false;
                    mBinding.list.showMessage(timMessages);
                }
            });
        }
    }

    public void readMessages() {
        conversation.setReadMessage();
    }

    /**
     * The existing draft is always cleared first, so a null or empty message leaves no draft.
     * Otherwise every element is copied, in order, into a new draft.
     */
    public void saveDraft(TIMMessage message) {
        conversation.setDraft(null);
        if (message != null && message.getElementCount() > 0) {
            TIMMessageDraft draft = new TIMMessageDraft();
            for (int i = 0; i < message.getElementCount(); ++i) {
                draft.addElem(message.getElement(i));
            }
            conversation.setDraft(draft);
        }
    }

    /**
     * For C2C the target user is first imported on the backend, and a handler message whose what
     * is 1 means success. For Group it tries to create the group named identify. Any other type
     * does nothing.
     */
    public void forwardMessage(final TIMMessage timMessage, final String identify, final TIMConversationType timConversationType, String name) {
        if (timConversationType == TIMConversationType.C2C) {
            importUser(identify, new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    if (msg.what == 1) {
                        ChatViewModel.this.sendMessage(timMessage, identify, timConversationType);
                    } else {
                        ToastUtil.showToast((ChatActivity) view, R.string.warning_chat_message_forward_fail);
                    }
                }
            });
        } else if (timConversationType == TIMConversationType.Group) {
            // A group name longer than 30 characters is cut to 27 and "..." is added, so a
            // 35-character name becomes 30 characters.
            GroupService.createGroup(identify, name.length() > 30 ? name.substring(0, 27) + "..." : name,
                    "ChatRoom", null, new TIMValueCallBack<String>() {

                        @Override
                        public void onError(int i, String s) {
                            // The error code picks the recovery path. Code 10021 joins the group
                            // and then sends, code 10025 requests an owner change and sends, and
                            // any other code only shows the failure toast.
                            if (i == 10021) {
                                GroupService.joinGroup(identify, "加班信息", new Handler() {
                                    @Override
                                    public void dispatchMessage(Message msg) {
                                        super.dispatchMessage(msg);
                                        if (msg.what == 1) {
                                            ChatViewModel.this.sendMessage(timMessage, identify, timConversationType);
                                        } else {
                                            ToastUtil.showToast((ChatActivity) view, R.string.warning_chat_message_forward_fail);
                                            LoggerUtil.error("onError: " + msg.arg2 + " " + msg.obj);
                                        }
                                    }
                                });
                            } else if (i == 10025) {
                                TIMGroupManager.getInstance().modifyGroupOwner(identify, "admin", new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {
                                        ToastUtil.showToast((ChatActivity) view, R.string.warning_chat_message_forward_fail);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        LoggerUtil.error("modify success");
                                    }
                                });
                                // The send does not wait for the owner-change callback, so the two
                                // requests run side by side.
                                sendMessage(timMessage, identify, timConversationType);
                            } else {
                                ToastUtil.showToast((ChatActivity) view, R.string.warning_chat_message_forward_fail);
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            // After creation the message is sent at once and ownership is
                            // requested separately, and the result of the ownership request is
                            // only logged.
                            sendMessage(timMessage, identify, timConversationType);
                            TIMGroupManager.getInstance().modifyGroupOwner(identify, "admin", new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    LoggerUtil.error("modify i=" + i + " s=" + s);
                                }

                                @Override
                                public void onSuccess() {
                                    LoggerUtil.error("modify success");
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Sends to the conversation resolved from identify and type, not to this view model's
     * conversation. A success redraws the list with a null update and shows the success toast.
     */
    private void sendMessage(TIMMessage message, String identify, TIMConversationType timConversationType) {
        TIMConversation targetConversation = ConversationEvent.getInstance().getConversation(identify, timConversationType);
        targetConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int i, String s) {
                ToastUtil.showToast((ChatActivity) view, R.string.warning_chat_message_forward_fail);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                MessageEvent.getInstance().onNewMessage(null);
                ToastUtil.showToast((ChatActivity) view, R.string.warning_chat_message_forward_success);
            }
        });
    }


    /**
     * Calls the backend import endpoint with the URL-encoded uid. The handler gets what 1 when the
     * response body is non-empty and what 0 when the body is empty or the request fails. Nothing
     * is sent when handler is null.
     */
    public static void importUser(String uid, final Handler handler) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                WebURLConstans.BACKEND_SERVICE_HOST + "/apns/singleAccountImport?loginName=" + Uri.encode(uid),
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (handler == null) return;
                        if (TextUtils.isEmpty(responseInfo.result)) {
                            handler.sendEmptyMessage(0);
                            return;
                        }
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * A what of 1 redraws the list, and a what of 2 resends msg's TIM message through this
     * conversation and then redraws. The list's optionMessage is called after the switch for every
     * value, including unmatched ones.
     */
    public void optionMessage(int what, com.syrarel.chat.model.message.Message msg) {
        switch (what) {
            case 1:
                MessageEvent.getInstance().notifyUpdate();
                break;
            case 2:
                sendMessage(msg.getMessage());
                MessageEvent.getInstance().notifyUpdate();
                break;
        }
        mBinding.list.optionMessage(what, msg);
    }
}
