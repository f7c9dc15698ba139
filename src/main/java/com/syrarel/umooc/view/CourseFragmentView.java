/*
 * Shows the user's courses in a pull-to-refresh ListView, with a remind panel that replaces it
 * when nothing is available. It reports user actions by posting a new CourseFragmentViewEvent per
 * action, tagged with one of the class constants. CourseFragmentModel is bound to the layout:
 * setStu configures the remind button, and setShowRemind toggles the panel. notifyChanged takes a
 * fresh course list, moves the recently studied course to the front, refreshes the adapter and
 * then updates the count text or the panel. loadDataStop ends the loading state and the
 * pull-to-refresh animation.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivatro.uilib.pulltorefreshlib.PtrDefaultHandler;
import com.mivatro.uilib.pulltorefreshlib.PtrFrameLayout;
import com.mivatro.uilib.pulltorefreshlib.PtrHandler;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.BR;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.courses.CoursesListViewAdapter;
import com.syrarel.umooc.databinding.ViewCourseFragmentBinding;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.ViewUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CourseFragmentView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Posted when the select-course area is tapped.
     */
    public static final String COURSE_FRAGMENT_SELECT_COURSE = "COURSE_FRAGMENT_SELECT_COURSE";
    /**
     * Posted by the remind panel's button for both students and teachers.
     */
    public static final String REMIND_BUTTON_CLICK = "REMIND_BUTTON_CLICK";
    /**
     * Posted when a pull-to-refresh starts; that event also carries listOnRefresh true.
     */
    public static final String COURSE_LIST_ON_REFRESH = "COURSE_LIST_ON_REFRESH";

    private ViewCourseFragmentBinding binding;
    private RemindView remindView;
    private RelativeLayout gifRela;
    private ListView courseList;
    private CoursesListViewAdapter mAdapter;

    /**
     * Handed to the adapter at construction; later data arrives through mAdapter.notify in
     * notifyChanged.
     */
    protected ArrayList<StoreCourse> mCourses = new ArrayList<>();

    private CourseFragmentModel courseModel;


    public CourseFragmentView(Context context) {
        this(context, null);
    }

    public CourseFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        courseModel = new CourseFragmentModel();
        setupView();
    }

    public CourseFragmentModel getCourseFragmentModel() {
        return courseModel;
    }

    private void setupView() {
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext())
                , R.layout.view_course_fragment, this, true);
        binding.setCourseModel(courseModel);
        remindView = binding.remindView;
        gifRela = (RelativeLayout) findViewById(R.id.gif_rela);
        remindView.setRemindImage(R.drawable.app_h6);
        binding.selectCourseRela.setOnClickListener(this);

        courseList = binding.coursesListView;
        courseList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new CoursesListViewAdapter(mCourses, getContext());
        courseList.setAdapter(mAdapter);

        //下拉刷新监听
        binding.refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks pull-down against the course list rather than the content view passed in,
                // so a refresh starts only when that list allows it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, binding.coursesListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                CourseFragmentViewEvent event = new CourseFragmentViewEvent();
                event.setTag(COURSE_LIST_ON_REFRESH);
                // Only the refresh event sets this flag; the other events leave it at its default
                // of false.
                event.setListOnRefresh(true);
                EventBus.getDefault().post(event);
            }
        });

        courseList.setOnItemClickListener(this);

    }


    @Override
    public void onClick(View v) {
        CourseFragmentViewEvent event = new CourseFragmentViewEvent();
        event.setTag(COURSE_FRAGMENT_SELECT_COURSE);
        EventBus.getDefault().post(event);
    }


    /**
     * Both branches post the same tag. Only the teacher branch replaces the remind text; the
     * student branch keeps the layout's text and changes only the button label.
     */
    private void setIsStu(boolean isStu) {
        if (isStu) {

            remindView.showRemindButton(R.string.activate_course);
            remindView.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseFragmentViewEvent event = new CourseFragmentViewEvent();
                    event.setTag(REMIND_BUTTON_CLICK);
                    EventBus.getDefault().post(event);
                }
            });
        } else {
            remindView.setRemindText(R.string.hint_course_empty);
            remindView.showRemindButton(R.string.hint_choose_teach_course);
            remindView.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseFragmentViewEvent event = new CourseFragmentViewEvent();
                    event.setTag(REMIND_BUTTON_CLICK);
                    EventBus.getDefault().post(event);
                }
            });
        }
    }


    /**
     * Reorders the caller's list in place. If the stored recent id matches a course's id, that
     * course moves to index 0; for ids [a,b,c] with "b" stored, the list becomes [b,a,c]. With no
     * match, the order is unchanged.
     */
    public void notifyChanged(ArrayList<StoreCourse> courses, boolean isRemoveReaded) {

        String RECENTLY_STUDY_COURSE_ID = SharedPreferencesUtils.getMsg(getContext(), "RECENTLY_STUDY_COURSE", "");

        StoreCourse recentlyCourse = null;
        if (courses.size() > 0) {
            for (int i = 0; i < courses.size(); i++) {
                if (RECENTLY_STUDY_COURSE_ID.equals(courses.get(i).getId())) {
                    recentlyCourse = courses.get(i);
                    break;
                }
            }
        }
        if (recentlyCourse != null) {
            courses.remove(recentlyCourse);
            courses.add(0, recentlyCourse);
        }
        mAdapter.notify(courses);
        // When isRemoveReaded is true, only the panel is toggled by emptiness and the count text
        // is left as it was. Otherwise the count text is updated as well.
        if (isRemoveReaded) {
            showRemind(courses.size() == 0);
        } else {
            setSelectedCourse(courses.size());
        }
    }

    public ListView getCourseList() {
        return courseList;
    }


    public void setSelectedCourse(int num) {
        // Fills the count into the format string, and the remind panel is shown only when the
        // count is 0.
        binding.myCourse.setText(String.format(ResourceUtils.getString(R.string.text_you_have_some_course_format), num));
        boolean state = false;
        if (num == 0) {
            state = true;
        }
        showRemind(state);
    }


    /**
     * Every call also hides the gif loading area, so any data update ends the loading state.
     */
    public void showRemind(boolean state) {
        courseModel.setShowRemind(state);
        gifRela.setVisibility(View.GONE);
    }


    public void loadDataStop() {
        gifRela.setVisibility(View.GONE);
        binding.refreshLayout.refreshComplete();
    }

    /**
     * The private constructor and private setShowRemind mean only the outer view creates the model
     * and toggles the panel; the binding only reads it.
     */
    public class CourseFragmentModel extends BaseObservable {

        private boolean showRemind;
        private boolean isStu;

        private CourseFragmentModel() {
        }

        @Bindable
        public boolean isShowRemind() {
            return showRemind;
        }

        private void setShowRemind(boolean showRemind) {
            this.showRemind = showRemind;
            notifyPropertyChanged(BR.showRemind);
        }

        @Bindable
        public boolean isStu() {
            return isStu;
        }

        public void setStu(boolean stu) {
            this.isStu = stu;
            // The remind button is reconfigured before the binding is notified of the stu change.
            setIsStu(isStu);
            notifyPropertyChanged(BR.stu);
        }
    }


    public class CourseFragmentViewEvent {


        private String tag;
        private boolean listOnRefresh; //列表是否刷新

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isListOnRefresh() {
            return listOnRefresh;
        }

        /**
         * Private, so only this view's refresh handler sets the flag.
         */
        private void setListOnRefresh(boolean listOnRefresh) {
            this.listOnRefresh = listOnRefresh;
        }
    }




    /**
     * Row taps are accepted but do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }
}
