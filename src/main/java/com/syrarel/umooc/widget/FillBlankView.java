/*
 * Lays editable boxes over the blanks of a question shown in a TextView and later grades them.
 * setTargetViewAndText moves the text view into a new FrameLayout and waits for its first layout.
 * Then placeEditTexts measures each run of underscores and adds a box at that spot in the frame.
 * Boxes, answers and user answers are all matched by position, so the i-th blank in the text pairs
 * with the i-th entry of each list. Calls must follow the order setTargetViewAndText, then the
 * onDraw callback, then setUserAnswers, enabledEditTexts or submit.
 */
package com.syrarel.umooc.widget;

import android.content.Context;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts an answer box over each blank (five or more underscores) of a question's text, once the
 * text is laid out. Boxes stay disabled until enabledEditTexts; submit marks each right or wrong.
 */
public class FillBlankView {

    public interface FillBlankViewListener {
        /**
         * The boxes have just been placed over the blanks.
         */
        void onDraw();
    }

    /**
     * Called once, right after the boxes are added; a listener set after that point never hears of
     * it.
     */
    public FillBlankViewListener fillBlankViewListener;

    private TextView mTextView;
    private FrameLayout mFrame;
    /**
     * Entry i holds the accepted answers for the i-th blank in reading order.
     */
    private List<String> mAnswers = new ArrayList<>();
    private ArrayList<EditText> mEditTexts = new ArrayList<>();

    public FillBlankView(TextView textView) {
        mTextView = textView;
    }

    /**
     * Makes each line of the text about lineHeightDp tall, so the boxes fit on it.
     */
    public static void setLineHeight(TextView textView, int lineHeightDp) {
        int fontHeight = textView.getPaint().getFontMetricsInt(null);
        // The extra spacing is the target height minus the font height, floored at zero. If dip2px
        // gives 80 and the font height is 38, 42 px are added; a taller font adds nothing.
        textView.setLineSpacing(Math.max(0, DipPxUtils.dip2px(textView.getContext(), lineHeightDp) - fontHeight), 1f);
    }

    public void setAnswers(List<String> answers) {
        mAnswers = answers;
    }

    /**
     * The text view must already be in its parent; it is moved into a frame that also holds the
     * boxes.
     */
    public void setTargetViewAndText(Context context, TextView textView) {
        mTextView = textView;
        ViewGroup parent = (ViewGroup) textView.getParent();
        mFrame = new FrameLayout(context);
        if (parent != null) {
            int index = parent.indexOfChild(textView);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            // A view can have only one parent, so it is removed before the frame takes its index
            // and layout params. If the view has no parent, the frame is not attached anywhere by
            // this method.
            parent.removeView(textView);
            parent.addView(mFrame, index, params);
        }
        mFrame.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mTextView.getLayout() == null) {
                    // Returning true while there is no layout yet lets this frame draw and keeps
                    // the listener for the next one.
                    return true;
                }
                // The listener is removed first so the boxes are placed only once.
                mTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                placeEditTexts();
                if (fillBlankViewListener != null) {
                    fillBlankViewListener.onDraw();
                }
                // False cancels this frame, so the next frame draws the text together with the new
                // boxes.
                return false;
            }
        });
    }

    private void placeEditTexts() {
        Layout layout = mTextView.getLayout();
        // The match is greedy, so a run of eight underscores yields one box, not two.
        Matcher m = Pattern.compile("_{5,}").matcher(mTextView.getText().toString());
        while (m.find()) {
            int line = layout.getLineForOffset(m.start());
            float left = layout.getPrimaryHorizontal(m.start());
            // If the blank wraps onto the next line, the box stops at the right edge of the line
            // where the blank starts.
            float right = layout.getLineForOffset(m.end()) == line
                    ? layout.getPrimaryHorizontal(m.end()) : layout.getLineRight(line);
            EditText editText = new EditText(mTextView.getContext());
            editText.setSingleLine();
            editText.setGravity(Gravity.CENTER);
            editText.setPadding(0, 0, 0, 0);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            editText.setBackgroundResource(R.drawable.onfocusno);
            editText.setEnabled(false);
            int top = layout.getLineTop(line);
            // The width is at least 1 px, and the height is the full height of the line the blank
            // starts on.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.max(1, (int) (right - left)),
                    layout.getLineBottom(line) - top);
            // Layout coordinates start inside the text view's padding, so that padding is added to
            // place the box over the right spot.
            params.leftMargin = mTextView.getPaddingLeft() + (int) left;
            params.topMargin = mTextView.getPaddingTop() + top;
            mFrame.addView(editText, params);
            mEditTexts.add(editText);
        }
    }

    public void setUserAnswers(List<String> answers) {
        // Fills only as many boxes as both lists allow. Before the boxes are placed the list is
        // empty and nothing is filled.
        for (int i = 0; i < mEditTexts.size() && i < answers.size(); i++) {
            mEditTexts.get(i).setText(answers.get(i).trim());
        }
    }

    public void enabledEditTexts() {
        for (EditText editText : mEditTexts) {
            editText.setEnabled(true);
        }
    }

    /**
     * Alternatives of an answer are separated by "|" and compared trimmed, ignoring case.
     */
    public void submit() {
        for (int i = 0; i < mEditTexts.size(); i++) {
            EditText editText = mEditTexts.get(i);
            editText.setEnabled(false);
            boolean right = false;
            // A blank with no answer entry is always marked wrong.
            if (i < mAnswers.size()) {
                for (String answer : mAnswers.get(i).split("\\|")) {
                    // For the answer "Paris | the capital", an input of " PARIS " matches the
                    // first alternative once both sides are trimmed.
                    right |= answer.trim().equalsIgnoreCase(editText.getText().toString().trim());
                }
            }
            editText.setBackgroundResource(right ? R.drawable.edittext_answer_right_bg : R.drawable.edittext_answer_wrong_bg);
        }
    }

    public List<EditText> getEditTexts() {
        // Returns the live list, so changes made to it affect later fills and grading.
        return mEditTexts;
    }
}
