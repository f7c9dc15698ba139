/*
 * A change-password form with three fields: the current password, the new one, and the new one
 * repeated. Each field is capped at 16 characters while the user types; going over shows a toast
 * and cuts the text back. savePwd checks the entries against the given Account and, if they pass,
 * posts the new password on the default EventBus, tagged with CHANG_PWD_VIEW_SAVE, for a
 * subscriber to act on. tishi1 shows messages about the new password and tishi2 shows the mismatch
 * message.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.library.SuperToast;
import com.mivatro.services.core.Account;
import com.syrarel.common.view.UToast;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewChangePwdBinding;
import com.syrarel.umooc.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class ChangePwdView extends LinearLayout {
	/**
	 * Tag set on every posted event, so subscribers can tell this save request apart from other
	 * events they receive.
	 */
	public static final String CHANG_PWD_VIEW_SAVE = "CHANG_PWD_VIEW_SAVE";
	
	private ViewChangePwdBinding mBinding;
	private EditText oldpass, newpass, twopass;
	private TextView tishi1, tishi2;

	/**
	 * One event object is reused for every post. Each save overwrites its password and tag, so
	 * subscribers get the same instance each time.
	 */
	private ChangePwdViewEvent event=new ChangePwdViewEvent();
	
	/**
	 * Both constructors inflate the layout right away, so the field references are ready before
	 * any watcher or savePwd runs.
	 */
	public ChangePwdView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ChangePwdView(Context context) {
		super(context, null);
		initView();
	}

	private void initView() {

		mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()),
				R.layout.view_change_pwd, this, true);

		newpass = mBinding.newpass;
		twopass = mBinding.twopass;
		oldpass = mBinding.oldpass;

		tishi1 = mBinding.tishi1;
		tishi2 = mBinding.tishi2;

		// 当前密码最多16个英文或数字
		oldpass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing a 17th character makes the text 17 long. It is cut back to the first 16
				// and the cursor moves to the end. The setText call fires this watcher again with
				// 16 characters, which does not pass the check, so it does not repeat. The toast
				// casts the context to Activity, so the view must live in an activity.
				if (s.toString().length() > 16) {

					SuperToast toast = UToast.makeText(
							(Activity) ChangePwdView.this.getContext(),
							R.string.warning_pwd_length_out_16, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					toast.show();

					oldpass.setText(s.toString().substring(0, 16));
					oldpass.setSelection(16);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		newpass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Once the new password reaches 6 characters, the length hint is hidden. It is
				// never shown again from here, only from savePwd.
				if (s.toString().length() >= 6) {
					tishi1.setVisibility(GONE);
				}
				if (s.toString().length() > 16) {

					SuperToast toast = UToast.makeText(
							(Activity) ChangePwdView.this.getContext(),
							R.string.warning_pwd_length_out_16, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					toast.show();

					newpass.setText(s.toString().substring(0, 16));
					newpass.setSelection(16);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		twopass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 16) {

					SuperToast toast = UToast.makeText(
							(Activity) ChangePwdView.this.getContext(),
							R.string.warning_pwd_length_out_16, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					toast.show();

					twopass.setText(s.toString().substring(0, 16));
					twopass.setSelection(16);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	public void savePwd(Account account) {
		String currnetPwd=oldpass.getText().toString();
		// The current password must not be empty and must equal account.getPassword() exactly.
		// Either failure shows a toast and stops before the new-password fields are read.
		if("".equals(currnetPwd)){
			SuperToast toast = UToast.makeText((Activity) getContext(),
					R.string.warning_old_pwd_null, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			toast.show();
			return;
		}else if(!currnetPwd.equals(account.getPassword())){
			SuperToast toast = UToast.makeText((Activity) getContext(),
					R.string.warning_old_pwd_input_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			toast.show();
			return;
		}
		
		String newPass = newpass.getText().toString();
		String twopass1 = twopass.getText().toString();
		// The watchers already cap each field at 16 characters. This cut repeats the limit for
		// text that got past them.
		if (newPass.length() > 16) {
			newPass = newPass.substring(0, 16);
		}
		if (twopass1.length() > 16) {
			twopass1 = twopass1.substring(0, 16);
		}

		// The checks run in order: empty, then shorter than 6, then different from the repeat. The
		// first failure shows its hint and returns. Both new-password hints hide tishi2, so only
		// one message shows at a time. For example, "abc" gives the length message, and "abcdef"
		// against "abcdeg" shows tishi2.
		if ("".equals(newPass)) {
			tishi1.setText(R.string.warning_new_pwd_null);
			tishi1.setVisibility(VISIBLE);
			tishi2.setVisibility(GONE);
			return;
		}

		if (newPass.length() < 6) {
			tishi1.setText(R.string.warning_pwd_length);
			tishi1.setVisibility(VISIBLE);
			tishi2.setVisibility(GONE);
			return;
		}
		if (!newPass.equals(twopass1)) {
			tishi2.setVisibility(VISIBLE);
			return;
		}

		// This is reached only when every check has passed. The truncated new password goes into
		// the shared event.
		event.setPassword(newPass);
		event.setTag(CHANG_PWD_VIEW_SAVE);
		
		EventBus.getDefault().post(event);
	}
	
	public class ChangePwdViewEvent{
		private String tag;
		private String password;
		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}
}
