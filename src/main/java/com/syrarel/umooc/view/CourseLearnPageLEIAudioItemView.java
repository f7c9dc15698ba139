/*
 * Builds and runs one audio item on a course learning page. onSectionItemLayout assembles, in
 * code, an optional direction text, an optional scaled cover image, an optional transcript button,
 * and a play/pause control with a progress bar and a remaining-time label. A tap on the control
 * starts or stops a MediaPlayer created in startAudioPlaying; its source is a local file, a
 * downloaded copy of a remote URL found in the lesson resource map, or the URL itself when the
 * device is online. While a player exists, a Timer ticks once per second into a Handler that
 * updates the bar and the label. stopAudioPlaying tears down all three and keeps the stopped
 * position so that the next start resumes there. A registered callback is told when playback
 * starts, when it finishes and when the transcript button is tapped.
 */
package com.syrarel.umooc.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.syrarel.common.view.UToast;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.LessonLEIAudioItem;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.StyleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CourseLearnPageLEIAudioItemView extends CourseLearnPageItemView {

    /**
     * Exists only between a start that set a data source and the next stop or completion. While it
     * is non-null, startAudioPlaying does nothing, so each tap creates at most one player.
     */
    private MediaPlayer mAudioPlayer;
    /**
     * Playback offset in milliseconds, saved by stopAudioPlaying and applied by the next
     * onPrepared; -1 means start from the beginning.
     */
    private int mAudioPlayerPosition;
    /**
     * Background timer that fires once per second while a player exists; it never touches views
     * itself and only posts to mAudioPlayerHandler.
     */
    private Timer mAudioPlayerTimer;
    /**
     * Receives the timer ticks on the thread that created it and refreshes the progress bar and
     * the time label; stopAudioPlaying sets it to null.
     */
    private Handler mAudioPlayerHandler;
    /**
     * Play/pause icon, kept so the prepared listener and stopAudioPlaying can swap its image; it
     * is set by onSectionItemLayout, which must run before any start or stop.
     */
    private ImageView mAudioPlayControlView;

    private ProgressBar mAudioPlayControlBar;
    private TextView mAudioPlayControlTextView;

    private CourseLearnPageLEIAudioItemViewCallback mCallback;


    public CourseLearnPageLEIAudioItemView(Context context) {
        super(context);
    }

    public CourseLearnPageLEIAudioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the whole view tree in code, top to bottom: optional direction text, then a tinted
     * block with the centred cover and transcript column, then the control row. It also resets the
     * saved position so that playback starts from zero.
     */
    @Override
    public void onSectionItemLayout() {
        setOrientation(LinearLayout.VERTICAL);

        // The section item must be a LessonLEIAudioItem; any other type fails here with a
        // ClassCastException.
        LessonLEIAudioItem lessonLEIAudioItem = (LessonLEIAudioItem) getLessonSectionItem();

        // The heading is added only for a non-null, non-empty direction string. Its bottom padding
        // is twice its top padding, which separates it from the audio block below.
        if (lessonLEIAudioItem.getDirection() != null && lessonLEIAudioItem.getDirection().length() > 0) {
            TextView headTextView = new TextView(mContext);
            headTextView.setText(lessonLEIAudioItem.getDirection());
            headTextView.setGravity(0x13);
            headTextView.setPadding(0, StyleUtil.getLearnPageSpacing(), 0, StyleUtil.getLearnPageSpacing() * 2);
            headTextView.setTextColor(StyleUtil.getLearnPageTextColor());
            headTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StyleUtil.getLearnPageTextSize());
            LinearLayout.LayoutParams headTextViewParam = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            headTextViewParam.setMargins(StyleUtil.getLearnPageMargin(), 0, StyleUtil.getLearnPageMargin(), 0);
            headTextView.setLayoutParams(headTextViewParam);
            addView(headTextView);
        }

        LinearLayout lessonLEIAudioViewLayout = new LinearLayout(mContext);
        lessonLEIAudioViewLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lessonLEIAudioViewLayoutParam = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        lessonLEIAudioViewLayoutParam.setMargins(0, 0, 0, 0);
        lessonLEIAudioViewLayout.setBackgroundResource(R.color.secondary);
        lessonLEIAudioViewLayout.setLayoutParams(lessonLEIAudioViewLayoutParam);
        addView(lessonLEIAudioViewLayout);

        Bitmap lessonLEIAudioBitmap = null;

        /**
         * 添加显示封面的视图
         */

        if (lessonLEIAudioItem.getCover() != null && lessonLEIAudioItem.getCover().length() > 0) {

            // The first pass with inJustDecodeBounds reads only the image size and allocates no
            // pixels, so the sample size can be chosen before the full decode.
            BitmapFactory.Options preOption = new BitmapFactory.Options();
            preOption.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(lessonLEIAudioItem.getCover(), preOption);

            // outHeight stays non-positive when the cover file could not be read, and in that case
            // no cover is shown.
            if (preOption.outHeight > 0) {

                int heightExpected = MetrisUtil.dip2Pixel(mContext, 180.f);
                int heightActual = preOption.outHeight;
                int scale = 1;

                // Halves the height until one more halving would fall below the target, giving a
                // power-of-two sample size. Example: outHeight 1000 with a target of 360 gives
                // 1000→500 with scale 2, then stops because 250 < 360, so the image is decoded at
                // half size.
                while (heightActual / 2 >= heightExpected) {
                    heightActual /= 2;
                    scale *= 2;
                }

                BitmapFactory.Options postOption = new BitmapFactory.Options();
                postOption.inSampleSize = scale;

                Bitmap scaledBitmap = BitmapFactory.decodeFile(lessonLEIAudioItem.getCover(), postOption);
                // The sampled bitmap is passed with its own width and height to
                // ImageUtil.getOutlineBitmap, and the returned bitmap is the one displayed.
                lessonLEIAudioBitmap = ImageUtil.getOutlineBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), 1, 0xFFCECECE, scaledBitmap);

                // Only lessonLEIAudioBitmap is used after this point, so the sampled source's
                // pixels are freed right away.
                scaledBitmap.recycle();
            }
        }

        // A horizontal row with weight-1 spacers on both sides, so the wrap-width middle column
        // sits horizontally centred.
        LinearLayout videoViewLayout = new LinearLayout(mContext);
        videoViewLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams videoViewLayoutParam = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        videoViewLayout.setLayoutParams(videoViewLayoutParam);

        lessonLEIAudioViewLayout.addView(videoViewLayout);

        TextView spacingLeftView = new TextView(mContext);
        LinearLayout.LayoutParams spacingLeftViewLayoutParam = new LinearLayout.LayoutParams(0, MATCH_PARENT);
        spacingLeftViewLayoutParam.weight = 1;
        spacingLeftView.setLayoutParams(spacingLeftViewLayoutParam);
        videoViewLayout.addView(spacingLeftView);

        LinearLayout middleAudioViewLayout = new LinearLayout(mContext);
        middleAudioViewLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams middleAudioViewLayoutParam = new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        middleAudioViewLayout.setLayoutParams(middleAudioViewLayoutParam);
        videoViewLayout.addView(middleAudioViewLayout);

        TextView spacingRightView = new TextView(mContext);
        LinearLayout.LayoutParams spacingRightViewLayoutParam = new LinearLayout.LayoutParams(0, MATCH_PARENT);
        spacingRightViewLayoutParam.weight = 1;
        spacingRightView.setLayoutParams(spacingRightViewLayoutParam);
        videoViewLayout.addView(spacingRightView);

        // The cover frame, sized 200×160 dp, layers a fixed background drawable under the cover
        // image; it is omitted when no cover could be decoded.
        if (lessonLEIAudioBitmap != null) {
            FrameLayout topAudioViewLayout = new FrameLayout(mContext);
            LinearLayout.LayoutParams topAudioViewLayoutParam = new LinearLayout.LayoutParams(MetrisUtil.dip2Pixel(mContext, 200.f), MetrisUtil.dip2Pixel(mContext, 160.f));
            topAudioViewLayout.setLayoutParams(topAudioViewLayoutParam);
            topAudioViewLayout.setPadding(0, MetrisUtil.dip2Pixel(mContext, 10.f), 0, MetrisUtil.dip2Pixel(mContext, 5.f));
            middleAudioViewLayout.addView(topAudioViewLayout);

            ImageView topAudioBackgroundImageView = new ImageView(mContext);
            FrameLayout.LayoutParams topAudioBackgroundImageViewParam = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            topAudioBackgroundImageView.setLayoutParams(topAudioBackgroundImageViewParam);
            topAudioBackgroundImageView.setBackgroundResource(R.drawable.course_learn_pronunciation_role_speaking_video_background);
            topAudioViewLayout.addView(topAudioBackgroundImageView);

            ImageView topAudioImageView = new ImageView(mContext);
            FrameLayout.LayoutParams videoImageButtonLayoutParam = new FrameLayout.LayoutParams(MATCH_PARENT,
                    MATCH_PARENT);
            // The left, top and right margins are raw pixels, while the bottom margin adds 5 dp to
            // 5 px to clear the frame's bottom padding.
            videoImageButtonLayoutParam.setMargins(3, 6, 3,
                    MetrisUtil.dip2Pixel(mContext, 5.f) + 5);
            videoImageButtonLayoutParam.gravity = Gravity.CENTER;
            topAudioImageView.setLayoutParams(videoImageButtonLayoutParam);
            topAudioImageView.setBackgroundDrawable(new BitmapDrawable(lessonLEIAudioBitmap));
            topAudioViewLayout.addView(topAudioImageView);
        }

        // The transcript button appears only for a non-empty transcript; a tap is forwarded to the
        // callback, and nothing happens if no callback is registered.
        if (lessonLEIAudioItem.getTranscript() != null && lessonLEIAudioItem.getTranscript().length() > 0) {
            Button topAudioTranscriptButton = new Button(mContext);
            LinearLayout.LayoutParams topAudioTranscriptButtonParam = new LinearLayout.LayoutParams(MetrisUtil.dip2Pixel(
                    mContext, 200.f), MetrisUtil.dip2Pixel(mContext, 35.f));
            topAudioTranscriptButtonParam.gravity = Gravity.CENTER;
            topAudioTranscriptButtonParam.setMargins(0, 30, 0, MetrisUtil.dip2Pixel(mContext, 10.f));
            topAudioTranscriptButton.setLayoutParams(topAudioTranscriptButtonParam);
            topAudioTranscriptButton.setPadding(0, 0, 0, 0);
            topAudioTranscriptButton.setBackgroundResource(R.drawable.generic_transcript_button_background);
            topAudioTranscriptButton
                    .setText(R.string.course_learn_page_pronunciation_video_transcript);
            topAudioTranscriptButton
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            topAudioTranscriptButton.setTextColor(Color.GRAY);
            middleAudioViewLayout.addView(topAudioTranscriptButton);

            topAudioTranscriptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        mCallback.onCourseLearnPageLEIAudioItemViewTranscriptClicked(CourseLearnPageLEIAudioItemView.this);
                    }
                }
            });
        }

        RelativeLayout lessonLEIAudioControlContainer = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lessonLEIAudioControlContainerParam = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // The top margin is dropped when a cover is shown, because the cover frame already
        // supplies vertical space; without a cover the control row gets the normal page margin.
        lessonLEIAudioControlContainerParam.setMargins(StyleUtil.getLearnPageMargin(), lessonLEIAudioBitmap != null ? 0
                : StyleUtil.getLearnPageMargin(), StyleUtil.getLearnPageMargin(), StyleUtil.getLearnPageSpacing());
        lessonLEIAudioControlContainer.setLayoutParams(lessonLEIAudioControlContainerParam);
        lessonLEIAudioViewLayout.addView(lessonLEIAudioControlContainer);

        /*view start*/
        ImageView lessonLEIAudioPlayControlView = new ImageView(mContext);
        // A 40 dp square play/pause button pinned to the left of the control row.
        RelativeLayout.LayoutParams lessonLEIAudioPlayControlViewParam = new RelativeLayout.LayoutParams(
                MetrisUtil.dip2Pixel(mContext, 40.f), MetrisUtil.dip2Pixel(mContext, 40.f));
        lessonLEIAudioPlayControlView.setLayoutParams(lessonLEIAudioPlayControlViewParam);
        lessonLEIAudioPlayControlViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        lessonLEIAudioPlayControlView.setImageResource(R.drawable.course_learn_lei_audio_control_play);
        lessonLEIAudioControlContainer.addView(lessonLEIAudioPlayControlView);
        lessonLEIAudioPlayControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAudioPlaying is false while the player is still preparing, so a tap in that
                // window calls startAudioPlaying, which returns without effect because a player
                // already exists.
                if (!isAudioPlaying()) {
                    startAudioPlaying();
                } else {
                    stopAudioPlaying();
                }
            }
        });

        mAudioPlayControlView = lessonLEIAudioPlayControlView;

        /*progress start*/
        LinearLayout lessonLEIAudioControlLayout = new LinearLayout(mContext);
        lessonLEIAudioControlLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The bar background spans the full row at 30 dp high and is centred vertically. Its 40 dp
        // left padding leaves room under the 40 dp play button.
        RelativeLayout.LayoutParams lessonLEIAudioControlLayoutParam = new RelativeLayout.LayoutParams(MATCH_PARENT,
                MetrisUtil.dip2Pixel(mContext, 30.f));
        lessonLEIAudioControlLayoutParam.setMargins(0, 0, 0, 0);
        lessonLEIAudioControlLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        lessonLEIAudioControlLayout.setLayoutParams(lessonLEIAudioControlLayoutParam);
        lessonLEIAudioControlLayout.setBackgroundResource(R.drawable.course_learn_lei_audio_control_background);
        lessonLEIAudioControlLayout.setPadding(MetrisUtil.dip2Pixel(mContext, 40.f), 0, 0, 0);
        lessonLEIAudioControlContainer.addView(lessonLEIAudioControlLayout);

        // Inflated without a parent, so the layout parameters are built by hand. A zero width with
        // weight 1 lets the bar take all the space the time label leaves.
        ProgressBar lessonLEIAudioPlayControlBar = (ProgressBar) View.inflate(mContext, R.layout.course_learn_lei_audio_control_bar, null);
        LinearLayout.LayoutParams lessonLEIAudioPlayControlBarParam = new LinearLayout.LayoutParams(0,
                MetrisUtil.dip2Pixel(mContext, 10.f));
        lessonLEIAudioPlayControlBarParam.gravity = Gravity.CENTER_VERTICAL;
        lessonLEIAudioPlayControlBarParam.weight = 1;
        lessonLEIAudioPlayControlBarParam.setMargins(StyleUtil.getLearnPageSpacing(), 0, StyleUtil.getLearnPageSpacing(), 0);
        lessonLEIAudioPlayControlBar.setLayoutParams(lessonLEIAudioPlayControlBarParam);
        lessonLEIAudioControlLayout.addView(lessonLEIAudioPlayControlBar);
        mAudioPlayControlBar = lessonLEIAudioPlayControlBar;

        TextView lessonLEIAudioPlayControlTextView = new TextView(mContext);
        LinearLayout.LayoutParams lessonLEIAudioPlayControlTextViewParam = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lessonLEIAudioPlayControlTextViewParam.gravity = Gravity.CENTER;
        lessonLEIAudioPlayControlTextViewParam.setMargins(0, 0, StyleUtil.getLearnPageMargin(), 0);
        lessonLEIAudioPlayControlTextView.setLayoutParams(lessonLEIAudioPlayControlTextViewParam);
        lessonLEIAudioPlayControlTextView.setTextAppearance(mContext, R.style.GenericTinyDarkGrayTextView);
        // The label shows the remaining time as mm:ss, so it starts at zero until a tick computes
        // a real value.
        lessonLEIAudioPlayControlTextView.setText("00:00");
        lessonLEIAudioControlLayout.addView(lessonLEIAudioPlayControlTextView);
        mAudioPlayControlTextView = lessonLEIAudioPlayControlTextView;
        /*progress end*/
        lessonLEIAudioControlContainer.bringChildToFront(lessonLEIAudioPlayControlView);

        // Each fresh layout discards any saved position, so the first play starts from the
        // beginning.
        mAudioPlayerPosition = -1;
    }

    /**
     * Stores a single listener, replacing any earlier one; null disables all notifications.
     */
    public void setCourseLearnPageLEIAudioItemViewCallback(CourseLearnPageLEIAudioItemViewCallback courseLearnPageLEIAudioItemViewCallback) {
        mCallback = courseLearnPageLEIAudioItemViewCallback;
    }
    //whether it is uLearing video or other video from internet
    boolean isFileVideo = true;

    /**
     * Does nothing while a player already exists. Otherwise it resolves the audio source, sets it
     * on a new MediaPlayer, starts asynchronous preparation and starts the one-second progress
     * timer. Playback itself begins in onPrepared.
     */
    public void startAudioPlaying() {

        if (mAudioPlayer == null) {
            mAudioPlayer = new MediaPlayer();
            FileInputStream fileInputStream = null;
            isFileVideo = true;

            LessonLEIAudioItem lessonLEIAudioItem = (LessonLEIAudioItem) getLessonSectionItem();

            if (lessonLEIAudioItem.getAudio().startsWith("http://")) {
                if (!mLesson.getLessonResourceMap().containsKey(lessonLEIAudioItem.getAudio()) || mLesson.getLessonResourceMap().get(lessonLEIAudioItem.getAudio()) == null) {
                    isFileVideo = false;
                }
            }

            // Local sources play offline, and a remote source with no local copy needs a
            // connection; otherwise a no-connection toast is shown and the new player is released.
            if (isFileVideo || NetWorkUtil.isNetWorkConnected(mContext)) {

                try {
                    if (lessonLEIAudioItem.getAudio().startsWith("http://")) {//courselinks
                        if (mLesson.getLessonResourceMap().containsKey(lessonLEIAudioItem.getAudio()) && mLesson.getLessonResourceMap().get(lessonLEIAudioItem.getAudio()) != null) {
                            // A downloaded copy is played through its file descriptor; the finally
                            // block closes the stream after setDataSource has returned.
                            fileInputStream = new FileInputStream(mLesson.getLessonResourceMap().get(lessonLEIAudioItem.getAudio()));
                            mAudioPlayer.setDataSource(fileInputStream.getFD());
                        } else {
                            //Url audio
                            mAudioPlayer.setDataSource(lessonLEIAudioItem.getAudio());
                        }
                    } else {
                        //内部课程
                        fileInputStream = new FileInputStream(lessonLEIAudioItem.getAudio());
                        mAudioPlayer.setDataSource(fileInputStream.getFD());
                    }

                } catch (FileNotFoundException e) {
                    //a breakdown of the file
                    String logMsg = null;
                    // For a remote item with a mapped path, the bad local copy is deleted when the
                    // path is valid, the map entry is set to null so that the next start falls
                    // back to streaming the URL, and the lesson status is set to 7. A local item
                    // only sets that status.
                    if (lessonLEIAudioItem.getAudio().startsWith("http://")) {
                        if (mLesson.getLessonResourceMap().containsKey(lessonLEIAudioItem.getAudio()) && mLesson.getLessonResourceMap().get(lessonLEIAudioItem.getAudio()) != null) {
                            String path = mLesson.getLessonResourceMap().get(lessonLEIAudioItem.getAudio());
                            if (StringUtil.valid(path)) {
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                                logMsg = ResourceUtils.getString(R.string.toast_file_breakdown);
                            } else {
                                logMsg = ResourceUtils.getString(R.string.toast_file_not_found);
                            }
                            mLesson.getLessonResourceMap().put(lessonLEIAudioItem.getAudio(), null);
                            mLesson.setStatus(7);
                        } else {
                            logMsg = ResourceUtils.getString(R.string.toast_play_file_not_found);
                        }
                    } else {
                        logMsg = ResourceUtils.getString(R.string.toast_file_breakdown);
                        mLesson.setStatus(7);
                    }
                    // The context must be an Activity, both for the toast and for the isFinishing
                    // check later.
                    UToast.makeText((Activity) mContext, logMsg, Toast.LENGTH_LONG).show();
                    // Releasing and clearing the player on each failure path lets the next tap
                    // start over from scratch.
                    mAudioPlayer.release();
                    mAudioPlayer = null;
                } catch (IllegalArgumentException e) {
                    mAudioPlayer.release();
                    mAudioPlayer = null;
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    mAudioPlayer.release();
                    mAudioPlayer = null;
                    e.printStackTrace();
                } catch (IOException e) {
                    String logMsg = null;
                    if (lessonLEIAudioItem.getAudio().startsWith("http://")) {
                        // Same recovery as for a missing file: drop the mapped copy, clear its map
                        // entry, set status 7, and pick the message by whether a usable path was
                        // stored.
                        if (mLesson.getLessonResourceMap().containsKey(lessonLEIAudioItem.getAudio()) && mLesson.getLessonResourceMap().get(lessonLEIAudioItem.getAudio()) != null) {
                            String path = mLesson.getLessonResourceMap().get(lessonLEIAudioItem.getAudio());
                            if (StringUtil.valid(path)) {
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                                logMsg = ResourceUtils.getString(R.string.toast_file_breakdown);
                            } else {
                                logMsg = ResourceUtils.getString(R.string.toast_file_not_found);
                            }
                            mLesson.getLessonResourceMap().put(lessonLEIAudioItem.getAudio(), null);
                            mLesson.setStatus(7);
                        } else {
                            logMsg = ResourceUtils.getString(R.string.toast_play_file_not_found);
                        }
                    } else {
                        logMsg = ResourceUtils.getString(R.string.toast_file_breakdown);
                        mLesson.setStatus(7);
                    }
                    UToast.makeText((Activity) mContext, logMsg, Toast.LENGTH_LONG).show();
                    mAudioPlayer.release();
                    mAudioPlayer = null;
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached with a non-null player only when setDataSource succeeded; every failure
                // path above has already released the player and cleared the field.
                if (mAudioPlayer != null) {
                    mAudioPlayer.prepareAsync();
                    mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // If the activity is finishing by the time preparation completes,
                            // playback is not started and the icon and callback are left
                            // untouched.
                            if (!((Activity) mContext).isFinishing()) {
                                // Resumes where stopAudioPlaying left off, then clears the saved
                                // offset so that a later fresh start does not seek again.
                                if (mAudioPlayerPosition >= 0) {
                                    mAudioPlayer.seekTo(mAudioPlayerPosition);
                                    mAudioPlayerPosition = -1;
                                }

                                mAudioPlayer.start();
                                mAudioPlayControlView.setImageResource(R.drawable.course_learn_lei_audio_control_pause);

                                if (mCallback != null) {
                                    mCallback.onCourseLearnPageLEIAudioItemViewPlayStarted(CourseLearnPageLEIAudioItemView.this);
                                }
                            }
                        }
                    });

                    mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // stopAudioPlaying releases the player and sends the finish callback.
                            // The position is then forced back to -1 and the bar and label are
                            // reset, so the next tap replays from the start.
                            stopAudioPlaying();
                            mAudioPlayerPosition = -1;
                            mAudioPlayControlTextView.setText("00:00");
                            mAudioPlayControlBar.setProgress(0);
                        }
                    });

                    // Ticks start immediately and repeat every 1000 ms on the timer's own thread.
                    mAudioPlayerTimer = new Timer();
                    mAudioPlayerTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Reads the field once into a local, because the handler is assigned
                            // only after scheduling and stopAudioPlaying may clear it; ticks that
                            // arrive during either gap are skipped.
                            Handler handler = mAudioPlayerHandler;
                            if (handler != null) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    }, 0, 1000);

                    // Created with the no-argument constructor, so it handles messages on the
                    // looper of the thread running startAudioPlaying, which is the thread a
                    // control tap arrives on.
                    mAudioPlayerHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                                int position = mAudioPlayer.getCurrentPosition();
                                int duration = mAudioPlayer.getDuration();
                                // The duration may be unknown or zero, especially while streaming;
                                // skipping those ticks avoids a division by zero.
                                if (duration > 0) {
                                    // The product is computed as long to avoid overflow.
                                    // Example: max 100, position 30000 ms, duration 120000 ms
                                    // gives progress 25.
                                    long pos = (long) mAudioPlayControlBar.getMax() * position / duration;
                                    mAudioPlayControlBar.setProgress((int) pos);
                                    // Shows the remaining time, not the elapsed time. Example:
                                    // duration 125000 ms and position 30000 ms give 95 s, which is
                                    // shown as 01:35. Minutes are not capped, so 3700 s shows as
                                    // 61:40.
                                    int time = (duration - position) / 1000;
                                    int minute = time / 60;
                                    int second = time - minute * 60;
                                    mAudioPlayControlTextView.setText(String.format("%02d:%02d", minute, second));
                                }
                            }
                        }
                    };
                }
            } else {
                UToast.makeText((Activity) mContext, R.string.login_error_message_no_connection, Toast.LENGTH_SHORT).show();
                mAudioPlayer.release();
                mAudioPlayer = null;
            }
        }
    }

    /**
     * Cancels the timer, drops any queued ticks, saves the current position if audio is actually
     * playing, releases the player and notifies the callback. The icon is reset to play even when
     * no player existed.
     */
    public void stopAudioPlaying() {
        if (mAudioPlayerTimer != null) {
            mAudioPlayerTimer.cancel();
            // purge removes the cancelled tasks from the timer's queue after cancel.
            mAudioPlayerTimer.purge();
            mAudioPlayerTimer = null;
        }

        if (mAudioPlayerHandler != null) {
            // Removing queued ticks and clearing the field means that no update reaches the views
            // after the player has been released.
            mAudioPlayerHandler.removeMessages(0);
            mAudioPlayerHandler = null;
        }

        if (mAudioPlayer != null) {
            // The offset is saved only while playing, so stopping during preparation keeps any
            // earlier saved offset unchanged.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayerPosition = mAudioPlayer.getCurrentPosition();
                mAudioPlayer.stop();
            }
            mAudioPlayer.release();
            mAudioPlayer = null;

            // The finish callback fires only when a player existed, whether it was playing,
            // preparing or had just completed.
            if (mCallback != null) {
                mCallback.onCourseLearnPageLEIAudioItemViewPlayFinished(this);
            }
        }

        // mAudioPlayControlView is set in onSectionItemLayout, so this method must not run before
        // the layout has been built.
        mAudioPlayControlView.setImageResource(R.drawable.course_learn_lei_audio_control_play);
    }

    /**
     * Reports false both when no player exists and while an existing player is still preparing or
     * stopped.
     */
    public boolean isAudioPlaying() {
        return mAudioPlayer != null ? mAudioPlayer.isPlaying() : false;
    }


    /**
     * Listener that the host registers through setCourseLearnPageLEIAudioItemViewCallback. Play
     * started fires from onPrepared, play finished fires from stopAudioPlaying, and transcript
     * clicked fires from the transcript button.
     */
    public static interface CourseLearnPageLEIAudioItemViewCallback {
        public void onCourseLearnPageLEIAudioItemViewPlayStarted(CourseLearnPageLEIAudioItemView view);

        public void onCourseLearnPageLEIAudioItemViewPlayFinished(CourseLearnPageLEIAudioItemView view);

        public void onCourseLearnPageLEIAudioItemViewTranscriptClicked(CourseLearnPageLEIAudioItemView view);
    }
}
