/*
 * Shows the outcome of a timed practice as a compound view. It inflates its layout once at
 * construction and exposes setters that fill the elapsed-time line and the right and wrong count
 * lines. The two count lines hide themselves when given empty text, so a caller can drop either
 * line by passing null or "".
 */
package com.syrarel.common.view.course.study;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.TimeUtil;
import com.syrarel.umooc.util.ViewUtil;

public class PracticeResultView extends LinearLayout{
    private TextView useTime;
    private TextView rightCount;
    private TextView wrongCount;

    public PracticeResultView(Context context) {
        this(context, null);
    }

    public PracticeResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PracticeResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every shorter constructor chains here, so the three TextView fields are set before any
        // setter can be called.
        setupView();
    }

    private void setupView() {
        ViewUtil.inflate(getContext(), this, R.layout.practice_result_layout);
        useTime = (TextView) findViewById(R.id.use_time);
        rightCount = (TextView) findViewById(R.id.right_count);
        wrongCount = (TextView) findViewById(R.id.wrong_count);
    }

    /**
     * Both durations go through TimeUtil.lToSChinese and fill the format string with the used time
     * first and the limit second, while the parameters arrive as limit then used.
     */
    public void setUseTime(long time, long useTime) {
        this.useTime.setText(String.format(getContext().getString(R.string.text_practice_limit_time_use_time), TimeUtil.lToSChinese(useTime), TimeUtil.lToSChinese(time)));
    }

    public void setRightCountText(String rightCountText) {
        // TextUtils.isEmpty treats null and "" alike, and GONE also frees the line's space in the
        // layout; non-empty text makes the line visible again, so one view can be refilled with
        // new results.
        if(TextUtils.isEmpty(rightCountText)){
            rightCount.setVisibility(View.GONE);
        }else{
            rightCount.setVisibility(View.VISIBLE);
            rightCount.setText(rightCountText);
        }
    }

    public void setWrongCountText(String wrongCountText) {
        if(TextUtils.isEmpty(wrongCountText)){
            wrongCount.setVisibility(View.GONE);
        }else{
            wrongCount.setVisibility(View.VISIBLE);
            wrongCount.setText(wrongCountText);
        }
    }
}
