/*
 * A row that shows a lesson page's text as a title and lists that page's download models.
 * updateView fills both from a PageDTO.
 */
package com.syrarel.umooc.course.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.adapter.LessonClearListViewAdapter;
import com.syrarel.umooc.databinding.LessonClearPageItemBinding;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.ListViewInScrollView;

import java.util.ArrayList;

public class LessonClearPageItemView extends LinearLayout {

    private TextView title;
    private ListViewInScrollView recourseList;
    private LessonClearListViewAdapter adapter;
    private ArrayList<CoursePageDownloadModel> downloadModels = new ArrayList<>();
    private PageDTO pageDTO;
    private Context mContext;
    private LessonClearPageItemBinding mBinding;
    public LessonClearPageItemView(Context context) {
        super(context);
        mContext = context;
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(context), R.layout.lesson_clear_page_item, this, true);
        setupView();
    }

    private void setupView() {
        title = mBinding.title;
        recourseList = mBinding.recourseList;
        // The adapter starts on an empty list and later gets each new list through notify.
        adapter = new LessonClearListViewAdapter(downloadModels,getContext());
        recourseList.setAdapter(adapter);
    }

    public void updateView(PageDTO pageDTO) {
        this.pageDTO = pageDTO;
        // When the content is not valid, the title keeps its previous text.
        if(StringUtil.valid(pageDTO.getContent())){
            title.setText(pageDTO.getContent());
        }
        // Copies the map's values into a new list, so their order follows the map's iteration
        // order.
        downloadModels = new ArrayList<>(pageDTO.getPageResourceDtoMap().values());
        adapter.notify(downloadModels);
    }

    public void showLine(boolean visible, int size) {
    }
}
