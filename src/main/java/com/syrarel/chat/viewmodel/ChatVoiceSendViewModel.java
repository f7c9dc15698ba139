/*
 * Drives the recording overlay in the chat layout, and uses the overlay's visibility as the state
 * that says a recording is in progress. Starting shows the overlay in its recording state, the
 * cancel pair switches between the two hints, and ending stops the animation and hides the
 * overlay.
 */
package com.syrarel.chat.viewmodel;

import android.content.Context;
import android.view.View;

import com.syrarel.chat.widget.VoiceSendingView;
import com.syrarel.umooc.databinding.ActivityChatBinding;

public class ChatVoiceSendViewModel{

	private Context mContext;

	private VoiceSendingView voiceSendingView;
	private ActivityChatBinding mBinding;

	public ChatVoiceSendViewModel(Context mContext, ActivityChatBinding binding) {
		this.mContext = mContext;
		this.mBinding = binding;
		initView();
	}

	private void initView() {
		voiceSendingView = mBinding.voiceSending;
	}

	public boolean isSendingVoice() {
		return voiceSendingView.getVisibility() == View.VISIBLE;
	}

	public void startSendVoice() {
		if (voiceSendingView.getVisibility() != View.VISIBLE) {
			voiceSendingView.setVisibility(View.VISIBLE);
		}
		voiceSendingView.showRecording();
	}

	public void endSendVoice() {
		voiceSendingView.release();
		voiceSendingView.setVisibility(View.GONE);
	}

	public void showCancelSendVoice(){
		voiceSendingView.showCancel();
	}

	/**
	 * Going back from the cancel hint calls showRecording, which restarts the animation that
	 * showCancel stopped.
	 */
	public void hideCancelSendVoice(){
		voiceSendingView.showRecording();
	}
}
