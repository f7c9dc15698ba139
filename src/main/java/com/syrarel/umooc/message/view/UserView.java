/*
 * Single user row that inflates its bound layout into itself and fills in a user's name and avatar
 * on request.
 */
package com.syrarel.umooc.message.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.widget.RelativeLayout;

import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ClassDetailUserItemViewLayoutBinding;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.util.ViewUtil;

public class UserView extends RelativeLayout {
    private ClassDetailUserItemViewLayoutBinding mBinding;

    public UserView(Context context) {
        super(context);
        mBinding = DataBindingUtil.inflate(
                ViewUtil.getInflater(context),
                R.layout.class_detail_user_item_view_layout,this,true);
    }

    /**
     * The avatar is chosen by UserUtils from role, sex and avatar value together, so all three
     * fields of userInfo are read here, not just the avatar.
     */
    public void setUser(UserInfo userInfo){
        mBinding.textView1.setText(userInfo.getName());
        UserUtils.setUserAvatar(getContext(), userInfo.getRole(), userInfo.getSex(), mBinding.imageView1, userInfo.getAvatar());
    }
}
