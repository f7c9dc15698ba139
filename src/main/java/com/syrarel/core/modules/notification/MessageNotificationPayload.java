/*
 * Wraps a chat message as a notification payload. The constructor converts the raw TIMMessage
 * through MessageFactory, and getContent returns the message summary. getTitle builds a title from
 * the sender's display name, a space and a phrase chosen by message type. If no contact proxy is
 * set, or the sender has no profile summary, the title falls back to the base payload's title.
 */
package com.syrarel.core.modules.notification;

import com.mivatro.chatlib.business.InitBusiness;
import com.mivatro.chatlib.business.UserProfileSummary;
import com.tencent.TIMMessage;
import com.syrarel.chat.model.message.CustomMessage;
import com.syrarel.chat.model.message.ImageMessage;
import com.syrarel.chat.model.message.Message;
import com.syrarel.chat.model.message.MessageFactory;
import com.syrarel.chat.model.message.TextMessage;
import com.syrarel.chat.model.message.VideoMessage;
import com.syrarel.chat.model.message.VoiceMessage;

public class MessageNotificationPayload extends BaseNotificationPayload {

    /**
     * Phrases indexed by message kind. getTitle uses entries 0, 1, 2 and 4 for text, image, voice
     * and video messages respectively.
     */
    protected final static String[] msg_ch = { "发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频", "发来一个文件",
            "%1个联系人发来%2条消息" };
    private Message mMessage;

    public MessageNotificationPayload(TIMMessage timMessage) {
        mMessage = MessageFactory.getMessage(timMessage);
    }

    @Override
    public String getContent() {
        return mMessage.getSummary();
    }

    @Override
    public String getTitle() {
        if (InitBusiness.contactProxy != null) {
            UserProfileSummary userProfileSummary = InitBusiness.contactProxy.getUserProfileSummary(mMessage.getSender());
            if (userProfileSummary != null) {
                StringBuffer sb = new StringBuffer(userProfileSummary.getName() + " ");
                if (mMessage instanceof TextMessage) {
                    sb.append(msg_ch[0]);
                } else if (mMessage instanceof VoiceMessage) {
                    sb.append(msg_ch[2]);
                } else if (mMessage instanceof ImageMessage) {
                    sb.append(msg_ch[1]);
                } else if (mMessage instanceof VideoMessage) {
                    sb.append(msg_ch[4]);
                } else if (mMessage instanceof CustomMessage) {
                    sb.append(mMessage.getSummary());
                } else {
                    sb.append(mMessage.getSummary());
                }
                return sb.toString();
            }
        }
        return super.getTitle();
    }

}
