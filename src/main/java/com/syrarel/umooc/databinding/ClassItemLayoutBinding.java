/*
 * Binds one ClassItemInfoDTO into the class_item_layout row, putting its class name, student count
 * and class code into three TextViews. setClassInfo, or setVariable with id 6, stores the object,
 * sets dirty bit 0x1 and requests a rebind. executeBindings later reads the bits under a lock and
 * pushes the values into the views. invalidateAll sets bit 0x2 instead, which forces the same
 * refresh without a new object. The remaining views are only exposed as fields, and the static
 * inflate and bind methods create the binding after checking the root's layout tag.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.dto.ClassItemInfoDTO;

public class ClassItemLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expression take slots 4 to 8; the bound text views at
     * slots 1 to 3 and the root at slot 0 are found by their binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.linear, 4);
        sViewsWithIds.put(R.id.class_status_textview, 5);
        sViewsWithIds.put(R.id.right_icon, 6);
        sViewsWithIds.put(R.id.group_num_textView, 7);
        sViewsWithIds.put(R.id.right_click_btn, 8);
    }

    // views
    @NonNull
    public final TextView classCode;
    @NonNull
    public final TextView classNameTextview;
    @NonNull
    public final TextView classStatusTextview;
    @NonNull
    public final TextView groupNumTextView;
    @NonNull
    public final LinearLayout linear;
    @NonNull
    public final Button rightClickBtn;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView stuNum;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private ClassItemInfoDTO mClassInfo;
    /**
     * Bit 0x1 is set when classInfo changes and bit 0x2 by invalidateAll; starting at -1 leaves
     * every bit set, so a rebind is pending from the start.
     */
    private long mDirtyFlags = -1L;

    public ClassItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots, 0 to 8, covering the highest index used by the id-mapped views and the
        // tag-found views.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.classCode = ((TextView) bindings[3]);
        // Only the tag-found views have their tags cleared; the views found by id keep their tags.
        this.classCode.setTag(null);
        this.classNameTextview = ((TextView) bindings[1]);
        this.classNameTextview.setTag(null);
        this.classStatusTextview = ((TextView) bindings[5]);
        this.groupNumTextView = ((TextView) bindings[7]);
        this.linear = ((LinearLayout) bindings[4]);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.rightClickBtn = ((Button) bindings[8]);
        this.rightIcon = ((ImageView) bindings[6]);
        this.stuNum = ((TextView) bindings[2]);
        this.stuNum.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 6 is accepted; any other id returns false so the caller knows nothing was set. A
        // non-null value of another type throws ClassCastException on the cast.
        if (6 == variableId) {
            setClassInfo((ClassItemInfoDTO) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClassInfo(@Nullable ClassItemInfoDTO ClassInfo) {
        this.mClassInfo = ClassInfo;
        synchronized (this) {
            // OR-ing keeps a pending 0x2 full-rebind bit from being lost if it has not been
            // executed yet.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 6 before scheduling the rebind, so the views change on
        // the next binding pass rather than inside this call.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public ClassItemInfoDTO getClassInfo() {
        return mClassInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot and clears the flags under the lock, so a setClassInfo that arrives
            // while this method runs sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String classInfoClassCode = null;
        java.lang.String classInfoClassName = null;
        java.lang.String stringValueOfClassInfoStudentNumber = null;
        int classInfoStudentNumber = 0;
        com.syrarel.umooc.dto.ClassItemInfoDTO classInfo = mClassInfo;

        // Mask 0x3 covers both a new classInfo and a full invalidate.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null classInfo the code and name stay null and the count stays 0, so stuNum
            // shows 0; with studentNumber 35 it shows 35.
            if (classInfo != null) {
                // read classInfo.classCode
                classInfoClassCode = classInfo.getClassCode();
                // read classInfo.className
                classInfoClassName = classInfo.getClassName();
                // read classInfo.studentNumber
                classInfoStudentNumber = classInfo.getStudentNumber();
            }


            // read String.valueOf(classInfo.studentNumber)
            stringValueOfClassInfoStudentNumber = java.lang.String.valueOf(classInfoStudentNumber);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All three texts are set together under the same mask, so any change of classInfo
            // refreshes every field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.classCode, classInfoClassCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.classNameTextview, classInfoClassName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stuNum, stringValueOfClassInfoStudentNumber);
        }
    }

    @NonNull
    public static ClassItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ClassItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ClassItemLayoutBinding>inflate(inflater, R.layout.class_item_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ClassItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ClassItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent; bind then rejects any root whose tag is not this layout's
        // marker.
        return bind(inflater.inflate(R.layout.class_item_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ClassItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ClassItemLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/class_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassItemLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): classInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
