/*
 * Shows the stem of a practice question: an HTML-formatted text line plus one media item picked
 * from a link. The constructor inflates the data-bound layout into this LinearLayout, so both
 * setters work in any order after construction. setTitle shows or hides the text. setLink picks
 * the image, audio or video widget by the type FileUtil reports, and makes only that one visible.
 */
package com.syrarel.umooc.view.question;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatro.videoplayer.listener.SampleListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.syrarel.common.view.AudioPlayer;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.CourseLearnActivity;
import com.syrarel.umooc.databinding.CoursePracticeQuestionTitleViewBinding;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.io.File;

public class QuestionTitleView extends LinearLayout {

  private CoursePracticeQuestionTitleViewBinding binding;

  public QuestionTitleView(Context context) {
    // Code-created instances pass null attributes to the two-argument constructor, so inflation
    // happens in one place.
    this(context, null);
  }

  public QuestionTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupView();
  }

  private void setupView() {
    // Passing this as parent with attach set to true adds the layout as a child of this view; the
    // binding is the only handle to its widgets.
    binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext())
        , R.layout.course_practice_question_title_view, this, true);
  }

  public void setTitle(String title) {
    // An invalid title hides the text view so it takes no space. A valid title is parsed as HTML,
    // so tags such as <b> render as styling.
    if (StringUtil.valid(title)) {
      binding.questionTitleTextview.setVisibility(VISIBLE);
      binding.questionTitleTextview.setText(Html.fromHtml(title));
    } else {
      binding.questionTitleTextview.setVisibility(GONE);
    }
  }

  public void setLink(String link) {
    if (StringUtil.valid(link)) {
      if (FileUtil.isImageFile(link)) {
        binding.questionTitleImg.setVisibility(VISIBLE);
        // This prefix test also matches https links, which load over the network with
        // ImageUtil.getLim() appended. Anything else is treated as a local file path.
        if(link.startsWith("http")){
          Glide.with(getContext())
              .load(link + ImageUtil.getLim())
              .fitCenter()
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .error(R.drawable.default_cover)
              .placeholder(R.drawable.default_cover)
              .into(binding.questionTitleImg);
        }else{
          File file  = new File(link);
          Glide.with(getContext())
              .load(file)
              .fitCenter()
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .error(R.drawable.default_cover)
              .placeholder(R.drawable.default_cover)
              .into(binding.questionTitleImg);
        }
      } else if (FileUtil.isAudioFile(link)) {
        binding.audioPlayer.setAudio(link);
        binding.audioPlayer.setVisibility(VISIBLE);
        binding.audioPlayer.setStyle(AudioPlayer.StyleController);
      } else if (FileUtil.isVideoFile(link)) {
        binding.videoPlayer.setVisibility(VISIBLE);
        binding.videoPlayer.setUp(link, false, "");
        binding.videoPlayer.getBackButton().setVisibility(View.GONE);
        //增加全屏代码
        final OrientationUtils orientationUtils = new OrientationUtils((CourseLearnActivity)getContext(),
            binding.videoPlayer);
        // Building OrientationUtils casts the context to CourseLearnActivity, so this view must be
        // hosted by that activity or a ClassCastException is thrown.
        binding.videoPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            orientationUtils.resolveByClick();
            // Orientation is resolved before the fullscreen window opens. The same captured
            // orientationUtils is used again when fullscreen is left.
            binding.videoPlayer.startWindowFullscreen((CourseLearnActivity)getContext(), true, true);
          }
        });
        // The prepared and resume callbacks are overridden with empty bodies, so SampleListener's
        // own handling of them does not run.
        binding.videoPlayer.setStandardVideoAllCallBack(new SampleListener(){
          @Override
          public void onPrepared(String url, Object... objects) {

          }

          @Override
          public void onClickResume(String url, Object... objects) {

          }

          @Override
          public void onClickResumeFullscreen(String url, Object... objects) {

          }

          @Override
          public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            // Leaving fullscreen restores portrait through the instance that rotated on entry.
            if (orientationUtils != null) {
              orientationUtils.backToProtVideo();
            }
          }
        });
      }
    }
  }

}
