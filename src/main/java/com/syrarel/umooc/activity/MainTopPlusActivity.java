/*
 * Shows a small menu over MainActivity, which opens it for students from the title bar's right
 * button; two rows open join-class or course activation and then close the menu. The third row,
 * the menu key, or a touch released outside the rows each simply finish it, and MainActivity then
 * hides its shadow overlay in onResume.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.mivatro.services.core.Session;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.MainTopPlusLayoutBinding;

public class MainTopPlusActivity extends BaseActivity {


    public static Intent intent(Context context) {
        return new Intent(context, MainTopPlusActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainTopPlusLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.main_top_plus_layout);

        binding.myclassRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.joinClass(MainTopPlusActivity.this, Session.session().getAccount());
                finish();
            }
        });
        binding.creatclassRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityRouter.activateCourse(MainTopPlusActivity.this, Session.session().getAccount());
                finish();
            }
        });
        binding.applyRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onTouchEvent only sees touches that no view consumed, so a tap outside the rows closes
        // the menu on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//当安卓实体键按下处理事件
        // The menu key closes the menu; super still handles every key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
