/*
 * Shows contacts through a view model. When the contact view posts a transmit event, it returns
 * the event's map as the host activity's result and closes the activity. onCreateView builds the
 * binding and view model, caches the activity in initViews, loads contacts, then subscribes to
 * EventBus and to ContactEvent, and each ContactEvent update fetches contacts again. onDestroyView
 * removes both subscriptions and clears the loader callback.
 */
package com.syrarel.umooc.fragment.contact;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.chatlib.event.ContactEvent;
import com.syrarel.umooc.R;
import com.syrarel.umooc.contact.ContactLoader;
import com.syrarel.umooc.databinding.FragmentContactBinding;
import com.syrarel.umooc.fragment.BaseFragment;
import com.syrarel.umooc.fragment.contact.view.ContactFragmentView;
import com.syrarel.umooc.fragment.contact.viewmodel.ContactFragmentViewModel;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends BaseFragment implements
		Observer {

	/**
	 * Set in initViews and used by the event handler and onDestroyView, so initViews must run
	 * before any transmit event arrives.
	 */
	private Activity activity;

	private FragmentContactBinding mBinding;
	private ContactFragmentViewModel mViewModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact,
				container, false);
		mViewModel = new ContactFragmentViewModel(getActivity(), mBinding);

		initViews(savedInstanceState);
		initVariables();
		loadData();

		EventBus.getDefault().register(this);
		ContactEvent.contactEvent().addObserver(this);

		return mBinding.getRoot();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveEventBus(ContactFragmentView.ContactFragmentViewEvent event) {
		switch (event.getTag()) {
			case "CONTACT_FRAGMENT_TRANSMIT":

				Intent intent = new Intent();
				HashMap<String,String> extras = event.getMap();
				// Each map entry becomes a string extra; an empty map gives RESULT_OK with no
				// extras.
				for (String key : extras.keySet()) {
					intent.putExtra(key,extras.get(key));
				}
				activity.setResult(Activity.RESULT_OK,intent);
				activity.finish();

				break;
		}
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		activity = getActivity();
	}

	@Override
	public void initVariables() {

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the loader's callback for this activity before the subscriptions are dropped.
		ContactLoader.getLoader(activity).setContactLoaderCallback(null);
		ContactEvent.contactEvent().deleteObserver(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void loadData() {
		getContact();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets the view model act each time the fragment returns to the foreground.
		mViewModel.onResume();
	}

	private void getContact() {
		mViewModel.getContact();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof ContactEvent) {
			getContact();
		}
	}

}
