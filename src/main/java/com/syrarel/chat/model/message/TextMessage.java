/*
 * Wraps an IM message whose elements are text, made from a received message, typed text or a saved
 * draft; getSummary joins the text of all its text elements and showMessage puts that string in a
 * TextView inside the bubble that Message.getBubbleView prepares.
 */
package com.syrarel.chat.model.message;

import android.content.Context;
import android.widget.TextView;

import com.syrarel.chat.adapters.ChatAdapter;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

import java.util.List;

/**
 * A text message.
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(CharSequence s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        // toString takes the characters as they are now, so later edits to a mutable input such as
        // the input box's Editable do not reach the message.
        elem.setText(s.toString());
        message.addElement(elem);
    }

    /**
     * A message holding the elements of a saved draft.
     */
    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        // Elements keep the draft's order, which is the order getSummary later joins their text
        // in.
        for (TIMElem elem : draft.getElems()) {
            message.addElement(elem);
        }
    }

    /**
     * The text of the text elements, in order.
     */
    public static String getString(List<TIMElem> elems, Context context) {
        StringBuilder text = new StringBuilder();
        for (TIMElem elem : elems) {
            // Other kinds are skipped, so an empty list or one without text elements gives an
            // empty string.
            if (elem.getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        return text.toString();
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        TextView textView = new TextView(context);
        textView.setText(getSummary());
        getBubbleView(holder).addView(textView);
    }

    @Override
    public String getSummary() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            // Every element is checked, not just the first, so text placed around non-text
            // elements is all kept.
            if (message.getElement(i).getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return text.toString();
    }
}
