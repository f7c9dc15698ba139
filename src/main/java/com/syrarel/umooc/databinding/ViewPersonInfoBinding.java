/*
 * Binds the person-info layout to one observable PersonModel. setPersonModel registers the model
 * as observed field 0, and each property change reported through onFieldChange sets its own bit in
 * mDirtyFlags. executeBindings takes and clears those bits under the lock, then reads only the
 * model properties whose mask matches and updates only their views, so a change to one property
 * touches only its views. Bit 0x1 (a new model) and bit 0x200 (invalidateAll) fall in every mask
 * and refresh every view. A null model leaves the text properties null and hides the views tied to
 * isMe and isStudent.
 */
package com.syrarel.umooc.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syrarel.umooc.R;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.util.StringUtil;

public class ViewPersonInfoBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views take slots 18 to 37; slots 1 to 17 hold the views that executeBindings
     * updates, found through their tags, and slot 0 is the root, giving 38 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 18);
        sViewsWithIds.put(R.id.head_linear, 19);
        sViewsWithIds.put(R.id.head_tv1, 20);
        sViewsWithIds.put(R.id.head_tv2, 21);
        sViewsWithIds.put(R.id.iv_inimage, 22);
        sViewsWithIds.put(R.id.tv_username, 23);
        sViewsWithIds.put(R.id.linear_name, 24);
        sViewsWithIds.put(R.id.tv_realname, 25);
        sViewsWithIds.put(R.id.linear_sex, 26);
        sViewsWithIds.put(R.id.tv_sex, 27);
        sViewsWithIds.put(R.id.tv_stunum, 28);
        sViewsWithIds.put(R.id.linear_phone, 29);
        sViewsWithIds.put(R.id.tv_phonenum, 30);
        sViewsWithIds.put(R.id.linear_email, 31);
        sViewsWithIds.put(R.id.tv_email, 32);
        sViewsWithIds.put(R.id.rl_opencourse, 33);
        sViewsWithIds.put(R.id.tv_opencourse, 34);
        sViewsWithIds.put(R.id.ib_courses, 35);
        sViewsWithIds.put(R.id.view_line, 36);
        sViewsWithIds.put(R.id.tv_courselist, 37);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout headLinear;
    @NonNull
    public final android.widget.TextView headTv1;
    @NonNull
    public final android.widget.TextView headTv2;
    @NonNull
    public final android.widget.ImageView ibCourses;
    @NonNull
    public final android.widget.ImageView img1;
    @NonNull
    public final android.widget.ImageView img2;
    @NonNull
    public final android.widget.ImageView img3;
    @NonNull
    public final android.widget.ImageView img4;
    @NonNull
    public final android.widget.ImageView img5;
    @NonNull
    public final android.widget.ImageView ivInimage;
    @NonNull
    public final android.widget.LinearLayout linearEmail;
    @NonNull
    public final android.widget.LinearLayout linearName;
    @NonNull
    public final android.widget.LinearLayout linearNum;
    @NonNull
    public final android.widget.LinearLayout linearPhone;
    @NonNull
    public final android.widget.LinearLayout linearSex;
    @NonNull
    public final android.widget.ImageView rep1;
    @NonNull
    public final android.widget.ImageView rep2;
    @NonNull
    public final android.widget.ImageView rep3;
    @NonNull
    public final android.widget.ImageView rep4;
    @NonNull
    public final android.widget.RelativeLayout rlOpencourse;
    @NonNull
    public final android.widget.LinearLayout rlOutside;
    @NonNull
    public final android.widget.TextView sex1;
    @NonNull
    public final android.view.View stuNumLine;
    @NonNull
    public final com.syrarel.umooc.widget.TitleView titleView;
    @NonNull
    public final android.widget.TextView tvCourselist;
    @NonNull
    public final android.widget.TextView tvEmail;
    @NonNull
    public final android.widget.TextView tvEmail1;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvOpencourse;
    @NonNull
    public final android.widget.TextView tvPhonenum;
    @NonNull
    public final android.widget.TextView tvPhonenum1;
    @NonNull
    public final android.widget.TextView tvRealname;
    @NonNull
    public final android.widget.TextView tvRealname1;
    @NonNull
    public final android.widget.TextView tvSex;
    @NonNull
    public final android.widget.TextView tvStunum;
    @NonNull
    public final android.widget.TextView tvStunum1;
    @NonNull
    public final android.widget.TextView tvUsername;
    @NonNull
    public final android.view.View viewLine;
    // variables
    @Nullable
    private com.syrarel.umooc.view.PersonInfoView.PersonModel mPersonModel;
    /**
     * Bits: 0x1 model replaced or wholly changed, 0x2 userName, 0x4 me, 0x8 name, 0x10 sex, 0x20
     * student, 0x40 studentID, 0x80 telphone, 0x100 email, 0x200 invalidateAll; starting at -1L
     * marks everything dirty until the constructor narrows it.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 1 reserves one observed-field slot, filled later by setPersonModel as slot 0;
     * mapBindings fills 38 slots, and each cast must match the view type at that slot.
     */
    public ViewPersonInfoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds);
        this.headLinear = (android.widget.LinearLayout) bindings[19];
        this.headTv1 = (android.widget.TextView) bindings[20];
        this.headTv2 = (android.widget.TextView) bindings[21];
        this.ibCourses = (android.widget.ImageView) bindings[35];
        this.img1 = (android.widget.ImageView) bindings[4];
        // Views updated by executeBindings lose the tag used to find them; the same step follows
        // each such view below, ending with the root rlOutside at slot 0.
        this.img1.setTag(null);
        this.img2 = (android.widget.ImageView) bindings[7];
        this.img2.setTag(null);
        this.img3 = (android.widget.ImageView) bindings[11];
        this.img3.setTag(null);
        this.img4 = (android.widget.ImageView) bindings[17];
        this.img4.setTag(null);
        this.img5 = (android.widget.ImageView) bindings[14];
        this.img5.setTag(null);
        this.ivInimage = (android.widget.ImageView) bindings[22];
        this.linearEmail = (android.widget.LinearLayout) bindings[31];
        this.linearName = (android.widget.LinearLayout) bindings[24];
        this.linearNum = (android.widget.LinearLayout) bindings[8];
        this.linearNum.setTag(null);
        this.linearPhone = (android.widget.LinearLayout) bindings[29];
        this.linearSex = (android.widget.LinearLayout) bindings[26];
        this.rep1 = (android.widget.ImageView) bindings[2];
        this.rep1.setTag(null);
        this.rep2 = (android.widget.ImageView) bindings[5];
        this.rep2.setTag(null);
        this.rep3 = (android.widget.ImageView) bindings[9];
        this.rep3.setTag(null);
        this.rep4 = (android.widget.ImageView) bindings[15];
        this.rep4.setTag(null);
        this.rlOpencourse = (android.widget.RelativeLayout) bindings[33];
        this.rlOutside = (android.widget.LinearLayout) bindings[0];
        this.rlOutside.setTag(null);
        this.sex1 = (android.widget.TextView) bindings[6];
        this.sex1.setTag(null);
        this.stuNumLine = (android.view.View) bindings[12];
        this.stuNumLine.setTag(null);
        this.titleView = (com.syrarel.umooc.widget.TitleView) bindings[18];
        this.tvCourselist = (android.widget.TextView) bindings[37];
        this.tvEmail = (android.widget.TextView) bindings[32];
        this.tvEmail1 = (android.widget.TextView) bindings[16];
        this.tvEmail1.setTag(null);
        this.tvName = (android.widget.TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvOpencourse = (android.widget.TextView) bindings[34];
        this.tvPhonenum = (android.widget.TextView) bindings[30];
        this.tvPhonenum1 = (android.widget.TextView) bindings[13];
        this.tvPhonenum1.setTag(null);
        this.tvRealname = (android.widget.TextView) bindings[25];
        this.tvRealname1 = (android.widget.TextView) bindings[3];
        this.tvRealname1.setTag(null);
        this.tvSex = (android.widget.TextView) bindings[27];
        this.tvStunum = (android.widget.TextView) bindings[28];
        this.tvStunum1 = (android.widget.TextView) bindings[10];
        this.tvStunum1.setTag(null);
        this.tvUsername = (android.widget.TextView) bindings[23];
        this.viewLine = (android.view.View) bindings[36];
        setRootTag(root);
        // Schedules a first full pass, which with no model yet hides the views tied to isMe and
        // isStudent.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is in every mask executeBindings tests, so the next pass recomputes every
                // view even without a model change.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any remaining bit, including one set after the last pass, means a pass is still due.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 36 is personModel; any other id returns false. A value of another type for id 36 fails
     * the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // personModel
            case 36 :
                setPersonModel((com.syrarel.umooc.view.PersonInfoView.PersonModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * updateRegistration makes the model observed field 0, so its property changes arrive in
     * onFieldChange with localFieldId 0. Bit 0x1 lies in every mask, so a new model refreshes
     * every view; notifyPropertyChanged(36) then tells this binding's own listeners that the
     * personModel variable changed.
     */
    public void setPersonModel(@Nullable com.syrarel.umooc.view.PersonInfoView.PersonModel PersonModel) {
        updateRegistration(0, PersonModel);
        this.mPersonModel = PersonModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Nullable
    public com.syrarel.umooc.view.PersonInfoView.PersonModel getPersonModel() {
        return mPersonModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; a true result makes the superclass schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePersonModel((com.syrarel.umooc.view.PersonInfoView.PersonModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole model changed, so it sets 0x1 as a new model would; each listed
     * property id sets its own bit, and any other id returns false, requesting no rebind. Example:
     * a userName change (52) sets only 0x2, and the next pass updates only tvName.
     */
    private boolean onChangePersonModel(com.syrarel.umooc.view.PersonInfoView.PersonModel PersonModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // userName
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // me
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // name
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // sex
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // student
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // studentID
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // telphone
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // email
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: after invalidateAll, dirtyFlags is 0x200, so every block runs; after a me change
     * alone it is 0x4, so only the 0x205 block runs and only the nine img and rep views change.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass uses the same model.
        com.syrarel.umooc.view.PersonInfoView.PersonModel personModel = mPersonModel;
        java.lang.String personModelTelphone = null;
        java.lang.String personModelName = null;
        java.lang.String personModelUserName = null;
        java.lang.String personModelEmail = null;
        java.lang.String personModelStudentID = null;
        java.lang.String userUtilsGetSexPersonModelSex = null;
        java.lang.String tvEmail1Text = null;
        java.lang.String tvPhonenum1Text = null;
        boolean personModelEmailValid = false;
        boolean personModelTelphoneValid = false;
        // These defaults are never applied, since each value is set inside the block whose mask
        // also gates its setVisibility calls.
        int personModelMeViewVisibility = 0;
        int personModelStudentViewVisibility = 0;

        // 0x3ff covers bits 0x1 through 0x200, every bit that setPersonModel, onFieldChange and
        // invalidateAll set, so all reads are skipped when none is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // Mask 0x241 is model 0x1 plus studentID 0x40 plus invalidate 0x200; every block below
            // pairs its own property bit with 0x1 and 0x200 the same way.
            if ((dirtyFlags & 0x241L) != 0) {
                if (personModel != null) {
                    // read personModel.studentID
                    personModelStudentID = personModel.getStudentID();
                }
            }
            // With no model, notStudent is true, so linearNum and stuNumLine are hidden.
            if ((dirtyFlags & 0x221L) != 0) {
                // read !personModel.student
                boolean personModelNotStudent = ((personModel != null) ? !personModel.isStudent() : true);
                // The branch bits go only into the local copy; mDirtyFlags is not touched.
                if ((dirtyFlags & 0x221L) != 0) {
                    if (personModelNotStudent) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                personModelStudentViewVisibility = ((personModelNotStudent) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x281 adds telphone 0x80; the validity found here later picks between the
            // number and the hint.
            if ((dirtyFlags & 0x281L) != 0) {
                if (personModel != null) {
                    // read personModel.telphone
                    personModelTelphone = personModel.getTelphone();
                }
                personModelTelphoneValid = StringUtil.valid(personModelTelphone);
                if ((dirtyFlags & 0x281L) != 0) {
                    if (personModelTelphoneValid) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
            // Mask 0x211 adds sex 0x10; a null model passes sex 0 to UserUtils.getSex.
            if ((dirtyFlags & 0x211L) != 0) {
                // read UserUtils.getSex(personModel.sex)
                userUtilsGetSexPersonModelSex = UserUtils.getSex((personModel != null) ? personModel.getSex() : 0);
            }
            // Mask 0x205 adds me 0x4; isMe picks the visibility of the nine img and rep views, and
            // a null model hides them.
            if ((dirtyFlags & 0x205L) != 0) {
                // read personModel.isMe()
                boolean personModelMe = ((personModel != null) ? personModel.isMe() : false);
                if ((dirtyFlags & 0x205L) != 0) {
                    if (personModelMe) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                personModelMeViewVisibility = ((personModelMe) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x209 adds name 0x8; the value goes to tvRealname1.
            if ((dirtyFlags & 0x209L) != 0) {
                if (personModel != null) {
                    // read personModel.name
                    personModelName = personModel.getName();
                }
            }
            // Mask 0x203 adds userName 0x2; the value goes to tvName.
            if ((dirtyFlags & 0x203L) != 0) {
                if (personModel != null) {
                    // read personModel.userName
                    personModelUserName = personModel.getUserName();
                }
            }
            // Mask 0x301 adds email 0x100; as with the phone, validity picks the shown text later.
            if ((dirtyFlags & 0x301L) != 0) {
                if (personModel != null) {
                    // read personModel.email
                    personModelEmail = personModel.getEmail();
                }
                personModelEmailValid = StringUtil.valid(personModelEmail);
                if ((dirtyFlags & 0x301L) != 0) {
                    if (personModelEmailValid) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
        }
        // Same mask as the email block, so personModelEmail and its validity were computed in this
        // pass before being used here.
        if ((dirtyFlags & 0x301L) != 0) {
            // fall back to a hint when no valid email is set
            tvEmail1Text = ((personModelEmailValid) ? (personModelEmail) : (tvEmail1.getResources().getString(R.string.hint_email_unwrite)));
        }
        // Likewise gated by the phone block's mask 0x281.
        if ((dirtyFlags & 0x281L) != 0) {
            // fall back to a hint when no valid phone number is set
            tvPhonenum1Text = ((personModelTelphoneValid) ? (personModelTelphone) : (tvPhonenum1.getResources().getString(R.string.hint_telphone_unwrite)));
        }
        // All nine views share one visibility, so they always show or hide together.
        if ((dirtyFlags & 0x205L) != 0) {
            this.img1.setVisibility(personModelMeViewVisibility);
            this.img2.setVisibility(personModelMeViewVisibility);
            this.img3.setVisibility(personModelMeViewVisibility);
            this.img4.setVisibility(personModelMeViewVisibility);
            this.img5.setVisibility(personModelMeViewVisibility);
            this.rep1.setVisibility(personModelMeViewVisibility);
            this.rep2.setVisibility(personModelMeViewVisibility);
            this.rep3.setVisibility(personModelMeViewVisibility);
            this.rep4.setVisibility(personModelMeViewVisibility);
        }
        // linearNum and stuNumLine share the student visibility.
        if ((dirtyFlags & 0x221L) != 0) {
            this.linearNum.setVisibility(personModelStudentViewVisibility);
            this.stuNumLine.setVisibility(personModelStudentViewVisibility);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            // Shows whatever UserUtils.getSex returns for the model's sex value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sex1, userUtilsGetSexPersonModelSex);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmail1, tvEmail1Text);
        }
        // tvName shows userName, while tvRealname1 below shows name.
        if ((dirtyFlags & 0x203L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, personModelUserName);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhonenum1, tvPhonenum1Text);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRealname1, personModelName);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStunum1, personModelStudentID);
        }
    }
    /**
     * With attachToRoot true the inflated view is added to root; DataBindingUtil then builds the
     * binding.
     */
    @NonNull
    public static ViewPersonInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewPersonInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ViewPersonInfoBinding)android.databinding.DataBindingUtil.<ViewPersonInfoBinding>inflate(inflater, R.layout.view_person_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewPersonInfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then passes through bind and its tag check.
     */
    @NonNull
    public static ViewPersonInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_person_info, null, false), bindingComponent);
    }
    @NonNull
    public static ViewPersonInfoBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewPersonInfoBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must name this layout or a RuntimeException reports the tag found; the
        // constructor clears the root's tag, so binding the same view again throws.
        if (!"layout/view_person_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPersonInfoBinding(bindingComponent, view);
    }
}
