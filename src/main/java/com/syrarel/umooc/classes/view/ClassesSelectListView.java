/*
 * A pull-to-refresh list of classes from which the user picks one or several. initView builds an
 * adapter that reads this view's own lists and starts a load through notifyChanged; pulling to
 * refresh calls the same method. The loader callback replaces mClasses, ends the refresh and tells
 * the optional OnLoadListener whether an empty-list reminder should show. Item clicks toggle class
 * ids in mCurrtClasses. Click behaviour follows setChoose_type, while the adapter's icons follow
 * setType, so callers set both.
 */
package com.syrarel.umooc.classes.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.syrarel.table.Classes;
import com.syrarel.umooc.classes.adapter.ClassSelectListAdapter;
import com.syrarel.umooc.loader.ClassLoaderCom;
import com.syrarel.umooc.manager.ManagerFactory;
import com.mivatro.services.core.Account;
import com.syrarel.umooc.pulllistview.RTPullListView;

import java.util.ArrayList;

public class ClassesSelectListView extends RTPullListView implements AdapterView.OnItemClickListener, RTPullListView.OnRefreshListener {

	public Handler handler;
	public final static int SINGLE = 1;

	public final static int MULTIPLE = 2;

	/**
	 * The default 0 is not SINGLE, so clicks behave as multiple selection until this is set.
	 */
	private int choose_type;
	public Context mContext;

	private Account mAccount;
	private ClassSelectListAdapter mAdapter;
	public ArrayList<Classes> mClasses = new ArrayList<Classes>();
	/**
	 * Selected class ids, stored as strings.
	 */
	public ArrayList<String> mCurrtClasses = new ArrayList<String>();

	private OnLoadListener listener;

	public interface OnLoadListener {
		void showRemind(boolean showRemind);
	}

	@Override
	public void onRefresh() {
		notifyChanged();
	}

	public ClassesSelectListView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public ClassesSelectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	public void setChoose_type(int choose_type){
		this.choose_type = choose_type;
	}

	private void initView() {

		setOverScrollMode(OVER_SCROLL_NEVER);
		mAccount = ManagerFactory.managerFactory().accountManager().getAccount();

		// The adapter gets this view and reads mClasses and mCurrtClasses live, so replacing
		// either field takes effect on the next redraw.
		mAdapter = new ClassSelectListAdapter(getContext(), this);
		mAdapter.setData(mClasses, mCurrtClasses);
		setOnRefreshListener(this);
		setOnItemClickListener(this);
		setAdapter(mAdapter);

		notifyChanged();
	}

	public void setType(int type) {
		mAdapter.setChoosetype(type);
	}

	/**
	 * This keeps the caller's list by reference, so later clicks add to and remove from that same
	 * list.
	 */
	public void setCurrentClass(ArrayList<String> select) {
		mCurrtClasses = select;
		mAdapter.notifyDataSetChanged();
	}

	public ArrayList<Classes> getClasses() {
		return mClasses;
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is offset by one for the pull-to-refresh header
		String courseId = mClasses.get(position - 1).getClassID() + "";
		// In single mode a click on the selected class deselects it. An unselected class is added
		// only when nothing is selected. For example, with "5" selected, clicking class 7 changes
		// nothing until 5 is cleared.
		if (choose_type == SINGLE) {
			if (mCurrtClasses.contains(courseId)) {
				mCurrtClasses.remove(courseId);
			} else {
				if (mCurrtClasses.size() == 0) {
					mCurrtClasses.add(courseId);
				}
			}
		} else {
			if (mCurrtClasses.contains(courseId)) {
				mCurrtClasses.remove(courseId);
			} else {
				mCurrtClasses.add(courseId);
			}
		}
		// Message 0 lets the owner react to a change in the selection.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		mAdapter.notifyDataSetChanged();
	}



    public void notifyChanged() {
        // The flag lives in a one-element array so the anonymous callback can change it. It stays
        // true, showing the reminder, unless classes are present.
        final boolean[] showRemind = { true };
        // mContext is cast to Activity, so this view must be created with an Activity context.
        new ClassLoaderCom((Activity) mContext, new ClassLoaderCom.ClassListCallBack() {
            @Override
            public void onGetClassListSuccess(ArrayList<Classes> classlist) {
				// A null result keeps the previously loaded list.
				if (classlist != null) {
					mClasses = classlist;
				}
                onRefreshComplete();
                mAdapter.notifyDataSetChanged();
                if (classlist != null && classlist.size() > 0) {
                    showRemind[0] = false;
                }
                if (listener != null) {
                    listener.showRemind(showRemind[0]);
                }
            }
            @Override
            public void onGetClassListFail() {
                // On failure the reminder is suppressed if classes from an earlier load are still
                // shown.
                if (mClasses != null && mClasses.size() > 0) {
                    showRemind[0] = false;
                }
                onRefreshComplete();
                if (listener != null) {
                    listener.showRemind(showRemind[0]);
                }
            }
        });
    }
}
