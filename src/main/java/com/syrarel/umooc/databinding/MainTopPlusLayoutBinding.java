/*
 * Holds direct references to the views of the main_top_plus_layout layout: a RelativeLayout root
 * and three groups, each made of a RelativeLayout, an ImageView and a TextView (myclass, creat
 * class and apply). The constructor resolves all ten views by id in a single tree walk. Each
 * inflate and bind factory reaches that constructor either directly or through DataBindingUtil,
 * and only after the root's marker tag has been verified. No binding variables are declared, so a
 * rebind merely moves a lock-guarded dirty flag from set to cleared.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;

public class MainTopPlusLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Assigns each id a slot in the mapBindings array; slot 0 is the root, and the three groups
     * take slots 1 to 3, 4 to 6 and 7 to 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.myclass_rela, 1);
        sViewsWithIds.put(R.id.myclass_img, 2);
        sViewsWithIds.put(R.id.myclass_tv, 3);
        sViewsWithIds.put(R.id.creatclass_rela, 4);
        sViewsWithIds.put(R.id.creat_class_img, 5);
        sViewsWithIds.put(R.id.creat_class_tv, 6);
        sViewsWithIds.put(R.id.apply_rela, 7);
        sViewsWithIds.put(R.id.apply_class_img, 8);
        sViewsWithIds.put(R.id.apply_class_tv, 9);
    }

    @NonNull
    public final ImageView applyClassImg;

    @NonNull
    public final TextView applyClassTv;

    @NonNull
    public final RelativeLayout applyRela;

    @NonNull
    public final ImageView creatClassImg;

    @NonNull
    public final TextView creatClassTv;

    @NonNull
    public final RelativeLayout creatclassRela;

    @NonNull
    public final RelativeLayout linearLayout1;

    @NonNull
    public final ImageView myclassImg;

    @NonNull
    public final RelativeLayout myclassRela;

    @NonNull
    public final TextView myclassTv;

    /**
     * The initial -1 has every bit set, so the binding reports pending work from construction
     * onward.
     */
    private long mDirtyFlags = -1;

    public MainTopPlusLayoutBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Fills a 10-slot array, one slot for the root and nine for the ids; for example,
        // R.id.apply_class_img maps to 8, so bindings[8] becomes applyClassImg.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);

        this.applyClassImg = (ImageView) bindings[8];

        this.applyClassTv = (TextView) bindings[9];

        this.applyRela = (RelativeLayout) bindings[7];

        this.creatClassImg = (ImageView) bindings[5];

        this.creatClassTv = (TextView) bindings[6];

        this.creatclassRela = (RelativeLayout) bindings[4];

        // Slot 0 holds the root view itself, which here is a RelativeLayout despite the field's
        // name.
        this.linearLayout1 = (RelativeLayout) bindings[0];

        // Clearing the layout marker tag on the root means a later bind on this view throws rather
        // than binding twice.
        this.linearLayout1.setTag(null);

        this.myclassImg = (ImageView) bindings[2];

        this.myclassRela = (RelativeLayout) bindings[1];

        this.myclassTv = (TextView) bindings[3];

        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            // Marks the binding dirty with a single bit before scheduling the rebind.
            mDirtyFlags = 1;
        }

        requestRebind();
    }

    public boolean hasPendingBindings() {

        synchronized (this) {

            // Checked under the same lock used by invalidateAll and executeBindings; any nonzero
            // value is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }


    public boolean setVariable(int variableId, @Nullable Object variable) {

        // No variables are declared for this layout, but true is returned for every id and the
        // value is unused.
        return true;
    }

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            // Zeroing under the lock is the whole rebind; no view is changed by this binding.
            mDirtyFlags = 0;
        }
    }


    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // The super constructor registered 0 observed fields, so false is always returned and no
        // rebind follows.
        return false;
    }

    @NonNull
    public static MainTopPlusLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root,
                                                   boolean attachToRoot) {

        return inflate(inflater,
                root,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainTopPlusLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root,
                                                   boolean attachToRoot,
                                                   @Nullable DataBindingComponent bindingComponent) {

        // DataBindingUtil inflates the layout, selects this binding class from the layout id and
        // attaches the view to root only if attachToRoot is true.
        return DataBindingUtil.<MainTopPlusLayoutBinding>inflate(inflater,
                R.layout.main_top_plus_layout,
                root,
                attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static MainTopPlusLayoutBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainTopPlusLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable DataBindingComponent bindingComponent) {

        // The null parent leaves the root's layout params unresolved against any container.
        return bind(inflater.inflate(R.layout.main_top_plus_layout, null, false),
                bindingComponent);
    }

    @NonNull
    public static MainTopPlusLayoutBinding bind(@NonNull View view) {

        return bind(view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainTopPlusLayoutBinding bind(@NonNull View view,
                                                @Nullable DataBindingComponent bindingComponent) {

        // Throws unless the view carries this layout's root marker tag, which is the case for a
        // view from another layout or one already bound.
        if (!"layout/main_top_plus_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new MainTopPlusLayoutBinding(bindingComponent, view);
    }

}
