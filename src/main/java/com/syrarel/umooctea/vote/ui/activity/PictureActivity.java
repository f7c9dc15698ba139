/*
 * Full-screen preview of one picture. The image address arrives in the "picUrl" intent extra and
 * Glide loads it into the image view with a cross-fade; the title back button closes the screen.
 */
package com.syrarel.umooctea.vote.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;

/**
 * 图片预览界面
 */
public class PictureActivity extends BaseActivity {
    private ImageButton back_view;
    private TextView title;
    private ImageView photoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        findView();
        initData();
    }


    protected void findView() {
        back_view = (ImageButton) findViewById(R.id.ib_leftview);
        back_view.setImageResource(R.drawable.public_title_backview);
        title= (TextView) findViewById(R.id.tv_midtext);
        photoView= (ImageView) findViewById(R.id.img);
        // The activity itself is the click listener, so onClick below must keep the ib_leftview
        // case.
        back_view.setOnClickListener(this);
    }

    protected void initData() {
        title.setText("图片预览");
        String picUrl= getIntent().getStringExtra("picUrl");
        // Glide is bound to this activity, so the load follows the activity's lifecycle.
        Glide.with(this).load(picUrl).crossFade().into(photoView);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the back button finishes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_leftview:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
