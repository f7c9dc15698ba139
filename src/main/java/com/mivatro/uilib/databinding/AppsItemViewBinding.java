/*
 * Binds a list item layout holding an icon and a title to a TitleIconVO, copying only that
 * object's title field into the text view. The static inflate and bind methods create the
 * instance. The constructor maps the layout's views into fields and marks everything dirty.
 * setTitleIconVO records a change and asks for a rebind, and executeBindings later applies it.
 * mDirtyFlags is the state shared by the setters, hasPendingBindings and executeBindings, and
 * every access to it synchronizes on the instance. The icon view is exposed as a public field, but
 * nothing here writes to it.
 */
package com.mivatro.uilib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.uilib.R;
import com.mivatro.uilib.vo.TitleIconVO;

public class AppsItemViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only app_icon is mapped by resource id, into slot 2 of the bindings array; slots 0 and 1
     * (the root and the title) have no entry here.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.app_icon, 2);
    }
    // views
    @NonNull
    public final android.widget.ImageView appIcon;
    @NonNull
    public final android.widget.TextView appTitle;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // variables
    @Nullable
    private TitleIconVO mTitleIconVO;
    /**
     * Bit 0x1 marks a new TitleIconVO and bit 0x2 marks a full invalidation; the all-ones start
     * value is narrowed to 0x2 by the constructor's call to invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AppsItemViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots cover indices 0 to 2, the highest index read by the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.appIcon = (android.widget.ImageView) bindings[2];
        this.appTitle = (android.widget.TextView) bindings[1];
        // Only the views mapped without an id have their tags cleared; appIcon's tag is left
        // untouched.
        this.appTitle.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Associates this binding with the root view before the first rebind is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending 0x1 is replaced by 0x2; 0x2 still
                // falls inside the 0x3 mask tested by executeBindings, so the title is rewritten
                // either way.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 50 is accepted; any other id returns false and changes nothing, and a
        // value of another type throws ClassCastException.
        if (50 == variableId) {
            setTitleIconVO((TitleIconVO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitleIconVO(@Nullable TitleIconVO TitleIconVO) {
        this.mTitleIconVO = TitleIconVO;
        synchronized(this) {
            // Setting bit 0x1 lets executeBindings see the change; listeners for id 50 are then
            // notified and a rebind is scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Nullable
    public TitleIconVO getTitleIconVO() {
        return mTitleIconVO;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs during the
            // bind sets a fresh bit and causes a later rebind, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleIconVOTitle = null;
        com.mivatro.uilib.vo.TitleIconVO titleIconVO = mTitleIconVO;

        // The mask 0x3 covers both bits. For example, after setTitleIconVO the flags are 0x1 and
        // 0x1 & 0x3 = 1, so the title is read; after invalidateAll they are 0x2, which is also
        // nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null TitleIconVO leaves titleIconVOTitle null, so the text view gets null text
                // instead of throwing.
                if (titleIconVO != null) {
                    // read titleIconVO.title
                    titleIconVOTitle = titleIconVO.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.appTitle, titleIconVOTitle);
        }
    }
    @NonNull
    public static AppsItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppsItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the apps_item_view layout with the given parent and attach
        // flag, then creates the binding for it.
        return (AppsItemViewBinding)DataBindingUtil.<AppsItemViewBinding>inflate(inflater, com.syrarel.umooc.R.layout.apps_item_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AppsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppsItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates and wraps the view through
        // bind.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.apps_item_view, null, false), bindingComponent);
    }
    @NonNull
    public static AppsItemViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppsItemViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry the tag layout/apps_item_view_0; any other tag, including null,
        // throws RuntimeException before construction.
        if (!"layout/apps_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppsItemViewBinding(bindingComponent, view);
    }
}
