/*
 * Single-button view for leaving a class. A click on the button is published on the default
 * EventBus as a ClassDetailsExitClassViewEvent tagged CLASS_DETAILS_EXIT_CLASS, and setText lets
 * the host change the button label.
 */
package com.syrarel.umooc.message.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewClassDetailExitClassBinding;
import com.syrarel.umooc.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class ClassDetailsExitClassView extends LinearLayout implements View.OnClickListener {
    public static final String CLASS_DETAILS_EXIT_CLASS = "CLASS_DETAILS_EXIT_CLASS";
    private ViewClassDetailExitClassBinding mBinding;

    public ClassDetailsExitClassView(Context context) {
        this(context, null);
    }

    public ClassDetailsExitClassView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(context), R.layout.view_class_detail_exit_class, this, true);
        mBinding.exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new event is built on each click rather than reusing one instance, so subscribers may
        // keep it without it changing later.
        EventBus.getDefault().post(new ClassDetailsExitClassViewEvent(CLASS_DETAILS_EXIT_CLASS));
    }

    /**
     * res must be a string resource id, because it goes to the button's setText(int).
     */
    public void setText(int res) {
        mBinding.exitButton.setText(res);
    }

    public class ClassDetailsExitClassViewEvent {
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public ClassDetailsExitClassViewEvent(String tag) {
            this.tag = tag;
        }
    }
}
