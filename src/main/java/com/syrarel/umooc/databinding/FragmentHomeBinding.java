/*
 * Holds the fragment_home view tree and keeps typed references to four views inside the root
 * RelativeLayout: the refresh layout, the MyWebView, the WebRemindView and the PageLoadingView.
 * The constructor finds them all in one walk of the tree and stores each by its slot in the
 * bindings array. Callers build an instance through the inflate overloads or through bind, which
 * checks the root's layout tag first. No expressions are bound, so the dirty flag only records
 * whether executeBindings has run since the last invalidateAll.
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
 * Binding for fragment_home: the portal web view inside its pull-to-refresh layout, the reminder
 * shown when the page fails, and the loading cover. There are no variables.
 */
public class FragmentHomeBinding extends ViewDataBinding {

    /**
     * Null because no included layouts are bound.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 4 follow the order of the puts below: refresh layout 1, web view 2, reminder
        // 3, loading view 4. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.web_view_home, 2);
        sViewsWithIds.put(R.id.remind_web, 3);
        sViewsWithIds.put(R.id.loading_view, 4);
    }
    // views
    @NonNull
    public final com.mivatro.uilib.PageLoadingView loadingView;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final com.mivatro.uilib.smartrefresh.SmartRefreshLayout refreshLayout;
    @NonNull
    public final com.syrarel.umooc.view.WebRemindView remindWeb;
    @NonNull
    public final org.apache.cordova.MyWebView webViewHome;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 5 is one slot for the root plus the four mapped ids; adding an id here needs both a
        // new slot and a higher count.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Fields are assigned by slot, not in declaration order: the loading view comes from 4
        // even though it is listed first.
        this.loadingView = (com.mivatro.uilib.PageLoadingView) bindings[4];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag once bind has matched it, so this root cannot be bound
        // twice.
        this.mboundView0.setTag(null);
        this.refreshLayout = (com.mivatro.uilib.smartrefresh.SmartRefreshLayout) bindings[1];
        this.remindWeb = (com.syrarel.umooc.view.WebRemindView) bindings[3];
        this.webViewHome = (org.apache.cordova.MyWebView) bindings[2];
        // Stores the binding on the root so DataBindingUtil.getBinding returns this instance.
        setRootTag(root);
        // Narrows the starting -1 to one dirty bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because executeBindings reads and clears this flag after the rebind request,
        // possibly while another caller is invalidating.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from construction until executeBindings first runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables declared, any id is reported as set and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were declared, so no change ever reaches here with work to do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under one lock means an invalidation that arrives afterwards stays
        // recorded for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the root's layout params against the parent and attaches the
        // tree only when attachToRoot is true.
        return DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the RelativeLayout's layout_ attributes are not applied, and
        // then checks the result through bind.
        return bind(inflater.inflate(R.layout.fragment_home, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view that is not the untouched root of fragment_home throws, and the message shows
        // the tag it carried; this includes a root already bound once.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }
}
