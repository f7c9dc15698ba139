/*
 * Pull-to-refresh list of classes whose contents depend on the selected tab index (0 all, 1
 * learning, 2 limit). Each show method stores the index and calls notifyChanged, which reads
 * classes for that index from the database, keeps them in mClassModels, redraws through the
 * handler, and tells the hosting ClassesActivity whether to show its empty-state hint. The context
 * must therefore be a ClassesActivity. The set of class IDs with attendance in progress is stored
 * by reference and redrawn on every change.
 */
package com.syrarel.umooc.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.syrarel.umooc.classes.manager.ClassManager;
import com.syrarel.umooc.classes.model.ClassModel;
import com.syrarel.umooc.pulllistview.RTPullListView;

import java.util.HashSet;
import java.util.List;

public class ClassesListView extends RTPullListView {

	protected int mCurrentTab = 0;
	protected Context mContext;
	private ClassesListViewAdapter mAdapter;
	protected List<ClassModel> mClassModels;
	protected HashSet<Integer> mAttendancingClassIDs;
	
	public ClassesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ClassesListView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (Exception e) {

		}
	}

	/**
	 * Runs in both constructors, so the adapter exists before any show or refresh call.
	 */
	private void init() {
		mAdapter = new ClassesListViewAdapter(this);
		this.setAdapter(mAdapter);
	}

	/**
	 * 传入当前页面索引
	 * 
	 * @param index
	 *            页面索引
	 */
	public void show(int index) {
		// Indices other than 0, 1 and 2 are ignored and leave the current tab unchanged.
		switch (index) {
		case 0:
			showAll();
			break;
		case 1:
			showLearning();
			break;
		case 2:
			showLimit();
			break;

		default:
			break;
		}
	}

	/**
	 * 显示所有课程活动
	 */
	public void showAll() {
		mCurrentTab = 0;
		notifyChanged();
	}

	/**
	 * 显示正在进行的课程活动
	 */
	public void showLearning() {
		mCurrentTab = 1;
		notifyChanged();
	}

	/**
	 * 显示课程活动信息
	 */
	public void showLimit() {
		mCurrentTab = 2;
		notifyChanged();
	}

	public void refreshMessage() {
		refreshHandler.sendEmptyMessage(0);

	}

	public void notifyChanged() {
		ClassManager manager = new ClassManager(mContext);
		// The tab index is passed to the database query, so the stored list always matches the
		// last tab requested.
		manager.getClassesFromDB(false, mCurrentTab, new ClassManager.ManagerCallback() {

			@Override
			public void onSuccess(int... resultCode) {
			}

			@Override
			public void onGetClassList(List<ClassModel> classModels) {
				mClassModels = classModels;
				refreshHandler.sendEmptyMessage(0);
				if (mClassModels != null && mClassModels.size() > 0) {
					((ClassesActivity) mContext).showRemind(false);
				} else {
					((ClassesActivity) mContext).showRemind(true);
				}

			}

			@Override
			public void onFail() {
				// On failure the previously loaded models stay, and the hint follows them: with 3
				// classes already shown it stays hidden.
				if (mClassModels != null && mClassModels.size() > 0) {
					((ClassesActivity) mContext).showRemind(false);
				} else {
					((ClassesActivity) mContext).showRemind(true);
				}
			}
		});

	}

	/**
	 * Overrides dispatchMessage, so any message, whatever its what value, redraws the adapter on
	 * the looper of the thread that built this view.
	 */
	private Handler refreshHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		};
	};

	public HashSet<Integer> getAttendancingClassIDs() {
		return mAttendancingClassIDs;
	}

	public void setAttendancingClassIDs(HashSet<Integer> mAttendancingClassIDs) {
		this.mAttendancingClassIDs = mAttendancingClassIDs;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void removeAttendancingClass(int classID) {
		if (this.mAttendancingClassIDs != null
				&& this.mAttendancingClassIDs.contains(classID)) {
			this.mAttendancingClassIDs.remove(classID);
		}
		// Called even when the ID was absent or the set is null, so the rows are always redrawn.
		setAttendancingClassIDs(mAttendancingClassIDs);
	}

}
