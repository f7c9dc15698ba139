/*
 * Holds one String row for a list: initView inflates the row and keeps its text view, which
 * refreshView fills, so initView must run first.
 */
package com.syrarel.umooc.widget.listview;

import android.view.View;
import android.widget.TextView;

import com.syrarel.umooc.R;

public class SampleHolder extends MyBaseHolder<String> {

	private TextView mTextView;

	@Override
	public View initView() {
		View view = View.inflate(null, 0, null);
		mTextView = (TextView) view.findViewById(R.id.textView1);
		return view;
	}

	@Override
	public void refreshView(String data) {
		mTextView.setText(data);

	}

}
