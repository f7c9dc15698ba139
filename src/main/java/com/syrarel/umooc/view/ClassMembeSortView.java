/*
 * A two-option sort selector for a class member list: sort by growth (0) or by student id (1). A
 * tap stores the choice, passes it to the data-bound layout so the selected state can change, and
 * posts it on the default EventBus tagged with CLASS_MEMBER_SORT_VIEW_SORT. The layout also
 * receives whether the current session account is a student.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewClassMemberSortBinding;
import com.syrarel.umooc.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class ClassMembeSortView extends LinearLayout {
    public static final String CLASS_MEMBER_SORT_VIEW_SORT = "CLASS_MEMBER_SORT_VIEW_SORT";
    public static final int CLASS_MEMBER_SORT_BY_GROWTH = 0;
    public static final int CLASS_MEMBER_SORT_BY_STUDENT_ID = 1;

    private ViewClassMemberSortBinding binding;
    /**
     * The order starts as growth, and the layout is given this value before any tap.
     */
    private int sort = CLASS_MEMBER_SORT_BY_GROWTH;
    private ClassMembeSortViewEvent event = new ClassMembeSortViewEvent();
    public Account mAccount;

    public ClassMembeSortView(Context context) {
        this(context, null);
    }

    public ClassMembeSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The account is read from the session before setupView, which calls mAccount.isStu(). So
        // a session account must exist when the view is built.
        mAccount = Session.session().getAccount();
        setupView();
    }

    private void setupView() {
        // Inflated with attachToRoot true, so the bound layout becomes this LinearLayout's child.
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_class_member_sort, this, true);
        binding.setSort(sort);
        binding.setIsStu(mAccount.isStu());
        binding.sortGrowthTextview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy(CLASS_MEMBER_SORT_BY_GROWTH);
            }
        });
        binding.sortStudentIdTextview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy(CLASS_MEMBER_SORT_BY_STUDENT_ID);
            }
        });
    }

    /** Keeps the chosen order and asks the member list to sort by it. */
    private void sortBy(int sort) {
        // A new event is posted even if the same option is tapped again.
        this.sort = sort;
        binding.setSort(sort);
        // The same event instance is changed and posted each time, so subscribers should read sort
        // and tag when they receive it.
        event.setSort(sort);
        event.setTag(CLASS_MEMBER_SORT_VIEW_SORT);
        EventBus.getDefault().post(event);
    }

    public class ClassMembeSortViewEvent {
        private int sort;
        private String tag;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
