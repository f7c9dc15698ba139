/*
 * Shows a practice question's correct answer, the learner's answer and an analysis section,
 * stacked vertically inside an inflated layout. The answers must be passed to setMyAnswer and
 * setRightAnswer before initView, because initView reads them once and formats them by the
 * question type from PracticeView. showAnalysis and hideAnalysis use views that exist only after
 * initView has run. getMyAnswer returns an empty string, so this view contributes no answer of its
 * own.
 */
package com.syrarel.umooc.view.practice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.HtmlHelper;
import com.syrarel.umooc.util.StyleUtil;

public class PracticeAnswer extends PracticeView {

    /**
     * The defaults of "" let initView run safely when a setter was never called.
     */
    private String _myAnswer = "";
    private String _rightAnswer = "";
    private String _analysis = "";
    private Context context;

    private ViewGroup.LayoutParams layoutParams;

    private TextView rightAnswer;
    private TextView myAnswer;
    private TextView answerAnalysis;
    private LinearLayout analysis_linear;
    private LinearLayout myanswer_linear;

    public PracticeAnswer(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(VERTICAL);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.courselearn_page_practice_show_answer, null);
        rightAnswer = (TextView) view.findViewById(R.id.rightAnswer);
        myAnswer = (TextView) view.findViewById(R.id.myAnswer);
        myanswer_linear = (LinearLayout) view.findViewById(R.id.myanswer_linear);
        answerAnalysis = (TextView) view.findViewById(R.id.answerAnalysis);
        analysis_linear = (LinearLayout) view.findViewById(R.id.analysis_linear);
        // A stored "true" or "false" is shown as the localized correct or wrong word; any other
        // value is shown as given.
        if ("true".equals(_myAnswer)) {
            _myAnswer = ResourceUtils.getString(R.string.correct);
        } else if ("false".equals(_myAnswer)) {
            _myAnswer = ResourceUtils.getString(R.string.wrong);
        }

        // Type 3 shows the right answer with "|" as a full-width slash and ";" as a line break,
        // and leaves the learner's text unset because its row is hidden below. Other types show
        // both answers with ";" and "|" replaced by spaces.
        if (this.getType() != 5) {
            if ("true".equals(_rightAnswer)) {
                _rightAnswer = ResourceUtils.getString(R.string.correct);
            } else if ("false".equals(_rightAnswer)) {
                _rightAnswer = ResourceUtils.getString(R.string.wrong);
            }

            if (this.getType() == 3) {
                rightAnswer.setText(_rightAnswer.replaceAll("\\|", "／").replaceAll(";", "\n"));
            } else {
                rightAnswer.setText(_rightAnswer.replaceAll(";|\\|", " "));
                myAnswer.setText(_myAnswer.replaceAll(";|\\|", " "));
            }
        } else {
            // Type 5 skips the true/false wording for the right answer and turns a null right
            // answer into "" before formatting.
            myAnswer.setText(_myAnswer.replaceAll(";|\\|", " "));
            _rightAnswer = _rightAnswer == null ? "" : _rightAnswer;
            rightAnswer.setText(_rightAnswer.replaceAll(";|\\|", " "));
        }


        if (this.getType() == 3) {
            myanswer_linear.setVisibility(View.GONE);
        }


        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        TextView text3 = (TextView) view.findViewById(R.id.text3);

        text1.setTextColor(StyleUtil.getLearnPageTextColor());
        text2.setTextColor(StyleUtil.getLearnPageTextColor());
        text3.setTextColor(StyleUtil.getLearnPageTextColor());
        answerAnalysis.setTextColor(StyleUtil.getLearnPageTextColor());

        this.addView(view);
    }

    @Override
    public void setMyAnswer(String myAnswer) {
        if (myAnswer == null) {
            myAnswer = "";
        }
        // A value made only of commas and whitespace counts as no answer, so ",, " becomes "". A
        // real answer keeps its commas, so " A,B " becomes "A,B".
        _myAnswer = myAnswer.replace(",", "").trim().equals("") ? "" : myAnswer;
        _myAnswer = _myAnswer.trim();
    }

    @Override
    public void setRightAnswer(String rightAnswer) {
        _rightAnswer = rightAnswer;
    }

    public void showAnalysis(String analysis) {
        _analysis = analysis;

        // The analysis HTML is reduced to trimmed plain text. answerAnalysis is assigned only in
        // initView, so this must be called after it.
        answerAnalysis.setText(HtmlHelper.fromHtml(analysis).toString().trim());
    }

    public void hideAnalysis() {
        analysis_linear.setVisibility(View.GONE);
    }

    @Override
    public Object getMyAnswer() {
        return "";
    }

}
