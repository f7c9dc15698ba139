package com.syrarel.umooc.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.syrarel.umooc.courseparse.LessonLEIPlainTextItem;
import com.syrarel.umooc.util.HtmlHelper;
import com.syrarel.umooc.util.StyleUtil;

/**
 * A text paragraph of an LEI page, in the reader's text style.
 */
public class CourseLearnPageLEIPlainTextItemView extends CourseLearnPageItemView {

    public CourseLearnPageLEIPlainTextItemView(Context context) {
        super(context);
    }

    @Override
    protected void onSectionItemLayout() {
        removeAllViews();
        addView(textView(mContext, ((LessonLEIPlainTextItem) mLessonSectionItem).getText()));
    }

    /**
     * A text view of the reader's margin, colour, size and line spacing showing html text.
     */
    static TextView textView(Context context, String html) {
        TextView textView = new TextView(context);
        textView.setPadding(StyleUtil.getLearnPageMargin(), 0, StyleUtil.getLearnPageMargin(), 0);
        textView.setTextColor(StyleUtil.getLearnPageTextColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StyleUtil.getLearnPageTextSize());
        textView.setLineSpacing(0, StyleUtil.getLearnPageLineSpacing());
        textView.setText(HtmlHelper.fromHtml(html == null ? "" : html));
        return textView;
    }
}
