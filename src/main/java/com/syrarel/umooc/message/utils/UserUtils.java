/*
 * Static helpers that pick avatar images and role or sex labels for chat screens. A user is
 * described by a role constant from UserInfo and a sex flag, where 0 selects the female images and
 * labels and any other value the male ones. setAvatar turns a profile summary into these two
 * values and delegates to setUserAvatar. Group and system-notice avatars use fixed drawables
 * chosen by name or category.
 */
package com.syrarel.umooc.message.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatro.chatlib.business.ProfileSummary;
import com.mivatro.chatlib.business.UserProfileSummary;
import com.mivatro.services.core.UserInfo;
import com.tencent.TIMFriendGenderType;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.GlideCircleTransform;

//聊天中的角色设置
public class UserUtils {

    /**
     * With a non-empty URL, Glide loads it into a circle with full disk caching and shows the
     * role/sex default while loading and on error. With a null or empty URL, the same default is
     * set directly, without the circle. Example: a student with sex 0 and no URL gets
     * int_stu_famale.
     */
    public static void setUserAvatar(Context context, int role, int sex, ImageView imageView, String avatarUrl) {
        if (avatarUrl != null && !avatarUrl.equals("")) {
            Glide.with(context).load(avatarUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(getErrorDrawable(role, sex))
                    .error(getErrorDrawable(role, sex))
                    .transform(new GlideCircleTransform(context)).into(imageView);
        } else {
            // Any role other than ROLE_STU gets the teacher images.
            if (role != UserInfo.ROLE_STU) {
                imageView.setImageResource(sex == 0 ? R.drawable.int_tea_famale : R.drawable.int_tea_male);
            } else {
                imageView.setImageResource(sex == 0 ? R.drawable.int_stu_famale : R.drawable.int_stu_male);
            }
        }
    }

    /**
     * Returns head_defult for every role and sex.
     */
    public static int getPlaceHolder(int role, int sex) {
            return R.drawable.head_defult;
    }

    /**
     * Uses the same mapping as the no-URL branch of setUserAvatar: ROLE_STU gets student images,
     * every other role gets teacher images, and sex 0 picks the female one.
     */
    public static int getErrorDrawable(int role, int sex) {
        if (role != UserInfo.ROLE_STU) {
            return sex == 0 ? R.drawable.int_tea_famale : R.drawable.int_tea_male;
        } else {
            return sex == 0 ? R.drawable.int_stu_famale : R.drawable.int_stu_male;
        }
    }

    public static void setAvatar(Context context,ProfileSummary summary, ImageView imageView) {
        if (summary instanceof UserProfileSummary) {
            UserProfileSummary profileSummary = (UserProfileSummary) summary;
            // Only TIMFriendGenderType.Female becomes 0; every other gender value becomes 1.
            setUserAvatar(context, profileSummary.getRole(), (profileSummary.getUserSex() == TIMFriendGenderType.Female) ? 0 : 1, imageView, profileSummary.getAvatarUrl());
        } else {
            // Any summary that is not a UserProfileSummary gets the generic group icon.
            imageView.setImageResource(R.drawable.group_icon);
        }

    }


    public static String getSex(int sex) {

        if (sex == 0) {
            return ResourceUtils.getString(R.string.sex_madam);
        } else {
            return ResourceUtils.getString(R.string.sex_male);
        }
    }

    /**
     * Every role other than ROLE_TEA and ROLE_STU gets the manager label.
     */
    public static String getRole(int role) {

        if (role == UserInfo.ROLE_TEA) {

            return ResourceUtils.getString(R.string.teacher);
        } else if (role == UserInfo.ROLE_STU) {

            return ResourceUtils.getString(R.string.student_number);

        } else {

            return ResourceUtils.getString(R.string.manager);

        }
    }

    /**
     * Compares the name with the current locale's manager and teacher strings, so a name stored in
     * another language falls through to group_icon.
     */
    public static void setGroupAvatar(String name, ImageView imageView) {
        if (ResourceUtils.getString(R.string.manager).equals(name)) {
            imageView.setImageResource(R.drawable.contact_manager);
        } else if (ResourceUtils.getString(R.string.teacher).equals(name)) {
            imageView.setImageResource(R.drawable.contact_tea);
        } else {
            imageView.setImageResource(R.drawable.group_icon);
        }
    }


    /**
     * Every category, whether matched or not, ends with the sys_msg drawable.
     */
    public static void setSysNoticeAvatar(String category, ImageView imageView){
        if ("\u8003\u8bd5\u901a\u77e5".equals(category)){
            imageView.setImageResource(R.drawable.sys_msg);
        }else if ("\u4f5c\u4e1a\u901a\u77e5".equals(category)){
            imageView.setImageResource(R.drawable.sys_msg);
        }else{
            imageView.setImageResource(R.drawable.sys_msg);
        }
    }

}
