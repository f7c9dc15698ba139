/*
 * Connects the create-class form both ways to a CreateClassVO, and one way to an isVip switch.
 * Setting the VO registers an observer in slot 0. Later field changes then arrive through
 * onFieldChange and onChangeCreateClassVO, which turn field ids into dirty bits. Each setter adds
 * its own bit and asks for a rebind. executeBindings takes the bits collected so far and updates
 * only the views whose masks match them. In the other direction, the text watcher attached on the
 * first full pass copies each edit of className back into whichever VO is current.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrarel.umooc.R;

/**
 * Binding for view_create_class: the class name, the course chooser and the create button.
 * It observes the createClassVO variable: the class name is bound both ways, so edits go back
 * to the VO, and the chosen course names are shown in the chooser. isVip shows the chooser
 * only for certified accounts. Bits in mDirtyFlags: 0x1 VO replaced or wholly changed, 0x2
 * isVip, 0x4 className, 0x8 chooseCoursesName, 0x10 everything invalid.
 */
public class ViewCreateClassBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The create button is the only view found by id, at slot 4. Slots 1 to 3 are filled by
        // mapBindings from the binding tags on those views, which is why their tags are set to
        // null below.
        sViewsWithIds.put(R.id.create_class, 4);
    }
    // views
    @NonNull
    public final android.widget.EditText className;
    @NonNull
    public final android.widget.LinearLayout courseChoose;
    @NonNull
    public final android.widget.Button createClass;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    @Nullable
    private com.syrarel.umooc.vo.CreateClassVO mCreateClassVO;
    /**
     * Defaults to false, so the first full pass hides the course chooser until setIsVip(true) is
     * called.
     */
    private boolean mIsVip;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewCreateClassBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-field slot, which updateRegistration(0, ...) uses for the
        // VO.
        super(bindingComponent, root, 1);
        // Five slots: the root at 0, then className, courseChoose and the course-name text at 1 to
        // 3, then createClass at 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.className = (android.widget.EditText) bindings[1];
        // Clears the binding tag that mapBindings used to find this view.
        this.className.setTag(null);
        this.courseChoose = (android.widget.LinearLayout) bindings[2];
        this.courseChoose.setTag(null);
        this.createClass = (android.widget.Button) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns only 0x10, which every mask in executeBindings includes, so all views are
            // rewritten and the watcher is attached. Assigning instead of OR-ing loses nothing,
            // since 0x10 already covers every other bit.
            mDirtyFlags = 0x10L;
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
        // Id 13 is the one setCreateClassVO reports and 24 the one setIsVip reports. A null passed
        // with 24 throws NullPointerException when it is unboxed. Any other id returns false and
        // stores nothing.
        if (13 == variableId) {
            setCreateClassVO((com.syrarel.umooc.vo.CreateClassVO) variable);
        } else if (24 == variableId) {
            setIsVip((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCreateClassVO(@Nullable com.syrarel.umooc.vo.CreateClassVO CreateClassVO) {
        // Moves the slot 0 observer from the previous VO to this one. A null VO only drops the old
        // registration.
        updateRegistration(0, CreateClassVO);
        this.mCreateClassVO = CreateClassVO;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that createClassVO changed, before the rebind is
        // requested.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public com.syrarel.umooc.vo.CreateClassVO getCreateClassVO() {
        return mCreateClassVO;
    }

    public void setIsVip(boolean IsVip) {
        this.mIsVip = IsVip;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only slot 0 is observed, so a change from any other slot reports no change and
                // no rebind is asked for.
                return onChangeCreateClassVO((com.syrarel.umooc.vo.CreateClassVO) object, fieldId);
        }
        return false;
    }

    /**
     * Runs on each text change in className. With no VO set, the edit is not stored anywhere.
     */
    private InverseBindingListener classNameandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String classNameGetText = TextViewBindingAdapter.getTextString(className);
            // Reads the VO at the moment of the edit, so after setCreateClassVO the edits go to
            // the new object.
            com.syrarel.umooc.vo.CreateClassVO createClassVO = mCreateClassVO;
            if (createClassVO != null) {
                createClassVO.setClassName(classNameGetText);
            }
        }
    };

    // field ids: 0 is the whole VO, 7 the class name, 5 the chosen course names
    private boolean onChangeCreateClassVO(com.syrarel.umooc.vo.CreateClassVO CreateClassVO, int fieldId) {
        long flag;
        // Field id 0 sets 0x1, which is in both text masks, so both texts are read again. Any id
        // other than 0, 7 or 5 returns false, and onFieldChange then asks for no rebind.
        if (fieldId == 0) {
            flag = 0x1L;
        } else if (fieldId == 7) {
            flag = 0x4L;
        } else if (fieldId == 5) {
            flag = 0x8L;
        } else {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and zeroes the flags in one locked step, so bits set by a setter during this
            // pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String createClassVOClassName = null;
        java.lang.String createClassVOChooseCoursesName = null;
        boolean isVip = mIsVip;
        com.syrarel.umooc.vo.CreateClassVO createClassVO = mCreateClassVO;

        if (createClassVO != null) {
            // 0x15 is 0x10, 0x4 and 0x1: the name is read again on a full invalidation, a name
            // change or a new VO. If onChangeCreateClassVO set only 0x4, this mask matches and
            // 0x19 and 0x12 do not, so only the name view is touched.
            if ((dirtyFlags & 0x15L) != 0) {
                // read createClassVO.className
                createClassVOClassName = createClassVO.getClassName();
            }
            if ((dirtyFlags & 0x19L) != 0) {
                // read createClassVO.chooseCoursesName
                createClassVOChooseCoursesName = createClassVO.getChooseCoursesName();
            }
        }
        // Sits outside the null check, so with no VO the field is cleared. The adapter skips the
        // call when the text is already the same, which stops an edit copied back by the watcher
        // from being set again.
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.className, createClassVOClassName);
        }
        // The watcher is attached on a full invalidation, which the constructor always requests.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.className, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, classNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // 0x19 covers a full invalidation, a new VO and a change to the chosen course names.
            TextViewBindingAdapter.setText(this.mboundView3, createClassVOChooseCoursesName);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // 0x12 covers a full invalidation and setIsVip. GONE rather than INVISIBLE means the
            // chooser takes no space while isVip is false.
            this.courseChoose.setVisibility(isVip ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    public static ViewCreateClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCreateClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewCreateClassBinding>inflate(inflater, R.layout.view_create_class, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewCreateClassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCreateClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then bind checks the root's tag before constructing.
        return bind(inflater.inflate(R.layout.view_create_class, null, false), bindingComponent);
    }

    @NonNull
    public static ViewCreateClassBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCreateClassBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A second bind of the same root fails here, because the constructor sets that root's tag
        // to null.
        if (!"layout/view_create_class_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewCreateClassBinding(bindingComponent, view);
    }
}
