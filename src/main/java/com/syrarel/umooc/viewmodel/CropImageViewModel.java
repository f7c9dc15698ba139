/*
 * Loads the current user's head image into the crop view. loadHeadImage copies the role, sex and
 * avatar of the account taken at construction into the view's crop model, then asks the view to
 * load.
 */
package com.syrarel.umooc.viewmodel;

import android.content.Context;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.databinding.ActivityCropImageBinding;

public class CropImageViewModel {

    private Context context;
    private ActivityCropImageBinding binding;
    public Account mAccount;

    public CropImageViewModel(ActivityCropImageBinding binding, Context context) {
        this.binding = binding;
        this.context = context;
        mAccount = Session.session().getAccount();
    }

    public void loadHeadImage() {
        binding.cropImageView.getCropModel().setRole(mAccount.getUser().getRole());
        binding.cropImageView.getCropModel().setSex(mAccount.getUser().getSex());
        binding.cropImageView.getCropModel().setAvatar(mAccount.getUser().getAvatar());
        // This runs after the three setters, so the view loads from a filled model.
        binding.cropImageView.loadHeadImage();
    }
}
