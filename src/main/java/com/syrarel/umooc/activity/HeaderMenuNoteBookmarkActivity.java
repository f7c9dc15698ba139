/*
 * Shows a two-entry menu that opens either the bookmark list or the notes list for the course
 * whose position arrives in the "GenericActivityCoursePositionInt" extra. The menu passes that
 * position on and then finishes itself. Each entry turns grey while pressed and white again on
 * release, and the release launches its target. A release on the surrounding layout closes the
 * menu while flag is false, and the menu key closes it as well.
 */
package com.syrarel.umooc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.umooc.R;

public class HeaderMenuNoteBookmarkActivity extends BaseActivity {
	private TextView mBookmarkTextView;
	private TextView mNoteTextView;
	private ImageView mBookmarkImageView;
	private ImageView mNoteImageView;
	/**
	 * Defaults to -1 when the extra is missing, and is forwarded unchanged to either target.
	 */
	private int mStoreCoursePosition;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notesbookmark_main_menu_item_layout);

		mStoreCoursePosition = getIntent().getIntExtra(
				"GenericActivityCoursePositionInt", -1);

		mBookmarkTextView = (TextView) findViewById(R.id.textView1);
		mNoteTextView = (TextView) findViewById(R.id.textView2);

		mBookmarkImageView = (ImageView) findViewById(R.id.imageview1);
		mNoteImageView = (ImageView) findViewById(R.id.imageview2);

		// Every event is consumed by returning true, except a release while flag is true. That
		// release returns false and leaves the menu open.
		findViewById(R.id.mystore_menu_layout).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (flag) {
								return false;
							} else {
								finish();
							}
						}
						return true;
					}
				});

		findViewById(R.id.textView1).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true from the down event makes this entry the touch target, so the
				// matching release comes here and does not reach the outer layout's close handler.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mBookmarkTextView.setBackgroundColor(Color.rgb(209, 209, 209));
					mBookmarkImageView.setBackgroundColor(Color.rgb(209, 209, 209));
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mBookmarkTextView.setBackgroundColor(Color.rgb(255, 255, 255));
					mBookmarkImageView.setBackgroundColor(Color.rgb(255, 255, 255));
					Intent intent = new Intent(HeaderMenuNoteBookmarkActivity.this, BookmarkActivity.class);
					intent.putExtra("GenericActivityCoursePositionInt", mStoreCoursePosition);
					startActivity(intent);
					finish();
				}
				return true;
			}
		});

		findViewById(R.id.textView2).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mNoteTextView.setBackgroundColor(Color.rgb(209, 209, 209));
					mNoteImageView.setBackgroundColor(Color.rgb(209, 209, 209));
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mNoteTextView.setBackgroundColor(Color.rgb(255, 255, 255));
					mNoteImageView.setBackgroundColor(Color.rgb(255, 255, 255));
					Intent intent = new Intent(HeaderMenuNoteBookmarkActivity.this, NotesActivity.class);
					intent.putExtra("GenericActivityCoursePositionInt", mStoreCoursePosition);
					startActivity(intent);
					finish();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key also closes this menu, and the event is still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
