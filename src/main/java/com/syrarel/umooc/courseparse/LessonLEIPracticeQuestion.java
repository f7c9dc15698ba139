/*
 * Serializable model of one practice question, kept as plain fields that the course parser fills
 * in. It stores the reference answer both as text and as integer lists, the learner's choices as
 * integer and text lists, and media as single strings and as lists. A question can hold child
 * questions of the same class through the sub-question list, which forms a tree. Every field
 * starts null or 0 until its setter runs.
 */
package com.syrarel.umooc.courseparse;

import java.io.Serializable;
import java.util.ArrayList;

public class LessonLEIPracticeQuestion implements Serializable
{

    /**
     * Explicit serial version checked when stored questions are read back. Changing it makes
     * earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Question id, 0 until setID is called.
     */
    private int mID;

    /**
     * Points value, read and written through getScore and setScore.
     */
    private int mScore;

    /**
     * 参考答案
     */
    private String mAnswer;

    /**
     * 答案列表 参考答案->多选题 主观题答案->答案列表
     */
    private ArrayList<Integer> mAnswers;

    /**
     * 用户的选择项
     */
    private ArrayList<Integer> mSelections;

    /**
     * A single option string kept apart from the mOptions list. The class does not link the two.
     */
    private String mOption;

    /**
     * Option texts for the question. The field is null until setOptions, and the getter returns
     * this same list, not a copy.
     */
    private ArrayList<String> mOptions;

    /**
     * 问题
     */
    private String mQuestion;

    /**
     * 解析
     */
    private String mAnalysis;
    /**
     * 题型：主观题/客观题
     */
    private int mType;

    /**
     * 图片列表
     */
    private ArrayList<String> mImages;

    /**
     * 音频列表
     */
    private ArrayList<String> mAudios;

    /**
     * 子问题列表
     */
    private ArrayList<LessonLEIPracticeQuestion> mSubQuestionList;

    /**
     * 题目的音频与图片
     */
    private String mAudio;

    /**
     * Single image string, separate from the mImages list.
     */
    private String mImage;

    /**
     * 文字答案列表（填空题每空一个）与用户填写的答案
     */
    private ArrayList<String> mNewAnswers;

    /**
     * Text list filled alongside mNewAnswers. It is null until setNewSelections, and nothing here
     * checks that the two lists have the same length.
     */
    private ArrayList<String> mNewSelections;

    /**
     * Empty constructor. The lists stay null rather than empty, so callers must null-check before
     * iterating.
     */
    public LessonLEIPracticeQuestion()
    {
    }

    public int getID()
    {
        return mID;
    }

    public void setID(int id)
    {
        mID = id;
    }

    public String getAnswer()
    {
        return mAnswer;
    }

    public void setAnswer(String answer)
    {
        mAnswer = answer;
    }

    public String getOption()
    {
        return mOption;
    }

    public void setOption(String option)
    {
        mOption = option;
    }


    /**
     * Child questions, each itself a LessonLEIPracticeQuestion. The list may be null and may nest
     * further, so a walk over the tree needs a null check at each level.
     */
    public ArrayList<LessonLEIPracticeQuestion> getSubQuestionList()
    {
        return mSubQuestionList;
    }

    public void setSubQuestionList(ArrayList<LessonLEIPracticeQuestion> subQuestionList)
    {
        mSubQuestionList = subQuestionList;
    }

    /**
     * 分值
     */
    public int getScore()
    {
        return mScore;
    }

    public void setScore(int score)
    {
        mScore = score;
    }

    /**
     * 解析
     */
    public String getAnalysis()
    {
        return mAnalysis;
    }

    public void setAnalysis(String analysis)
    {
        mAnalysis = analysis;
    }

    public String getQuestion()
    {
        return mQuestion;
    }

    public void setQuestion(String question)
    {
        mQuestion = question;
    }

    public ArrayList<String> getOptions()
    {
        return mOptions;
    }

    public void setOptions(ArrayList<String> options)
    {
        mOptions = options;
    }

    public ArrayList<String> getImages()
    {
        return mImages;
    }

    public void setImages(ArrayList<String> images)
    {
        mImages = images;
    }

    public ArrayList<String> getAudios()
    {
        return mAudios;
    }

    public void setAudios(ArrayList<String> audios)
    {
        mAudios = audios;
    }

    public ArrayList<Integer> getAnswers()
    {
        return mAnswers;
    }

    public void setAnswers(ArrayList<Integer> answers)
    {
        mAnswers = answers;
    }

    public ArrayList<Integer> getSelections()
    {
        return mSelections;
    }

    /**
     * Stores the given list itself, not a copy, so later edits by the caller show up through
     * getSelections.
     */
    public void setSelections(ArrayList<Integer> userAnswers)
    {
        mSelections = userAnswers;
    }

    public void setType(int type)
    {
        mType = type;
    }

    public int getType()
    {
        return mType;
    }

    /**
     * Accessors for the single audio string. getAudios returns the separate list field.
     */
    public String getmAudio()
    {
        return mAudio;
    }

    public void setmAudio(String audio)
    {
        mAudio = audio;
    }

    /**
     * Accessors for the single image string. getImages returns the separate list field.
     */
    public String getmImage()
    {
        return mImage;
    }

    public void setmImage(String image)
    {
        mImage = image;
    }

    public ArrayList<String> getNewAnswers()
    {
        return mNewAnswers;
    }

    public void setNewAnswers(ArrayList<String> newAnswers)
    {
        mNewAnswers = newAnswers;
    }

    public ArrayList<String> getNewSelections()
    {
        return mNewSelections;
    }

    public void setNewSelections(ArrayList<String> newSelections)
    {
        mNewSelections = newSelections;
    }
}
