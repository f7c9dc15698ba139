// Stand-in for the Easemob chat SDK (not served): a chat message. None arrives here, as the chat
// server can't be reached; the class only carries one through an Intent.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class EMMessage implements Parcelable {
    private String from;
    private String to;
    private Type type;
    private ChatType chatType;
    private MessageBody body;
    private HashMap<String, String> attributes = new HashMap<String, String>();

    EMMessage() {
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public MessageBody getBody() {
        return body;
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(type.name());
        dest.writeString(chatType.name());
        String content = null;
        if (body instanceof TextMessageBody) {
            content = ((TextMessageBody) body).getMessage();
        } else if (body instanceof VoiceMessageBody) {
            content = ((VoiceMessageBody) body).getRemoteUrl();
        } else if (body instanceof ImageMessageBody) {
            content = ((ImageMessageBody) body).getRemoteUrl();
        }
        dest.writeString(content);
        dest.writeMap(attributes);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage msg = new EMMessage();
            msg.from = in.readString();
            msg.to = in.readString();
            msg.type = Type.valueOf(in.readString());
            msg.chatType = ChatType.valueOf(in.readString());
            String content = in.readString();
            if (msg.type == Type.TXT) {
                msg.body = new TextMessageBody(content);
            } else if (msg.type == Type.VOICE) {
                msg.body = new VoiceMessageBody(content);
            } else {
                msg.body = new ImageMessageBody(content);
            }
            in.readMap(msg.attributes, String.class.getClassLoader());
            return msg;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    /**
     * Easemob's own message types also include VIDEO, LOCATION, FILE and CMD, which this stub
     * lacks.
     */
    public enum Type {
        TXT, VOICE, IMAGE
    }

    public enum ChatType {
        Chat, GroupChat
    }
}
