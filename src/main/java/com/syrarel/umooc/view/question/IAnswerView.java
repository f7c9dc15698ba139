package com.syrarel.umooc.view.question;

import com.syrarel.umooc.courseparse.LessonLEIPracticeQuestion;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.view.CourseLearnPageLEIPracticeItemContentView;

/**
 * A question of an in-page practice: it is given the question and its context, builds its views,
 * and commits the user's answer into the question.
 */
public interface IAnswerView {

    void setLessonLEIPracticeQuestion(LessonLEIPracticeQuestion question);

    void setCallback(CourseLearnPageLEIPracticeItemContentView.CourseLearnPageLEIPracticeItemContentViewCallback callback);

    void setQuestionIndex(int questionIndex);

    void setPracticeView(CourseLearnPageLEIPracticeItemContentView practiceView);

    void setStoreCourse(StoreCourse storeCourse);

    void setShowAnswer(boolean showAnswer);

    void setCheckAnswer(boolean answerChecked);

    void createViews();

    void commit();
}
