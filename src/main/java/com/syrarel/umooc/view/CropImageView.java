/*
 * Shows a user's avatar under a title bar with back and change buttons, and signals user choices
 * by posting plain String constants on EventBus. The change button opens a bottom sheet that posts
 * either the camera or the album string, and the back button posts the finish string.
 * loadHeadImage reads the avatar URL, role and sex from CropModel, so callers fill the model
 * first. It shows a progress dialog and hides it in both Glide callbacks. The context must be a
 * BaseActivity, since it is cast to that and to Activity.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ViewCropImageBinding;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

public class CropImageView extends RelativeLayout implements TitleView.OnTitleClickListener {
    /**
     * These constants are posted as the event objects themselves, so subscribers must accept
     * String.
     */
    public static final String CROP_TO_CAMERA = "crop_to_camera";
    public static final String CROP_TO_PICTURE = "crop_to_picture";
    public static final String CROP_ACTIVITY_FINISH = "crop_activty_finish";


    private Context mContext;
    private ViewCropImageBinding binding;
    private CropModel cropModel;

    public CropModel getCropModel() {
        return cropModel;
    }

    public CropImageView(Context context) {
        this(context, null);
    }


    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        cropModel = new CropModel();
        setupView();
    }

    private void setupView() {
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext())
                , R.layout.view_crop_image, this, true);
        TitleView titleView = binding.topTitle;
        titleView.setLeftButtonImage(R.drawable.title_back_selector);
        titleView.setRightButtonText(R.string.change, -1, -1, -1);
        titleView.setTitle(R.string.avatar);
        titleView.setOnTitleClickListener(this);
    }


    /**
     * The sheet is anchored to the tapped view's root view and dismisses itself after posting
     * either choice.
     */
    public void choosePic(View view) {

        BottomPopView bottomPopView = new BottomPopView((Activity) mContext, view.getRootView()) {
            @Override
            public void onTopButtonClick() {
                //拍 照
                EventBus.getDefault().post(CROP_TO_CAMERA);
                dismiss();
            }

            @Override
            public void onBottomButtonClick() {
                // 相 册
                EventBus.getDefault().post(CROP_TO_PICTURE);
                dismiss();
            }
        };
        bottomPopView.setTopText(R.string.take_pic);
        bottomPopView.setBottomText(R.string.text_alum_select);
        bottomPopView.show();
    }

    @Override
    public void onLeftButtonClick(View v) {
        EventBus.getDefault().post(CROP_ACTIVITY_FINISH);
    }


    @Override
    public void onMiddleButtonClick(View v) {
    }

    @Override
    public void onRightButtonClick(View v) {
        choosePic(v);
    }

    public void loadHeadImage() {
        // A null or empty avatar returns before the progress dialog is shown, so no dialog is left
        // open.
        if (cropModel.getAvatar() == null || cropModel.getAvatar().equals("")) {
            return;
        }
        ((BaseActivity)  mContext).showProgressDialog( mContext.getResources().getString(R.string.loading));

        // ImageUtil.getLim() is appended to the avatar URL. Both callbacks return false, so Glide
        // still applies its own default handling to the target after the dialog is hidden.
        Glide
                .with( mContext).load(cropModel.getAvatar() + ImageUtil.getLim())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(getDefaultImage())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        ((BaseActivity)  mContext).hideProgressDialog();
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        ((BaseActivity)  mContext).hideProgressDialog();
                        return false;
                    }

                })
                .into(binding.bigImg);

    }


    /**
     * A non-student gets head_defult_m for sex 0 and head_defult_f otherwise; a student gets
     * head_defult_g for sex 0 and head_defult_b otherwise. Any non-zero sex counts as the second
     * case.
     */
    private int getDefaultImage() {
        int sex = cropModel.getSex();
        int role = cropModel.getRole();
        if (role != UserInfo.ROLE_STU) {
            if (sex == 0) {
                return R.drawable.head_defult_m;
            } else {
                return R.drawable.head_defult_f;
            }
        } else {
            if (sex == 0) {
                return R.drawable.head_defult_g;
            } else {
                return R.drawable.head_defult_b;
            }
        }

    }


    /**
     * Although it extends BaseObservable, the setters send no change notifications; the values
     * matter only when loadHeadImage and getDefaultImage read them.
     */
    public class CropModel extends BaseObservable {


        private int role;
        private int sex;
        private String avatar;

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }


        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }


}
