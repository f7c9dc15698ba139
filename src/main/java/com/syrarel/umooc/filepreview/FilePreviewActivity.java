/*
 * Shows one file from a DownloadModel and lets the user download it, then preview it or open it in
 * another app. initVariables reads the model from the launch intent. A model already marked
 * downloaded goes straight to downloadSuccess. A download still running in DownloadManager gets
 * this screen's callbacks, and any other model leaves the download button to start one.
 * downloadOrPreview picks its action from the button's current text, so downloadSuccess and the
 * cancel handler in onClick steer later taps by changing that text, and all of these paths share
 * the downloader field.
 */
package com.syrarel.umooc.filepreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mivatro.services.resource.DownloadModel;
import com.mivatro.uilib.common.PermisstionStorageDialogView;
import com.syrarel.common.view.UToast;
import com.syrarel.core.DownloadManager;
import com.syrarel.core.Downloader;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.view.GenericHeaderView;
import com.syrarel.umooc.widget.DownloadProgressView;
import com.mivatro.uilib.MyDialog;
import com.syrarel.umooctea.activity.BrowswerActivity;

public class FilePreviewActivity extends BaseActivity {

	/**
	 * Intent extra keys written by openFile and read back in initVariables.
	 */
	public static final String FILE_DOWNLOAD_MODEL = "file";
	public static final String FILE_NAME = "filename";

	private GenericHeaderView genericHeaderView;
	private DownloadModel downloadModel;
	private TextView fileNameTextView;
	private DownloadProgressView downloadProgressView;
	private Button downloadPreButton;
	private Downloader downloader;
	private View tsView;// 提示布局
	private FrameLayout mPreviewLayout;

	/**
	 * onSuccess shows the local path and switches to the finished state, onFailure only restores
	 * the button, and onLoading passes byte counts to the progress view.
	 */
	private RequestCallBack requestCallBack = new RequestCallBack() {
		@Override
		public void onSuccess(ResponseInfo responseInfo) {
			UToast.makeText(FilePreviewActivity.this, String.format(getResources().getString(R.string.text_file_downloaded_local_path), downloadModel.localFile), Toast.LENGTH_SHORT)
					.show();
			downloadSuccess();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			hiddenDownloadingView();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			downloadProgressView.setDownloadSize(current, total);
		}
	};

	/**
	 * Left on a running download when this screen is destroyed, so the download keeps no link to it.
	 */
	private static final RequestCallBack DETACHED_CALLBACK = new RequestCallBack() {
		@Override
		public void onSuccess(ResponseInfo responseInfo) {
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	/**
	 * A null context is ignored without error; the model travels as a serializable extra.
	 */
	public static void openFile(Context context, DownloadModel downloadModel, String filename) {
		if (context != null)
			context.startActivity(new Intent(context, FilePreviewActivity.class).putExtra(FILE_DOWNLOAD_MODEL, downloadModel).putExtra(FILE_NAME, filename));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_preview);
		// initView must run first because initVariables writes into the views it finds.
		initView();
		initVariables();
	}
	private void initView() {
		genericHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);
		genericHeaderView.showBackButton();
		fileNameTextView = (TextView) findViewById(R.id.file_name_textview);
		downloadProgressView = (DownloadProgressView) findViewById(R.id.download_progressview);
		downloadProgressView.setCancelDownloadListener(this);
		downloadPreButton = (Button) findViewById(R.id.download_pre_button);
		tsView = findViewById(R.id.ts_layout);
		mPreviewLayout = (FrameLayout) findViewById(R.id.preview_layout);
	}

	private void initVariables() {
		downloadModel = (DownloadModel) getIntent().getSerializableExtra(FILE_DOWNLOAD_MODEL);
		String fileName = getIntent().getStringExtra(FILE_NAME);
		genericHeaderView.setTitle(fileName);
		fileNameTextView.setText(fileName);

		// status 1: already downloaded
		if (downloadModel.status == 1) {
			downloadSuccess();
			return;
		}
		// Reuses a download already in progress for the same URL, reattaching this screen's
		// callbacks and showing progress; when none exists the button keeps its download state.
		downloader = DownloadManager.downloadManager().downloader(downloadModel.downloadUrl);
		if (downloader != null){
			downloader.setRequestCallBack(requestCallBack);
			showDownloadingView();
		}
	}

	private void download() {
		showDownloadingView();
		// The new Downloader replaces the field so cancel and onDestroy act on this download.
		downloader = new Downloader(downloadModel);
		DownloadManager.downloadManager().addDownloader(downloader, requestCallBack);
	}

