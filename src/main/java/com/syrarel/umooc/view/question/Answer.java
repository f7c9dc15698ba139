/*
 * Shows a free-text answer box for a LessonLEIPracticeQuestion and, once the answer is checked and
 * revealed, the reference answers below it. setLessonLEIPracticeQuestion stores the question and
 * builds the views at once, so setCheckAnswer and setShowAnswer must already have been called for
 * their state to apply. commit reads the typed text back, trims it, collapses repeated spaces and
 * writes it to the question through setNewSelections. A text watcher holds the box to 500
 * characters.
 */
package com.syrarel.umooc.view.question;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.LessonLEIPracticeQuestion;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StyleUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.CourseLearnPageLEIPracticeItemContentView;

import java.util.ArrayList;

public class Answer extends LinearLayout implements IAnswerView {

    private LessonLEIPracticeQuestion mQuestion;
    private Context mContext;
    private EditText editText;
    /**
     * Both flags are read only in createViews, so they take effect only if set before the question
     * is.
     */
    private boolean showAnswer;
    private boolean mAnswerChecked;
    private StoreCourse mStoreCourse;

    @Override
    public void commit() {
        // Each child is read as an EditText, and the cleaned texts are stored in child order as
        // the new selections.
        ArrayList<String> mMyAnswers = new ArrayList<String>();
        for (int i = 0; i < this.getChildCount(); i++) {
            EditText answerEditText = (EditText) this.getChildAt(i);
            String myAnswer = answerEditText.getText().toString().trim();

            // Each pass drops one space from the first double space, so a run of n spaces takes
            // n-1 passes: "a   b" becomes "a  b", then "a b".
            while (myAnswer.contains("  ")) {// 过滤掉多个空格
                String before = myAnswer.substring(0,
                        myAnswer.indexOf("  "));// 截取出来空格前面的字符串
                String after = myAnswer.substring(myAnswer.indexOf("  ") + 1,
                        myAnswer.length());// 截取出来空格后面的字符串
                myAnswer = before + after;
            }
            mMyAnswers.add(myAnswer);
        }
        mQuestion.setNewSelections(mMyAnswers);
    }

    /**
     * A vertical stack filling the parent's width, with a 10dp bottom margin below it.
     */
    public Answer(Context context) {
        super(context);
        mContext = context;
        this.setOrientation(VERTICAL);
        LinearLayout.LayoutParams listLayoutLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        listLayoutLayoutParam.bottomMargin = MetrisUtil.dip2Pixel(mContext, 10);
        this.setLayoutParams(listLayoutLayoutParam);
    }

    @Override
    public void setLessonLEIPracticeQuestion(LessonLEIPracticeQuestion question) {
        mQuestion = question;
        createViews();
    }

    @Override
    public void createViews() {
        // Reference answers and the user's stored entries are read from the question before any
        // view is built.
        ArrayList<String> newAnswers = mQuestion.getNewAnswers();
        ArrayList<String> newSelections = mQuestion.getNewSelections();
        editText = new EditText(mContext);

        // The box has a fixed height of 50dp, with 10dp margins on each side.
        LinearLayout.LayoutParams editTextLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, MetrisUtil.dip2Pixel(mContext, 50));
        editTextLayoutParam.gravity = Gravity.CENTER;
        editTextLayoutParam.leftMargin = MetrisUtil.dip2Pixel(mContext, 10);

        editTextLayoutParam.rightMargin = MetrisUtil.dip2Pixel(mContext, 10);

        editText.setLayoutParams(editTextLayoutParam);
        editText.setTextColor(getResources().getColor(R.color.text_main));
        editText.setHint(R.string.hint_input_content_limit_500_word);
        editText.setHintTextColor(Color.rgb(188, 188, 188));
        editText.setBackgroundResource(R.drawable.selector_question_edittext_bg);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Over 500 characters, the text is cut to its first 500 in one pass, so the watcher
                // call that setText fires again finds nothing to trim.
                if (s.toString().length() > 500) {
                    editText.setText(s.toString().substring(0, 500));
                    editText.setSelection(500);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A checked answer that is not revealed refills the box with the first stored selection,
        // so that list must hold at least one entry in this case.
        if (mAnswerChecked && !showAnswer) {
            editText.setText(newSelections.get(0));
        }
        this.addView(editText);

        // Revealing locks the box and appends one padded, backgrounded block per reference answer,
        // each prefixed with the "refer to the answer" string and styled by the learn page
        // settings; a null or empty answer list adds no blocks.
        if (mAnswerChecked && showAnswer) {

            editText.setEnabled(false);
            ViewUtil.setViewFocus(editText, false);
            if (newAnswers != null && newAnswers.size() > 0) {
                for (int i = 0; i < newAnswers.size(); i++) {
                    LinearLayout resultViewLayout = new LinearLayout(mContext);
                    LinearLayout.LayoutParams listLayoutLayoutParam = new LinearLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    listLayoutLayoutParam.leftMargin = MetrisUtil.dip2Pixel(mContext, 10);
                    listLayoutLayoutParam.rightMargin = MetrisUtil.dip2Pixel(mContext, 10);
                    listLayoutLayoutParam.topMargin = MetrisUtil.dip2Pixel(mContext, 10);
                    resultViewLayout.setLayoutParams(listLayoutLayoutParam);
                    resultViewLayout.setOrientation(VERTICAL);
                    resultViewLayout
                            .setBackgroundResource(R.drawable.course_learn_question_background);
                    int padding = MetrisUtil.dip2Pixel(mContext, 5);
                    resultViewLayout.setPadding(padding, padding,
                            padding, padding);
                    this.addView(resultViewLayout);
                    TextView resultTextView = new TextView(mContext);
                    resultTextView.setLineSpacing(
                            StyleUtil.getLearnPageLineSpacing(), 1f);
                    resultTextView.setText(ResourceUtils
                            .getString(R.string.text_refer_to_the_answer)
                            + newAnswers.get(i));
                    LinearLayout.LayoutParams resultTextViewLayoutParam = new LinearLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    resultTextView.setLayoutParams(resultTextViewLayoutParam);
                    resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StyleUtil.getLearnPageTextSize());
                    resultTextView.setTextColor(getResources()
                            .getColor(R.color.text_main));
                    resultViewLayout.addView(resultTextView);
                }
            }
        }
    }

    @Override
    public void setCheckAnswer(boolean answerChecked) {
        this.mAnswerChecked = answerChecked;
    }

    /**
     * This setter and the next two are empty; this view keeps no callback, question index or
     * practice view.
     */
    @Override
    public void setCallback(CourseLearnPageLEIPracticeItemContentView.CourseLearnPageLEIPracticeItemContentViewCallback callback) {

    }

    @Override
    public void setQuestionIndex(int questionIndex) {

    }

    @Override
    public void setPracticeView(CourseLearnPageLEIPracticeItemContentView practiceView) {

    }

    @Override
    public void setStoreCourse(StoreCourse storeCourse) {
        this.mStoreCourse = storeCourse;
    }

    @Override
    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

}
