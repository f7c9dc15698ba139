/*
 * Gives code typed, final references to the eleven views of more_pop_dialog: the root
 * RelativeLayout, nine TextViews and one ImageView. They are located once, when the binding is
 * built. Every static inflate and bind overload funnels into the constructor. The constructor
 * reads the views out of the array that mapBindings fills, records the binding on the root and
 * requests a first rebind. No values are bound, so that rebind only raises and lowers one dirty
 * flag shared under the instance lock.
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
 * Binding for more_pop_dialog: the full-screen background and the option texts and close icon of
 * MorePopDialog. There are no variables.
 */
public class MorePopDialogBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its slot in the array that mapBindings returns. Slots 1 to
        // 10 are listed here and slot 0 is kept for the root, which gives the size 11 used in the
        // constructor. A second put for an id already present would replace its slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.more_window_work_write, 1);
        sViewsWithIds.put(R.id.more_window_discuss, 2);
        sViewsWithIds.put(R.id.more_group_work, 3);
        sViewsWithIds.put(R.id.more_window_vote, 4);
        sViewsWithIds.put(R.id.more_window_sign, 5);
        sViewsWithIds.put(R.id.more_interlocution, 6);
        sViewsWithIds.put(R.id.more_window_live, 7);
        sViewsWithIds.put(R.id.more_window_choose, 8);
        sViewsWithIds.put(R.id.more_window_grade, 9);
        // Trace: R.id.center_window_close maps to 10, so bindings[10] is cast to ImageView and
        // stored in centerWindowClose.
        sViewsWithIds.put(R.id.center_window_close, 10);
    }
    // views
    @NonNull
    public final android.widget.ImageView centerWindowClose;
    @NonNull
    public final android.widget.RelativeLayout mainPublishDialogRlMain;
    @NonNull
    public final android.widget.TextView moreGroupWork;
    @NonNull
    public final android.widget.TextView moreInterlocution;
    @NonNull
    public final android.widget.TextView moreWindowChoose;
    @NonNull
    public final android.widget.TextView moreWindowDiscuss;
    @NonNull
    public final android.widget.TextView moreWindowGrade;
    @NonNull
    public final android.widget.TextView moreWindowLive;
    @NonNull
    public final android.widget.TextView moreWindowSign;
    @NonNull
    public final android.widget.TextView moreWindowVote;
    @NonNull
    public final android.widget.TextView moreWindowWorkWrite;
    // dirty flag
    private long mDirtyFlags = -1L;

    public MorePopDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots follow the id table above, not the order the fields are declared. Each cast below
        // assumes the widget class in the layout; changing, for example, the close ImageView to a
        // TextView in XML makes its cast throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.centerWindowClose = (android.widget.ImageView) bindings[10];
        this.mainPublishDialogRlMain = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker tag on the root. Once the binding exists, a later direct bind()
        // on this view fails its tag check.
        this.mainPublishDialogRlMain.setTag(null);
        this.moreGroupWork = (android.widget.TextView) bindings[3];
        this.moreInterlocution = (android.widget.TextView) bindings[6];
        this.moreWindowChoose = (android.widget.TextView) bindings[8];
        this.moreWindowDiscuss = (android.widget.TextView) bindings[2];
        this.moreWindowGrade = (android.widget.TextView) bindings[9];
        this.moreWindowLive = (android.widget.TextView) bindings[7];
        this.moreWindowSign = (android.widget.TextView) bindings[5];
        this.moreWindowVote = (android.widget.TextView) bindings[4];
        this.moreWindowWorkWrite = (android.widget.TextView) bindings[1];
        setRootTag(root);
        // Called after every field is set, so the rebind it schedules never sees an unassigned
        // field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this class uses. Both the starting -1L and 0x1L count as a
            // rebind pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true until executeBindings has run once. For example, it returns true after
            // construction and again after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and ignores the value; no field ever stores a variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, matching the 0 passed to the super constructor, so no
        // field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flag is copied and zeroed under the lock that invalidateAll also takes, so an
            // invalidation that arrives afterwards sets it again rather than being lost.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MorePopDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MorePopDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MorePopDialogBinding>inflate(inflater, R.layout.more_pop_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MorePopDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MorePopDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent means the root's layout parameters from XML are not turned
        // into LayoutParams. Use the overload taking a ViewGroup when those matter.
        return bind(inflater.inflate(R.layout.more_pop_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static MorePopDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MorePopDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, fails this check and gets a
        // RuntimeException rather than a half-built binding.
        if (!"layout/more_pop_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MorePopDialogBinding(bindingComponent, view);
    }
}
