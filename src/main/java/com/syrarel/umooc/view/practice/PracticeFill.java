/*
 * Provides a free-text answer box for a practice question: an EditText with a hint, an 80dp
 * minimum height and side margins taken from StyleUtil. A value given to setMyAnswer before
 * initView fills the box, and a null value is treated as empty. getMyAnswer reads the box's
 * current text, so initView must have run first. showRightAnswer only stops further editing.
 */
package com.syrarel.umooc.view.practice;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StyleUtil;

public class PracticeFill extends PracticeView {

    private EditText answerEditText;

    private String _myAnswer;
    private Context context;
    private ViewGroup.LayoutParams layoutParams;

    public void showRightAnswer() {
        // The entered text stays visible; only editing is locked.
        answerEditText.setEnabled(false);
    }

    public PracticeFill(Context context) {
        super(context);
        this.context = context;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void initView() {
        // Null from setMyAnswer, or no call at all, leaves the box empty instead of failing in
        // setText.
        _myAnswer = _myAnswer == null ? "" : _myAnswer;

        answerEditText = new EditText(context);
        LinearLayout.LayoutParams listTextViewLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        listTextViewLayoutParam.setMargins(StyleUtil.getLearnPageMargin(),
                MetrisUtil.dip2Pixel(context, 10), StyleUtil.getLearnPageMargin(), 0);

        answerEditText.setLayoutParams(listTextViewLayoutParam);
        answerEditText.setMinHeight(MetrisUtil.dip2Pixel(context, 80));
        answerEditText.setHint(R.string.hint_input_answer);
        answerEditText.setHintTextColor(Color.rgb(145, 145, 145));
        answerEditText.setText(_myAnswer);
        this.addView(answerEditText);
    }

    @Override
    public void setMyAnswer(String myAnswer) {
        // Only initView reads this, so a call after initView does not change the shown text.
        _myAnswer = myAnswer;
    }

    @Override
    public String getMyAnswer() {
        // Returns the live contents of the box, so edits made by the learner are included.
        return answerEditText.getText() == null ? "" : answerEditText.getText()
                .toString();
    }

}
