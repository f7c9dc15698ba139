/*
 * Shows the chat conversation list by pairing a data-bound layout with a view model, and reloads
 * that list whenever something changes. onCreateView creates the view model, which loads once when
 * it is built. It then subscribes this fragment as a java.util.Observer of four chat-library
 * observables and as an EventBus subscriber, and onDestroy removes each of those subscriptions.
 * Both paths, an observable update or a load request posted by the list view, end in loadData,
 * which delegates to the view model.
 */
package com.syrarel.umooc.fragment.chat;

import android.annotation.TargetApi;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.chatlib.business.LoginBusiness;
import com.mivatro.chatlib.event.ContactEvent;
import com.mivatro.chatlib.event.GroupEvent;
import com.mivatro.chatlib.event.MessageEvent;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.FragmentChatBinding;
import com.syrarel.umooc.fragment.BaseFragment;
import com.syrarel.umooc.fragment.chat.view.MessageFragmentView;
import com.syrarel.umooc.fragment.chat.viewmodel.MessageFragmentViewModel;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements
		Observer {

	private FragmentChatBinding mBinding;
	private MessageFragmentViewModel mViewModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat,
				container, false);
		mViewModel = new MessageFragmentViewModel(container.getContext(),
				mBinding);

		initViews(savedInstanceState);
		initVariables();

		ContactEvent.contactEvent().addObserver(this);
		MessageEvent.getInstance().addObserver(this);
		LoginBusiness.getInstance().addObserver(this);
		GroupEvent.getInstance().addObserver(this);

		// The guard stops a repeated onCreateView on the same instance from registering twice,
		// which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		return mBinding.getRoot();
	}

	/**
	 * Runs on the main thread because loading pushes results into views; the list view posts this
	 * event on pull-to-refresh and after a swipe delete.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveEventBus(
			MessageFragmentView.MessageFragmentViewEvent event) {
		switch (event.getTag()) {
		case MessageFragmentView.MESSAGE_FRAGMENT_VIEW_LOAD_DATA:
			loadData();
			break;
		}
	}

	@Override
	public void initViews(Bundle savedInstanceState) {

	}

	@Override
	public void initVariables() {

	}

	@Override
	public void loadData() {
		mViewModel.loadData();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onDestroy() {
		super.onDestroy();
		ContactEvent.contactEvent().deleteObserver(this);
		MessageEvent.getInstance().deleteObserver(this);
		LoginBusiness.getInstance().deleteObserver(this);
		GroupEvent.getInstance().deleteObserver(this);

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// A change from contacts, messages, login state or groups reloads the whole list, and the
		// data argument is ignored.
		if (observable instanceof ContactEvent
				|| observable instanceof MessageEvent
				|| observable instanceof LoginBusiness
				|| observable instanceof GroupEvent) {
			loadData();
		}
	}

}
