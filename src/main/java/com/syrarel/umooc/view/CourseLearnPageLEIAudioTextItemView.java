/*
 * Lists a section's audio clips as rows, each a text label with a play control, separated by thin
 * grey lines. When a row reports a control click, playback stops if the shared MediaUtil player is
 * playing. Otherwise the row is remembered and its clip is started, with this view registered as
 * the player's event listener. The player then calls onPrepared, which starts playback and a timer
 * that moves the row's progress bar. It later calls onStop, which cancels the timer and resets the
 * row.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivatro.chatlib.utils.MediaUtil;
import com.mivatro.uilib.course.AudioTextView;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.CourseLearnActivity;
import com.syrarel.umooc.courseparse.LessonLEIAudioText;
import com.syrarel.umooc.courseparse.LessonLEIAudioTextItem;
import com.syrarel.umooc.util.MetrisUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CourseLearnPageLEIAudioTextItemView extends CourseLearnPageItemView implements MediaUtil.EventListener
{

    /**
     * A single params object, FILL_PARENT wide and 1dp high, is shared by every divider added by
     * addLineView.
     */
    private LinearLayout.LayoutParams lineLayoutParams;
    private Timer timer;
    /**
     * The row whose clip was started last; onPrepared and onStop update only this row.
     */
    private AudioTextView audioTextView;

    public CourseLearnPageLEIAudioTextItemView(Context context)
    {
        super(context);
    }

    public CourseLearnPageLEIAudioTextItemView(Context context,
            AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onSectionItemLayout()
    {
        this.setOrientation(LinearLayout.VERTICAL);
        lineLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Replaces the WRAP_CONTENT height set above, so each divider is 1dp tall.
        lineLayoutParams.height = MetrisUtil.dip2Pixel(mContext, 1f);

        LinearLayout.LayoutParams lessonLEIAudioResponseViewLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lessonLEIAudioResponseViewLayoutParam.setMargins(0, 0, 0, 0);

        LessonLEIAudioTextItem audioItem = (LessonLEIAudioTextItem) getLessonSectionItem();
        ArrayList<LessonLEIAudioText> audioTexts = audioItem.getAudioTexts();
        if (audioTexts != null)
        {
            for (int i = 0; i < audioTexts.size(); ++i)
            {
                final LessonLEIAudioText audioText = audioTexts.get(i);
                AudioTextView lessonLEIAudioResponseViewLayout = new AudioTextView(getContext());
                lessonLEIAudioResponseViewLayout.setAudioText(audioText.getText());
                lessonLEIAudioResponseViewLayout.setOnCtrClickCallback(new Handler.Callback()
                {
                    @Override
                    public boolean handleMessage(Message msg)
                    {
                        // Checks the shared player, not this row. A tap on any row while something
                        // is playing only stops it, and a second tap is needed to start this row's
                        // clip.
                        if (MediaUtil.getInstance().getPlayer().isPlaying())
                        {
                            MediaUtil.getInstance().stop();
                        } else
                        {
                            if (mContext instanceof Activity && !((CourseLearnActivity) mContext).isFinishing())
                                ((CourseLearnActivity) mContext).onAudioPlay();
                            // msg.obj is taken to be the tapped AudioTextView. It is stored before
                            // play so that the player callbacks update the right row.
                            audioTextView = (AudioTextView) msg.obj;
                            MediaUtil.getInstance().setEventListener(CourseLearnPageLEIAudioTextItemView.this);
                            MediaUtil.getInstance().play(getResourceUrl(audioText.getAudio()));
                        }
                        return false;
                    }
                });
                lessonLEIAudioResponseViewLayout.setLayoutParams(lessonLEIAudioResponseViewLayoutParam);
                // Adds one line above the first row and one after every row, so n rows give n + 1
                // lines. For 2 clips the children are line, row, line, row, line.
                if(i==0){
                    addLineView();
                }
                this.addView(lessonLEIAudioResponseViewLayout);
                addLineView();
            }
        }

    }

    private void addLineView()
    {
        View lineView = new View(mContext);
        lineView.setBackgroundResource(R.color.grey1);
        lineView.setLayoutParams(lineLayoutParams);
        this.addView(lineView);
    }

    @Override
    public void onStop()
    {
        // The timer is cancelled before the finishing check, so progress updates stop even when
        // the activity is closing and the row itself is left untouched.
        cancelTimer();
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
            return;
        if (audioTextView != null)
        {
            audioTextView.setImgRes(R.drawable.audio_play_selector);
            audioTextView.setProgress(0);
        }
    }

    @Override
    public void onPrepared()
    {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
            return;
        if (audioTextView != null)
        {
            // Playback is started here, once the player reports it is prepared. The progress
            // maximum is taken from the clip's duration, on the same scale as the position updates
            // below.
            MediaUtil.getInstance().getPlayer().start();
            audioTextView.setMaxProgress(MediaUtil
                    .getInstance().getPlayer().getDuration());
            audioTextView.setImgRes(R.drawable.audio_pause_selector);
            timer = new Timer();
            // Runs on the Timer's own thread with no initial delay and then every 10 ms, copying
            // the player's current position into the row's progress. An exception is printed, and
            // the next tick tries again.
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    try
                    {
                        int position = MediaUtil.getInstance().getPlayer().getCurrentPosition();
                        audioTextView.setProgress(position);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, 0, 10);
        }
    }

    @Override
    public void onError()
    {
    }

    /**
     * Does nothing when no timer exists. The field is cleared because a cancelled Timer cannot
     * schedule again, so onPrepared creates a new one.
     */
    public void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
}
