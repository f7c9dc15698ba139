/*
 * Adapter that lists the options of a practice question as rows lettered A, B, C... by position. A
 * row counts as selected when its letter is in the selectedOptions list or is a substring of the
 * stored answer string. Before setRightAnswer is called, selected rows are only highlighted. After
 * it, every row has a white background, and each selected row shows a right or wrong mark
 * depending on whether its letter is in the right-answer string. Each row also shows its HTML
 * title and, based on the link's file type, an audio player or an image.
 */
package com.syrarel.umooc.view.practice;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrarel.common.view.AudioPlayer;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.HtmlHelper;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.StyleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PracticeSelectAdapter extends BaseAdapter {
	private Context context = null;

	/**
	 * Letters the user answered, matched with contains, so "AC" selects A and C. getView reads it
	 * without a null check, so setMyAnswer or clearMyAnswer has to be called before the list
	 * draws.
	 */
	private String _myAnswer;
	/**
	 * Once true it is never reset here, so the adapter stays in answer-showing mode.
	 */
	private boolean isShowRight = false;// 是否显示正确答案

	private String rightAnswer;

	private List<PracticeBean> datas = null;

	/**
	 * Grows as getView finds letters in _myAnswer. Removal only happens by replacing the list
	 * through setSelected.
	 */
	private List<String> selectedOptions = new ArrayList<String>();

	public PracticeSelectAdapter(Context context, List<PracticeBean> datas) {
		super();
		this.datas = datas;
		this.context = context;
	}

	public void setSelected(List<String> selectedOptions) {
		// Keeps the caller's list object itself, so letters that getView adds later show up in the
		// caller's list too.
		this.selectedOptions = selectedOptions;
	}

	public void setMyAnswer(String answer) {
		this._myAnswer = answer;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
		isShowRight = true;
	}

	public void clearMyAnswer() {
		// Clearing the string does not remove letters already copied into selectedOptions.
		this._myAnswer = "";
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is the id, matching the position-based letters.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.practice_listview_item_layout, null);

			holder = new ViewHolder();
			holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			holder.check_img = (ImageView) view.findViewById(R.id.check_img);
			holder.line_number = (TextView) view.findViewById(R.id.line_number);
			holder.practiceImageView = (ImageView) view
					.findViewById(R.id.practice_image_view);
			holder.audioPlayer = (AudioPlayer) view
					.findViewById(R.id.audio_player);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		PracticeBean bean = datas.get(position);

		// Option letter: A, B, C, ...
		String tempChar = "" + (char) (65 + position);

		// Letters from the answer string are merged into selectedOptions once, and duplicates are
		// skipped.
		if (this._myAnswer.contains(tempChar)) {
			if (!selectedOptions.contains(tempChar)) {
				selectedOptions.add(tempChar);
			}
		}

		if (isShowRight) {
			holder.check_img.setVisibility(View.VISIBLE);
			view.setBackgroundColor(context.getResources().getColor(
					R.color.white_bg));
			// Selected and in rightAnswer gives question_right. Selected but not in it gives
			// question_wrong. An unselected correct option gets no mark.
			if (selectedOptions.contains(tempChar)) {
				if (rightAnswer.contains(tempChar)) {
					holder.check_img.setBackgroundResource(R.drawable.question_right);
				} else {
					holder.check_img.setBackgroundResource(R.drawable.question_wrong);
				}
			} else {
				holder.check_img.setVisibility(View.GONE);
			}
		} else {
			holder.check_img.setVisibility(View.GONE);
			if (selectedOptions.contains(tempChar)) {
				view.setBackgroundColor(context.getResources().getColor(
						R.color.question_item_focus_bg_color));
			} else {
				view.setBackgroundColor(context.getResources().getColor(
						R.color.white_bg));
			}
		}

		holder.line_number.setTextColor(StyleUtil.getLearnPageTextColor());
		holder.line_number.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				StyleUtil.getLearnPageTextSize());
		holder.line_number.setText(tempChar + ".");

		holder.tvTitle.setTextColor(StyleUtil.getLearnPageTextColor());
		holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				StyleUtil.getLearnPageTextSize());
        holder.tvTitle.setText(HtmlHelper.fromHtml(bean.getTitle()));

		// Audio links show the player and image links show the image; video links and missing
		// links hide both.
		if (StringUtil.valid(bean.getLink())) {
			if (FileUtil.isAudioFile(bean.getLink())) {
				holder.practiceImageView.setVisibility(View.GONE);
				holder.audioPlayer.setStyle(AudioPlayer.StyleNormal);
				holder.audioPlayer.setVisibility(View.VISIBLE);
				holder.audioPlayer.setAudio(bean.getLink());
			} else if (FileUtil.isImageFile(bean.getLink())) {
				holder.audioPlayer.setVisibility(View.GONE);
				holder.practiceImageView.setVisibility(View.VISIBLE);
				// Remote images get the ImageUtil.getLim() suffix added to the URL. Any other link
				// is loaded as a local file path. Both use default_cover while loading and if
				// loading fails.
				if (bean.getLink().startsWith("http")) {
                    Glide.with(context)
                            .load(bean.getLink() + ImageUtil.getLim())
                            .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.default_cover)
                            .placeholder(R.drawable.default_cover).into(holder.practiceImageView);
				} else {
					File file = new File(bean.getLink());
                    Glide.with(context)
                            .load(file).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.default_cover)
                            .placeholder(R.drawable.default_cover).into(holder.practiceImageView);
				}

			} else if (FileUtil.isVideoFile(bean.getLink())) {
				holder.practiceImageView.setVisibility(View.GONE);
				holder.audioPlayer.setVisibility(View.GONE);
			}
		} else {
			holder.practiceImageView.setVisibility(View.GONE);
			holder.audioPlayer.setVisibility(View.GONE);
		}

		return view;
	}

	public static class ViewHolder {
		public TextView tvTitle, line_number;
		public Object data;
		public ImageView check_img;
		public ImageView practiceImageView;
		public AudioPlayer audioPlayer;
	}

	public List<PracticeBean> getDatas() {
		return datas;
	}

}
