/*
 * Binds a PersonInfoSetView.PersonSetModel to the view_person_info_set layout. It captures the
 * layout's views, observes the model, and on each rebind pushes three things into the views: the
 * model's edit text, the visibility of the gender section, and the male/female check images. Model
 * changes arrive through onFieldChange, which turns property ids into bits in mDirtyFlags.
 * executeBindings later takes and clears those bits and refreshes only the views whose mask
 * overlaps them. Text typed into editText flows back into the model through
 * editTextandroidTextAttrChanged, which executeBindings installs on the first pass after
 * invalidateAll.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.view.PersonInfoSetView;
import com.syrarel.umooc.widget.TitleView;

public class ViewPersonInfoSetBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views that have only an id and no bound expression are found by id and placed at indices
        // 5 to 8 of the bindings array; indices 0 to 4 are the views the constructor finds through
        // binding tags.
        sViewsWithIds.put(R.id.title_view, 5);
        sViewsWithIds.put(R.id.cho_male_rela, 6);
        sViewsWithIds.put(R.id.cho_female_rela, 7);
        sViewsWithIds.put(R.id.remindText, 8);
    }

    @Nullable
    private PersonInfoSetView.PersonSetModel mPersonSetModel;
    @NonNull
    public final ImageView choFemaleImg;
    @NonNull
    public final RelativeLayout choFemaleRela;
    @NonNull
    public final ImageView choMaleImg;
    @NonNull
    public final RelativeLayout choMaleRela;
    @NonNull
    public final LinearLayout choSexLinear;
    @NonNull
    public final EditText editText;
    @NonNull
    public final TextView remindText;
    @NonNull
    public final TitleView titleView;
    /**
     * Two-way link for editText: on every text change it reads the current string and writes it
     * into the model through setEditText, and with no model set the edit is dropped. It reads
     * mPersonSetModel at call time, so it follows later setPersonSetModel calls without being
     * reinstalled.
     */
    private InverseBindingListener editTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String editTextandroidTextString = TextViewBindingAdapter.getTextString(editText);
            com.syrarel.umooc.view.PersonInfoSetView.PersonSetModel personSetModelJavaLangObjectNull = mPersonSetModel;
            boolean personSetModelJavaLangObjectNullJavaLangObjectNull = (personSetModelJavaLangObjectNull) != (null);
            if (personSetModelJavaLangObjectNullJavaLangObjectNull) {



                personSetModelJavaLangObjectNull.setEditText(editTextandroidTextString);
            }
        }
    };

    /**
     * Pending-update bits: 0x1 means a model swap or property id 0, 0x2 the edit text, 0x4 the
     * gender flag, 0x8 the male flag, and 0x10 a full refresh that also installs the text watcher.
     * It starts with every bit set, but the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout mboundView0;

    public ViewPersonInfoSetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which setPersonSetModel fills through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // Gathers the layout's 9 views into an array, and each field below takes its view from a
        // fixed index in it.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.choFemaleImg = (ImageView) bindings[4];
        // Views found through a binding tag (indices 0 to 4) have that tag cleared once captured;
        // the id-only views are left as they are.
        this.choFemaleImg.setTag(null);
        this.choFemaleRela = (RelativeLayout) bindings[7];
        this.choMaleImg = (ImageView) bindings[3];
        this.choMaleImg.setTag(null);
        this.choMaleRela = (RelativeLayout) bindings[6];
        this.choSexLinear = (LinearLayout) bindings[2];
        this.choSexLinear.setTag(null);
        this.editText = (EditText) bindings[1];
        this.editText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.remindText = (TextView) bindings[8];
        this.titleView = (TitleView) bindings[5];
        // Stores this binding on the root so it can be looked up from the view later, then queues
        // the first full refresh.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Sets only 0x10, which every refresh mask in executeBindings contains (0x13,
                // 0x15, 0x19 and 0x10), so the next pass rereads every model property and
                // reinstalls the text watcher.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any update is queued; executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 37 is accepted, and its value must be a PersonSetModel or null or the
        // cast throws; any other id returns false and leaves the binding unchanged.
        if (37 == variableId) {
            setPersonSetModel((com.syrarel.umooc.view.PersonInfoSetView.PersonSetModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPersonSetModel(@Nullable PersonInfoSetView.PersonSetModel PersonSetModel) {
        // Moves observation in slot 0 from the previous model to the new one, so property changes
        // of this model reach onFieldChange.
        updateRegistration(0, PersonSetModel);
        this.mPersonSetModel = PersonSetModel;
        synchronized(this) {
            // Bit 0x1 is in every refresh mask, so swapping the model refreshes the text, the
            // visibility and the images together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Nullable
    public PersonInfoSetView.PersonSetModel getPersonSetModel() {
        return mPersonSetModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed object, the one registered in setPersonSetModel.
                return onChangePersonSetModel((PersonInfoSetView.PersonSetModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a model property id to its dirty bit and returns true to report that the binding is
     * affected: 0 sets 0x1, 14 sets 0x2, 17 sets 0x4 and 30 sets 0x8. Any other id returns false
     * and changes nothing.
     */
    private boolean onChangePersonSetModel(PersonInfoSetView.PersonSetModel PersonSetModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them under the lock, so a change that arrives during
        // this pass is queued for the next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isGenderChoSexLinearAndroidVisibilityBoolean = false;
        int choSexLinearAndroidVisibilityViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable choFemaleImgAndroidSrcChoFemaleImgAndroidSrcIsMaleBooleanMaleImage = null;
        android.graphics.drawable.Drawable choMaleImgAndroidSrcChoMaleImgAndroidSrcIsMaleBooleanMaleImage = null;
        com.syrarel.umooc.view.PersonInfoSetView.PersonSetModel personSetModel = mPersonSetModel;
        java.lang.String personSetModelEditText = null;
        boolean isMaleBoolean = false;
        int editTextAndroidVisibilityViewGONEViewVISIBLE = 0;

        // 0x1f covers all the model-related bits; with none of them set, the model is not read at
        // all.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a change with fieldId 14 sets 0x2, and 0x13 & 0x2 is nonzero while 0x15 and
            // 0x19 give zero, so only the text is reread and reset.
            if ((dirtyFlags & 0x13L) != 0) {

                // With a null model the text stays null and is passed as null to setText below.
                if (personSetModel != null) {
                    // read personSetModel.editText
                    personSetModelEditText = personSetModel.getEditText();
                }
            }
            // Gender true shows choSexLinear and hides editText; false, which includes a null
            // model, does the reverse, so exactly one of the two is visible.
            if ((dirtyFlags & 0x15L) != 0) {


                    if (personSetModel != null) {
                        // read personSetModel.isGender
                        isGenderChoSexLinearAndroidVisibilityBoolean = personSetModel.isGender();
                    }
                if((dirtyFlags & 0x15L) != 0) {
                    if(isGenderChoSexLinearAndroidVisibilityBoolean) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read isGender ? VISIBLE : GONE
                    choSexLinearAndroidVisibilityViewVISIBLEViewGONE = ((isGenderChoSexLinearAndroidVisibilityBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read isGender ? GONE : VISIBLE
                    editTextAndroidVisibilityViewGONEViewVISIBLE = ((isGenderChoSexLinearAndroidVisibilityBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Male true gives choMaleImg the choose drawable and clears choFemaleImg; false, which
            // includes a null model, marks the female image instead.
            if ((dirtyFlags & 0x19L) != 0) {


                    if (personSetModel != null) {
                        // read personSetModel.isMale
                        isMaleBoolean = personSetModel.isMale();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(isMaleBoolean) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read isMale ? @drawable/choose : null
                    choMaleImgAndroidSrcChoMaleImgAndroidSrcIsMaleBooleanMaleImage = ((isMaleBoolean) ? (getDrawableFromResource(choMaleImg, R.drawable.choose)) : (null));
                    // read isMale ? null : @drawable/choose
                    choFemaleImgAndroidSrcChoFemaleImgAndroidSrcIsMaleBooleanMaleImage = ((isMaleBoolean) ? (null) : (getDrawableFromResource(choFemaleImg, R.drawable.choose)));
            }
        }
        // The masks here match the ones above, so each view is touched only when its value was
        // recomputed in this pass.
        if ((dirtyFlags & 0x19L) != 0) {

                android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.choFemaleImg, choFemaleImgAndroidSrcChoFemaleImgAndroidSrcIsMaleBooleanMaleImage);
                android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.choMaleImg, choMaleImgAndroidSrcChoMaleImgAndroidSrcIsMaleBooleanMaleImage);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                this.choSexLinear.setVisibility(choSexLinearAndroidVisibilityViewVISIBLEViewGONE);
                this.editText.setVisibility(editTextAndroidVisibilityViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x13L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.editText, personSetModelEditText);
        }
        // Installed only on a full refresh, so the listener is attached once after invalidateAll
        // rather than on every model change.
        if ((dirtyFlags & 0x10L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextandroidTextAttrChanged);
        }
    }
    public static ViewPersonInfoSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewPersonInfoSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewPersonInfoSetBinding)DataBindingUtil.<ViewPersonInfoSetBinding>inflate(inflater, com.syrarel.umooc.R.layout.view_person_info_set, root, attachToRoot, bindingComponent);
    }
    public static ViewPersonInfoSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewPersonInfoSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then checks and wraps the view through
        // bind.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.view_person_info_set, null, false), bindingComponent);
    }
    public static ViewPersonInfoSetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewPersonInfoSetBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from another layout, or one with no tag,
        // throws instead of being bound.
        if (!"layout/view_person_info_set_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPersonInfoSetBinding(bindingComponent, view);
    }
}
