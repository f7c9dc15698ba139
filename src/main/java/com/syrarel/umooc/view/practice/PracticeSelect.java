/*
 * Renders a choice or true/false question as a vertical list of lettered option rows and tracks
 * which letters the user has picked. initView builds a MyLinearLayoutForListView whose adapter
 * binds each row through createView. A row tap goes to onItemClick, which edits selectedOptions
 * and rebinds every row. The saved answer from setMyAnswer is read in initView and merged into
 * selectedOptions while rows bind, so setMyAnswer has to come before initView. showRightAnswer
 * switches the rows from selection colours to right/wrong marks.
 */
package com.syrarel.umooc.view.practice;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatro.videoplayer.SampleVideo;
import com.mivatro.videoplayer.listener.SampleListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.syrarel.common.view.AudioPlayer;
import com.syrarel.common.view.LinearLayoutBaseAdapter;
import com.syrarel.common.view.MyLinearLayoutForListView;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.CourseLearnActivity;
import com.syrarel.umooc.util.EscapeUtil;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.HtmlHelper;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.SortAB;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.StyleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择题以及判断题的布局
 */
public class PracticeSelect extends PracticeView implements AdapterView.OnItemClickListener {
    /**
     * Option letters by position, A for row 0 through Z for row 25; getMyAnswer tests answer
     * strings for each of them in this order.
     */
    public final static String[] optionNumberCharacters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private List<PracticeBean> datas;
    private String rightAnswer;
    private String _myAnswer;
    /**
     * Letters currently selected, shared by onItemClick, createView and getMyAnswer; getMyAnswer
     * hands this list out directly.
     */
    private List<String> selectedOptions = new ArrayList<String>();
    private ViewGroup.LayoutParams layoutParams;
    MyLinearLayoutForListView myLinearLayoutForListView;
    private Context context;
    LinearLayoutBaseAdapter linearLayoutBaseAdapter;
    /**
     * Cap on picks for types other than 1 and 4; -1 means no cap.
     */
    private int maxSelected = -1;

    public PracticeSelect(Context context) {
        super(context);
        this.context = context;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
    }

