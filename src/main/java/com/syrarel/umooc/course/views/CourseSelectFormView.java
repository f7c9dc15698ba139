/*
 * A composite view for picking courses. It shows a tree of three groups (selected, campus and
 * outside courses) and a flat search list that replaces the tree while the search box has text.
 * setDataAndNotify loads state from a CourseListDTO. Each click toggles a course id in
 * mCurrCourses and its bean in mSelectCourses, redraws both adapters and posts the single shared
 * event on the default EventBus. Pull-to-refresh only posts a refresh event, and the spinner stops
 * at the next setDataAndNotify call.
 */
package com.syrarel.umooc.course.views;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatro.services.course.dto.CourseListBean;
import com.mivatro.services.course.dto.CourseListDTO;
import com.mivatro.uilib.expandablerecycler.bean.RecyclerViewData;
import com.mivatro.uilib.expandablerecycler.itemdecoration.SimplePaddingDecoration;
import com.mivatro.uilib.expandablerecycler.listener.OnRecyclerViewListener;
import com.mivatro.uilib.pulltorefreshlib.PtrDefaultHandler;
import com.mivatro.uilib.pulltorefreshlib.PtrFrameLayout;
import com.mivatro.uilib.pulltorefreshlib.PtrHandler;
import com.mivatro.uilib.pulltorefreshlib.UmoocHeadFrameLayout;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ViewCourseSelectFormBinding;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooctea.myclass.CourseSelectAdapter;
import com.syrarel.umooctea.myclass.CourseSelectRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseSelectFormView extends RelativeLayout implements OnRecyclerViewListener.OnItemClickListener, CourseSelectRecyclerAdapter.CourseSelectRecyclerItemDelete {

    private UmoocHeadFrameLayout pullLayout;
    private ListView courseList;
    private RelativeLayout rlEdit;
    private RelativeLayout rlSearch;
    private RecyclerView mRecyclerview;
    private LinearLayoutManager linearLayoutManager;
    private CourseSelectRecyclerAdapter recyclerAdapter;
    private CourseSelectAdapter courseAdapter;
    private List<RecyclerViewData> mDatas;
    private LinearLayout searchLinear;
    private EditText editText;
    private TextView searchCancel;
    /**
     * Ids of the selected courses, as strings. setDataAndNotify swaps in the caller's list by
     * reference, so later toggles change the caller's list and the list held by the posted event.
     */
    private ArrayList<String> mCurrCourses = new ArrayList<>();
    /**
     * Beans shown in the selected group, in the order they were added.
     */
    private ArrayList<CourseListBean> mSelectCourses = new ArrayList<>();

    private HashMap<String, CourseListBean> mMyStoreCoursesMap = new HashMap<>();

    /**
     * One event object is reused for every post. Its tag and list are overwritten each time
     * instead of a new event being created.
     */
    private CourseSelectFormViewEvent event = new CourseSelectFormViewEvent();
    public static final String COURSE_SELECT_VIEW_ON_REFRESH = "COURSE_SELECT_VIEW_ON_REFRESH";
    public static final String COURSE_SELECT_VIEW_ITEM_CLICK = "COURSE_SELECT_VIEW_ITEM_CLICK";
    /**
     * Results of the last search. The text watcher clears it, and findByName replaces it with a
     * new list.
     */
    private ArrayList<CourseListBean> searchList = new ArrayList<>();
    private CourseListDTO courseListDTO;


    public CourseSelectFormView(Context context) {
        this(context, null);
    }

    public CourseSelectFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Ends the pull-to-refresh first, so the spinner stops even when the DTO is null and nothing
     * is loaded. currCourses must be non-null whenever either DTO list has entries, because
     * contains is called on it.
     */
    public void setDataAndNotify(CourseListDTO courseListDTO, ArrayList<String> currCourses) {
        pullLayout.refreshComplete();
        if (courseListDTO == null){
            return;
        }
        this.courseListDTO = courseListDTO;
        this.mCurrCourses = currCourses;
        mSelectCourses.clear();
        mDatas.clear();

        // Courses are keyed by id. A later course with the same id replaces the earlier one,
        // and campus courses are read last, so they win. The map is rebuilt on each load.
        mMyStoreCoursesMap.clear();
        // Outside courses are scanned before campus ones, so they come first in the selected
        // group. For example, with selected ids "3" and "7", where 7 is outside and 3 is campus,
        // the group shows 7 then 3. A selected id found in both lists is added twice.
        for (CourseListBean coursebean : courseListDTO.getOutsideList()) {
            mMyStoreCoursesMap.put(String.valueOf(coursebean.getId()), coursebean);
            if (mCurrCourses.contains(String.valueOf(coursebean.getId()))) {
                mSelectCourses.add(coursebean);
            }
        }
        for (CourseListBean coursebean : courseListDTO.getCampusList()) {
            mMyStoreCoursesMap.put(String.valueOf(coursebean.getId()), coursebean);
            if (mCurrCourses.contains(String.valueOf(coursebean.getId()))) {
                mSelectCourses.add(coursebean);
            }
        }
        RecyclerViewData campusCourse = new RecyclerViewData(getResources().getString(R.string.campus_list), courseListDTO.getCampusList(), true);
        RecyclerViewData outsideCourse = new RecyclerViewData(getResources().getString(R.string.outside_list), courseListDTO.getOutsideList(), false);
        RecyclerViewData selectCourse = new RecyclerViewData(mSelectCourses);

        // Group order matters: index 0 is the selected group, then campus, then outside.
        // onChildItemClick relies on this when it shifts its group index by one.
        mDatas.add(selectCourse);
        mDatas.add(campusCourse);
        mDatas.add(outsideCourse);

        // An open search list keeps its old results but is redrawn against the new selection.
        if (courseList.getVisibility() == VISIBLE) {
            courseAdapter.setNotify(searchList, mCurrCourses);
        }
        recyclerAdapter.setNotify(mDatas, mCurrCourses);
    }


    private void initView() {
        // Inflates the layout straight into this view, so the binding's children become this
        // view's children.
        final ViewCourseSelectFormBinding mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_course_select_form, this, true);
        mDatas = new ArrayList<>();
        pullLayout = mBinding.pullLayout;
        courseList = mBinding.classCourselistview;
        rlEdit = mBinding.rlEdit;
        rlSearch = mBinding.rlSearch;
        mRecyclerview = mBinding.recyclerview;
        searchLinear = mBinding.searchLinear;
        editText = mBinding.editText;
        searchCancel = mBinding.searchCancel;
        // Tapping the search bar swaps it for the edit box and opens the keyboard.
        rlSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSearch.setVisibility(GONE);
                rlEdit.setVisibility(VISIBLE);
                CommonUtils.showSoftKeyboard(editText);
            }
        });
        // Cancel restores the tree and clears the text. setText("") also fires onTextChanged,
        // which empties searchList. The context must be an Activity for the keyboard call's cast.
        searchCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerview.setVisibility(VISIBLE);
                courseList.setVisibility(GONE);
                rlSearch.setVisibility(VISIBLE);
                rlEdit.setVisibility(GONE);
                editText.clearFocus();
                editText.setText("");
                CommonUtils.hideSoftKeyboard((Activity) getContext());
            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.addItemDecoration(new SimplePaddingDecoration(getContext()));
        pullLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Asks the pull handler about whichever list is currently visible, so a pull is
                // judged against the list the user sees.
                if (courseList.getVisibility() == VISIBLE) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mBinding.classCourselistview, header);
                }else {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mBinding.recyclerview, header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh event leaves the event's course list as set by the last selection
                // post.
                event.setTag(COURSE_SELECT_VIEW_ON_REFRESH);
                EventBus.getDefault().post(event);
            }
        });
        // mDatas is created once and only cleared and refilled, never reassigned, so the adapter
        // keeps working on the same list object.
        recyclerAdapter = new CourseSelectRecyclerAdapter(getContext(), mDatas);
        recyclerAdapter.setOnItemClickListener(this);
        recyclerAdapter.setCallback(this);
        courseAdapter = new CourseSelectAdapter(getContext());
        courseList.setAdapter(courseAdapter);
        mRecyclerview.setAdapter(recyclerAdapter);
        // Toggles a course picked from the search results, where position indexes searchList.
        // Deselecting is refused with a toast when it is the only selected course, so at least one
        // course always stays selected.
        courseAdapter.setCallback(new CourseSelectAdapter.MyCourseAdapterItemClick() {
            @Override
            public void onItemClick(int position) {
                if (searchList.size() > 0) {
                    CourseListBean courseListBean = searchList.get(position);
                    String currCourseId = String.valueOf(searchList.get(position).getId());
                    if (mCurrCourses.contains(currCourseId)) {
                        if (mCurrCourses.size() > 1) {
                            mCurrCourses.remove(currCourseId);
                            mSelectCourses.remove(courseListBean);
                        } else {
                            ToastUtil.showToast((Activity) getContext(), R.string.hint_keep_least_one_course);
                        }
                    } else {
                        mCurrCourses.add(currCourseId);
                        mSelectCourses.add(courseListBean);
                    }
                    // Row 0 and the first row whose id matches are refreshed. Rows of any other
                    // type are skipped.
                    recyclerAdapter.notifyItemChanged(0);
                    List<Object> datas = recyclerAdapter.getShowingDatas();
                    for (int i = 0; i < datas.size(); i++) {
                        Object o = datas.get(i);
                        if (o instanceof CourseListBean) {
                            CourseListBean myStoreCourse = (CourseListBean) o;
                            if (String.valueOf(myStoreCourse.getId()).equals(currCourseId)) {
                                recyclerAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    // Posting after the lists change means subscribers see the updated ids.
                    postCourseEvent();
                    courseAdapter.setNotify(searchList, mCurrCourses);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // searchList is cleared before any new search. With an empty query it stays empty
                // and the tree is shown again.
                if (searchList != null) {
                    searchList.clear();
                }
                String name = editText.getText().toString().trim();
                // Only a valid query is searched. Any other text leaves searchList empty and
                // brings the tree back below.
                if (StringUtil.valid(name)) {
                    searchList = findByName(name);
                }
                if (!StringUtil.valid(name)) {
                    mRecyclerview.setVisibility(VISIBLE);
                    courseList.setVisibility(GONE);
                } else {
                    mRecyclerview.setVisibility(GONE);
                    courseList.setVisibility(VISIBLE);
                }
                courseAdapter.setNotify(searchList, mCurrCourses);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onGroupItemClick(int groupIndex, int position, View view) {

    }

    @Override
    public void onChildItemClick(int position, int groupIndex, int childIndex, View view) {
        // the first entry of mDatas is the selected-courses group, so the group index is shifted by one
        int index = groupIndex;
        index++;
        // mDatas is empty before the first load, so a click then does nothing. Example: groupIndex
        // 0 maps to mDatas[1], the campus group, and childIndex picks the course inside it.
        if (mDatas.size() > 0) {
            RecyclerViewData recyclerViewData = mDatas.get(index);
            List<Object> childData = recyclerViewData.getGroupItem().getChildDatas();
            CourseListBean courseListBean = (CourseListBean) childData.get(childIndex);
            String currCourseId = String.valueOf(courseListBean.getId());
            if (mCurrCourses.contains(currCourseId)) {
                if (mCurrCourses.size() > 1) {
                    mCurrCourses.remove(currCourseId);
                    mSelectCourses.remove(courseListBean);
                } else {
                    ToastUtil.showToast((Activity) getContext(), R.string.hint_keep_least_one_course);
                }
            } else {
                mCurrCourses.add(currCourseId);
                mSelectCourses.add(courseListBean);
            }
            postCourseEvent();
            // position is the adapter row that was clicked. Row 0 is refreshed too, and so is the
            // search adapter, so every view reflects the toggle.
            recyclerAdapter.notifyItemChanged(position);
            recyclerAdapter.notifyItemChanged(0);
            courseAdapter.setNotify(searchList, mCurrCourses);
        }
    }

    //移除
    @Override
    public void delete(int position, String id) {
        //判断选中课程
        if (mCurrCourses.contains(id) && mCurrCourses.size() > 1) {
            mCurrCourses.remove(id);
            // position is used as an index into mSelectCourses, so the caller must pass the
            // course's place in the selected list, not an adapter row.
            mSelectCourses.remove(position);
            List<Object> datas = recyclerAdapter.getShowingDatas();
            //课程的搜索
            courseAdapter.setNotify(searchList, mCurrCourses);
            postCourseEvent();
            recyclerAdapter.notifyItemChanged(0);
            for (int i = 0; i < datas.size(); i++) {
                Object o = datas.get(i);
                if (o instanceof CourseListBean) {
                    CourseListBean myStoreCourse = (CourseListBean) o;
                    if (String.valueOf(myStoreCourse.getId()).equals(id)) {
                        recyclerAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } else {
            ToastUtil.showToast((Activity) getContext(), R.string.hint_keep_least_one_course);
        }
    }

    /**
     * The event carries a reference to mCurrCourses, not a snapshot, so it reflects later toggles
     * too.
     */
    private void postCourseEvent() {
        event.setTag(COURSE_SELECT_VIEW_ITEM_CLICK);
        event.setmCurrCourses(mCurrCourses);
        EventBus.getDefault().post(event);
    }


    /**
     * Inner event class posted for both refresh and selection. Its list setter is private, so only
     * the enclosing view can set the list.
     */
    public class CourseSelectFormViewEvent {
        private String tag;
        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
        private ArrayList<String> mCurrCourses;

        public ArrayList<String> getmCurrCourses() {
            return mCurrCourses;
        }

        private void setmCurrCourses(ArrayList<String> mCurrCourses) {
            this.mCurrCourses = mCurrCourses;
        }


    }

    /**
     * Case-insensitive substring match on titles over all loaded courses. For example, "alg"
     * matches "Linear Algebra". Results follow HashMap iteration order, not list order, and a
     * course id present in both lists appears once.
     */
    public ArrayList<CourseListBean> findByName(String name) {
        ArrayList<CourseListBean> result = new ArrayList<>();
        for (String key : mMyStoreCoursesMap.keySet()) {
            CourseListBean courseListBean = mMyStoreCoursesMap.get(key);
            String iName = courseListBean.getTitle();
            if (iName.toLowerCase().contains(name.toLowerCase())) {
                result.add(mMyStoreCoursesMap.get(key));
            }
        }
        return result;

    }


}
