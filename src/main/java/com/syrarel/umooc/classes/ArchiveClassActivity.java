/*
 * Shows the user's archived classes in a list, each row giving the class name, code and teacher
 * name. onCreate sets up the header, the empty-state reminder and the list, then asks ClassManager
 * for the classes from the local database. The callback stores the result in mClassModels and
 * refreshes the adapter, which reads that field directly. Until the callback arrives the adapter
 * reports zero rows.
 */
package com.syrarel.umooc.classes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.classes.manager.ClassManager;
import com.syrarel.umooc.classes.model.ClassModel;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.GenericHeaderView;

import java.util.List;

public class ArchiveClassActivity extends Activity {
	private GenericHeaderView mHeaderView;
	private ListView mListView;
	private List<ClassModel> mClassModels;
	/**
	 * Rows are ArchiveClassItem views. getItem returns the position rather than the model, so
	 * callers must index mClassModels themselves.
	 */
	private BaseAdapter mListAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mClassModels == null ? 0 : mClassModels.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ArchiveClassItem itemView;
			if (convertView != null) {
				// This adapter creates only ArchiveClassItem rows, so a recycled view can be cast
				// and simply rebound.
				itemView = (ArchiveClassItem) convertView;
			} else {
				itemView = new ArchiveClassItem(getBaseContext());
			}
			itemView.setClassMode(mClassModels.get(position));
			return itemView;
		}

	};
	private RelativeLayout mRemindLayout;
	private TextView mRemindTextView;
	private ImageView mRemindImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive_class);

		mHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);
		mHeaderView.showBackButton();
		mHeaderView.setTitle("已归档班级");

		
		// The reminder stays as the layout defines it until the callback finds no classes. Its
		// image and text are set up front so it is ready to show.
		mRemindLayout = (RelativeLayout) findViewById(R.id.remind_no_courseactive_layout);
		mRemindTextView = (TextView) mRemindLayout
				.findViewById(R.id.textView1);
		mRemindImageView = (ImageView) mRemindLayout
				.findViewById(R.id.remind_imageview);

		mRemindImageView.setImageResource(R.drawable.remind_img_myzhx);
		mRemindTextView.setText("没有归档班级");
		
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(mListAdapter);

		// 2: archived classes
		new ClassManager(ArchiveClassActivity.this).getClassesFromDB(false, 2,
				new ClassManager.ManagerCallback() {

					@Override
					public void onSuccess(int... ints) {
					}

					@Override
					public void onGetClassList(List<ClassModel> classModels) {
						// Replaces the whole list. A null result is kept as null, which getCount
						// treats as zero rows.
						mClassModels = classModels;
						mListAdapter.notifyDataSetChanged();
						// Reveals the empty-state reminder for a null or empty result; nothing
						// here hides it again.
						if(mClassModels == null || mClassModels.size() == 0){
							mRemindLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFail() {

					}
				});
	}

	/**
	 * Row view inflated from archiveclass_item. setClassMode overwrites all three text views, so a
	 * recycled row never keeps text from its previous class.
	 */
	class ArchiveClassItem extends LinearLayout {
		private TextView classname;
		private TextView classcode;
		private TextView teaname;

		public ArchiveClassItem(Context context) {
			super(context);
			ViewUtil.inflate(context, this, R.layout.archiveclass_item);
			classname = (TextView) findViewById(R.id.classname);
			classcode = (TextView) findViewById(R.id.classcode);
			teaname = (TextView) findViewById(R.id.teaname);
		}

		public void setClassMode(ClassModel mode) {
			classname.setText(mode.getClassName());
			classcode.setText(mode.getCode());
			teaname.setText(mode.getTeaname());

		}
	}
}
