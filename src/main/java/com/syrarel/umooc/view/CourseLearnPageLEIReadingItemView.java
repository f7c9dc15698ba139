/*
 * Builds the reading passage of an LEI page by reusing the plain-text item's shared text builder,
 * then giving the result its own white background and the page's margin and spacing as padding.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.LessonLEIReadingItem;
import com.syrarel.umooc.util.StyleUtil;

/**
 * A reading passage of an LEI page, set off from the page by its background.
 */
public class CourseLearnPageLEIReadingItemView extends CourseLearnPageItemView {

    public CourseLearnPageLEIReadingItemView(Context context) {
        super(context);
    }

    @Override
    protected void onSectionItemLayout() {
        // Clearing the children first means that a repeated layout replaces the text instead of
        // adding a second copy.
        removeAllViews();
        TextView textView = CourseLearnPageLEIPlainTextItemView.textView(mContext,
                ((LessonLEIReadingItem) mLessonSectionItem).getText());
        textView.setBackgroundResource(R.color.white_bg);
        textView.setPadding(StyleUtil.getLearnPageMargin(), StyleUtil.getLearnPageSpacing(),
                StyleUtil.getLearnPageMargin(), StyleUtil.getLearnPageSpacing());
        addView(textView);
    }
}