	public void downloadOrPreview(View v) {
		// The button's label is the state: the download label means nothing is stored locally yet,
		// and any other label means the file is at downloadModel.localFile.
		if (downloadPreButton.getText().equals(getResources().getString(R.string.operation_download))) {
			if (!NetWorkUtil.isNetWorkConnected(getBaseContext())) {
				DialogUtil.showSingleDialog(this, getResources().getString(R.string.login_error_message_no_connection));
			} else {
				// Without usable storage, no download starts; a dialog explains the storage
				// setting and can open a help page in the in-app browser.
				if (!PermissionCheckUtils.storageValid()) {//了解内存设置
					final PermisstionStorageDialogView dialogView = new PermisstionStorageDialogView(this);
					final MyDialog dialog = CommonUtils.getAttendanceDialog(this, -1, dialogView);
					dialog.show();
					dialogView.setOperationListener(new PermisstionStorageDialogView.IOperationListener() {
						@Override public void onCloseClick() {
							dialog.dismiss();
						}

						@Override public void onLookSettingClick() {
							BrowswerActivity.navSelf(FilePreviewActivity.this, "http://help.example/?p=4264");
						}
					});
				} else {
					// On Wi-Fi the download starts at once; on any other connection the user must
					// confirm in a dialog first.
					if (NetWorkUtil.isWifiConnected(getApplication())) {
						download();
					} else {
						final MyDialog dialog = getDialog();
						// Hides the dialog's content area so only the question and its two buttons
						// show.
						dialog.findViewById(R.id.content).setVisibility(View.GONE);
						((TextView) dialog.findViewById(R.id.forward_name)).setText(R.string.hint_no_connect_wifi_ask_download);
						TextView cancelButton = (TextView) dialog.findViewById(R.id.forward_cancel);
						cancelButton.setText(R.string.cancel);
						cancelButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
						TextView confirmButton = (TextView) dialog.findViewById(R.id.forward_confirm);
						confirmButton.setText(R.string.operation_download);
						confirmButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Starts the download, then closes the dialog.
								download();
								dialog.cancel();
							}

						});
						dialog.show();
					}
				}
			}

		} else {

			// FileUtil.openFile can return null, in which case nothing is launched.
			Intent intent = FileUtil.openFile(getBaseContext(), downloadModel.localFile);
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	/**
	 * Returns the text after the last dot, e.g. "notes.pdf" gives "pdf"; a null or empty path, or
	 * one with no dot, gives "".
	 */
	private String getFileType(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return "";
		int lastIndex = filePath.lastIndexOf('.');
		if (lastIndex > -1) {
			return filePath.substring(lastIndex + 1);
		} else {
			return "";
		}
	}

	public void downloadSuccess() {
		hiddenDownloadingView();
		// The type check looks at the download URL, not the local file path.
		String filePath = downloadModel.downloadUrl;
		// Non-Word files get the open-with-other-app label and the hint layout; Word files get the
		// preview label and open at once, reaching the non-download branch of downloadOrPreview
		// because the label has changed.
		if (!FileUtil.isWordFile(filePath)){
			downloadPreButton.setText(R.string.text_open_with_other_app);
			showTsView(true);
		}else {//预览
			downloadPreButton.setText(R.string.text_preview);
			downloadOrPreview(downloadPreButton);
		}
	}

	public void hiddenDownloadingView() {
		downloadPreButton.setVisibility(View.VISIBLE);
		downloadProgressView.setVisibility(View.GONE);
	}

	public void showDownloadingView() {
		downloadPreButton.setVisibility(View.GONE);
		downloadProgressView.setVisibility(View.VISIBLE);
	}

	public void showTsView(boolean isshow) {
		if (isshow){
			tsView.setVisibility(View.VISIBLE);
		}else {
			tsView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns to the download state: hides progress, removes the current downloader from
	 * DownloadManager and restores the download label so the next tap downloads again.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		downloadProgressView.setVisibility(View.GONE);
		downloadPreButton.setVisibility(View.VISIBLE);
		DownloadManager.downloadManager().removeDownloader(downloader);
		downloadPreButton.setText(R.string.operation_download);
	}

	@Override
	protected void onDestroy() {
		// The field is null when the file was already downloaded on entry, or when no download was
		// found or started here.
		if (downloader != null) {
			downloader.setRequestCallBack(DETACHED_CALLBACK);
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPreviewLayout.getVisibility() == View.VISIBLE) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
