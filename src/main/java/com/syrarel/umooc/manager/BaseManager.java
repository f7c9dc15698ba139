/*
 * Abstract base holding the given context in a public field; subclasses implement onDestroy.
 */
package com.syrarel.umooc.manager;

import android.content.Context;

public abstract class BaseManager {
	
	public Context mContext;
	
	public BaseManager(Context context){
		mContext = context;
	}
	
	abstract public void onDestroy();
	
}