    /**
     * Null becomes an empty string, so after this call rightAnswer is never null and createView
     * always draws marks; with an empty right answer every selected row gets the wrong mark. The
     * listener set in initView is replaced by null, and the rebind makes the marks appear.
     */
    public void showRightAnswer(String rightAnswer){
        this.rightAnswer = rightAnswer;
        rightAnswer = rightAnswer == null ? "" : rightAnswer;
        this.rightAnswer = EscapeUtil.unescape(rightAnswer);
        myLinearLayoutForListView.setOnItemClickListener(null);
        linearLayoutBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        // Null becomes empty so the contains checks in createView and getMyAnswer always have a
        // string, then the text is unescaped once before any row binds.
        _myAnswer = _myAnswer == null ? "" : _myAnswer;
        _myAnswer = EscapeUtil.unescape(_myAnswer);
        // One row per entry of the superclass's question data; the list order fixes which letter
        // each option gets.
        datas = getQuestionData();
        myLinearLayoutForListView = new MyLinearLayoutForListView(context);
        myLinearLayoutForListView.setOrientation(LinearLayout.VERTICAL);
        myLinearLayoutForListView.setLayoutParams(layoutParams);
        // Row taps are forwarded to onItemClick with no AdapterView and id -1; only the view and
        // position are used there.
        myLinearLayoutForListView.setOnItemClickListener(new MyLinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, Object data,int position) {
                onItemClick(null,v,position,-1);
            }
        });
        linearLayoutBaseAdapter = new LinearLayoutBaseAdapter(context,datas) {
            @Override
            public View getView(int position) {
                // The row already at this position, if any, is passed in so createView reuses its
                // ViewHolder; on the first bind there is no child yet, so null comes back and a
                // row is inflated.
                View convertView    = myLinearLayoutForListView.getChildAt(position);
                return createView(convertView,position);
            }
        };
        myLinearLayoutForListView.setAdapter(linearLayoutBaseAdapter);
        this.addView(myLinearLayoutForListView);

    }

    @Override
    public void setMyAnswer(String myAnswer) {
        this._myAnswer = myAnswer;
    }

    @Override
    public Object getMyAnswer() {
        // Once the user has chosen anything, selectedOptions is the answer, sorted when it holds
        // more than one letter. The live list is returned, not a copy.
        if (selectedOptions.size() > 0) {
            if (selectedOptions.size() > 1) {
                selectedOptions = SortAB.SortAb(selectedOptions);
            }
            return selectedOptions;
        }
        // With nothing selected, the saved answer is split into letters: "DB" yields [B, D]
        // because letters are tested in alphabet order, and the filled list is what later calls
        // return.
        for (int i = 0; i < optionNumberCharacters.length; i++) {
            if (_myAnswer.contains(optionNumberCharacters[i])){
                selectedOptions.add(optionNumberCharacters[i]);
            }
        }
        return selectedOptions;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This clears the saved answer so createView cannot re-add a letter the user has just
        // deselected. From here on, selectedOptions alone holds the selection.
        _myAnswer = "";
        // Position maps to a letter by offset from 'A': position 2 gives "C".
        String optionString= "" + (char) (position + 'A');
        PracticeBean practiceBean = datas.get(position);

        // Tapping an already selected letter deselects it, whatever the question type.
        if(selectedOptions.contains(optionString)){
            selectedOptions.remove(optionString);
        }else{
            //判断题，单选题允许选一个，单选和多选最多允许选择max个数的选项
            if(getType() == 1 || getType() == 4) {
                selectedOptions.clear();
                selectedOptions.add(optionString);
            }else if(maxSelected == -1) {
                selectedOptions.add(optionString);
            }else if(selectedOptions.size() < maxSelected){
                selectedOptions.add(optionString);
            }
        }
        // Rebinds every row so backgrounds follow the new selection.
        linearLayoutBaseAdapter.notifyDataSetChanged();
    }


    /**
     * Binds one option row: reuse or inflate the view, merge the saved answer into the selection,
     * colour or mark the row, then set the letter, the HTML title and any audio, image or video
     * attachment.
     */
    private View createView(View convertView,int position) {
        final ViewHolder holder ;
        // The holder kept in the view's tag caches child lookups and the row's OrientationUtils
        // across rebinds.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.practice_listview_item_layout,null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.check_img= (ImageView) convertView.findViewById(R.id.check_img);
            holder.line_number= (TextView) convertView.findViewById(R.id.line_number);
            holder.practiceImageView = (ImageView) convertView.findViewById(R.id.practice_image_view);
            holder.audioPlayer = (AudioPlayer) convertView.findViewById(R.id.audio_player);
            holder.sampleVideo = (SampleVideo) convertView.findViewById(R.id.video_player);
            convertView.setTag(holder);
        }else{
            holder = ((ViewHolder) convertView.getTag());
        }
        PracticeBean practiceBean = datas.get(position);
        final String optionString = "" + (char) (position + 'A');
        // Letters from the saved answer are merged into selectedOptions as rows bind, so a
        // restored answer appears selected.
        if(_myAnswer.contains(optionString) && !selectedOptions.contains(optionString)){
            selectedOptions.add(optionString);
        }

        // Once a right answer is set, every row uses the plain background and only selected rows
        // show a mark: the right icon when the letter is in rightAnswer, the wrong icon otherwise.
        // Correct options the user did not pick get no mark.
        if(rightAnswer != null){
            holder.check_img.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white_bg));
            if(selectedOptions.contains(optionString)){
                if(rightAnswer.contains(optionString)){
                    holder.check_img.setBackgroundResource(R.drawable.question_right);
                }else{
                    holder.check_img.setBackgroundResource(R.drawable.question_wrong);
                }
            }else{
                holder.check_img.setVisibility(View.GONE);
            }
        }else{
            // Before marking, the selection shows by background colour alone.
            holder.check_img.setVisibility(View.GONE);
            if(selectedOptions.contains(optionString)){
                convertView.setBackgroundColor(context.getResources().getColor(R.color.question_item_focus_bg_color));
            }else{
                convertView.setBackgroundColor(context.getResources().getColor(R.color.white_bg));
            }
        }

        // Letter and title follow the learn page's text colour and size from StyleUtil on every
        // bind.
        holder.line_number.setTextColor(StyleUtil.getLearnPageTextColor());
        holder.line_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, StyleUtil.getLearnPageTextSize());

        holder.line_number.setText(optionString + ".");

        holder.tvTitle.setTextColor(StyleUtil.getLearnPageTextColor());
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, StyleUtil.getLearnPageTextSize());
        holder.tvTitle.setText(HtmlHelper.fromHtml(practiceBean.getTitle()));

        // The link's file type picks one attachment view and hides the other two; with no valid
        // link only the image view is hidden.
        if (StringUtil.valid(practiceBean.getLink())) {
            if (FileUtil.isAudioFile(practiceBean.getLink())) {
                holder.sampleVideo.setVisibility(View.GONE);
                holder.practiceImageView.setVisibility(View.GONE);
                holder.audioPlayer.setStyle(AudioPlayer.StyleNormal);
                holder.audioPlayer.setVisibility(View.VISIBLE);
                holder.audioPlayer.setAudio(practiceBean.getLink());
            } else if (FileUtil.isImageFile(practiceBean.getLink())) {
                holder.sampleVideo.setVisibility(View.GONE);
                holder.audioPlayer.setVisibility(View.GONE);
                holder.practiceImageView.setVisibility(View.VISIBLE);
                LogUtil.err(optionString + "====" + practiceBean.getLink());
                // Remote images get ImageUtil.getLim() appended to the URL; any other link is read
                // as a local file path. Both show the default cover while loading and on error.
                if (practiceBean.getLink().startsWith("http")) {
                    Glide.with(context).load(practiceBean.getLink() + ImageUtil.getLim()).fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.default_cover)
                            .placeholder(R.drawable.default_cover)
                            .into(holder.practiceImageView);
                } else {
                    File file = new File(practiceBean.getLink());
                    Glide.with(context).load(file).fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.default_cover)
                            .placeholder(R.drawable.default_cover).into(holder.practiceImageView);
                }

            } else if (FileUtil.isVideoFile(practiceBean.getLink())) {
                holder.practiceImageView.setVisibility(View.GONE);
                holder.audioPlayer.setVisibility(View.GONE);
                holder.sampleVideo.setVisibility(View.VISIBLE);
                holder.sampleVideo.setUp(practiceBean.getLink(), false, "");
                holder.sampleVideo.getBackButton().setVisibility(View.GONE);
                //外部辅助的旋转，帮助全屏
                if (holder.orientationUtils == null) {
                    holder.orientationUtils = new OrientationUtils((CourseLearnActivity) context, holder.sampleVideo);
                }
                final OrientationUtils orientationUtils = holder.orientationUtils;
                final ViewHolder finalHolder = holder;
                // The full-screen button first lets the helper handle rotation, then opens the
                // player full screen.
                holder.sampleVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orientationUtils.resolveByClick();
                        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                        finalHolder.sampleVideo.startWindowFullscreen((CourseLearnActivity) context, true, true);
                    }
                });
                holder.sampleVideo.setStandardVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {

                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {

                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {

                    }

                    // Leaving full screen hands orientation back to the helper.
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                });
            }
        } else {
            holder.practiceImageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Per-row cache of child views and the video orientation helper, stored as the row view's tag
     * in createView.
     */
    static public class ViewHolder {
        public TextView tvTitle;
        public ImageView check_img;
        public TextView line_number;
        public ImageView practiceImageView;
        public AudioPlayer audioPlayer;
        public SampleVideo sampleVideo;
        public OrientationUtils orientationUtils;
        public Object data;
    }
}
