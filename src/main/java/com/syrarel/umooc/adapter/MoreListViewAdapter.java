/*
 * Shows a single row with the current account name and a logout button. A button press starts a
 * worker thread that sends message 0 to show a progress dialog, runs performLogout, and then sends
 * message 1. On message 1 the handler closes the dialog, opens LoginActivity and finishes the
 * hosting activity. The dialog and activity calls run on the handler's thread, and performLogout
 * runs on the worker thread.
 */
package com.syrarel.umooc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.LoginActivity;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.ViewUtil;
import com.mivatro.uilib.MyDialog;

public class MoreListViewAdapter extends BaseAdapter {
	private Context mContext;
	private MyDialog progressDialog;
	private String username;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the adapter, so
	 * messages are handled on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The dialog is created once, on the first logout, and reused after that.
				if(progressDialog == null){
					progressDialog = new MyDialog(mContext, R.style.myDialogTheme, ViewUtil.inflate(mContext, null, R.layout.commen_load_layout));
				}
				progressDialog.show();
				break;
			case 1:
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.cancel();
				}

                 Intent intent = new Intent(mContext, LoginActivity.class);
                 mContext.startActivity(intent);
                 ((Activity)mContext).finish();
				
				break;
			}
		}
	};
	
	/**
	 * This constructor leaves mContext and username null, and getView needs both.
	 */
	public MoreListViewAdapter() {

	}
	
	public MoreListViewAdapter(Context context,String username) {
		this.mContext = context;
		this.username = username;
		
	}

	@Override
	public int getCount() {
		return 1;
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

		MoreAccoutListView listView = new MoreAccoutListView(mContext);
		// username is set from the constructor argument each time a row is built.
		listView.username.setText(username);
		listView.setBackgroundResource(R.drawable.common_strip_setting_bg);

		return listView;
	}

	private class MoreAccoutListView extends LinearLayout {

		public TextView username;
		
		public MoreAccoutListView(Context context) {
			super(context);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.curr_account_layout, this);

			username = (TextView) view.findViewById(R.id.curr_account_name);
			
			((Button) view.findViewById(R.id.listview_account_button)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// performLogout runs off the handler's thread. Both messages go to the same
					// handler in order, so the dialog is shown before the logout and closed after
					// it finishes.
					new Thread(){

						public void run() {
							handler.sendEmptyMessage(0);
							 ManagerFactory.managerFactory().performLogout();
							 
							handler.sendEmptyMessage(1);

						};
						
					}.start();

				}
			});

		}
	};
}
