/*
 * Custom About panel that shows the app's name and installed version and turns taps on its three
 * text entries into EventBus events. initView inflates the data-bound layout into this
 * LinearLayout, wires the click listeners and reads versionName from the PackageManager. onClick
 * puts the tapped entry's tag constant on one shared event object and posts it, so subscribers
 * tell the entries apart by getTag.
 */
package com.syrarel.umooc.message.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewAboutContentBinding;
import com.syrarel.umooc.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class AboutContentView extends LinearLayout implements View.OnClickListener {
    public static final String ABOUT_VIEW_FUNCTION_USE_DESC_TEXTVIEW = "ABOUT_VIEW_FUNCTION_USE_DESC_TEXTVIEW";
    public static final String ABOUT_VIEW_FEEDBACK_TEXTVIEW = "ABOUT_VIEW_FEEDBACK_TEXTVIEW";
    public static final String ABOUT_VIEW_UPDATE_NOTIFY_TEXTVIEW = "ABOUT_VIEW_UPDATE_NOTIFY_TEXTVIEW";
    /**
     * One instance serves every click and its tag is overwritten each time, so a subscriber that
     * keeps the event after handling it may later see a different tag.
     */
    private AboutContentViewEvent event = new AboutContentViewEvent();
    private ViewAboutContentBinding mBinding;

    public AboutContentView(Context context) {
        this(context, null);
    }

    public AboutContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout.
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_about_content, this, true);
        mBinding.functionUseDescTextview.setOnClickListener(this);
        mBinding.feedbackTextview.setOnClickListener(this);
        mBinding.updateNotifyTextview.setOnClickListener(this);
        try {
            // Looks up the app's own package. If the lookup throws, neither the version nor the
            // name is set, because the name is set only after the version.
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(),0);
            mBinding.versionTextview.setText(packageInfo.versionName);
            mBinding.aboutVersionTextview.setText(R.string.app_name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // A click on any other id posts nothing.
        switch (view.getId()){
            case R.id.function_use_desc_textview:
                event.setTag(ABOUT_VIEW_FUNCTION_USE_DESC_TEXTVIEW);
                EventBus.getDefault().post(event);
                break;
            case R.id.feedback_textview:
                event.setTag(ABOUT_VIEW_FEEDBACK_TEXTVIEW);
                EventBus.getDefault().post(event);
                break;
            case R.id.update_notify_textview:
                event.setTag(ABOUT_VIEW_UPDATE_NOTIFY_TEXTVIEW);
                EventBus.getDefault().post(event);
                break;
        }
    }

    /**
     * A non-static inner class, so each event holds a reference to the view that posted it.
     */
    public class AboutContentViewEvent {
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
