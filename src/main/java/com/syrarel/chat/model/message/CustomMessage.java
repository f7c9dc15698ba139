package com.syrarel.chat.model.message;

import android.content.Context;
import android.view.View;

import com.syrarel.chat.adapters.ChatAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.nio.charset.Charset;

/**
 * A signal between chat clients rather than a message to read, such as "the other side is typing".
 * Its data is the name of its type; anything else is INVALID.
 */
public class CustomMessage extends Message {

    public enum Type {
        TYPING,
        INVALID,
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Type type;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        type = Type.INVALID;
        String data = new String(((TIMCustomElem) message.getElement(0)).getData(), UTF_8);
        for (Type t : Type.values()) {
            if (t.name().equals(data)) {
                type = t;
            }
        }
    }

    public CustomMessage(Type type) {
        this.type = type;
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(type.name().getBytes(UTF_8));
        message.addElement(elem);
    }

    public Type getType() {
        return type;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.GONE);
    }

    @Override
    public String getSummary() {
        return "";
    }
}
