/*
 * Turns a tap on the text into a word selection. On finger up it finds the character under the
 * touch and widens it to the surrounding run of letters, digits, apostrophes and hyphens. It then
 * paints that run with a background span, removing the previous span so only one is kept, and
 * passes the word to the callback.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose words can be tapped: the tapped word is marked in the underline colour and
 * reported to the callback (the transcript looks it up in the course glossary).
 */
public class HightlightTextView extends TextView {

    public interface HightlightTextViewCallback {
        void onGlossaryHighlighted(HightlightTextView textView, String text);
    }

    private HightlightTextViewCallback mCallback;
    /**
     * Used as the ARGB colour of a background span, not of an underline.
     */
    private int mUnderlineColor = 0x66FFD54F;
    private BackgroundColorSpan mSpan;

    public HightlightTextView(Context context) {
        super(context);
    }

    public HightlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
    }

    public void setHightlightTextViewCallback(HightlightTextViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN lets the view receive the matching ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || getLayout() == null) {
            return super.onTouchEvent(event);
        }
        CharSequence text = getText();
        int offset = getOffsetForPosition(event.getX(), event.getY());
        int start = offset;
        int end = offset;
        // In "well-known words", a tap before the "k" gives offset 5. start walks back to 0 and
        // end forward to 10, selecting "well-known".
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && isWordChar(text.charAt(end))) {
            end++;
        }
        // A tap on a space or punctuation gives start == end, so nothing changes, but the touch is
        // still consumed.
        if (start < end) {
            // Plain text is set again as spannable so that spans can be attached, and getText is
            // then read afresh.
            if (!(text instanceof Spannable)) {
                setText(text, BufferType.SPANNABLE);
            }
            Spannable spannable = (Spannable) getText();
            if (mSpan != null) {
                spannable.removeSpan(mSpan);
            }
            mSpan = new BackgroundColorSpan(mUnderlineColor);
            spannable.setSpan(mSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (mCallback != null) {
                mCallback.onGlossaryHighlighted(this, spannable.subSequence(start, end).toString());
            }
        }
        return true;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '\'' || c == '-';
    }
}
