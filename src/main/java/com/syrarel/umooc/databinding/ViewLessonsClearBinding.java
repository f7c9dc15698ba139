/*
 * Binds the view_lessons_clear layout to fields for its six inner views, three texts for the
 * downloaded amount, two for the phone space and an expandable list, without observing any
 * variable. The static id table tells mapBindings which slot each view with an id lands in, and
 * the constructor copies the slots into the public fields. Callers fill those views themselves
 * through the fields. executeBindings only clears the single dirty bit that invalidateAll sets.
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

import com.syrarel.umooc.R;

/**
 * Binding for view_lessons_clear: the downloaded count and size, the free phone space, and the
 * chapter list. There are no variables.
 */
public class ViewLessonsClearBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the array from mapBindings: loaded_num to 1, loaded_size to
        // 2, loaded_unit to 3, phone_space to 4, phone_space_unit to 5 and listview to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loaded_num, 1);
        sViewsWithIds.put(R.id.loaded_size, 2);
        sViewsWithIds.put(R.id.loaded_unit, 3);
        sViewsWithIds.put(R.id.phone_space, 4);
        sViewsWithIds.put(R.id.phone_space_unit, 5);
        // Slot 0 is left for the root, which is why the table starts at 1.
        sViewsWithIds.put(R.id.listview, 6);
    }
    // views
    @NonNull
    public final com.syrarel.umooc.course.views.ExpandableListInScrollView listview;
    @NonNull
    public final android.widget.TextView loadedNum;
    @NonNull
    public final android.widget.TextView loadedSize;
    @NonNull
    public final android.widget.TextView loadedUnit;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView phoneSpace;
    @NonNull
    public final android.widget.TextView phoneSpaceUnit;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewLessonsClearBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields are passed to the base class, so onFieldChange is never given
        // anything to track.
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six views named in sViewsWithIds; the count must grow
        // with the table or the higher slots have no room.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Each cast must match the view type the layout declares at that id, or construction fails
        // with a ClassCastException.
        this.listview = (com.syrarel.umooc.course.views.ExpandableListInScrollView) bindings[6];
        this.loadedNum = (android.widget.TextView) bindings[1];
        this.loadedSize = (android.widget.TextView) bindings[2];
        this.loadedUnit = (android.widget.TextView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared; the six id views keep whatever tags they carry.
        this.mboundView0.setTag(null);
        this.phoneSpace = (android.widget.TextView) bindings[4];
        this.phoneSpaceUnit = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // Sets the single dirty bit and schedules one pass, which has nothing to write.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses, so plain assignment loses nothing.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, yet every id gets true back.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock keeps a concurrent invalidateAll from being
        // swallowed by this pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewLessonsClearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLessonsClearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding; root receives the view only when attachToRoot is
        // true.
        return DataBindingUtil.<ViewLessonsClearBinding>inflate(inflater, R.layout.view_lessons_clear, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewLessonsClearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLessonsClearBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked and bound by bind.
        return bind(inflater.inflate(R.layout.view_lessons_clear, null, false), bindingComponent);
    }

    @NonNull
    public static ViewLessonsClearBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLessonsClearBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal the literal exactly; a null tag or another layout's tag throws.
        if (!"layout/view_lessons_clear_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewLessonsClearBinding(bindingComponent, view);
    }
}
