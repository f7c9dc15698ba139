/*
 * Collects broadcast receivers with their context and filter, keyed by the filter's first action,
 * so they can be registered and unregistered by key or all together. Adding only stores an entry;
 * nothing is registered until startReceiver or startAllReceiver runs. Unregistering keeps the
 * entry so it can be started again.
 */
package com.syrarel.umooc.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RegisterReceiverManager {
	private Map<String, RegisterReceiver> mReceiverMap;
	private static RegisterReceiverManager mSelf;

	private RegisterReceiverManager() {
		mReceiverMap = new HashMap<String, RegisterReceiver>();
	}

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static RegisterReceiverManager getReceiverManager() {
		if (mSelf == null) {
			mSelf = new RegisterReceiverManager();
		}
		return mSelf;
	}

	public void addRegisterReceiver(Context context, BroadcastReceiver receiver,
			IntentFilter filter) {
		// A later add with the same first action is ignored, and the first stored entry is kept.
		if (!mReceiverMap.containsKey(filter.getAction(0))) {
			this.mReceiverMap.put(filter.getAction(0), new RegisterReceiver(
					context, receiver, filter));
		}
	}
	
	/**
	 * Returns null for a key that was never added.
	 */
	public BroadcastReceiver getReceiver(String key){
		RegisterReceiver receiver = this.mReceiverMap.get(key);
		if (receiver != null) {
			return receiver.getmReceiver();
		}
		return null;
	}

	public void startReceiver(String key) {
		RegisterReceiver receiver = mReceiverMap.get(key);
		receiver.getmContext().registerReceiver(receiver.getmReceiver(),
				receiver.getmFilter());
	}

	public void startAllReceiver() {
		Set<String> keys = this.mReceiverMap.keySet();
		for (String key : keys) {
			RegisterReceiver rr = mReceiverMap.get(key);
			rr.mContext
					.registerReceiver(rr.getmReceiver(), rr.getmFilter());
		}
	}

	public void unRegisterReceiver(String key) {
		RegisterReceiver receiver = mReceiverMap.get(key);
		// Errors are swallowed, such as the exception Android throws when unregistering a receiver
		// that is not currently registered.
		try {
			receiver.getmContext().unregisterReceiver(receiver.getmReceiver());
		} catch (Exception e) {
		}
	}

	/**
	 * Unregisters every stored receiver but leaves the entries in the map, so startAllReceiver can
	 * register them again.
	 */
	public void removeRegisterReceiver() {
		Iterator<String> keys = this.mReceiverMap.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			unRegisterReceiver(key);
		}
	}

	/**
	 * Keeps the context used to register a receiver so that the same context unregisters it.
	 */
	private class RegisterReceiver {
		private Context mContext;
		private BroadcastReceiver mReceiver;
		private IntentFilter mFilter;

		public RegisterReceiver(Context mContext, BroadcastReceiver mReceiver,
				IntentFilter filter) {
			super();
			this.mContext = mContext;
			this.mReceiver = mReceiver;
			this.mFilter = filter;
		}

		public Context getmContext() {
			return mContext;
		}

		public BroadcastReceiver getmReceiver() {
			return mReceiver;
		}

		public IntentFilter getmFilter() {
			return mFilter;
		}

	}
}
