/*
 * Builds a fill-in-the-blank question view from a Question. The right answers and any saved answer
 * are split on semicolons, and the numbered question text is shown in one of two ways: with blanks
 * inside the text, or with one input field per answer below it. If the text holds a run of five or
 * more underscores, a FillBlankView draws the blanks inside the TextView and later fills, enables
 * and marks them. Otherwise EditTexts are built and kept in editTextList. waitAnswer and submit
 * switch between answering and marking, and mWaitAnswer is shared with the draw listener so inline
 * fields are enabled again after each draw while answering.
 */
package com.syrarel.umooc.view.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.model.Question;
import com.syrarel.umooc.util.HtmlHelper;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.StyleUtil;
import com.syrarel.umooc.widget.FillBlankView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Fill extends LinearLayout {

    /**
     * Semicolon-separated answers. addFillView reads this only once, while building, so a later
     * assignment does not change the shown fields.
     */
    public String savedAnswer;
    private Question mQuestion;
    private String question;
    private ArrayList<String> newAnswers;
    private ArrayList<String> newSelections;
    /**
     * Set by waitAnswer, cleared by submit and read by the FillBlankView draw listener.
     */
    private boolean mWaitAnswer;
    private Context mContext;
    private int mIndex;
    private FillBlankView fillBlankView;

    public Fill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Fill(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor stores the question and builds the content; the other two produce an
     * empty layout.
     */
    public Fill(Context context, boolean showRightAnswer, Question question, int courseType, String myAnswer, int index) {
        super(context);
        mContext = context;
        mQuestion = question;
        savedAnswer = myAnswer;
        mIndex = index;
        addFillView();
    }

    public void addFillView() {
        // Five or more underscores in a row mark an inline blank: "a_____b" matches, while
        // "a____b" with four does not.
        String reg_charset = "\\_{5,}";

        Pattern p = Pattern.compile(reg_charset);

        newAnswers = new ArrayList<>();
        newSelections = new ArrayList<>();

        String rightAnswer = mQuestion.getRightAnswer();
        // For example, "Paris;London" gives two answers, so the separate-field mode builds two
        // EditTexts. String.split drops trailing empty pieces.
        newAnswers = new ArrayList<>(Arrays.asList(rightAnswer.split(";")));

        if (savedAnswer != null) {
            // A saved "x;;" splits to just ["x"], so the later fields start empty.
            newSelections = new ArrayList<>(Arrays.asList(savedAnswer.split(";")));
        }

        question = mQuestion.getContent();
        // With mIndex 3 and content "Capital?", this gives "3.Capital?".
        question = String.format("%d.%s", mIndex, question);

        LinearLayout linearLayout = addLinearLayout();
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams questionTextViewlayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        questionTextViewlayoutParam.setMargins(StyleUtil.getLearnPageMargin(),
                StyleUtil.getLearnPageSpacing(),
                StyleUtil.getLearnPageMargin(),
                StyleUtil.getLearnPageSpacing());
        linearLayout.setLayoutParams(questionTextViewlayoutParam);

        question = question.replaceAll("\\t", "    ");

        Matcher m = p.matcher(question);

        // The first underscore run found chooses the inline-blank mode for the whole question.
        if (m.find()) {
            TextView textView = new TextView(getContext());
            addTextViews(textView, question);
            FillBlankView.setLineHeight(textView, 30);

            linearLayout.addView(textView);

            fillBlankView = new FillBlankView(textView);
            fillBlankView.setAnswers(newAnswers);
            // Each draw restores the saved answers into the blanks. If waitAnswer was called
            // before the blanks existed, this is where they get enabled.
            fillBlankView.fillBlankViewListener = new FillBlankView.FillBlankViewListener() {
                @Override
                public void onDraw() {
                    LogUtil.err("onDraw");
                    fillBlankView.setUserAnswers(newSelections);
                    if (mWaitAnswer) {
                        fillBlankView.enabledEditTexts();
                    }
                }
            };
            fillBlankView.setTargetViewAndText(getContext(), textView);

        } else {
            TextView textView = new TextView(mContext);
            addTextViews(textView, question);

            linearLayout.addView(textView);

            for (int i = 0; i < newAnswers.size(); i++) {
                String myAnswer;

                // editTextList starts empty and grows by one per pass, so its size equals i. The
                // first branch therefore reads the same index as the second; it only applies when
                // the saved and right answer counts match. With answers "a;b" and saved "x", i=0
                // gives "x" from the second branch and i=1 gives "".
                if ((newSelections.size() == newAnswers.size()) && (newSelections.size() >= editTextList.size())) {
                    myAnswer = newSelections.get(editTextList.size()) + "";
                } else if ((newSelections != null && newSelections.size() > i)) {

                    myAnswer = newSelections.get(i) + "";

                } else {
                    myAnswer = "";
                }

                LinearLayout linearLayout1 = addLinearLayout();
                linearLayout.addView(linearLayout1);

                EditText editText = new EditText(mContext);
                addEditTexts(editText);

                // The cast holds because addEditTexts set LinearLayout params. The width and
                // height set there are replaced here by the screen width minus 20 pixels and a
                // height of 44dp.
                LayoutParams params = (LayoutParams) editText.getLayoutParams();
                params.width = MetrisUtil.screenWidthInPixels(mContext) - 20;
                params.height = MetrisUtil.dip2Pixel(mContext, 44);
                editText.setLayoutParams(params);

                editText.setHint(R.string.hint_input_answer);
                editText.setText(myAnswer.trim());
                linearLayout1.addView(editText);

                editTextList.add(editText);
            }
        }

        addView(linearLayout);
    }

    /**
     * The correct answer may list alternatives separated by "|", compared trimmed and ignoring
     * case: "Paris|Lutetia" accepts " PARIS ". A null answer is never a match.
     */
    private boolean checkFillAnswer(String answer, String myAnswer) {
        if (answer != null) {
            String[] answers = answer.split("\\|");
            for (int i = 0; i < answers.length; i++) {
                String _answer = answers[i].trim();
                if (_answer.equalsIgnoreCase(myAnswer.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addTextViews(TextView textView, String subString) {
        // Newlines become <br> before the text is read as HTML, so line breaks are kept.
        textView.setText(HtmlHelper.fromHtml(subString.replaceAll("\n", "<br>")));
        textView.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
        LayoutParams questionTextViewlayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        questionTextViewlayoutParam.weight = 1;
        questionTextViewlayoutParam.setMargins(0, 0, 0, 0);
        textView.setLayoutParams(questionTextViewlayoutParam);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);// 设置字体大小
        textView.setTextColor(StyleUtil.getLearnPageTextColor());

        textView.setBackgroundResource(0);
        textView.setPadding(0, 0, 0, 0);
    }

    public void addEditTexts(EditText editText) {
        LayoutParams questionTextViewlayoutParam1 = new LayoutParams(
                LayoutParams.MATCH_PARENT, MetrisUtil.dip2Pixel(mContext, 28));
        questionTextViewlayoutParam1.weight = 1;
        questionTextViewlayoutParam1.width = MetrisUtil.dip2Pixel(mContext, MetrisUtil.dip2Pixel(mContext, 50));
        questionTextViewlayoutParam1.setMargins(0, 0, 0, MetrisUtil.dip2Pixel(mContext, 5));
        editText.setLayoutParams(questionTextViewlayoutParam1);
        editText.setGravity(android.view.Gravity.CENTER);
        editText.setBackgroundResource(R.drawable.onfocusno);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);// 设置字体大小
        editText.setPadding(0, 0, 0, 0);
        editText.setSingleLine();
        // The drawable is chosen once, at setup time, from the field's state when it is created.
        if (editText.didTouchFocusSelect()) {
            editText.setBackgroundResource(R.drawable.onfocus);
        } else {
            editText.setBackgroundResource(R.drawable.onfocusno);
        }
    }

    /**
     * Horizontal with wrap-content size. addFillView turns its outer container vertical and full
     * width after calling this.
     */
    public LinearLayout addLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LayoutParams questionTextViewlayoutParamLinear = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        questionTextViewlayoutParamLinear.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(questionTextViewlayoutParamLinear);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    /**
     * Clearing mWaitAnswer stops the draw listener from enabling the inline blanks again.
     */
    public void submit() {
        mWaitAnswer = false;
        if (fillBlankView != null) {
            fillBlankView.submit();
        } else if (newAnswers != null) {
            for (int i = 0; i < editTextList.size(); i++) {
                EditText editText = editTextList.get(i);
                String userAnswer = editText.getText().toString();
                String correctAnswer = "";
                // A field with no matching right answer is compared against "".
                if (newAnswers.size() - 1 >= i) {
                    correctAnswer = newAnswers.get(i);
                }
                if (checkFillAnswer(correctAnswer, userAnswer)) {
                    editText.setBackgroundResource(R.drawable.edittext_answer_right_bg);
                } else {
                    editText.setBackgroundResource(R.drawable.edittext_answer_wrong_bg);
                }
            }
        }
    }

    /**
     * In separate-field mode only the flag changes; the EditTexts are not touched here.
     */
    public void waitAnswer() {
        LogUtil.err("waitAnswer");
        mWaitAnswer = true;
        if (fillBlankView != null) {
            fillBlankView.enabledEditTexts();
        }
    }

    /**
     * Filled only in separate-field mode; it stays empty when a FillBlankView is used.
     */
    ArrayList<EditText> editTextList = new ArrayList<EditText>();

    public ArrayList<EditText> getEditText() {
        if (fillBlankView == null) {
            return editTextList;
        } else {
            // The cast assumes FillBlankView hands back an ArrayList.
            return (ArrayList<EditText>) fillBlankView.getEditTexts();
        }
    }

    public static class MetrisUtil {
        public static int dip2Pixel(Context context, float dip) {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 gives
            // 7.5 + 0.5 = 8.
            return (int) (dip * scale + 0.5f);
        }


        public static int screenWidthInPixels(Context context) {
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            return displaymetrics.widthPixels;
        }


    }

}
