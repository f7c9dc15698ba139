/*
 * Shows a full-screen tutorial pager and closes when its start button is tapped. onCreate inflates
 * one page view per layout id and gives the list to the inner adapter. It then attaches a page
 * listener that keeps three things in step with the pager: the page indicator, a seek-bar thumb
 * and the start button. The thumb's pixel offset is derived from two values computed once in
 * onCreate: totalLength, the track width left over after the thumb, and weight, the percent of the
 * track per page.
 */
package com.syrarel.umooc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.PageControlView;

import java.util.ArrayList;

public class TutorialActivity extends BaseActivity {
	private ArrayList<View> views = new ArrayList<View>();
	private ViewPager mViewPager;
	private PageControlView mPageControl;
	private RelativeLayout mSeekBarBg;

	private ImageView mSeekbarImg;
	private TextView mTopTextView, mBottomTextView, mStartButton;
	private int mImageDrawableIndex;

	private int totalLength;
	private int weight;

	protected boolean isScrolling;
	protected boolean left;
	protected boolean right;
	protected int lastValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature and fullscreen flags are set before setContentView, because
		// requestWindowFeature must be called before any content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorialactivity);
		mTopTextView = (TextView) findViewById(R.id.textView1);
		mBottomTextView = (TextView) findViewById(R.id.textView2);
		mSeekBarBg = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		mSeekbarImg = (ImageView) findViewById(R.id.seekbar_imageview);
		mStartButton = (TextView) findViewById(R.id.start_imageview);
		mPageControl = (PageControlView) findViewById(R.id.indicator);

		mStartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		int[] layoutIds = new int[1];
		layoutIds[0] = R.layout.splash_layout1;
		// With a single page there is nothing to move between, so the indicator is hidden.
		if (layoutIds.length == 1) {
			mPageControl.setVisibility(View.GONE);
		}
		mPageControl.setTotalPage(layoutIds.length);
		mPageControl.setCurrentPage(0);
		mPageControl.setHighlightColor(Color.parseColor("#c92020"));
		mPageControl.setBackgroundColor(Color.parseColor("#ffcec7"));
		mPageControl.setSpacing(MetrisUtil.dip2Pixel(getBaseContext(), 20.0f));

		for (int i = 0; i < layoutIds.length; i++) {
			View pageView = ViewUtil.inflate(getBaseContext(), null,
					layoutIds[i]);
			this.views.add(pageView);
		}

		mImageDrawableIndex = 0;

		// measure(0, 0) passes unspecified size specs, which yields natural widths before layout
		// has run. totalLength is how far the thumb can travel inside its track.
		mSeekBarBg.measure(0, 0);
		mSeekbarImg.measure(0, 0);

		totalLength = mSeekBarBg.getMeasuredWidth()
				- mSeekbarImg.getMeasuredWidth();

		// weight is the percent of the track per page step. For example, 3 pages give 100 / 2 =
		// 50, so the last page maps to 100. With one page, weight stays 0 and the start button is
		// shown at once, since no page change will ever reveal it.
		if (views.size() > 1)
			weight = 100 / (views.size() - 1);
		else
			mStartButton.setVisibility(View.VISIBLE);
		mViewPager.setAdapter(new MyPageAdapter());
		// A negative page margin makes neighbouring pages overlap by 2 pixels.
		mViewPager.setPageMargin(-2);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mPageControl.setCurrentPage(position);
				mImageDrawableIndex = position;
				// The start button is visible only while the last page is selected.
				if (mImageDrawableIndex == views.size() - 1) {
					mStartButton.setVisibility(View.VISIBLE);
				} else {
					mStartButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The position and fractional offset become a track percentage. For example, with
				// weight 50, position 0 and offset 0.5, current is 25.
				int current = (int) (weight * (position + positionOffset));
				setLeft(current);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// isScrolling is true only while the user drags. Settling clears both direction
				// flags.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					isScrolling = true;
				} else {
					isScrolling = false;
				}
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					left = right = false;
				}
			}
		});

	}

	// Moves the seek bar thumb; percent is a percentage of the track length
	private void setLeft(int percent) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mSeekbarImg
				.getLayoutParams();
		// Multiplying before dividing keeps integer precision: totalLength 200 and percent 25 give
		// a 50 px margin.
		p.leftMargin = totalLength * percent / 100;
		mSeekbarImg.setLayoutParams(p);
	}

	/**
	 * Pages are the prebuilt views. instantiateItem adds the view at the index and returns that
	 * same view as the page key, which is why isViewFromObject compares by identity.
	 */
	class MyPageAdapter extends PagerAdapter {
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		public Object instantiateItem(View container, final int index) {
			((ViewPager) container).addView(views.get(index));
			return views.get(index);
		}

		public void destroyItem(View container, int index,
				Object object) {
			((ViewPager) container).removeView(views.get(index));
		}

		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

	}

	// The back key is swallowed on the tutorial screen
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back go to the base class handling.
		boolean bool;
		// super is not called for the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			bool = false;
		else
			bool = super.onKeyDown(keyCode, event);
		return bool;
	}

}
