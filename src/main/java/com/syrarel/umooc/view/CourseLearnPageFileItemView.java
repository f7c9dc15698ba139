/*
 * List row for a lesson attachment. When the parent asks for its section layout, it inflates the
 * row, shows the file name and a formatted size from the LessonFileItem, and makes the whole row
 * clickable. A tap asks the hosting context to open that file, provided the context implements
 * FileCallback.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.LessonFileItem;
import com.syrarel.umooc.interfaces.FileCallback;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.StringUtil;

public class CourseLearnPageFileItemView extends CourseLearnPageItemView implements View.OnClickListener
{

    public static interface CourseLearnPageFileItemViewCallback
    {
        public void onCourseLearnPageFileClick(CourseLearnPageFileItemView v);
    }

    private TextView file_name;
    private TextView file_size;
    private CourseLearnPageFileItemViewCallback callback;

    public CourseLearnPageFileItemView(Context context)
    {
        super(context);
    }

    public void setCourseLearnPageFileItemViewCallback(
            CourseLearnPageFileItemViewCallback callback)
    {
        this.callback = callback;
    }

    @Override
    protected void onSectionItemLayout()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.courselearn_page_file_item, this);
        file_name = (TextView) this.findViewById(R.id.file_name);
        file_size = (TextView) this.findViewById(R.id.file_size);
        // The section item has to be a LessonFileItem, or this cast throws ClassCastException.
        LessonFileItem fileItem = (LessonFileItem) getLessonSectionItem();
        // When StringUtil.valid rejects the name, the label keeps whatever text the layout gives
        // it.
        if (StringUtil.valid(fileItem.fileName))
        {
            file_name.setText(fileItem.fileName);
        }
        file_size.setText(FileUtil.getFileSize(fileItem.size));
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // A tap does nothing when the context does not implement FileCallback.
        if (getContext() instanceof FileCallback)
            ((FileCallback) getContext()).openFile((LessonFileItem)getLessonSectionItem());
    }

}
