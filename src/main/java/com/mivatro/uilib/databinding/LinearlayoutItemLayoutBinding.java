/*
 * Connects the views of linearlayout_item_layout to fields and pushes the two variables into them.
 * A setter stores its value, ORs in its dirty bit, notifies observers and requests a rebind.
 * executeBindings then takes the bits and updates only the views whose inputs changed. Bit 0x1
 * belongs to title and 0x2 to the unread count. Bit 0x4 stands for a full refresh set by
 * invalidateAll, so the constructor's call fills every view on the first pass. Instances come from
 * the inflate overloads or from bind, which checks the root tag first.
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
 * Binding for linearlayout_item_layout, the row of LinearLayoutItemView: an icon, the title, the
 * unread count, a right icon and the two separator lines. The title variable is shown in the
 * title text and unReadMessageNumber in the count, which shows only when it is above zero.
 */
public class LinearlayoutItemLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Lists only the views that have ids but no binding expression, at slots 3 to 6. The root and
     * the two text views, slots 0 to 2, carry expressions and are found through their tags, which
     * the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_line, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.right_icon, 5);
        sViewsWithIds.put(R.id.bottom_line, 6);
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
    private final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.ImageView rightIcon;
    @NonNull
    public final android.view.View topLine;
    // variables
    @Nullable
    private java.lang.String mTitle;
    /**
     * Defaults to 0, so until a count is set the first pass writes 0 and hides the count view.
     */
    private int mUnReadMessageNumber;
    // dirty flag
    private long mDirtyFlags = -1L;

    public LinearlayoutItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root, the two bound text views and the four listed views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.bottomLine = (android.view.View) bindings[6];
        this.icon = (android.widget.ImageView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rightIcon = (android.widget.ImageView) bindings[5];
        this.topLine = (android.view.View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies outside both variable bits but inside both masks used in executeBindings
            // (0x5 and 0x6), so one invalidateAll refreshes title and count together.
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
        // Any other id returns false, so a caller can tell that this binding has no such variable.
        if (49 == variableId) {
            setTitle((java.lang.String) variable);
        } else if (51 == variableId) {
            // A null value fails here when the Integer is unboxed into the int parameter.
            setUnReadMessageNumber((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized (this) {
            // Setters OR their bit in rather than replacing the flags, so a title change and a
            // count change made before the next pass are both applied.
            mDirtyFlags |= 0x1L;
        }
        // The field is already updated when observers are notified, and the rebind is requested
        // after that.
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
        // Copying and clearing under the lock means a setter running during this pass sets its bit
        // afresh and gets a later pass of its own instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        int unReadMessageNumber = mUnReadMessageNumber;
        java.lang.String unReadMessageNumberText = null;

        // Mask 0x6 is the count bit or the refresh bit. Example: after only setTitle the flags are
        // 0x1, 0x1 & 0x6 is 0, and the count text and visibility are left as they were.
        if ((dirtyFlags & 0x6L) != 0) {
            // read String.valueOf(unReadMessageNumber)
            unReadMessageNumberText = java.lang.String.valueOf(unReadMessageNumber);
        }
        // Mask 0x5 is the title bit or the refresh bit; a null title is handed to the adapter
        // unchanged.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, unReadMessageNumberText);
            // Only positive counts show. A count of 3 shows the text 3, while 0 or a negative
            // count sets GONE, so the view takes no room in the row.
            this.mboundView2.setVisibility(unReadMessageNumber > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    public static LinearlayoutItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LinearlayoutItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LinearlayoutItemLayoutBinding>inflate(inflater, com.syrarel.umooc.R.layout.linearlayout_item_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LinearlayoutItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LinearlayoutItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then runs bind and its tag check.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.linearlayout_item_layout, null, false), bindingComponent);
    }

    @NonNull
    public static LinearlayoutItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LinearlayoutItemLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws before the constructor casts the slots.
        if (!"layout/linearlayout_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LinearlayoutItemLayoutBinding(bindingComponent, view);
    }
}
