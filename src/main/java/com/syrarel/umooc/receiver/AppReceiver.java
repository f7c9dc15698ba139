/*
 * On the check-update broadcast, asks the feedback manager for the newest version and compares its
 * code with the installed package's versionCode. A higher server code opens an update dialog whose
 * OK button hands the URL, file name, version name and description to UpdateManager; an equal or
 * lower code shows a no-upgrade alert. If the request fails, or the package info cannot be read,
 * no dialog appears. Both callbacks first hide the progress dialog if it is showing.
 */
package com.syrarel.umooc.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.manager.FeedsManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.UpdateManager;
import com.syrarel.umooc.util.ViewUtil;
import com.mivatro.uilib.MyDialog;

public class AppReceiver extends BroadcastReceiver {
	private MyDialog progressDialog;
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The dialogs need an activity's window, and a receiver's context has none: the callbacks
		// and dialogs use the activity on screen when the latest broadcast came.
		this.mContext = LEIApplication.getInstance().getLastActivity();
		if (intent.getAction().equals("com.syrarel.intent.app.checkupdate")) {
			checkUpdate();
		}
	}

	private void checkUpdate() {
		ManagerFactory.managerFactory().feedbackManager()
				.requestUpgrade(new FeedsManager.FeedsUpgradeCallback() {
					@Override
					public void onUpgradeSucceed(final int versionCode,
							final String versionName, final String versionUrl,
							final String versionDesc) {
						hideProgressDialog();

						// Example: installed 5 with server 6 gives the update dialog; server 5 or
						// 4 gives the no-upgrade alert.
						PackageInfo packageInfo = null;
						try {
							packageInfo = mContext.getPackageManager()
									.getPackageInfo(mContext.getPackageName(),
											0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						if ((packageInfo != null)
								&& (packageInfo.versionCode < versionCode)) {
							// Outside touches do not close it, so the user has to press OK or
							// cancel.
							final MyDialog updateDialog = new MyDialog(mContext,R.style.MyDialogStyleTop,ViewUtil.inflate(mContext, null, R.layout.umeng_update_dialog));
							updateDialog.setCanceledOnTouchOutside(false);
							TextView contentV = (TextView) updateDialog
									.findViewById(R.id.umeng_update_content);
							contentV.setText("" + versionDesc);

							// 1: connected over wifi, so the wifi hint is hidden
							if (LEIApplication.getInstance().checkNetworkInfo() == 1)
								updateDialog
										.findViewById(
												R.id.umeng_update_wifi_indicator)
										.setVisibility(View.GONE);

							// packageInfo is assigned twice, so the click listener cannot capture
							// it; its code is copied into a final local instead.
							final int pkVersionCode = packageInfo.versionCode;

							updateDialog.show();

							updateDialog.findViewById(R.id.umeng_update_id_ok)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											updateDialog.cancel();

											// UpdateManager gets both the server and the installed
											// codes, plus the download URL and the file name to
											// save, before checkUpdate runs.
											UpdateManager um = new UpdateManager(
													mContext);
											um.setVersionCode(versionCode,
													pkVersionCode);

											um.putData("url", versionUrl);
											um.putData("name", "tskapp.apk");
											um.setVersionName(versionName);
											um.setVersionDesc(versionDesc);
											um.checkUpdate();

										}
									});

							updateDialog.findViewById(
									R.id.umeng_update_id_cancel)
									.setOnClickListener(
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													updateDialog.cancel();
												}
											});

						} else if (packageInfo != null && packageInfo.versionCode >= versionCode) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);
							builder.setMessage(R.string.main_menu_option_upgrade_none_message);
							builder.setPositiveButton(R.string.dialog_ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					}

					@Override
					public void onUpgradeFail(String error) {
						hideProgressDialog();
					}
				});

	}

	/**
	 * Builds the loading dialog once, on the context current at that time, and reuses it
	 * afterwards.
	 */
	protected void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new MyDialog(mContext, R.style.myDialogTheme, ViewUtil.inflate(mContext, null, R.layout.commen_load_layout));

		}
		progressDialog.show();
	}

	/**
	 * Cancels only a dialog that exists and is showing, so a call before any show does nothing.
	 */
	protected void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.cancel();
	}
}
