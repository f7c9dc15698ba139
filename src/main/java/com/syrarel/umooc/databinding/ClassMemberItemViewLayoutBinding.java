/*
 * Binds a ClassMemberDTO and two flags, last and self, into a class member row. Each setter stores
 * its value, ORs in its own dirty bit (0x1 itemData, 0x2 last, 0x4 self, while 0x8 means
 * invalidate all) and requests a rebind. executeBindings snapshots the bits, works out which
 * derived values the changed inputs affect and applies only those. Last sets the border drawable,
 * self sets the visibilities and the choice between ranking and student id text, and itemData sets
 * the name and position text. headView and handleBtn are only exposed as fields, and the static
 * inflate and bind methods build the binding after checking the root's layout tag.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.dto.ClassMemberDTO;

public class ClassMemberItemViewLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * headView and handleBtn have ids but no expressions, so they take slots 8 and 9 by id; slots
     * 0 to 7 are found by binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.head_view, 8);
        sViewsWithIds.put(R.id.handle_btn, 9);
    }

    // views
    @NonNull
    public final TextView handleBtn;
    @NonNull
    public final ImageView headView;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final View mboundView6;
    @NonNull
    private final View mboundView7;
    @NonNull
    public final TextView positionText;
    // variables
    @Nullable
    private ClassMemberDTO mItemData;
    /**
     * last and self are primitive booleans, so they read as false until set.
     */
    @Nullable
    private boolean mLast;
    @Nullable
    private boolean mSelf;
    /**
     * Starting at -1 keeps every bit set, so hasPendingBindings returns true before the first
     * pass.
     */
    private long mDirtyFlags = -1L;

    public ClassMemberItemViewLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots, 0 to 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.handleBtn = ((TextView) bindings[9]);
        this.headView = ((ImageView) bindings[8]);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((LinearLayout) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView2 = ((RelativeLayout) bindings[2]);
        this.mboundView2.setTag(null);
        this.mboundView4 = ((TextView) bindings[4]);
        this.mboundView4.setTag(null);
        this.mboundView5 = ((TextView) bindings[5]);
        this.mboundView5.setTag(null);
        this.mboundView6 = ((View) bindings[6]);
        this.mboundView6.setTag(null);
        this.mboundView7 = ((View) bindings[7]);
        this.mboundView7.setTag(null);
        this.positionText = ((TextView) bindings[3]);
        this.positionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // Ids 26, 28 and 40 go to itemData, last and self; any other id returns false. Passing
        // null for 28 or 40 throws NullPointerException when the Boolean is unboxed for the
        // primitive setter.
        if (26 == variableId) {
            setItemData((ClassMemberDTO) variable);
        } else if (28 == variableId) {
            setLast((Boolean) variable);
        } else if (40 == variableId) {
            setSelf((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemData(@Nullable ClassMemberDTO ItemData) {
        this.mItemData = ItemData;
        synchronized (this) {
            // Bit 0x1 drives the name and position texts and, together with self, the text in
            // mboundView5.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Nullable
    public ClassMemberDTO getItemData() {
        return mItemData;
    }

    public void setLast(boolean Last) {
        this.mLast = Last;
        synchronized (this) {
            // Bit 0x2 affects only the background of mboundView1.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public boolean getLast() {
        return mLast;
    }

    public void setSelf(boolean Self) {
        this.mSelf = Self;
        synchronized (this) {
            // Bit 0x4 affects the visibilities and the ranking or student id text, but not the
            // name or position text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public boolean getSelf() {
        return mSelf;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock; the extra bits ORed into the local copy below
            // never reach mDirtyFlags.
            mDirtyFlags = 0;
        }
        com.syrarel.umooc.dto.ClassMemberDTO itemData = mItemData;
        boolean last = mLast;
        java.lang.String itemDataName = null;
        java.lang.String stringValueOfItemDataPosition = null;
        int itemDataPosition = 0;
        Drawable lastMboundView1AndroidDrawableListItemFirstBorderBackgroundMboundView1AndroidDrawableListItemLastBorderBackground = null;
        boolean self = mSelf;
        java.lang.String itemDataStudentId = null;
        java.lang.String stringFormatMboundView5AndroidStringFormatClassMemberRankingItemDataPosition = null;
        java.lang.String selfRankingItemDataStudentId = null;
        int selfViewINVISIBLEViewVISIBLE = 0;
        int selfViewVISIBLEViewGONE = 0;

        // Mask 0x9 is itemData or a full rebind. A null itemData leaves the name null and the
        // position 0, so positionText shows 0.
        if ((dirtyFlags & 0x9L) != 0) {


            if (itemData != null) {
                // read itemData.name
                itemDataName = itemData.getName();
                // read itemData.position
                itemDataPosition = itemData.getPosition();
            }


            // read String.valueOf(itemData.position)
            stringValueOfItemDataPosition = java.lang.String.valueOf(itemDataPosition);
        }
        // Mask 0xa is last or a full rebind; true picks list_item_last_border_background and false
        // list_item_first_border_background, both loaded through mboundView1.
        if ((dirtyFlags & 0xaL) != 0) {

            // Bits 0x200 and 0x100 record which drawable branch was taken; only the local copy
            // changes.
            if ((dirtyFlags & 0xaL) != 0) {
                if (last) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // read last ? @drawable/list_item_last_border_background : @drawable/list_item_first_border_background
            lastMboundView1AndroidDrawableListItemFirstBorderBackgroundMboundView1AndroidDrawableListItemLastBorderBackground = last ? getDrawableFromResource(mboundView1, R.drawable.list_item_last_border_background) : getDrawableFromResource(mboundView1, R.drawable.list_item_first_border_background);
        }
        // Mask 0xd is itemData, self or a full rebind, because the text of mboundView5 depends on
        // both itemData and self.
        if ((dirtyFlags & 0xdL) != 0) {
            // For the visibility branch, the pair 0x20 and 0x800 or the pair 0x10 and 0x400
            // records the value of self.
            if ((dirtyFlags & 0xcL) != 0) {
                if (self) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x400L;
                }
            }
            // Bit 0x80 (self) asks for the formatted ranking and 0x40 (not self) for the student
            // id; the block below tests these two bits.
            if ((dirtyFlags & 0xdL) != 0) {
                if (self) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        }
        // When self is true, mboundView2 is hidden but keeps its space and mboundView6 and
        // mboundView7 are shown; when self is false, mboundView2 is shown and the other two are
        // removed from the layout.
        if ((dirtyFlags & 0xcL) != 0) {

            if ((dirtyFlags & 0xcL) != 0) {
                // read self ? View.VISIBLE : View.GONE
                selfViewVISIBLEViewGONE = self ? View.VISIBLE : View.GONE;
                // read self ? View.INVISIBLE : View.VISIBLE
                selfViewINVISIBLEViewVISIBLE = self ? View.INVISIBLE : View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // Position is read again here because when only self changed, the 0x9 block above did
            // not run and itemDataPosition is still 0. For position 3 the text is
            // format_class_member_ranking formatted with 3, and a null itemData formats 0.
            if ((dirtyFlags & 0x80L) != 0) {
                if (itemData != null) {
                    // read itemData.position
                    itemDataPosition = itemData.getPosition();
                }


                // read String.format(@string/format_class_member_ranking, itemData.position)
                stringFormatMboundView5AndroidStringFormatClassMemberRankingItemDataPosition = java.lang.String.format(mboundView5.getResources().getString(R.string.format_class_member_ranking), itemDataPosition);
            }

            // When self is false the student id is shown instead, and a null itemData leaves it
            // null.
            if ((dirtyFlags & 0x40L) != 0) {

                if (itemData != null) {
                    // read itemData.studentId
                    itemDataStudentId = itemData.getStudentId();
                }
            }
        }
        // Picks between the two strings; only the one matching self was computed, and the other is
        // still null.
        if ((dirtyFlags & 0xdL) != 0) {
            // read self ? String.format(@string/format_class_member_ranking, itemData.position) : itemData.studentId
            selfRankingItemDataStudentId = self ? stringFormatMboundView5AndroidStringFormatClassMemberRankingItemDataPosition : itemDataStudentId;
        }

        // Each view is updated only when a bit in its mask is set, so changing last alone touches
        // only the background of mboundView1.
        if ((dirtyFlags & 0xaL) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView1, lastMboundView1AndroidDrawableListItemFirstBorderBackgroundMboundView1AndroidDrawableListItemLastBorderBackground);
        }
        // mboundView6 and mboundView7 always share one visibility value.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView2.setVisibility(selfViewINVISIBLEViewVISIBLE);
            this.mboundView6.setVisibility(selfViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(selfViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, itemDataName);
            TextViewBindingAdapter.setText(this.positionText, stringValueOfItemDataPosition);
        }
        // Example: with self false and a studentId set, that id goes into mboundView5; with self
        // true and position 3, the formatted ranking goes there instead.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, selfRankingItemDataStudentId);
        }
    }

    @NonNull
    public static ClassMemberItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ClassMemberItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ClassMemberItemViewLayoutBinding>inflate(inflater, R.layout.class_member_item_view_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ClassMemberItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ClassMemberItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.class_member_item_view_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ClassMemberItemViewLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ClassMemberItemViewLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root not tagged with this layout's marker throws RuntimeException naming the tag it
        // found.
        if (!"layout/class_member_item_view_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassMemberItemViewLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): last
        flag 2 (0x4L): self
        flag 3 (0x8L): null
    flag mapping end*/
}
