/*
 * Gives callers typed fields for the seventeen id views of the class details layout, so click
 * handlers and text updates need no view lookups. The constructor pulls all of them from one
 * mapBindings pass over the tree, using the indices in sViewsWithIds, and stores them in final
 * fields. Both inflate and bind reach the constructor. After that, the only moving part is
 * mDirtyFlags, which invalidateAll sets and executeBindings clears, since nothing in the layout is
 * bound to data.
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
 * Binding for view_class_details: the rows of the class details (name, code, year, courses, the
 * join, exit, answer and practice switches) and the delete button. There are no variables.
 */
public class ViewClassDetailsBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each index is the slot mapBindings fills for that id, and the constructor must read the
        // same slot; for example, detail_year at 7 becomes detailYear.
        sViewsWithIds.put(R.id.detail_classname_rel, 1);
        sViewsWithIds.put(R.id.detail_classname, 2);
        sViewsWithIds.put(R.id.detail_classcode_rel, 3);
        sViewsWithIds.put(R.id.detail_classcode, 4);
        sViewsWithIds.put(R.id.classcode_img, 5);
        sViewsWithIds.put(R.id.detail_year_rel, 6);
        sViewsWithIds.put(R.id.detail_year, 7);
        sViewsWithIds.put(R.id.year_img, 8);
        sViewsWithIds.put(R.id.detail_course_rel, 9);
        sViewsWithIds.put(R.id.detail_classcourse, 10);
        sViewsWithIds.put(R.id.detail_join, 11);
        // Renaming this id in the layout means changing both this entry and the detailEixt cast in
        // the constructor, since both rely on slot 12.
        sViewsWithIds.put(R.id.detail_eixt, 12);
        sViewsWithIds.put(R.id.show_right_answer_rela, 13);
        sViewsWithIds.put(R.id.detail_answer, 14);
        sViewsWithIds.put(R.id.repractice_rela, 15);
        sViewsWithIds.put(R.id.detail_reexe, 16);
        // The last index, 17, sets the array size used in the constructor: 18, one more for the
        // root.
        sViewsWithIds.put(R.id.detail_classdelete, 17);
    }
    // views
    @NonNull
    public final android.widget.ImageView classcodeImg;
    @NonNull
    public final android.widget.ImageView detailAnswer;
    @NonNull
    public final android.widget.TextView detailClasscode;
    @NonNull
    public final android.widget.RelativeLayout detailClasscodeRel;
    @NonNull
    public final android.widget.TextView detailClasscourse;
    @NonNull
    public final android.widget.Button detailClassdelete;
    @NonNull
    public final android.widget.TextView detailClassname;
    @NonNull
    public final android.widget.RelativeLayout detailClassnameRel;
    @NonNull
    public final android.widget.RelativeLayout detailCourseRel;
    @NonNull
    public final android.widget.ImageView detailEixt;
    @NonNull
    public final android.widget.ImageView detailJoin;
    @NonNull
    public final android.widget.ImageView detailReexe;
    @NonNull
    public final android.widget.TextView detailYear;
    @NonNull
    public final android.widget.RelativeLayout detailYearRel;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.RelativeLayout repracticeRela;
    @NonNull
    public final android.widget.RelativeLayout showRightAnswerRela;
    @NonNull
    public final android.widget.ImageView yearImg;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewClassDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 18 is root slot 0 plus slots 1 to 17; an id missing from the inflated tree leaves its
        // slot null, and the matching field then holds null.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.classcodeImg = (android.widget.ImageView) bindings[5];
        this.detailAnswer = (android.widget.ImageView) bindings[14];
        this.detailClasscode = (android.widget.TextView) bindings[4];
        this.detailClasscodeRel = (android.widget.RelativeLayout) bindings[3];
        this.detailClasscourse = (android.widget.TextView) bindings[10];
        this.detailClassdelete = (android.widget.Button) bindings[17];
        this.detailClassname = (android.widget.TextView) bindings[2];
        this.detailClassnameRel = (android.widget.RelativeLayout) bindings[1];
        this.detailCourseRel = (android.widget.RelativeLayout) bindings[9];
        this.detailEixt = (android.widget.ImageView) bindings[12];
        this.detailJoin = (android.widget.ImageView) bindings[11];
        this.detailReexe = (android.widget.ImageView) bindings[16];
        this.detailYear = (android.widget.TextView) bindings[7];
        this.detailYearRel = (android.widget.RelativeLayout) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root tag is no longer needed once mapBindings has located slot 0; clearing it makes
        // later bind calls on this view fail the tag check.
        this.mboundView0.setTag(null);
        this.repracticeRela = (android.widget.RelativeLayout) bindings[15];
        this.showRightAnswerRela = (android.widget.RelativeLayout) bindings[13];
        this.yearImg = (android.widget.ImageView) bindings[8];
        setRootTag(root);
        // Comes last, so every final field is set before the rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single bit 0x1; the initial value -1 has all bits set, and
            // hasPendingBindings treats both alike because it only tests for nonzero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means a rebind is still owed; the check takes the same lock as the writes in
            // invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id is accepted and ignored, because the layout has nothing to set.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no observed fields, no field change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and reset happen together under the lock; with nothing to apply,
            // clearing the flag is all a rebind does here.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewClassDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated tree is added to root, and the returned binding
        // still refers to this layout's own root view.
        return DataBindingUtil.<ViewClassDetailsBinding>inflate(inflater, R.layout.view_class_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewClassDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component; pass one explicitly to the two-argument form to use another.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the result is detached and the root's layout params are
        // not applied until it is added to a container.
        return bind(inflater.inflate(R.layout.view_class_details, null, false), bindingComponent);
    }

    @NonNull
    public static ViewClassDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Passing any view that does not carry exactly this tag, such as a child like the
        // detail_classname view, ends in the RuntimeException with the tag it actually has.
        if (!"layout/view_class_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each successful bind makes a new instance, and its constructor clears the tag, so a view
        // can be bound through here only once.
        return new ViewClassDetailsBinding(bindingComponent, view);
    }
}
