/*
 * Restores a user's saved course selection, fetches the course list, and hands both to the bound
 * list view; it also writes the selection back on request. Construction runs initView and then
 * initData, which parses the stored IDs into mCurrCourses, reports how many there are to the
 * callback, and starts the first load. The same mCurrCourses list is shared by the list view,
 * setCurrCourses and updateCheckedCourse.
 */
package com.syrarel.umooc.course.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.CourseListDTO;
import com.mivatro.services.course.service.CourseListService;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ActivityCourseSelectBinding;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.syrarel.umooctea.viewmodel.CourseSelectViewModelCallBack;

import java.util.ArrayList;

public class CourseSelectViewModel extends BaseViewModel {
    private CourseSelectViewModelCallBack callBack;
    private CourseListService service;
    private String selectedCourseIDs;
    private CourseListDTO courseListDTO;
    private ActivityCourseSelectBinding binding;
    /**
     * Holds trimmed, non-empty course IDs; the same list object is passed to the list view on
     * every render.
     */
    private ArrayList<String> mCurrCourses;
    private BaseActivity mActivity;

    public CourseSelectViewModel(Context context, CourseSelectViewModelCallBack callBack, ActivityCourseSelectBinding binding) {
        this.callBack = callBack;
        this.binding = binding;
        // Must be assigned before initData runs, because initData reads preferences through
        // mActivity and calls callBack.
        this.mActivity = (BaseActivity) context;
        initView();
        initData();
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        service = new CourseListService();
        // The key joins a fixed prefix with the user ID, so each account keeps its own selection;
        // when nothing is stored, the empty default is returned.
        selectedCourseIDs = SharedPreferencesUtils.getMsg(mActivity, "selectedCourse"
                + mAccount.getUserID(), "");
        String[] stu_checked_courses_array = new String[]{};
        if (StringUtil.valid(selectedCourseIDs)) {
            stu_checked_courses_array = selectedCourseIDs.split(",");
        }
        mCurrCourses = new ArrayList<String>();
        for (String scc : stu_checked_courses_array) {
            // Split keeps blank pieces, so they are dropped here: " 12, ,34" becomes ["12", "34"],
            // and a count of 2 is reported.
            if (!"".equals(scc.trim())) {
                mCurrCourses.add(scc.trim());
            }
        }
        callBack.currCoursesSize(mCurrCourses.size());
        loadCourse(false);

    }

    public void updateCheckedCourse() {
        // Serializes the current list, including any list installed by setCurrCourses, and stores
        // it under the same per-user key that initData reads.
        selectedCourseIDs = StringUtil.List2S(mCurrCourses);
        SharedPreferencesUtils.saveMsg(mActivity, "selectedCourse"
                + mAccount.getUserID(), selectedCourseIDs);
    }


    public void setCurrCourses(ArrayList<String> currCourses) {
        this.mCurrCourses = currCourses;
    }

    public void loadCourse(final boolean isRefresh) {
        service.getCourseList(mActivity, Session.session()
                .getAccount().getUserID(), isRefresh, (new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Re-renders with the list stored by an earlier message of type 1 and leaves
                    // courseListDTO unchanged.
                    case 0:
                        binding.classCourseListView.setDataAndNotify(courseListDTO, mCurrCourses);
                        break;
                    case 1:
                        courseListDTO = (CourseListDTO) msg.obj;
                        binding.classCourseListView.setDataAndNotify(courseListDTO, mCurrCourses);
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage receive the message as
                // well.
                return false;
            }
        })));


    }


    @Override
    public void cancelLoad() {
        service.cancelRequest();
    }
}
