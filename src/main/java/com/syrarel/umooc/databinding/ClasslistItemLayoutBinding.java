/*
 * Binds one class row layout to a Classes object. The constructor looks up the seven views once,
 * setClasses stores the object and marks it dirty, and executeBindings copies its code, name,
 * student count and year into the views and shows or hides the year block. The shared state is a
 * long of dirty bits guarded by synchronized(this): setters and invalidateAll set bits, and the
 * binding pass reads and clears them. Instances are built through the static inflate and bind
 * methods, which reject a root view that lacks this layout's tag.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;

public class ClasslistItemLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView classCode;
    @NonNull
    public final TextView classNameTextview;
    @NonNull
    public final TextView classStatusTextview;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView stuNum;
    @NonNull
    public final LinearLayout yearRela;
    @NonNull
    public final TextView yearTv;
    /**
     * Bit 1 means the Classes variable changed and bit 2 means a full refresh was requested.
     * Starting at -1 marks everything dirty until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private Classes mClasses;

    public ClasslistItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the seven views into an array whose slot numbers match the indexes cast below,
        // with slot 0 the root.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.classCode = (TextView) bindings[5];
        // Clears the tag that was used to locate this view, so the tag is not left on it after
        // mapping.
        this.classCode.setTag(null);
        this.classNameTextview = (TextView) bindings[3];
        this.classNameTextview.setTag(null);
        // No tag is cleared here, because this view was found through sViewsWithIds rather than by
        // a tag.
        this.classStatusTextview = (TextView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stuNum = (TextView) bindings[4];
        this.stuNum.setTag(null);
        this.yearRela = (LinearLayout) bindings[1];
        this.yearRela.setTag(null);
        this.yearTv = (TextView) bindings[2];
        this.yearTv.setTag(null);
        this.setRootTag(root);
        // Schedules the first binding pass, so the views are filled even if setClasses is never
        // called.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any earlier bit 1 is folded into the full refresh; the
            // mask 3 in executeBindings treats both bits alike.
            this.mDirtyFlags = 2L;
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
        // Only variable id 9 is accepted, and the cast throws ClassCastException if the value is
        // not a Classes; any other id returns false so the caller knows nothing was stored.
        if (9 == variableId) {
            this.setClasses((Classes)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setClasses(@Nullable Classes Classes) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.mClasses = Classes;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public Classes getClasses() {
        return this.mClasses;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags in one locked step means a setClasses call made during
        // this pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Classes classes = this.mClasses;
        int classesStudents = 0;
        String classesCode = null;
        String classesClassName = null;
        String classesYear = null;
        boolean classesIsShowYear = false;
        if ((dirtyFlags & 3L) != 0L) {
            // With a null Classes the defaults stay: no text in the views, a count of 0 and the
            // year block hidden.
            if (classes != null) {
                classesStudents = classes.getStudents();
                classesCode = classes.getCode();
                classesClassName = classes.getClassName();
                classesYear = classes.getYear();
                classesIsShowYear = classes.isShowYear();
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (classesIsShowYear) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
        }

        String classesStudentsString = null;
        int yearRelaVISIBLE = 0;
        if ((dirtyFlags & 3L) != 0L) {
            // Turns the int count into text. For example, 25 becomes "25", and a null Classes
            // shows "0".
            classesStudentsString = String.valueOf(classesStudents);
            if (classesIsShowYear) {
                // 0 is View.VISIBLE and 8 is View.GONE, so a class whose isShowYear is false takes
                // no space for its year row.
                yearRelaVISIBLE = 0;
            } else {
                yearRelaVISIBLE = 8;
            }
        }

        // Every bound view is rewritten on each pass where bit 1 or bit 2 is set; individual
        // fields are not tracked for changes.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.classCode, classesCode);
            TextViewBindingAdapter.setText(this.classNameTextview, classesClassName);
            TextViewBindingAdapter.setText(this.stuNum, classesStudentsString);
            this.yearRela.setVisibility(yearRelaVISIBLE);
            TextViewBindingAdapter.setText(this.yearTv, classesYear);
        }

    }

    @NonNull
    public static ClasslistItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate((LayoutInflater)inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ClasslistItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no container layout params are applied, then checks the
        // result through bind.
        return bind(inflater.inflate(R.layout.classlist_item_layout, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ClasslistItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate((LayoutInflater)inflater, (ViewGroup)root, attachToRoot, (DataBindingComponent)DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ClasslistItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ClasslistItemLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.classlist_item_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ClasslistItemLayoutBinding bind(@NonNull View view) {
        return bind((View)view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ClasslistItemLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view inflated from any other layout throws
        // instead of being cast.
        if (!"layout/classlist_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ClasslistItemLayoutBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (it passes 0), so a field change never
        // triggers a rebind.
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.class_status_textview, 6);
    }
}
