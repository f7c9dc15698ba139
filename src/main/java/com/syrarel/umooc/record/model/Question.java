package com.syrarel.umooc.record.model;

/**
 * The answer given to one practice question: the answer text, the score it earned and the
 * question's full score.
 */
public class Question {

    private int questionID;
    private String answer;
    private float questioniScore;
    public float totalScore;

    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public float getQuestioniScore() {
        return questioniScore;
    }

    public void setQuestioniScore(float questioniScore) {
        this.questioniScore = questioniScore;
    }
}
