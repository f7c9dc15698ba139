/*
 * A compound view for video playback controls. On construction it inflates the
 * video_player_controls layout into itself through data binding. The public setters then write the
 * total time, the current play time and the seek bar progress into the bound views. The long
 * overloads format their value with TimeUtil.lToS and pass it to the String versions.
 */
package com.syrarel.common.view.media.video;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.VideoPlayerControlsBinding;
import com.syrarel.umooc.util.TimeUtil;
import com.syrarel.umooc.util.ViewUtil;

public class VideoPlayerControl extends LinearLayout {

    /**
     * Set once in setupView, which every constructor reaches through the three-argument one, so
     * the setters never find it null.
     */
    private VideoPlayerControlsBinding binding;


    public VideoPlayerControl(Context context) {
        this(context, null);
    }

    public VideoPlayerControl(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoPlayerControl(Context context,
                              AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    private void setupView() {
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.video_player_controls, this, true);
    }

    //总时间
    public void setTotalTime(String time) {
        binding.tvTotalTime.setText(time);
    }

    public void setTotalTime(long time) {
        setTotalTime(TimeUtil.lToS(time));
    }

    //当前时间
    public void setCurrentTime(String time) {
        binding.tvPlayTime.setText(time);
    }

    public void setCurrentTime(long time) {
        setCurrentTime(TimeUtil.lToS(time));
    }

    //进度
    public void setProgress(int progress) {
        binding.seekbar.setProgress(progress);
    }


}
