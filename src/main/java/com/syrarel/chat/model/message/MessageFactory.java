package com.syrarel.chat.model.message;

import com.tencent.TIMConversation;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * Makes the chat message for an IM message, by the kind of its first element.
 */
public class MessageFactory {

    /**
     * Null for a message without elements, or of a kind the chat does not show (files).
     */
    public static Message getMessage(TIMMessage message) {
        if (message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case GroupTips:
                return new GroupTipMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }

    /**
     * The newest message of the conversation, or null when it has none.
     */
    public static Message getLastMessage(TIMConversation conversation) {
        List<TIMMessage> messages = conversation.getLastMsgs(1);
        return messages.isEmpty() ? null : getMessage(messages.get(0));
    }
}
