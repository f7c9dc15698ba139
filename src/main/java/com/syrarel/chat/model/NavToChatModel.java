/*
 * Opens the chat screen for a conversation after making sure it can exist on the IM service.
 * navToChat checks the network and login, shows a loading dialog, then either opens an already
 * known conversation, creates or joins a group, imports a single-chat peer, or opens a system
 * conversation directly. The dialog is kept in a field so the asynchronous callbacks can close it;
 * toChat closes it after launching, and each failure path closes it before showing a toast.
 */
package com.syrarel.chat.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivatro.chatlib.event.ConversationEvent;
import com.mivatro.chatlib.service.GroupService;
import com.mivatro.chatlib.utils.LoggerUtil;
import com.mivatro.chatlib.utils.NetworkUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;
import com.syrarel.chat.view.ChatActivity;
import com.syrarel.chat.viewmodel.ChatViewModel;
import com.syrarel.common.view.UToast;
import com.syrarel.core.service.CoreService;
import com.syrarel.umooc.R;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.mivatro.uilib.MyDialog;

public class NavToChatModel {
    /**
     * Set by navToChat and cleared to null whenever dismissed, so the null checks prevent a second
     * dismissal.
     */
    private MyDialog loadingDlg;

    /**
     * 跳转到会话界面
     *
     * @param identify 会话的唯一表示
     * @param name     会话的名称
     * @param type     会话的类型
     */

    public void navToChat(final Activity context, final String identify, final String name, final TIMConversationType type) {
        if (!NetworkUtil.isConnected(context)) {
            UToast.makeText(context, R.string.networkerror, Toast.LENGTH_SHORT).show();
            return;
        }

        // With no logged-in IM user the core service is asked to log in, and the user has to try
        // again.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            UToast.makeText(context, R.string.warning_chat_no_login, Toast.LENGTH_SHORT).show();
            context.startService(CoreService.loginIMIntent());
            return;
        }

        loadingDlg = CommonUtils.showLoading(context, R.string.creating_chat);

        // A conversation the event registry already knows opens at once, skipping creation.
        if (ConversationEvent.getInstance().containConversation(identify, type)) {
            toChat(context, identify, name, type);
            return;
        }

        if (type == TIMConversationType.Group) {//如果群
            // The name is cut when its byte length exceeds 30. A 40-byte name becomes its longest
            // run of whole leading characters within 25 bytes plus "...".
            GroupService.createGroup(identify, name.getBytes().length > 30 ? cutBytes(name, 25) + "..." : name, "ChatRoom", null, new TIMValueCallBack<String>() {
                @Override
                public void onError(int code, String desc) {
                    // Code 10021 leads to joining the group with identify as its id; the handler
                    // treats what == 1 as success.
                    if (10021 == code) {
                        GroupService.joinGroup(identify, identify+"加入\"" + name + "\"班级", new Handler() {
                            @Override
                            public void dispatchMessage(android.os.Message msg) {
                                super.dispatchMessage(msg);
                                if (msg.what == 1) {
                                    toChat(context, identify, name, type);
                                } else {
                                    if (loadingDlg != null) {
                                        loadingDlg.dismiss();
                                        loadingDlg = null;
                                    }
                                    // Logs the failure's arg2 and obj fields before reporting it.
                                    LoggerUtil.error("onError: " + msg.arg2 + " " + msg.obj);
                                    UToast.makeText(context, R.string.warning_chat_conversation_create_fail, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (10025 == code) {
                        // Code 10025 requests an owner change to "admin" asynchronously and opens
                        // the chat without waiting; the change's result is only logged.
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
                        toChat(context, identify, name, type);
                    } else {
                        if (loadingDlg != null) {
                            loadingDlg.dismiss();
                            loadingDlg = null;
                        }
                        UToast.makeText(context, R.string.warning_chat_conversation_create_fail, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(String groupId) {
                    // Opens the chat with the id the service returned, then requests the owner
                    // change on identify; both outcomes of that request are only logged.
                    toChat(context, groupId, name, type);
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
        } else if (type == TIMConversationType.C2C) {//如果是单聊
            // A single chat first imports the peer; what == 1 from the handler opens the chat,
            // anything else closes the dialog and reports failure.
            ChatViewModel.importUser(identify, new Handler() {
                @Override
                public void dispatchMessage(android.os.Message msg) {
                    super.dispatchMessage(msg);
                    if (msg.what == 1) {
                        toChat(context, identify, name, type);
                    } else {
                        if (loadingDlg != null) {
                            loadingDlg.dismiss();
                            loadingDlg = null;
                        }
                        UToast.makeText(context, R.string.warning_chat_conversation_create_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (type == TIMConversationType.System) {
            toChat(context, identify, name, type);
        } else {
            // Types other than group, single and system are refused after closing the dialog.
            if (loadingDlg != null) {
                loadingDlg.dismiss();
                loadingDlg = null;
            }
            UToast.makeText(context, R.string.warning_chat_conversation_unsupport_type, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the longest prefix of whole code points whose default-charset encoding fits in
     * maxBytes, never splitting a surrogate pair. With UTF-8 and three-byte characters, maxBytes
     * 25 keeps 8 characters (24 bytes), since a ninth would need 27; "abcdef" with 4 keeps "abcd".
     * An empty input, or a first character already over the limit, gives an empty result.
     */
    private static String cutBytes(String s, int maxBytes) {
        int end = 0;
        while (end < s.length()) {
            int next = s.offsetByCodePoints(end, 1);
            if (s.substring(0, next).getBytes().length > maxBytes) {
                break;
            }
            end = next;
        }
        return s.substring(0, end);
    }

    /**
     * SINGLE_TOP reuses a ChatActivity already on top of the stack; the dialog is closed only
     * after the launch is requested.
     */
    private void toChat(Context context, String identify, String name, TIMConversationType type) {
        Intent chatIntent = new Intent(context, ChatActivity.class);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        chatIntent.putExtra("identify", identify);
        chatIntent.putExtra("type", type);
        chatIntent.putExtra("name", name);
        context.startActivity(chatIntent);

        if (loadingDlg != null) {
            loadingDlg.dismiss();
            loadingDlg = null;
        }
    }
}
