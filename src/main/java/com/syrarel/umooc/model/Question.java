/*
 * Holds one practice question with its options and child questions as a single object graph. The
 * class is Serializable with a fixed serialVersionUID, so serializing a question also walks its
 * items, option links and nested child questions. The contents of each list must therefore also be
 * serializable for that to succeed.
 */
package com.syrarel.umooc.model;

import java.io.Serializable;
import java.util.List;

/**
 * A practice question of a course page: its text, type, options, right answer and analysis. A big
 * question holds its parts as child questions.
 */
public class Question implements Serializable {

    /**
     * Fixed at 1, so serialized questions stay readable after compatible field changes; changing
     * it makes existing serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    private int questionID;
    private int type;
    private String content;
    private String desc;
    private String link;
    private String mAudio;
    private String mImage;
    /**
     * A float, so fractional points such as 0.5 are kept.
     */
    private float score;
    private String rightAnswer;
    private String answerJiex;
    private List<QuestionItem> items;
    private List<String> optionLinks;
    /**
     * Parts of a big question. Each part is a full Question with its own items and answer, and
     * serialization recurses into them.
     */
    private List<Question> childQuestions;
    /**
     * Can only be set; this class has no getter that reads it back.
     */
    private boolean bigQuestion;

    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * mAudio, mImage and optionLinks have getters but no setters here, so they stay null unless
     * something writes the fields directly.
     */
    public String getmAudio() {
        return mAudio;
    }

    public String getmImage() {
        return mImage;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    /**
     * 答案解析
     */
    public String getAnswerJiex() {
        return answerJiex;
    }

    public void setAnswerJiex(String answerJiex) {
        this.answerJiex = answerJiex;
    }

    public List<QuestionItem> getItems() {
        return items;
    }

    public void setItems(List<QuestionItem> items) {
        this.items = items;
    }

    public List<String> getOptionLinks() {
        return optionLinks;
    }

    public List<Question> getChildQuestions() {
        return childQuestions;
    }

    public void setChildQuestions(List<Question> childQuestions) {
        this.childQuestions = childQuestions;
    }

    public void setBigQuestion(boolean bigQuestion) {
        this.bigQuestion = bigQuestion;
    }
}
