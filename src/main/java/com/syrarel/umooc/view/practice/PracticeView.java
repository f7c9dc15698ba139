package com.syrarel.umooc.view.practice;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Base of the in-page exercise views. The question type and options are set first, then
 * setMyAnswer and initView build the view; getMyAnswer reads the user's answer back.
 */
public abstract class PracticeView extends LinearLayout {

    private int type;
    private List<PracticeBean> questionData;

    public PracticeView(Context context) {
        super(context);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PracticeBean> getQuestionData() {
        return questionData;
    }

    public void setQuestionData(List<PracticeBean> questionData) {
        this.questionData = questionData;
    }

    public abstract void initView();

    public abstract void setMyAnswer(String myAnswer);

    public abstract Object getMyAnswer();

    /**
     * The correct answer, for views that show it; the others ignore it.
     */
    public void setRightAnswer(String rightAnswer) {
    }
}
