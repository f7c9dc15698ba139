/*
 * Shows a true/false question as two tappable icons that work as an either-or toggle until submit,
 * keeping the choice in mMyAnswer as "true", "false" or "". Callers set the question, any prior
 * answer and whether to reveal the right answer through the setters, then call submit. submit
 * recolours the chosen icon green or red against the question's right answer and, if asked, shows
 * an icon for the right answer. It also sets isSubmitted, which makes later clicks do nothing.
 */
package com.syrarel.umooc.view.question;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.model.Question;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;

public class Judge extends LinearLayout implements View.OnClickListener {

    private ImageView mCorrectImage;
    private ImageView mWrongImage;
    private Question mQuestion;
    private String mMyAnswer;
    private boolean mShowRightAnswer;
    /**
     * Once true, onClick ignores taps, so the marked result cannot be changed.
     */
    private boolean isSubmitted;
    private ImageView mUserAnswerImage;
    private TextView mUserAnswerHint;
    private Context mContext;

    public Judge(Context context) {
        super(context);
        mContext = context;
        // The layout must be inflated into this view before setupView looks up its children.
        ViewUtil.inflate(context, this, R.layout.course_practice_judge_layout);
        setupView();
    }

    private void setupView() {
        mCorrectImage = (ImageView) findViewById(R.id.correct_img);
        mWrongImage = (ImageView) findViewById(R.id.wrong_img);

        mCorrectImage.setOnClickListener(this);
        mWrongImage.setOnClickListener(this);

        mUserAnswerImage = (ImageView) findViewById(R.id.user_answer_img);
        mUserAnswerHint = (TextView) findViewById(R.id.user_answer_hint);
        // The right-answer row stays hidden until submit runs with mShowRightAnswer set.
        showUserAnswer(false);
    }

    private void showUserAnswer(boolean show) {
        if (show) {
            mUserAnswerHint.setVisibility(View.VISIBLE);
            mUserAnswerImage.setVisibility(View.VISIBLE);
        } else {
            mUserAnswerHint.setVisibility(View.GONE);
            mUserAnswerImage.setVisibility(View.GONE);
        }
    }

    public void setQuestion(Question question) {
        mQuestion = question;
    }

    /**
     * Only the stored string changes here; icons and selection state are not updated until submit.
     */
    public void setMyAnswer(String myAnswer) {
        mMyAnswer = myAnswer;
    }

    public void setShowRightAnswer(boolean showRightAnsewr) {
        mShowRightAnswer = showRightAnsewr;
    }

    public String submit() {

        // Both icons are reset first, so only the chosen one ends up coloured. An answer that is
        // neither "true" nor "false", such as "", leaves both white.
        mCorrectImage.setImageResource(R.drawable.judge_right_white);
        mWrongImage.setImageResource(R.drawable.judge_wrong_white);
        if ("true".equalsIgnoreCase(mMyAnswer)) {
            if(StringUtil.eqStr(mMyAnswer, mQuestion.getRightAnswer())){
                mCorrectImage.setImageResource(R.drawable.judge_right_green);
            }else{
                mCorrectImage.setImageResource(R.drawable.judge_right_red);
            }
        } else if ("false".equalsIgnoreCase(mMyAnswer)) {
            if(StringUtil.eqStr(mMyAnswer, mQuestion.getRightAnswer())){
                mWrongImage.setImageResource(R.drawable.judge_wrong_green);
            }else{
                mWrongImage.setImageResource(R.drawable.judge_wrong_red);
            }
        }


        // The icon shown reflects the question's right answer, not the user's choice. A right
        // answer that is neither "true" nor "false" leaves the image unchanged.
        if (mShowRightAnswer) {
            showUserAnswer(true);
            if (StringUtil.eqStr("false", mQuestion.getRightAnswer())) {
                mUserAnswerImage.setImageResource(R.drawable.judge_wrong_white);
            } else if (StringUtil.eqStr("true", mQuestion.getRightAnswer())) {
                mUserAnswerImage.setImageResource(R.drawable.judge_right_white);
            }
        }
        isSubmitted = true;
        // Returns the same value that was marked, which is "" if nothing was chosen.
        return mMyAnswer;
    }

    @Override
    public void onClick(View v) {
        if (!isSubmitted) {
            if (v == mCorrectImage) {
                // isSelected still holds the state before this tap here, because the toggle
                // happens after the image is set.
                if (v.isSelected()) {
                    mCorrectImage.setImageResource(R.drawable.judge_right_white);
                } else {
                    mCorrectImage.setImageResource(R.drawable.judge_right_blue);

                    mWrongImage.setImageResource(R.drawable.judge_wrong_white);
                    mWrongImage.setSelected(false);
                }
            } else if (v == mWrongImage) {
                if (v.isSelected()) {
                    mWrongImage.setImageResource(R.drawable.judge_wrong_white);
                } else {
                    mWrongImage.setImageResource(R.drawable.judge_wrong_blue);

                    mCorrectImage.setImageResource(R.drawable.judge_right_white);
                    mCorrectImage.setSelected(false);
                }
            }

            // Flipping only the tapped view is enough, because the other view was already
            // deselected above.
            v.setSelected(!v.isSelected());

            // For example, if true is selected and the user taps false, false becomes blue and
            // selected, true turns white and deselected, and the answer becomes "false".
            if (mCorrectImage.isSelected()) {
                mMyAnswer = "true";
            } else if (mWrongImage.isSelected()) {
                mMyAnswer = "false";
            } else {
                mMyAnswer = "";
            }
        }
    }

}
