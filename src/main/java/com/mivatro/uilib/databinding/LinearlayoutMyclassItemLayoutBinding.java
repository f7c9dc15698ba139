/*
 * Connects the views of linearlayout_myclass_item_layout to fields and pushes the title and the
 * unread count into two text views. Setters store a value, OR in its dirty bit (0x1 for title, 0x2
 * for the count), notify observers and request a rebind. executeBindings later reads and clears
 * the bits and rewrites only what changed, while 0x4 from invalidateAll forces both. Instances
 * come from the inflate overloads or from bind, which checks the root tag before the constructor
 * maps the tree.
 */
package com.mivatro.uilib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.uilib.R;

/**
 * Binding for linearlayout_myclass_item_layout, the row of LinearMyClassItemView: the row of
 * linearlayout_item_layout plus the new-application marker. The title variable is shown in the
 * title text and unReadMessageNumber in mineMessageNum, whose visibility the view sets itself.
 */
public class LinearlayoutMyclassItemLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 7 hold views that have ids but no expression, among them newApply, which nothing
     * in this binding writes. Slots 0 to 2 are the root and the two text views with expressions,
     * found through their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_line, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.new_apply, 5);
        sViewsWithIds.put(R.id.right_icon, 6);
        sViewsWithIds.put(R.id.bottom_line, 7);
    }
    // views
    @NonNull
    public final android.view.View bottomLine;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mineMessageNum;
    @NonNull
    public final android.widget.TextView newApply;
    @NonNull
    public final android.widget.ImageView rightIcon;
    @NonNull
    public final android.view.View topLine;
    // variables
    @Nullable
    private java.lang.String mTitle;
    /**
     * Starts at 0, so the first pass writes the text 0 into mineMessageNum.
     */
    private int mUnReadMessageNumber;
    // dirty flag
    private long mDirtyFlags = -1L;

    public LinearlayoutMyclassItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root, the two expression-bound text views and the five listed views.
        // mineMessageNum is both a public field and bound, at slot 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.bottomLine = (android.view.View) bindings[7];
        this.icon = (android.widget.ImageView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mineMessageNum = (android.widget.TextView) bindings[2];
        this.mineMessageNum.setTag(null);
        this.newApply = (android.widget.TextView) bindings[5];
        this.rightIcon = (android.widget.ImageView) bindings[6];
        this.topLine = (android.view.View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside both masks, 0x5 and 0x6, so a full invalidate rewrites the title
            // and the count.
            mDirtyFlags = 0x4L;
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
        // Ids other than these two return false and change nothing.
        if (49 == variableId) {
            setTitle((java.lang.String) variable);
        } else if (51 == variableId) {
            // A null value throws when the Integer is unboxed into the int parameter.
            setUnReadMessageNumber((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized (this) {
            // ORing keeps any bit already pending, so title and count changes made between passes
            // are all applied in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Nullable
    public java.lang.String getTitle() {
        return mTitle;
    }

    public void setUnReadMessageNumber(int UnReadMessageNumber) {
        this.mUnReadMessageNumber = UnReadMessageNumber;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        // notifyPropertyChanged runs with the new count already stored and before the rebind
        // request.
        super.requestRebind();
    }

    public int getUnReadMessageNumber() {
        return mUnReadMessageNumber;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together under the lock lets a setter that runs during this
        // pass schedule its own later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        int unReadMessageNumber = mUnReadMessageNumber;
        java.lang.String unReadMessageNumberText = null;

        // Example: after setUnReadMessageNumber(5) the flags are 0x2. Since 0x2 & 0x6 is 2, the
        // text becomes 5, while 0x2 & 0x5 is 0, so the title view keeps its text.
        if ((dirtyFlags & 0x6L) != 0) {
            // read String.valueOf(unReadMessageNumber)
            unReadMessageNumberText = java.lang.String.valueOf(unReadMessageNumber);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Only the text is written. A count of 0 appears as 0, and the view keeps whatever
            // visibility it already had.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mineMessageNum, unReadMessageNumberText);
        }
    }

    @NonNull
    public static LinearlayoutMyclassItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LinearlayoutMyclassItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LinearlayoutMyclassItemLayoutBinding>inflate(inflater, com.syrarel.umooc.R.layout.linearlayout_myclass_item_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LinearlayoutMyclassItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LinearlayoutMyclassItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through the tag check in bind.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.linearlayout_myclass_item_layout, null, false), bindingComponent);
    }

    @NonNull
    public static LinearlayoutMyclassItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LinearlayoutMyclassItemLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any other tag, null included, before the constructor casts the slots.
        if (!"layout/linearlayout_myclass_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LinearlayoutMyclassItemLayoutBinding(bindingComponent, view);
    }
}
