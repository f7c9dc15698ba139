/*
 * Shows a horizontal progress bar: an inflated layout whose text view is widened to a fraction of
 * this view's width, with a text label that can be set separately. setProgress waits for the next
 * global layout pass before applying the width, because this view's own width is only known after
 * layout.
 */
package com.syrarel.umooc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.ViewUtil;

public class ProgressView extends RelativeLayout {

	private Context mContext;

	private TextView progressTextView;

	public ProgressView(Context context) {
		super(context);
		mContext = context;

		initView();
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		initView();
	}

	private void initView() {
		ViewUtil.inflate(mContext, this, R.layout.common_progress_layout);

		progressTextView = (TextView) findViewById(R.id.textView1);

	}

	/**
	 * @param progress
	 *            取值为[0.0~1.0]
	 */
	public void setProgress(final float progress) {

		ViewTreeObserver vto = this.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself so the width is applied once per setProgress call.
				ProgressView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				ViewGroup.LayoutParams layoutParams = progressTextView
						.getLayoutParams();
				// Width is a truncated fraction of this view's width. For example, a width of 400
				// px with progress 0.25 gives 100 px.
				layoutParams.width = (int) (ProgressView.this.getWidth() * progress);
				progressTextView.setLayoutParams(layoutParams);

			}
		});
	}

	public void setProgressText(String text) {
		progressTextView.setText(text);
	}
}
