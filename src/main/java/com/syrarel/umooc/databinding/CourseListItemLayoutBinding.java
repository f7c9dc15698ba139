/*
 * Holds direct references to the fourteen views of a course list row so that callers can fill them
 * by hand. No data variable is declared, so the binding pass only clears the dirty flag and never
 * writes to a view. The constructor maps the views through one array, the static inflate and bind
 * methods are the only ways to build an instance, and bind refuses any root whose tag is not this
 * layout's.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatro.uilib.RatioImageView;
import com.syrarel.umooc.R;

public class CourseListItemLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout RelativeLayout1;
    @NonNull
    public final RatioImageView courseCoverImageview;
    @NonNull
    public final TextView courseLearnGoonTextView;
    @NonNull
    public final TextView courseLearnHistory;
    @NonNull
    public final RelativeLayout courseLearnHistoryLayout;
    @NonNull
    public final TextView courseLimitTimeTextview;
    @NonNull
    public final ProgressBar courseProgressLine;
    @NonNull
    public final LinearLayout courseRedayforLearn;
    @NonNull
    public final RelativeLayout courseTitleLayout;
    @NonNull
    public final TextView courseTitleTextview;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RelativeLayout relativeLayoutStudy;
    @NonNull
    public final ImageView startImg;
    @NonNull
    public final View textView9;
    /**
     * Starts at -1 so the binding counts as pending until the constructor's invalidateAll sets it
     * to 1.
     */
    private long mDirtyFlags = -1L;

    public CourseListItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 14-slot array whose indexes match the sViewsWithIds table in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // The children are cast without clearing any tag, since they were found by id. If the
        // layout gives one of these ids to a different widget type, the cast throws
        // ClassCastException.
        this.RelativeLayout1 = (RelativeLayout)bindings[1];
        this.courseCoverImageview = (RatioImageView)bindings[2];
        this.courseLearnGoonTextView = (TextView)bindings[12];
        this.courseLearnHistory = (TextView)bindings[9];
        this.courseLearnHistoryLayout = (RelativeLayout)bindings[8];
        this.courseLimitTimeTextview = (TextView)bindings[3];
        this.courseProgressLine = (ProgressBar)bindings[4];
        this.courseRedayforLearn = (LinearLayout)bindings[5];
        this.courseTitleLayout = (RelativeLayout)bindings[6];
        this.courseTitleTextview = (TextView)bindings[7];
        this.mboundView0 = (RelativeLayout)bindings[0];
        // Only the root had a binding tag to clear.
        this.mboundView0.setTag(null);
        this.relativeLayoutStudy = (RelativeLayout)bindings[11];
        this.startImg = (ImageView)bindings[13];
        this.textView9 = (View)bindings[10];
        this.setRootTag(root);
        // Marks the binding as pending so one pass runs after construction.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only dirty bit and stands for a full refresh.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    protected void executeBindings() {
        // Clearing the flags under the lock is all this pass does, which makes hasPendingBindings
        // return false afterwards. Whatever callers have put into the views is never overwritten
        // here.
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static CourseListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate((LayoutInflater)inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseListItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(R.layout.course_list_item_layout, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static CourseListItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate((LayoutInflater)inflater, (ViewGroup)root, attachToRoot, (DataBindingComponent)DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseListItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passing a parent lets the inflater take layout params from it, and attachToRoot decides
        // whether the row is added to that parent.
        return (CourseListItemLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.course_list_item_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CourseListItemLayoutBinding bind(@NonNull View view) {
        return bind((View)view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseListItemLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root without this layout's tag, including a null tag, throws RuntimeException rather
        // than producing a binding over the wrong views.
        if (!"layout/course_list_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CourseListItemLayoutBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here reacts to field changes.
        return false;
    }

    static {
        // The slot numbers here must stay in step with the constructor's casts. For example,
        // moving course_learn_history to another slot would hand the wrong view to
        // courseLearnHistory.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.RelativeLayout1, 1);
        sViewsWithIds.put(R.id.course_cover_imageview, 2);
        sViewsWithIds.put(R.id.course_limit_time_textview, 3);
        sViewsWithIds.put(R.id.course_progress_line, 4);
        sViewsWithIds.put(R.id.course_redayfor_learn, 5);
        sViewsWithIds.put(R.id.course_title_layout, 6);
        sViewsWithIds.put(R.id.course_title_textview, 7);
        sViewsWithIds.put(R.id.course_learn_history_layout, 8);
        sViewsWithIds.put(R.id.course_learn_history, 9);
        sViewsWithIds.put(R.id.textView9, 10);
        sViewsWithIds.put(R.id.relativeLayout_study, 11);
        sViewsWithIds.put(R.id.course_learn_goon_textView, 12);
        sViewsWithIds.put(R.id.start_img, 13);
    }
}
