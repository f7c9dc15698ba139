/*
 * Wraps the inflated course-fragment layout, exposing its child views as fields and keeping the
 * remind view and the course-selection row in step with a bound course model. The constructor
 * finds the views once through mapBindings, then marks everything dirty so the first rebind sets
 * them. Setting the model, or a property callback from it, ORs bits into mDirtyFlags and asks for
 * a rebind. executeBindings then takes and clears those bits under the lock and updates only the
 * views whose bits were set. The static inflate and bind methods are the entry points, and bind
 * rejects views not inflated from this layout.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatro.uilib.pulltorefreshlib.UmoocHeadFrameLayout;
import com.syrarel.umooc.R;
import com.syrarel.umooc.view.CourseFragmentView;
import com.syrarel.umooc.view.RemindView;

public class ViewCourseFragmentBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps view resource ids to slots in the array mapBindings returns; the root (slot 0),
     * selectCourseRela (slot 1) and remindView (slot 2) are found by binding tag instead, so they
     * are not listed here.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * Starting at -1 sets every bit, but the constructor's invalidateAll call overwrites it with 8
     * before any rebind runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ListView coursesListView;
    @Nullable
    public final View gifRela;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView myCourse;
    @NonNull
    public final UmoocHeadFrameLayout refreshLayout;
    @NonNull
    public final RemindView remindView;
    @NonNull
    public final ImageView rightImg;
    @NonNull
    public final RelativeLayout selectCourseRela;
    /**
     * Last model passed to setCourseModel; executeBindings reads it on each pass and treats null
     * as both flags false.
     */
    @Nullable
    private CourseFragmentView.CourseFragmentModel mCourseModel;
    
    public ViewCourseFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The final 1 reserves one observer slot, slot 0, which setCourseModel registers the model
        // in.
        super(bindingComponent, root, 1);
        // Walks the view tree once and fills an 8-slot array: slot 0 is the root, slots 1 and 2
        // are views carrying binding tags, and slots 3 to 7 come from the id table in the static
        // block.
        Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.coursesListView = (ListView) bindings[7];
        this.gifRela = (View) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tags on the root and on the two bound views only served to find them in mapBindings,
        // so they are cleared once the references are held.
        this.rootLayout.setTag(null);
        this.myCourse = (TextView) bindings[4];
        this.refreshLayout = (UmoocHeadFrameLayout) bindings[6];
        this.remindView = (RemindView) bindings[2];
        this.remindView.setTag(null);
        this.rightImg = (ImageView) bindings[5];
        this.selectCourseRela = (RelativeLayout) bindings[1];
        this.selectCourseRela.setTag(null);
        this.setRootTag(root);
        // Sets bit 8 so the first executeBindings applies both visibilities even if no model is
        // ever set.
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than ORing them, since bit 8 alone falls in both masks (13
            // and 11) that executeBindings checks.
            this.mDirtyFlags = 8L;
        }
        
        this.requestRebind();
    }
    
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 12 is handled, by routing it to setCourseModel; any other id returns
        // false so the caller knows this layout did not take it.
        if (12 == variableId) {
            this.setCourseModel((CourseFragmentView.CourseFragmentModel) variable);
        } else {
            variableSet = false;
        }
        
        return variableSet;
    }
    
    public void setCourseModel(@Nullable CourseFragmentView.CourseFragmentModel courseModel) {
        // Moves the slot 0 observer from the old model to the new one, so property callbacks from
        // a replaced model stop reaching onFieldChange.
        this.updateRegistration(0, courseModel);
        this.mCourseModel = courseModel;
        synchronized (this) {
            // Bit 1 lies in both masks 13 and 11, so a new model, null included, recomputes both
            // views.
            this.mDirtyFlags |= 1L;
        }
        
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }
    
    @Nullable
    public CourseFragmentView.CourseFragmentModel getCourseModel() {
        return this.mCourseModel;
    }
    
    /**
     * Called through the observer slots; slot 0 is the only one, so any other slot returns false
     * and asks for no rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeCourseModel((CourseFragmentView.CourseFragmentModel) object, fieldId);
            default:
                return false;
        }
    }
    
    private boolean onChangeCourseModel(CourseFragmentView.CourseFragmentModel courseModel, int fieldId) {
        // Field id 0 is the data-binding id for a change to the whole object and is treated like a
        // new model; ids 44 and 42 set only the bit for the one view they affect. Returning true
        // tells the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else if (fieldId == 44) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else if (fieldId == 42) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }
    
    // Dirty bits: 1 = model, 2 = isStu, 4 = isShowRemind, 8 = invalidate all
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so bits set by a callback while this pass
        // runs stay set for the next rebind.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CourseFragmentView.CourseFragmentModel courseModel = this.mCourseModel;
        int selectCourseVisibility = 0;
        int remindVisibility = 0;
        
        // 15 is the union of bits 1, 2, 4 and 8; with none of them set, nothing is computed and no
        // view is touched.
        if ((dirtyFlags & 15) != 0) {
            boolean flag;
            // 13 is bits 1, 4 and 8: a new model, an isShowRemind change, or a full invalidate.
            if ((dirtyFlags & 13) != 0) {
                flag = false;
                if (courseModel != null) {
                    flag = courseModel.isShowRemind();
                }
                
                if ((dirtyFlags & 13) != 0) {
                    if (flag) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }
                
                // The values are View.VISIBLE (0) and View.GONE (8): isShowRemind true shows the
                // remind view, while false or a null model removes it from the layout.
                remindVisibility = flag ? 0 : 8;
            }
            
            // 11 is bits 1, 2 and 8, so an isShowRemind change alone (bit 4) skips this block and
            // leaves the course row as it was.
            if ((dirtyFlags & 11) != 0) {
                flag = false;
                if (courseModel != null) {
                    flag = courseModel.isStu();
                }
                
                if ((dirtyFlags & 11) != 0) {
                    if (flag) {
                        dirtyFlags |= 32L;
                    } else {
                        dirtyFlags |= 16L;
                    }
                }
                
                // This is the reverse of the remind case: isStu true gives 8 and hides the
                // course-selection row, while false or a null model shows it. For example, a model
                // with isStu true and isShowRemind false hides both views.
                selectCourseVisibility = flag ? 8 : 0;
            }
        }
        
        // Views are written only under the same masks, so the default of 0 never reaches a view
        // whose bit was not set.
        if ((dirtyFlags & 13) != 0) {
            this.remindView.setVisibility(remindVisibility);
        }
        
        if ((dirtyFlags & 11) != 0) {
            this.selectCourseRela.setVisibility(selectCourseVisibility);
        }
        
    }
    
    @NonNull
    public static ViewCourseFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ViewCourseFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil maps the layout id back to this class and attaches the result to root
        // only when attachToRoot is true.
        return (ViewCourseFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.view_course_fragment, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static ViewCourseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ViewCourseFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(R.layout.view_course_fragment, (ViewGroup) null, false), bindingComponent);
    }
    
    @NonNull
    public static ViewCourseFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ViewCourseFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag; any other view fails here, with its actual tag
        // shown in the message.
        if (!"layout/view_course_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ViewCourseFragmentBinding(bindingComponent, view);
        }
    }
    
    static {
        // There are no included layouts, and the table lists only the views that have ids and no
        // binding expression.
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.gif_rela, 3);
        viewsWithIds.put(R.id.my_course, 4);
        viewsWithIds.put(R.id.right_img, 5);
        viewsWithIds.put(R.id.refresh_layout, 6);
        viewsWithIds.put(R.id.courses_list_view, 7);
    }
}
