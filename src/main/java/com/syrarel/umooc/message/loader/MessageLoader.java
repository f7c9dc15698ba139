/*
 * Keeps a per-login store of chat messages in an xUtils SQLite database, and sends messages and
 * class group-chat updates to the backend. getInstance hands out one shared loader, and builds a
 * new one with its own database whenever the logged-in name changes. The database methods work
 * directly on the Message table and use the status column: delMessage writes 0, the read-marking
 * methods write 4, and the last-message query selects 3. Network requests set request_type and
 * pass through handleResponse, then handleSucceed or handleFail, which call the send or maintain
 * callback.
 */
package com.syrarel.umooc.message.loader;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.syrarel.table.Message;
import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.model.LastMessageModel;
import com.syrarel.umooc.user.loader.UserLoader;
import com.syrarel.umooc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageLoader extends BaseLoader {

    private final int REQUEST_MESSAGE_TYPE = 1;
    private final int SEND_MESSAGE_TYPE = 2;
    private final int MAINTAIN_CLASS_TYPE = 3;
    private final String REQUEST_MESSAGE_URL = "%s/message/getMsg/%d";
    private final String SEND_MESSAGE_URL = "%s/messages";
    private final String MAINTAIN_CLASS_URL = "%s/class/updateGroupchatUser/%s";

    /**
     * The shared instance, which stays valid only while its mLoginName matches the current login
     * name.
     */
    private static MessageLoader mSingle;
    private MessageLoaderCallback mCallback;
    private ReceiveMessageLoaderCallback mReceiveCallback;
    private MaintainLoaderCallback maintainLoaderCallback;

    private DbUtils mDbUtils;
    private String mLoginName;
    private Message mMessage;
    private int mMessageId;

    /**
     * TextUtils.equals treats two nulls as equal, so a null login name reuses the instance.
     * Building a new loader may throw DbException from the database setup.
     */
    public static MessageLoader getInstance(Context context) throws DbException {
        String loginname = ManagerFactory.managerFactory()
                .accountManager().getLoginName();
        if (mSingle == null || !TextUtils.equals(loginname, mSingle.mLoginName)) {
            mSingle = new MessageLoader(context);
        }
        return mSingle;
    }

    public MessageLoader(Context context) throws DbException {
        super(context);

        String loginname = ManagerFactory.managerFactory()
                .accountManager().getLoginName();

        mLoginName = loginname;
        // The database name is the login name plus "_db", so each account gets its own file; a
        // null name gives "null_db". The Message table is created on first use.
        mDbUtils = DbUtils.create(context, loginname + "_db");
        mDbUtils.createTableIfNotExist(Message.class);
    }

    public void setCallback(MessageLoaderCallback callback) {
        mCallback = callback;
    }

    public void setReceiveCallback(ReceiveMessageLoaderCallback callback) {
        mReceiveCallback = callback;
    }

    /**
     * 拉取消息的消息ID
     *
     * @param msgID
     */
    public void setMessageID(int msgID) {
        mMessageId = msgID;
    }

    /**
     * Posts the JSON message with the account manager's current token, using executePostOnThread
     * rather than executePost.
     */
    public void sendMsg(JSONObject msgJson) {
        request_type = SEND_MESSAGE_TYPE;
        mUrl = String.format(SEND_MESSAGE_URL, BACKEND_SERVICE_HOST);
        setUrl(mUrl);

        String token = ManagerFactory.managerFactory()
                .accountManager().getToken();
        setToken(token);
        String postBody = msgJson.toString();
        executePostOnThread(postBody);
    }


    public void setMessage(Message message) {
        mMessage = message;
    }

    /**
     * 查询班级收到的他人最后一条消息
     *
     * @param classID 班级ID
     * @throws DbException
     */
    public LastMessageModel queryLastMessageByClassID(int classID) throws DbException {
        LastMessageModel model = new LastMessageModel();

        int userID = ManagerFactory.managerFactory()
                .accountManager().getUserId();
        // Selects messages addressed to the class with scope 0 and status 3 that were not sent by
        // the current user. They are sorted by id in descending order, so findFirst returns the
        // newest.
        Selector selector = Selector.from(Message.class).where("receiverID", "=", classID)
                .and("scope", "=", 0)
                .and("status", "=", 3)
                .and("senderID", "!=", userID)
                .orderBy("id", true);

        Message msg = mDbUtils.findFirst(selector);
        if (msg == null) {
            // With no matching message, the caller gets an empty model rather than null.
            return model;
        }
        int senderID = msg.getSenderID();
        UserLoader userLoader = new UserLoader(mContext);
        // Sender name and role are looked up in the local user store through UserLoader.
        UserInfo user = userLoader.findUserByUserID(senderID);
        model.setMessage(msg.getContent());
        model.setMsgType(msg.getType());
        model.setSendUserName(user.getUserName());
        model.setUserRole(user.getRole());
        return model;
    }

    public void queryMessages() {
    }

    public void addMessage(Message msg) throws DbException {
        mDbUtils.save(msg);
    }

    public void delConversationByID(int conversationID) throws DbException {
        // Removes every row of the conversation outright, unlike delMessage, which only changes
        // status.
        mDbUtils.delete(Message.class, WhereBuilder.b("conversationID", "=", conversationID));
    }

    /**
     * 删除消息
     *
     * @param msg
     */
    public void delMessage(Message msg) throws DbException {
        // Changes the passed object itself and writes back only its status column.
        msg.setStatus(0);
        mDbUtils.update(msg, "status");
    }

    /**
     * 更新消息状态
     *
     * @param msg 消息对象
     */
    public void updateStatus(Message msg) throws DbException {
        mDbUtils.update(msg, "status");
    }

    /**
     * 更新班级消息已读
     *
     * @param classID 班级ID
     */
    public void updateClassMessageReaded(int classID) throws DbException {
        // Marks every message addressed to the class as read, whatever its scope. classID is an
        // int, so it is concatenated as a plain number.
        mDbUtils.execNonQuery("update m_message_tab set status = 4 where receiverID = " + classID);
    }

    /**
     * 更新个人消息已读
     *
     * @param sendUserID
     */
    public void updateUserMessageReaded(int sendUserID) throws DbException {
        // Marks as read only non-class messages (scope != 0) from the given sender.
        mDbUtils.execNonQuery("update m_message_tab set status = 4 where scope != 0 and senderID = " + sendUserID);
    }

    private void saveOrUpdateMsg(Message msg) throws DbException {
        Selector selector = Selector.from(Message.class).where("msgID", "=", msg.getMsgID());

        long count = mDbUtils.count(selector);

        if (count > 0) {
        }
    }

    @Override
    public boolean handleResponse(String response) {
        // A send counts as successful whatever the reply, which is only logged. A class update
        // needs "success" to be true, and an unknown type fails.
        boolean result = true;
        switch (request_type) {
            case REQUEST_MESSAGE_TYPE:
                try {
                    parseAndSaveMessage(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = false;
                }
                break;
            case SEND_MESSAGE_TYPE:
                LogUtil.err(response);
                result = true;
                break;
            case MAINTAIN_CLASS_TYPE:
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        result = true;
                    } else {
                        result = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = false;
                }
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void handleSucceed() {
        // maintainLoaderCallback is called without a null check, so maintainLoader must be called
        // before setMaintainClass. Send results go to mCallback only when it is set.
        switch(request_type) {
            case MAINTAIN_CLASS_TYPE:
                maintainLoaderCallback.onMaintainSuccessed();
                break;
            case SEND_MESSAGE_TYPE:
                if (mCallback != null) {
                    mCallback.onSendSuccessed();
                }
                break;
        }
    }

    @Override
    public void handleCancel() {

    }

    @Override
    public void handleFail() {
        switch(request_type) {
            case MAINTAIN_CLASS_TYPE:
                maintainLoaderCallback.onMaintainFailed();
                break;
            case SEND_MESSAGE_TYPE:
                if (mCallback != null) {
                    mCallback.onSendFailed();
                }
                break;
        }
    }

    @Override
    public void handleDestroy() {

    }

    private void parseAndSaveMessage(String response) throws JSONException {

    }

    public interface MessageLoaderCallback {
        void onSendSuccessed();

        void onSendFailed();
    }

    public interface ReceiveMessageLoaderCallback {
        void onReceiveSuccessed();

        void onReceiveFailed();
    }

    /**
     * Registers the callback that receives the result of setMaintainClass.
     */
    public void maintainLoader(MaintainLoaderCallback maintainLoaderCallback) {
        this.maintainLoaderCallback = maintainLoaderCallback;
    }

    public interface MaintainLoaderCallback {
        void onMaintainSuccessed();

        void onMaintainFailed();
    }


    /**
     * Issues a GET with the class id in the path; handleResponse then checks the reply's "success"
     * flag.
     */
    public void setMaintainClass(String classId) {
        request_type = MAINTAIN_CLASS_TYPE;
        setUrl(String.format(MAINTAIN_CLASS_URL, BACKEND_SERVICE_HOST, classId));

        executeGet();
    }
}
