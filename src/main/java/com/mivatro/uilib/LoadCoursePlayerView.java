/*
 * A loading panel for course playback: an animated marker slides along a track while a progress
 * bar fills, and a back button forwards taps to a registered callback. The animation starts when
 * the view is built and stops when the view leaves the window.
 */
package com.mivatro.uilib;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivatro.uilib.databinding.ViewLoadCoursePlayerBinding;
import com.mivatro.uilib.utils.AnimationUtils;
import com.mivatro.uilib.utils.ViewUtil;

public class LoadCoursePlayerView extends LinearLayout implements View.OnClickListener {

    private ImageView animView,backBtn;
    private ProgressBar progressBar;
    private ViewLoadCoursePlayerBinding binding;
    private LinearLayout linear;
    private LoadCoursePlayerViewCallBack callBack;


    public LoadCoursePlayerView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_load_course_player, this, true);
        animView = binding.animView;
        backBtn = binding.backBtn;
        backBtn.setOnClickListener(this);
        progressBar = binding.progressBar;
        linear= binding.linear;
        AnimationUtils.startAnimation(animView);
    }

    public void setProgress(int progress) {
        // The cast requires the marker's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animView.getLayoutParams();
        // Scales the free track space by the percent, multiplying before dividing so integer
        // division does not truncate to zero. For example, a track of 500 and a marker of 50 at
        // progress 40 give 450*40/100 = 180. Before layout both widths are 0, so the marker stays
        // at the left.
        params.leftMargin = (linear.getWidth() - animView.getWidth())*progress/100;
        animView.setLayoutParams(params);
        progressBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        // Back taps do nothing when no callback is set.
        if(null!=callBack)
            callBack.backBtnClick();
    }

    public void setCallBack(LoadCoursePlayerViewCallBack callBack){
        this.callBack = callBack;
    }

    public void setHintText(int resid){
        binding.remindText.setText(resid);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnimationUtils.stopAnimation(animView);
    }

    public interface LoadCoursePlayerViewCallBack {
        void backBtnClick();
    }
}
