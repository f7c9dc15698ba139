/*
 * A settings row that inflates a layout holding an icon, a title, a description and a toggle
 * switch into this LinearLayout. Callers fill the three display views from resource ids through
 * setDisplay. They read, write and observe the switch state through the remaining methods, which
 * each delegate straight to the inner ToggleButton.
 */
package com.syrarel.umooc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.ViewUtil;

public class SettingSwitchListViewItem extends LinearLayout {
	private ImageView mIconImageView;
	private TextView mTitleTextView;
	private TextView mDescriptionTextView;
	private ToggleButton mSwitchToggleButton;

	public SettingSwitchListViewItem(Context context) {
		super(context);

		initView(context);
	}

	public SettingSwitchListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Both constructors call this, so the four view fields are set before any public method can
	 * use them; the title view is looked up under the id more_card.
	 */
	private void initView(Context context) {
		View view = ViewUtil.inflate(context, this,
				R.layout.mainactivity_settingswitchlistview_item);

		mIconImageView = (ImageView) view
				.findViewById(R.id.listview_icon_imageview);
		mTitleTextView = (TextView) view.findViewById(R.id.more_card);
		mDescriptionTextView = (TextView) view
				.findViewById(R.id.listview_description_textview);
		mSwitchToggleButton = (ToggleButton) view
				.findViewById(R.id.listview_switch_togglebutton);
	}

	/**
	 * All three arguments are resource ids, not literal text, so setText resolves each id to a
	 * string resource.
	 */
	public void setDisplay(int iconId, int titleId, int descriptionId) {
		mIconImageView.setImageResource(iconId);
		mTitleTextView.setText(titleId);
		mDescriptionTextView.setText(descriptionId);
	}

	public boolean isChecked() {
		return mSwitchToggleButton.isChecked();
	}

	public void setChecked(boolean checked) {
		mSwitchToggleButton.setChecked(checked);
	}

	/**
	 * CompoundButton calls the listener on state changes from a user tap and also from setChecked,
	 * whenever the checked value actually changes.
	 */
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mSwitchToggleButton.setOnCheckedChangeListener(listener);
	}
}
