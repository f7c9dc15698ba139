/*
 * Describes one practice item in a lesson section and collects the resource URLs it needs. The
 * question list comes from one of two places: when a big question is set, getTskQuestions derives
 * the list from it, and otherwise it falls back to the list stored with setTskQuestions.
 * getResources walks the stored question lists and the big question's link to build a flat URL
 * list, and does not use the list derived by getTskQuestions.
 */
package com.syrarel.umooc.courseparse;

import com.syrarel.umooc.model.Question;
import com.syrarel.umooc.util.StringUtil;

import java.util.ArrayList;

public class LessonLEIPracticeItem extends LessonSectionItem {
    static final long serialVersionUID = 2233138798327244208L;
    private ArrayList<LessonLEIPracticeQuestion> mQuestions;
    private ArrayList<Question> tskQuestions;
    private int minutimes;
    private Question bigQuestion;

    public LessonLEIPracticeItem() {
        // Tags the item with the practice type constant so the base class can tell this subclass
        // apart.
        super(LESSON_SECTION_ITEM_TYPE_LEI_PRACTICE);
    }

    public ArrayList<LessonLEIPracticeQuestion> getQuestions() {
        return this.mQuestions;
    }

    public void setQuestions(ArrayList<LessonLEIPracticeQuestion> mQuestions) {
        this.mQuestions = mQuestions;
    }

    public ArrayList<Question> getTskQuestions() {
        // The big question takes priority over the stored list: children if any exist, else the
        // big question alone, else the stored list, which may be null.
        ArrayList<Question> questions;
        if (bigQuestion != null) {
            if (bigQuestion.getChildQuestions() != null && bigQuestion.getChildQuestions().size() != 0) {
                questions = (ArrayList<Question>) bigQuestion.getChildQuestions();
            } else {
                // No child questions: the big question itself is the only entry
                bigQuestion.setBigQuestion(true);
                // A new one-element list is built on each call, and the big question is flagged
                // again each time.
                questions = new ArrayList<>();
                questions.add(bigQuestion);
            }
        } else {
            questions = tskQuestions;
        }
        return questions;
    }

    public void setTskQuestions(ArrayList<Question> tskQuestions) {
        this.tskQuestions = tskQuestions;
    }

    public int getMinutimes() {
        return this.minutimes;
    }

    public void setMinutimes(int minutimes) {
        this.minutimes = minutimes;
    }


    public Question getBigQuestion() {
        return bigQuestion;
    }

    public void setBigQuestion(Question bigQuestion) {
        this.bigQuestion = bigQuestion;
    }

    /**
     * 获取资源url列表
     * */
    @Override
    public ArrayList<String> getResources(){
        // URLs are appended in a fixed order: the big question's link, then the practice
        // questions, then the stored task questions and their children. The list is never
        // deduplicated, so a URL shared by two questions appears twice.
        ArrayList<String> list = new ArrayList<String>();
        if (bigQuestion != null) {
            if (StringUtil.valid(bigQuestion.getLink()))
                list.add(bigQuestion.getLink());
        }
        if (mQuestions != null)
            for (LessonLEIPracticeQuestion q:mQuestions){
                // Audio and image values are added as returned, with no check; links and option
                // links further down are added only when StringUtil.valid accepts them.
                list.add(q.getmAudio());
                list.add(q.getmImage());
                if (q.getImages() != null && q.getImages().size() > 0){
                    for (String it:q.getImages()){
                        list.add(it);
                    }
                }
                if (q.getAudios() != null && q.getAudios().size() > 0){
                    for (String a:q.getAudios()){
                        list.add(a);
                    }
                }
            }
        // Reads the tskQuestions field directly, so a big question's child questions contribute
        // only its own link above.
        if (tskQuestions != null)
            for (Question q:tskQuestions){
                list.add(q.getmImage());
                list.add(q.getmAudio());
                if (q.getChildQuestions() != null)
                    for (Question cq:q.getChildQuestions()){
                    list.add(cq.getmAudio());
                    list.add(cq.getmImage());
                    if (StringUtil.valid(cq.getLink()))
                        list.add(cq.getLink());
                    if (cq.getOptionLinks() != null && cq.getOptionLinks().size() > 0)
                        for (String string : cq.getOptionLinks()) {
                            if (StringUtil.valid(string))
                                list.add(string);
                        }
                    }
                if (StringUtil.valid(q.getLink())) {
                    list.add(q.getLink());
                }
                if (q.getOptionLinks() != null && q.getOptionLinks().size() > 0)
                    for (String s : q.getOptionLinks()) {
                        if (StringUtil.valid(s))
                            list.add(s);
                    }
            }
        return list;
    }

}
