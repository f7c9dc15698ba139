/*
 * Shows the current account's phone number through data binding, with a title bar whose back
 * button closes the screen. changeTel opens the phone-change screen. The account comes from the
 * mAccount field inherited from BaseActivity.
 */
package com.syrarel.umooc.message.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ActivityPersonTelBinding;
import com.syrarel.umooc.widget.TitleView;

public class PersonTelActivity extends BaseActivity {

    private ActivityPersonTelBinding personTelBinding;

    public static Intent intent(Context context) {
        return new Intent(context, PersonTelActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personTelBinding = DataBindingUtil.setContentView(this, R.layout.activity_person_tel);
        // Binds the inherited account so the layout can show its phone number.
        personTelBinding.setAccount(mAccount);
        initView();
    }

    private void initView() {
        personTelBinding.titleView.setTitle(R.string.telphone_number);
        personTelBinding.titleView.setLeftButtonImage(R.drawable.title_back_selector);
        // Only the left button has behaviour; middle and right clicks do nothing.
        personTelBinding.titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onLeftButtonClick(View leftButton) {
                PersonTelActivity.this.finish();
            }

            @Override
            public void onMiddleButtonClick(View middleButton) {

            }

            @Override
            public void onRightButtonClick(View rightButton) {

            }
        });
    }

    /**
     * Passes -1 as the request code, and this activity handles no result from the change screen.
     */
    public void changeTel(View view) {
        ActivityRouter.changeTell(this, -1);
    }
}
