/*
 * A RelativeLayout that inflates dialog_remind into itself through ViewUtil and caches its title,
 * OK button and image views. The setters forward text, an image resource and a click listener to
 * those cached views. Every constructor path ends in setupView, so the views are cached before any
 * setter can run.
 */
package com.syrarel.umooc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.ViewUtil;

public class RemindDialogView extends RelativeLayout {

    private TextView mTitle;
    private Button mOkButton;
    private ImageView mContentView;

    public RemindDialogView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public RemindDialogView(Context context) {
        super(context);
        setupView();
    }

    public RemindDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    private void setupView() {
        ViewUtil.inflate(getContext(), this, R.layout.dialog_remind);
        mTitle = (TextView) findViewById(R.id.title);
        // The cast needs the layout's ok_button to be a Button; any other view type throws
        // ClassCastException.
        mOkButton = (Button) findViewById(R.id.ok_button);
        mContentView = (ImageView) findViewById(R.id.content_view);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOkButtonText(String okButtonText) {
        mOkButton.setText(okButtonText);
    }

    public void setImage(int id){
        // id is a drawable resource id.
        mContentView.setImageResource(id);
    }

    public void setOkButtonOnclickListener(View.OnClickListener onclickListener) {
        mOkButton.setOnClickListener(onclickListener);
    }

}
