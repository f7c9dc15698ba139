/*
 * Keeps the context and view it is given, but its onReceive is empty, so every broadcast it gets
 * is ignored.
 */
package com.syrarel.umooc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class ClassMessageReceiver extends BroadcastReceiver {
	
	private Context mContext;
	private View mRenderView;
	
	/**
	 * With no no-argument constructor, it can only be registered from code and cannot be declared
	 * in the manifest.
	 */
	public ClassMessageReceiver(Context context,View v){
		mContext=context;
		mRenderView=v;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
