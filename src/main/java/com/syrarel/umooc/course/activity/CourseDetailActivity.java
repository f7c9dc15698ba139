package com.syrarel.umooc.course.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ActivityCourseDetailBinding;
import com.syrarel.umooc.util.HtmlHelper;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.widget.TitleView;

public class CourseDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCourseDetailBinding courseDetailBinding = DataBindingUtil.setContentView(this,
                R.layout.activity_course_detail);
        TitleView titleView = courseDetailBinding.titleView;
        titleView.showBackButton();
        titleView.setTitle(R.string.pop_course_menu_detail);
        StoreCourse course = getCourse(getIntent().getStringExtra("courseid"));

        courseDetailBinding.authorTextview.setText(course.getAuthor());
        courseDetailBinding.copyrightTextview.setText(course.getCopyright());

        // The image URL is the cover address with ImageUtil.getLim() appended.
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, and
        // default_cover shows until loading completes.
        Glide.with(this).load(course.getCover() + ImageUtil.getLim()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_cover)
                .into(courseDetailBinding.courseCoverImageview);

        courseDetailBinding.courseTitleTextview.setText(course.getTitle());
        courseDetailBinding.introductionTextview.setText(HtmlHelper.fromHtml(course.getIntroduction()));
    }
}
