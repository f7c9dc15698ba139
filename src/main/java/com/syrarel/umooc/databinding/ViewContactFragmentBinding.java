/*
 * Holds direct references to the contact screen's search views and its two lists, so callers can
 * reach them without looking each one up. The constructor walks the inflated tree once through
 * mapBindings. It uses sViewsWithIds to put each view that has an id at a fixed index, then casts
 * each slot to its field. The layout has no expressions, so the dirty flag only records whether
 * the one pending pass has run, and executeBindings clears it without writing anything. The static
 * inflate and bind methods create instances, and bind checks the root's layout tag before it
 * constructs.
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
 * Binding for view_contact_fragment: the search entry, the search bar with its text, clear and cancel
 * controls, the empty-result hint, the contact list and the search result list. There are no
 * variables.
 */
public class ViewContactFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // eight ids fill slots 1 to 8 and the array needs 9 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_search, 1);
        sViewsWithIds.put(R.id.sear_bar, 2);
        sViewsWithIds.put(R.id.et_search, 3);
        sViewsWithIds.put(R.id.search_clear, 4);
        sViewsWithIds.put(R.id.search_cancel, 5);
        sViewsWithIds.put(R.id.search_empty_textview, 6);
        sViewsWithIds.put(R.id.lv_contact_list, 7);
        sViewsWithIds.put(R.id.search_listview, 8);
    }
    // views
    @NonNull
    public final android.widget.EditText etSearch;
    @NonNull
    public final com.syrarel.umooc.widget.MainExpandableListView lvContactList;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.RelativeLayout rlSearch;
    @NonNull
    public final android.widget.LinearLayout searBar;
    @NonNull
    public final android.widget.TextView searchCancel;
    @NonNull
    public final android.widget.ImageButton searchClear;
    @NonNull
    public final android.widget.TextView searchEmptyTextview;
    @NonNull
    public final android.widget.ListView searchListview;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewContactFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 9 is the root plus eight mapped views. If an index below differs from its entry
        // in sViewsWithIds, the wrong view is cast and construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.etSearch = (android.widget.EditText) bindings[3];
        this.lvContactList = (com.syrarel.umooc.widget.MainExpandableListView) bindings[7];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag that bind checked on the root, so passing the same view to bind
        // again fails the tag test.
        this.mboundView0.setTag(null);
        this.rlSearch = (android.widget.RelativeLayout) bindings[1];
        this.searBar = (android.widget.LinearLayout) bindings[2];
        this.searchCancel = (android.widget.TextView) bindings[5];
        this.searchClear = (android.widget.ImageButton) bindings[4];
        this.searchEmptyTextview = (android.widget.TextView) bindings[6];
        this.searchListview = (android.widget.ListView) bindings[8];
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still due. There are no included bindings whose state
            // would also have to be checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags under the lock, so an invalidateAll on another thread is
            // not lost. Nothing is read from dirtyFlags because the layout binds no values.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewContactFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewContactFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, so root and attachToRoot reach the inflater.
        return DataBindingUtil.<ViewContactFragmentBinding>inflate(inflater, R.layout.view_contact_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewContactFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and detached, then hands the new root to bind.
        return bind(inflater.inflate(R.layout.view_contact_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static ViewContactFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewContactFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The expected tag sits on the layout's root. A view from another layout, or a root this
        // class has already bound (its tag was cleared to null), throws with the tag in the
        // message, for example "view tag isn't correct on view:null".
        if (!"layout/view_contact_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewContactFragmentBinding(bindingComponent, view);
    }
}
