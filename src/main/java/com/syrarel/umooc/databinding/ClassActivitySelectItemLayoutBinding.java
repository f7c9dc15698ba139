/*
 * Binds one row of a class-selection list: it holds six views from the inflated layout and three
 * inputs (a checked flag, an is-last flag and a classes record), and pushes those inputs into the
 * views on rebind. Each setter stores its value, sets its own bit in a lock-guarded dirty mask,
 * notifies listeners and asks for a rebind. executeBindings then takes and clears the mask in one
 * locked step and updates only the views whose masks overlap it. invalidateAll sets a separate bit
 * that every mask includes, so the first pass after construction refreshes all views.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrarel.umooc.R;

public class ClassActivitySelectItemLayoutBinding extends android.databinding.ViewDataBinding {

    /**
     * There are no included layouts and no views located by id, so mapBindings finds all six views
     * through their binding tags.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final android.view.View bottomLine;
    @NonNull
    public final android.widget.TextView classNameTextview;
    @NonNull
    public final android.view.View line;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout yearRela;
    @NonNull
    public final android.widget.TextView yearTv;
    // variables
    @Nullable
    private Boolean mChecked;
    @Nullable
    private Boolean mIsLast;
    @Nullable
    private com.syrarel.table.Classes mClasses;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings fills an array of six slots, with the root in slot 0. Each view's tag is cleared
     * after it is cast, setRootTag links the root to this binding, and invalidateAll queues the
     * first full refresh. A layout whose views don't match these types fails here with a
     * ClassCastException.
     */
    public ClassActivitySelectItemLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.bottomLine = (android.view.View) bindings[5];
        this.bottomLine.setTag(null);
        this.classNameTextview = (android.widget.TextView) bindings[4];
        this.classNameTextview.setTag(null);
        this.line = (android.view.View) bindings[3];
        this.line.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.yearRela = (android.widget.LinearLayout) bindings[1];
        this.yearRela.setTag(null);
        this.yearTv = (android.widget.TextView) bindings[2];
        this.yearTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces, rather than ORs, the mask with bit 0x8. Each of the masks 0x9, 0xa and 0xc in
     * executeBindings contains 0x8, so the next pass rewrites every bound view with whatever
     * values are stored at that time.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings clears the mask; any later setter or
     * invalidateAll makes it true again.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a generic variable id to the typed setter; the three ids match those passed to
     * notifyPropertyChanged in the setters. An unknown id returns false and changes nothing, while
     * a value of the wrong type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setChecked((Boolean) variable);
        }
        else if (22 == variableId) {
            setIsLast((Boolean) variable);
        }
        else if (9 == variableId) {
            setClasses((com.syrarel.table.Classes) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 marks the checked value, which in executeBindings affects only the class name's text
     * colour. Null is allowed and is treated as false there.
     */
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public Boolean getChecked() {
        return mChecked;
    }
    /**
     * Bit 0x2 marks isLast, which drives only the bottom line's visibility.
     */
    public void setIsLast(@Nullable Boolean IsLast) {
        this.mIsLast = IsLast;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Nullable
    public Boolean getIsLast() {
        return mIsLast;
    }
    /**
     * Bit 0x4 marks the classes record, which drives both texts and the visibility of the year row
     * and the line. The record is held by reference, so changes to its fields show only after
     * another setClasses or invalidateAll.
     */
    public void setClasses(@Nullable com.syrarel.table.Classes Classes) {
        this.mClasses = Classes;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.syrarel.table.Classes getClasses() {
        return mClasses;
    }

    /**
     * No observable fields are registered, so only the setters and invalidateAll ever trigger a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copy and zero the mask under the lock, so a setter running during this pass sets a fresh
        // bit and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading each field once into a local gives the whole pass one set of values even if a
        // setter runs meanwhile.
        java.lang.Boolean checked = mChecked;
        java.lang.Boolean isLast = mIsLast;
        com.syrarel.table.Classes classes = mClasses;

        int bottomLineVisibility = 0;
        int lineVisibility = 0;
        int yearRelaVisibility = 0;
        boolean classesShowYear = false;
        int classNameTextviewTextColor = 0;
        java.lang.String classesYear = null;
        boolean checked2 = false;
        boolean isLast2 = false;
        java.lang.String classesClassName = null;

        // Mask 0x9 is checked (0x1) or a full invalidate (0x8). After setChecked(true) alone, the
        // mask is 0x1: this block picks main_color, while 0x1 & 0xa and 0x1 & 0xc are both zero,
        // so the other views are left untouched.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null checked leaves checked2 false, which selects text_main.
                if (checked != null) {
                    // read checked
                    checked2 = checked;
                }
            if((dirtyFlags & 0x9L) != 0) {
                if(checked2) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read checked ? @color/main_color : @color/text_main
                classNameTextviewTextColor = checked2 ? getColorFromResource(classNameTextview, R.color.main_color) : getColorFromResource(classNameTextview, R.color.text_main);
        }
        // Mask 0xa is isLast (0x2) or a full invalidate. Null or false hides the bottom line with
        // GONE; true shows it.
        if ((dirtyFlags & 0xaL) != 0) {



                if (isLast != null) {
                    // read isLast
                    isLast2 = isLast;
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(isLast2) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read isLast ? View.VISIBLE : View.GONE
                bottomLineVisibility = isLast2 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Mask 0xc is classes (0x4) or a full invalidate. With a null record, both texts are set
        // to null and showYear stays false, so the year row is GONE and the line VISIBLE.
        if ((dirtyFlags & 0xcL) != 0) {



                if (classes != null) {
                    // read classes.className
                    classesClassName = classes.getClassName();
                    // read classes.year
                    classesYear = classes.getYear();
                    // read classes.showYear
                    classesShowYear = classes.isShowYear();
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(classesShowYear) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }


                // read classes.showYear ? View.VISIBLE : View.GONE
                yearRelaVisibility = classesShowYear ? android.view.View.VISIBLE : android.view.View.GONE;
                // read classes.showYear ? View.GONE : View.VISIBLE
                lineVisibility = classesShowYear ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // Views are written only after all values are computed, each under the same mask as its
        // value, so a view changes only when its input changed or everything was invalidated.
        if ((dirtyFlags & 0xaL) != 0) {

            this.bottomLine.setVisibility(bottomLineVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.classNameTextview, classesClassName);
            // The line and the year row always get opposite visibilities: showYear true shows the
            // row and hides the line.
            this.line.setVisibility(lineVisibility);
            this.yearRela.setVisibility(yearRelaVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yearTv, classesYear);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.classNameTextview.setTextColor(classNameTextviewTextColor);
        }
    }
    /**
     * Uses the default binding component. The overloads that take a parent delegate to
     * DataBindingUtil; those without one inflate a detached view and go through bind.
     */
    @NonNull
    public static ClassActivitySelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassActivitySelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ClassActivitySelectItemLayoutBinding>inflate(inflater, R.layout.class_activity_select_item_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ClassActivitySelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassActivitySelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.class_activity_select_item_layout, null, false), bindingComponent);
    }
    @NonNull
    public static ClassActivitySelectItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassActivitySelectItemLayoutBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, or one with a null tag, throws a RuntimeException that shows
        // the tag it found.
        if (!"layout/class_activity_select_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassActivitySelectItemLayoutBinding(bindingComponent, view);
    }
}
