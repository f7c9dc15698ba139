/*
 * Connects the view_mine_fragment layout to a MineFragmentModel and keeps four views in step with
 * it: three text views take the user name, the growth title and the growth, and the message row
 * takes the unread count. setMineModel registers the model as observed local field 0. Each
 * property change then reaches onChangeMineModel, which ORs one bit into mDirtyFlags and lets the
 * base class schedule a rebind. executeBindings takes and clears the flags under the lock, reads
 * the values from the current model and writes only the views whose mask meets a set bit. The
 * other views are exposed as fields for callers to drive themselves.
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
 * Binding for view_mine_fragment: the avatar, the user name, the growth title and value, the
 * rows for the class, messages, personal data and settings, and the apps. It observes the
 * mineModel variable: userName, growthTitle and growth are shown in their texts and
 * unReadMessageNumber goes to the message row. Bits in mDirtyFlags: 0x1 model replaced or
 * wholly changed, 0x2 userName, 0x4 growthTitle, 0x8 growth, 0x10 unReadMessageNumber, 0x20
 * everything invalid.
 */
public class ViewMineFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table places the nine views with ids in slots 4 to 12; slots 1 to 3 are left for the
        // three text views that executeBindings writes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.mine_scroll, 5);
        sViewsWithIds.put(R.id.header_imageview, 6);
        sViewsWithIds.put(R.id.mine_class_rela, 7);
        sViewsWithIds.put(R.id.mine_message_rela, 8);
        sViewsWithIds.put(R.id.mine_person_set_rela, 9);
        sViewsWithIds.put(R.id.mine_setting_rela, 10);
        sViewsWithIds.put(R.id.apps_view, 11);
        sViewsWithIds.put(R.id.growth_layout, 12);
    }
    // views
    @NonNull
    public final com.mivatro.uilib.AppsView appsView;
    @NonNull
    public final android.widget.LinearLayout growthLayout;
    @NonNull
    public final android.widget.ImageView headerImageview;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    public final com.mivatro.uilib.common.LinearMyClassItemView mineClassRela;
    @NonNull
    public final com.mivatro.uilib.common.LinearLayoutItemView mineMessageRela;
    @NonNull
    public final com.mivatro.uilib.common.LinearLayoutItemView minePersonSetRela;
    @NonNull
    public final android.widget.ScrollView mineScroll;
    @NonNull
    public final com.mivatro.uilib.common.LinearLayoutItemView mineSettingRela;
    @NonNull
    public final com.mivatro.uilib.pulltorefreshlib.UmoocHeadFrameLayout refreshLayout;
    // variables
    @Nullable
    private com.syrarel.umooc.view.MineFragmentView.MineFragmentModel mMineModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewMineFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 declares one observed local field, the model at index 0 used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 1);
        // Thirteen slots: the root at 0, the bound text views at 1 to 3 and the id table's views
        // at 4 to 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.appsView = (com.mivatro.uilib.AppsView) bindings[11];
        this.growthLayout = (android.widget.LinearLayout) bindings[12];
        this.headerImageview = (android.widget.ImageView) bindings[6];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mineClassRela = (com.mivatro.uilib.common.LinearMyClassItemView) bindings[7];
        this.mineMessageRela = (com.mivatro.uilib.common.LinearLayoutItemView) bindings[8];
        this.minePersonSetRela = (com.mivatro.uilib.common.LinearLayoutItemView) bindings[9];
        this.mineScroll = (android.widget.ScrollView) bindings[5];
        this.mineSettingRela = (com.mivatro.uilib.common.LinearLayoutItemView) bindings[10];
        this.refreshLayout = (com.mivatro.uilib.pulltorefreshlib.UmoocHeadFrameLayout) bindings[4];
        setRootTag(root);
        // The first pass writes all four views even before a model is set; with no model they get
        // null texts and an unread count of 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 appears in every mask in executeBindings, so this one bit forces all four
            // writes, and assigning it drops no bit that mattered.
            mDirtyFlags = 0x20L;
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
        // Only variable id 32 is accepted; any other id returns false, so the caller learns this
        // layout has no such variable.
        if (32 == variableId) {
            setMineModel((com.syrarel.umooc.view.MineFragmentView.MineFragmentModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMineModel(@Nullable com.syrarel.umooc.view.MineFragmentView.MineFragmentModel MineModel) {
        // Moves the change listener from the old model to the new one under local field 0; a null
        // model only drops the old registration.
        updateRegistration(0, MineModel);
        this.mMineModel = MineModel;
        synchronized (this) {
            // 0x1 is in all four masks, so any new model, null included, refreshes every bound
            // view on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding itself that variable 32 changed, before the rebind is
        // requested.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public com.syrarel.umooc.view.MineFragmentView.MineFragmentModel getMineModel() {
        return mMineModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field 0 is registered, so any other id falls through to false and
                // causes no rebind.
                return onChangeMineModel((com.syrarel.umooc.view.MineFragmentView.MineFragmentModel) object, fieldId);
        }
        return false;
    }

    // field ids: 0 is the whole model, 52 userName, 19 growthTitle, 18 growth, 51 unReadMessageNumber
    private boolean onChangeMineModel(com.syrarel.umooc.view.MineFragmentView.MineFragmentModel MineModel, int fieldId) {
        long flag;
        // Each property id maps to one bit. For example, a userName change, field 52, sets 0x2,
        // which only the mask 0x23 contains, so the next pass rewrites the name alone.
        if (fieldId == 0) {
            flag = 0x1L;
        } else if (fieldId == 52) {
            flag = 0x2L;
        } else if (fieldId == 19) {
            flag = 0x4L;
        } else if (fieldId == 18) {
            flag = 0x8L;
        } else if (fieldId == 51) {
            flag = 0x10L;
        } else {
            // An unknown property id marks nothing and returns false, so the base class skips the
            // rebind.
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        // Returning true is what makes the base class request a rebind that later runs
        // executeBindings.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits set by a property change after this snapshot stay in mDirtyFlags for the following
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mineModelUserName = null;
        java.lang.String mineModelGrowthTitle = null;
        java.lang.String mineModelGrowthText = null;
        int mineModelUnReadMessageNumber = 0;
        com.syrarel.umooc.view.MineFragmentView.MineFragmentModel mineModel = mMineModel;

        // All four values are read whenever a model is present, whatever bits are set; without a
        // model the defaults of null and 0 are written.
        if (mineModel != null) {
            // read mineModel.userName, growthTitle, growth and unReadMessageNumber
            mineModelUserName = mineModel.getUserName();
            mineModelGrowthTitle = mineModel.getGrowthTitle();
            // The growth value goes through String.valueOf, so its string form is what the text
            // view shows.
            mineModelGrowthText = java.lang.String.valueOf(mineModel.getGrowth());
            mineModelUnReadMessageNumber = mineModel.getUnReadMessageNumber();
        }
        // Every mask is the view's own bit plus 0x1 and 0x20: 0x23 is 0x20 | 0x2 | 0x1, so the
        // name is rewritten on a full invalidation, a model swap or a userName change.
        if ((dirtyFlags & 0x23L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mineModelUserName);
        }
        // 0x25 pairs the growthTitle bit 0x4 with the shared 0x21.
        if ((dirtyFlags & 0x25L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mineModelGrowthTitle);
        }
        // 0x29 pairs the growth bit 0x8 with the shared 0x21.
        if ((dirtyFlags & 0x29L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mineModelGrowthText);
        }
        // 0x31 pairs the unReadMessageNumber bit 0x10 with 0x21; a flag such as 0x4 alone leaves
        // the row untouched.
        if ((dirtyFlags & 0x31L) != 0) {
            this.mineMessageRela.setUnreadNum(mineModelUnReadMessageNumber);
        }
    }

    @NonNull
    public static ViewMineFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMineFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding, and the constructor then schedules the first full
        // pass.
        return DataBindingUtil.<ViewMineFragmentBinding>inflate(inflater, R.layout.view_mine_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewMineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMineFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then bound through the tag check in bind.
        return bind(inflater.inflate(R.layout.view_mine_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static ViewMineFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMineFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or foreign tag fails, and so does a root this class has already bound, because
        // the constructor cleared its tag.
        if (!"layout/view_mine_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMineFragmentBinding(bindingComponent, view);
    }
}
