/*
 * Builds a fill-in question whose one blank offers London and Paris, with B as the right answer.
 * It renders the question with PracticePullSelect for the answer A and checks the text of its
 * first child.
 */
package com.syrarel.umooc.view.practice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.syrarel.umooc.model.Question;
import com.syrarel.umooc.model.QuestionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A pull-down select built for one answer shows that answer against the right one. */
@RunWith(RobolectricTestRunner.class)
public class PracticePullSelectTest {

    @Test
    public void aCheckedAnswerShowsTheChosenOption() {
        QuestionItem london = new QuestionItem();
        london.setItemText("London");
        QuestionItem paris = new QuestionItem();
        paris.setItemText("Paris");
        Question blank = new Question();
        blank.setRightAnswer("B");
        blank.setItems(Arrays.asList(london, paris));
        Question stem = new Question();
        stem.setDesc("The capital of France is _____.");
        stem.setChildQuestions(Arrays.asList(blank));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PracticePullSelect select = new PracticePullSelect(activity, true, stem, 0, "A");
        // The expected string begins with "0." and puts " [1] London Paris " where the stem had
        // its underscores, keeping the full stop after it.
        assertEquals("0.The capital of France is  [1] London Paris .", ((TextView) select.getChildAt(0)).getText().toString());
    }
}
