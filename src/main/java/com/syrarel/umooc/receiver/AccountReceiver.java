/*
 * Reacts to four account and network broadcasts. When a push says the account logged in elsewhere
 * more recently, it shows a dialog that only its buttons can close; either button logs out on a
 * worker thread and then posts to mHandler, which opens the login screen (message 0) or logs in
 * again with the saved credentials (message 1). An update broadcast logs in again with the stored
 * user, and network changes drive the shared TskApplication.mSetPushtagsSuccess flag that decides
 * whether JPush alias and tags are set again.
 */
package com.syrarel.umooc.receiver;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.syrarel.umooc.R;
import com.syrarel.umooc.TskApplication;
import com.syrarel.umooc.activity.LoginActivity;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.manager.AccountManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.model.UserInfo;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

public class AccountReceiver extends BroadcastReceiver {
	/**
	 * Built once, on the first broadcast, and then reused, so its code keeps that first
	 * broadcast's context; messages from the worker threads run on the looper of the thread that
	 * called onReceive.
	 */
	private Handler mHandler;
	private String loginName;
	private String password;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onReceive(final Context context, Intent intent) {

		if (mHandler == null)
			mHandler = new Handler() {

				@Override
				public void dispatchMessage(Message msg) {

					switch (msg.what) {
					// Sent after the logout from the cancel button; NEW_TASK is needed because the
					// context may not be an activity.
					case 0:
						Intent loginIntent = new Intent(context,LoginActivity.class);
						loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(loginIntent);
						break;
					case 1:
						ManagerFactory.checkManagerFactory(context);
						ManagerFactory.managerFactory().accountManager()
								.performLogin(loginName, password,
										new AccountManager.AccountManagerCallback() {

											@Override
											public void onTagsSuccessed(Set<String> mTags) {

											}

											@Override
											public void onTagsFail(String error) {

											}

											// On success forwardLoginActivity runs first, then
											// MainActivity is started from the last activity,
											// which is then finished.
											@Override
											public void onLoginSucceed() {
												((TskApplication) context.getApplicationContext()).forwardLoginActivity();
												Intent i = new Intent(context,MainActivity.class);
												i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												((TskApplication) context.getApplicationContext()).getLastActivity().startActivity(i);
												((TskApplication) context.getApplicationContext()).getLastActivity().finish();
											}

											@Override
											public void onLoginFail(String error) {
												Toast.makeText(context, "重新登录失败！",Toast.LENGTH_LONG).show();
											}
										});
						break;
					default:
						break;
					}

				}

			};
		if (intent.getAction().equals("com.syrarel.intent.loginwithotherwhere")) {
			final UserInfo user = ManagerFactory.managerFactory()
					.accountManager().getUser();
			@SuppressWarnings("unchecked")
			HashMap<String, String> params = (HashMap<String, String>) intent
					.getSerializableExtra("params");
			boolean loginProgress = ManagerFactory.managerFactory()
					.accountManager().isLoginProgress();
			// Acts only when no login is in progress, the user and its timestamp exist, and the
			// pushed timestamp differs; the next line also needs the pushed one to be numerically
			// later and an activity to host the dialog. Example: stored "100" with pushed "200"
			// shows the dialog, while pushed "50" or "100" does nothing; a non-numeric value makes
			// Long.valueOf throw NumberFormatException.
			if (!loginProgress && user != null
					&& user.getTimestamp() != null
					&& params.containsKey("timestamp")
					&& !user.getTimestamp().equals(params.get("timestamp"))) {
				if (Long.valueOf(params.get("timestamp")) > Long.valueOf(user
						.getTimestamp()) && TskApplication.getInstance().getLastActivity()!=null) {
					View view = ViewUtil.inflate(TskApplication.getInstance().getLastActivity(), null, R.layout.dialog_account_downline);
					TextView remindText = (TextView) view.findViewById(R.id.textView2);
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					remindText.setText(String.format(context.getString(R.string.account_downline_msg), sdf.format(Calendar.getInstance().getTime()) ));
					AlertDialog.Builder dialog;
					if(Build.VERSION.SDK_INT > 11){
					   dialog = new AlertDialog.Builder(TskApplication.getInstance().getLastActivity(), AlertDialog.THEME_HOLO_LIGHT);
					}else{
					   dialog = new AlertDialog.Builder(TskApplication.getInstance().getLastActivity());
					}
					dialog.setView(view);
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// Consuming the back key, together with no cancel on outside touch,
							// leaves the two buttons as the only way to close the dialog.
							if(keyCode == KeyEvent.KEYCODE_BACK){
								return true;
							}
							return false;
						}
						
					});
					final Dialog alertDialog = dialog.create();
					view.findViewById(R.id.cancel_textview)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();

									// Logout runs off the UI thread and message 0 is sent only
									// after it returns, while forwardLoginActivity below runs at
									// once without waiting for the thread.
									new Thread() {									
										@Override
										public void run() {
											
											ManagerFactory.managerFactory()
													.performLogout();

											mHandler.sendEmptyMessage(0);
										}
									}.start();
									((TskApplication) context.getApplicationContext()).forwardLoginActivity();
								}
							});
					view.findViewById(R.id.confirm_textview)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
                                    // The credentials are copied into the fields on the UI thread
                                    // before the logout thread starts, so message 1 can log in
                                    // again with them.
                                    loginName = user.getLoginName();
                                    password = user.getPassword();
                                    
                                    new Thread() {									
										@Override
										public void run() {
                                          
											ManagerFactory.managerFactory().performLogout();

											mHandler.sendEmptyMessage(1);

										}
									}.start();
								}
							});

					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}
			}
		} else if(intent.getAction().equals("com.syrarel.intent.updateuser")){
			AccountManager am = ManagerFactory.managerFactory().accountManager();
			// The callback is null, so the result of this login is not reported here.
			am.performLogin(am.getUser().getLoginName(), am.getUser().getPassword(), null);
		}else if(intent.getAction().equals("com.syrarel.intent.network.connected")){
			UserInfo user = ManagerFactory.managerFactory().accountManager().getUser();
			// Alias and tags are set only while the flag says they have not yet succeeded, so
			// repeated connect broadcasts do not repeat a successful call.
			if(user != null && TskApplication.mSetPushtagsSuccess==false){
				JPushInterface.setAliasAndTags(TskApplication.getInstance(), user.getUserID(), user.getPushTags(), new TagAliasCallback() {
					
					@Override
					public void gotResult(int responseCode, String arg1, Set<String> arg2) {
						// 0 marks success; 6002 and 6008, logged as a timeout and as an over-long
						// alias, mark failure; any other code leaves the flag as it was.
						if (responseCode == 0) {
							TskApplication.mSetPushtagsSuccess = true;
							LogUtil.err("推送设置成功。");
						} else if (6002 == responseCode) {
							TskApplication.mSetPushtagsSuccess = false;
							LogUtil.err("超时。");
						} else if (6008 == responseCode) {
							TskApplication.mSetPushtagsSuccess = false;
							LogUtil.err("别名超长。");
						}	
					}
				});	
			}
		}else if(intent.getAction().equals("com.syrarel.intent.network.disconnected")){
			// Clearing the flag makes the next connected broadcast set alias and tags again.
			TskApplication.mSetPushtagsSuccess = false;			
		}
	}
}
