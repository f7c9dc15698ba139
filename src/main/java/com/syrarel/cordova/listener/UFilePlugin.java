/*
 * Bridges Cordova JavaScript calls to native file work: picking local files and uploading them on
 * a background thread, queuing remote files and downloading them one at a time into the app's
 * download directory, recording finished downloads in a per-account database table, and storing
 * strings in a key-value cache. Results go back through the CallbackContext or as javascript:
 * snippets pushed with sendJsMethod. mSelectedFiles is filled by onActivityResult after selectFile
 * and read by upload, so selection must come first. mDownloadList is a queue whose head
 * startDownload begins, and each success or failure callback advances it.
 */
package com.syrarel.cordova.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mivatro.services.core.Session;
import com.mivatro.services.resource.DownloadModel;
import com.syrarel.common.view.UToast;
import com.syrarel.cordova.model.DownloadFile;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.CourseLearnImageActivity;
import com.syrarel.umooc.hw.ui.SelectFileActivity;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.UploadUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.afinal.simplecache.ACache;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UFilePlugin extends BaseCordovaListener {

	/**
	 * Action names matched in the two execute overloads: the CordovaArgs one handles upload, stop,
	 * cancel, delete, detail, clear, path lookup, open, exist, preview and deleteFile; the
	 * JSONArray one handles download, selectFile, cache and get.
	 */
	private final String ACTION_UPLOAD = "upload";
	private final String ACTION_STOP_UPLOAD = "stopUpload";
	private final String ACTION_GET_DOWNLOAD_FILEPATH = "getDownloadFilePath";
	private final String ACTION_DOWNLOAD = "download";
	private final String ACTION_CANCEL_DOWNLOAD = "cancelDownload";
	private final String ACTION_DELETE = "delete";
	private final String ACTION_FILE_DETAIL = "fileDetail";
	private final String ACTION_SELECT_FILES = "selectFile";
	private final String ACTION_CLEAR_SELECTED_FILES = "clearSelectFiles";
	private final String ACTION_DELETE_FILE = "deleteFile";
	private final String ACTION_CACHE = "cache";
	private final String ACTION_GET_DATA = "get";
	private final String ACTION_FILE_ISEXIST = "isExist";
	private final String ACTION_OPEN_FILE_IN_OTHER_APP = "openFileInOtherApp";
	private final String ACTION_IMAG_PREVIEW = "imgPreview";
	/**
	 * Templates for sendJsMethod; %s values land inside single-quoted JavaScript literals and %d
	 * values must be integers.
	 */
	private final String JS_METHOD_UPLOAD_FILE_PROGRESS = "javascript:uploadFileProgress('%s', %d)";
	private final String JS_METHOD_UPLOAD_PROGRESS = "javascript:uploadProgress(%d)";
	private final String JS_METHOD_CLIENT_ERROR = "javascript:clientError(%d, '%s')";
	private final String JS_METHOD_ONUPLOAD_SUCCESS = "javascript:onUploadSuccessed('%s', '%s')";
	private final String JS_METHOD_DOWNLOAD = "javascript:download('%s', %d)";
	private final String JS_METHOD_DOWNLOAD_PRO = "javascript:download(%d)";
	private final String JS_METHOD_DOWNLOAD_ALL_SUCCESS = "javascript:onDownloadAllSuccessed()";
	/**
	 * Null until the first picker result; onActivityResult replaces the whole set rather than
	 * merging.
	 */
	private HashSet<String> mSelectedFiles;
	/**
	 * Size limit in megabytes checked by validFileSize; set only by selectFile's second argument,
	 * and while it is 0 any selection with a nonzero byte total is rejected.
	 */
	private int mTotalFileSize;
	private Thread mUploadThread;
	/**
	 * Download queue shared by JS-call handlers and HTTP callbacks; index 0 is the entry being
	 * downloaded.
	 */
	private Vector<MyDownload> mDownloadList = new Vector<MyDownload>();
	private UploadUtil mUploadUtil = new UploadUtil();
	/**
	 * Set by cancel-all and cleared by each new download request; startDownload and onLoading both
	 * check it.
	 */
	private boolean cancelDownload = false;
	/**
	 * Sum of per-file upload percentages; dividing by the file count gives the overall percent.
	 */
	private int mTotalPro;
	/**
	 * Queue length recorded at the end of the last downloadFile call.
	 */
	private int mDownloadSize;
	/**
	 * Latest percent per remote URL, dropped on cancel and cleared when the queue empties.
	 */
	private HashMap<String, Integer> mDownloadPro = new HashMap<String, Integer>();
	private ACache aCache;

	/**
	 *  Our DB Object
	 */
	private DbUtils mDbUtils;

	/**
	 * The database is named by the session account's login name, so each account keeps its own
	 * download records.
	 */
	public UFilePlugin() {
		super();
		mDbUtils = DbUtils.create(LEIApplication.getInstance().getBaseContext(), Session.session().getAccount()
				.getLoginName());
		try {
			mDbUtils.createTableIfNotExist(DownloadFile.class);
			// Inside the try, so a table-creation error leaves aCache unset.
			aCache = ACache.getCache();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		// First argument as a string, or an empty string when absent; most actions below read it.
		String param = "";
		if (args != null && !args.isNull(0)) {
			param = args.getString(0);
		}


		JSONArray array = null;

		switch (action) {

			// On the success path no callback is answered here; progress and results reach the
			// page later through the JS methods in uploadFile.
			case ACTION_UPLOAD:
				if (mSelectedFiles == null || mSelectedFiles.size() == 0) {
					callbackContext.error(ResourceUtils.getString(LEIApplication.getInstance(),
							R.string.warning_file_not_select));
				} else {
					if (mUploadUtil != null) {
						// Clears a flag left by an earlier stopUpload so the new run is not ended
						// at once.
						mUploadUtil.cancel = false;
					}
					this.uploadFile();
				}
				break;
			// The loop checks the flag only between files, while nulling mUploadThread makes the
			// progress listener drop further events of the file in flight.
			case ACTION_STOP_UPLOAD:
				if (mUploadUtil != null) {
					mUploadUtil.cancel = true;
				}
				if (mUploadThread != null && mUploadThread.isAlive()) {
					mUploadThread.interrupt();
					mUploadThread = null;
					callbackContext.success();
				} else {
					callbackContext.success();
				}
				break;
			case ACTION_CANCEL_DOWNLOAD:
				// Argument 0 is read as an array of URLs; a missing or empty array cancels every
				// queued download.
				if (args != null && !args.isNull(0)) {
					array = args.getJSONArray(0);
				}
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						String url = array.getString(i);
						Iterator<MyDownload> iterator = mDownloadList.iterator();
						while (iterator.hasNext()) {
							MyDownload md = iterator.next();
							// After removal, startDownload begins the new head only if it has no
							// handler yet. Example: queue [A running, B], cancel [A] starts B;
							// cancel [B] leaves A running and startDownload returns.
							if (md.remoteFilePath.equals(url)) {
								md.cancel();
								iterator.remove();
								mDownloadPro.remove(url);
							}
						}
					}
					if (mDownloadList.size() > 0) {
						startDownload();
					}
				} else {
					for (MyDownload md : mDownloadList) {
						md.cancel();
					}
					// Any later startDownload now only reports cancelDownloadSuccessed until the
					// next download request resets the flag.
					cancelDownload = true;
					mDownloadList.clear();
					mDownloadPro.clear();
				}
				break;
			case ACTION_DELETE:
				// Removes the path from the pending selection only; nothing on disk changes, and
				// the page is refreshed with the new list.
				if (mSelectedFiles != null && mSelectedFiles.contains(param)) {
					mSelectedFiles.remove(param);
					sendOnSelectedFiles();
				}
				callbackContext.success();
				break;
			case ACTION_FILE_DETAIL:
				// For a missing path File.length and lastModified return 0, so the callback still
				// succeeds with zeros.
				File file = new File(param);
				JSONObject object = new JSONObject();
				try {
					object.put("filename", file.getName());
					object.put("filesize", file.length());
					object.put("lastModified", file.lastModified());
					object.put("filepath", file.getAbsolutePath());
					callbackContext.success(object);
				} catch (Exception e) {
					e.printStackTrace();
					callbackContext.error(e.getMessage());
				}
				break;
			case ACTION_CLEAR_SELECTED_FILES:
				if (mSelectedFiles != null) {
					mSelectedFiles.clear();
				}
				break;
			case ACTION_GET_DOWNLOAD_FILEPATH:
				// Gives a path only when a record exists and its file is still on disk.
				DownloadFile downloadFile = this.checkDownloadFile(param);
				if (downloadFile != null) {
					callbackContext.success(downloadFile.getFilePath());
				} else {
					callbackContext.error(ResourceUtils.getString(
							LEIApplication.getInstance(),
							R.string.warning_resource_not_download));
				}
				break;
			case ACTION_OPEN_FILE_IN_OTHER_APP:
				try {
					if(param!=null && param.startsWith("cdvfile://umooc_cordova")){
						param=param.replace("cdvfile://umooc_cordova", "");
					}
					if(param!=null && param.startsWith("file://")){
						param=param.replace("file://", "");
					}
					// In both branches a missing handler app only shows a toast and the callback
					// still reports success; other exceptions go to the error callback.
					if (FileUtil.isWordFile(param)) {
						DownloadModel model = new DownloadModel();
						model.localFile = param;
						model.downloadUrl = param;
						model.status = 1;
						Intent intent = FileUtil.openFile(cordova.getContext(), param);
						if (intent != null) {
							try {
								cordova.getActivity().startActivity(intent);
							} catch (ActivityNotFoundException e) {
								ToastUtil.showToast(cordova.getActivity(), ResourceUtils.getString(
										LEIApplication.getInstance(),
										R.string.warning_file_could_not_open));
							}
						}
						callbackContext.success();
						return true;
					} else {
						Intent intent = FileUtil.openFile(cordova.getContext(), param);
						try {
							cordova.getActivity().startActivity(intent);
						} catch (ActivityNotFoundException e) {
							ToastUtil.showToast(cordova.getActivity(), ResourceUtils.getString(
									LEIApplication.getInstance(),
									R.string.warning_file_could_not_open));
						}
						callbackContext.success();
					}
				} catch (Exception e) {
					callbackContext.error(e.getMessage());
				}
				break;
			case ACTION_FILE_ISEXIST:
				// Same lookup as getDownloadFilePath, through checkFileDownload, which also
				// returns null for a null key.
				String ispath = checkFileDownload(param);
				if (ispath != null) {
					callbackContext.success(ispath);
				} else {
					callbackContext.error(ResourceUtils.getString(
							LEIApplication.getInstance(),
							R.string.warning_resource_not_download));
				}
				break;
			case ACTION_IMAG_PREVIEW:
				// Passes param as an extra to the image screen; no callback is answered.
				Intent intent = new Intent(cordova.getActivity(),
						CourseLearnImageActivity.class);
				intent.putExtra(
						"CourseLearnImageActivityImageString", param);
				cordova.getActivity().startActivity(intent);
				break;
			case ACTION_DELETE_FILE:
				// Removes the local file and its record; success is reported even when no record
				// matched.
				this.deleteFileDownload(param);
				callbackContext.success();
				break;
			default:
				return super.execute(action, args, callbackContext);
		}

		return true;
	}

	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		switch (action) {
			case ACTION_DOWNLOAD:

				// Needs the storage permission group and usable storage; otherwise asks at runtime
				// and downloads in onGranted. On denial only a toast shows and the callback is
				// never answered.
				if (!(AndPermission.hasPermissions(LEIApplication.getInstance().getLastActivity(),
						Permission.Group.STORAGE) && PermissionCheckUtils.storageValid())) {
					AndPermission.with(LEIApplication.getInstance().getLastActivity()).runtime()
							.permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
						@Override
						public void onAction(List<String> data) {
							cancelDownload = false;
							mTotalPro = 0;
							downloadFile(args);
							// Answers at once with the download directory; per-file results arrive
							// later through callbackString and JS methods.
							callbackContext.success((LEIApplication.getInstance().getBaseDir() + "/download"));
						}
					}).onDenied(new Action<List<String>>() {
						@Override
						public void onAction(List<String> data) {
							Toast.makeText(
									LEIApplication.getInstance().getLastActivity(), R.string.please_permission,
									Toast.LENGTH_LONG).show();
						}
					}).start();
				} else {
					// Each download request clears the cancel-all flag and the progress sum.
					cancelDownload = false;
					mTotalPro = 0;
					downloadFile(args);
					callbackContext.success((LEIApplication.getInstance().getBaseDir() + "/download"));
				}
				break;
			case ACTION_SELECT_FILES:
				String type = "*";
				// Expects [type, limitMB]; with fewer than two arguments the type stays "*" and
				// the earlier limit is kept, and a "null" or empty type also becomes "*".
				if (args != null && args.length() > 1) {
					type = args.getString(0);
					if (type.equals("null") || type.equals("")) {
						type = "*";
					}
					mTotalFileSize = args.getInt(1);
				}
				Intent intent = new Intent(webView.getContext(), SelectFileActivity.class);
				// Hands the current selection to the picker; onActivityResult does not check the
				// request code 10.
				intent.putExtra("selectFiles", mSelectedFiles);
				intent.putExtra("type", type);
				cordova.setActivityResultCallback(this);
				cordova.getActivity().startActivityForResult(intent, 10);
				break;
			case ACTION_CACHE:
				try {
					// Each element is {url, data}; a missing field throws and the call errors, but
					// entries already stored stay cached.
					for (int i = 0; i < args.length(); i++) {
						JSONObject value = args.getJSONObject(i);
						String key = value.getString("url");
						String data = value.getString("data");
						if (key != null) {
							aCache.put(key, data);
						}
					}
					callbackContext.success();
				} catch (Exception e) {
					callbackContext.error(LEIApplication.getInstance().getBaseContext()
							.getResources().getString(R.string.cache_data_failed));
				}
				break;
			case ACTION_GET_DATA:
				// Reports an error when nothing is cached under the key.
				String key = args.getString(0);
				if (key != null) {
					String dataString = aCache.getAsString(key);
					if (dataString != null) {
						callbackContext.success(dataString);
					} else {
						callbackContext.error(LEIApplication.getInstance().getBaseContext()
								.getResources().getString(R.string.cache_data_null));
					}
				}
				break;
			default:
				return super.execute(action, args, callbackContext);
		}
		return true;
	}

	private void uploadFile() {
		mTotalPro = 0;
		// Copies the selection so later picker or delete actions do not change the running loop.
		final HashSet<String> files = new HashSet<String>(mSelectedFiles);
		mUploadThread = new Thread() {
			@Override
			public void run() {
				for (final String file : files) {
					// An invalid path or the cancel flag ends the whole loop, not only the current
					// file.
					if (!StringUtil.valid(file)) {
						return;
					}
					if (mUploadUtil.cancel) {
						return;
					}
					// Runs synchronously on this thread, so files upload one after another.
					String result = mUploadUtil.upload2Qiniu(
							new File(file),
							2,
							new UploadUtil.UploaderProgressInteger() {
								private int lastPro = 0;

								@Override
								public void onUploading(String path, double percent) {
									if (mUploadThread == null) {
										return;
									}
									// Only the change since this file's last report is added. Two
									// files: first at 40 gives total 40, overall 20; first at 100
									// gives 100, overall 50; second at 30 gives 130, overall 65.
									int pro = (int) (percent * 100);
									mTotalPro += pro - lastPro;
									lastPro = pro;
									UFilePlugin.this.sendJsMethod(String.format(
											JS_METHOD_UPLOAD_FILE_PROGRESS, file,
											pro));
									UFilePlugin.this.sendJsMethod(String.format(
											JS_METHOD_UPLOAD_PROGRESS, mTotalPro
													/ files.size()));
								}

								@Override
								public void onSucceed(String path) {

								}

								@Override
								public void onFailed(String path, int code) {

								}
							}
					);

					if (mUploadUtil == null) {
						return;
					}
					// The string "error" marks a failed upload; any other result is passed to the
					// page with the file path.
					if ("error".equals(result)) {
						UFilePlugin.this.sendJsMethod(String.format(
								JS_METHOD_CLIENT_ERROR, 1, ResourceUtils.getString(
										LEIApplication.getInstance(), R.string.warning_file_upload_fail)));
					} else {
						UFilePlugin.this.sendJsMethod(String.format(
								JS_METHOD_ONUPLOAD_SUCCESS, file, result));
					}
				}
			}
		};
		mUploadThread.start();
	}

	private void downloadFile(JSONArray args) {
		if (args != null && args.length() > 0) {
			for (int i = 0; i < args.length(); i++) {
				try {
					String remoteFilePath = args.getString(i);
					String fileName = null;
					if (remoteFilePath.contains("?name=")) {
						int length = "?name=".length();
						int index = remoteFilePath.lastIndexOf("?name=");

						String name = remoteFilePath.substring(index + length);
						if (StringUtil.valid(name)) {
							remoteFilePath = remoteFilePath.substring(0,
									remoteFilePath.lastIndexOf("?"));
							int lastIndex = remoteFilePath.lastIndexOf(".");
							fileName = name + remoteFilePath.substring(lastIndex, remoteFilePath.length())
									.toLowerCase();
						}
					} else {
						fileName = remoteFilePath.substring(remoteFilePath
								.lastIndexOf("/") + 1);
					}

					// URLs already recorded with their file present are skipped.
					DownloadFile df = checkDownloadFile(remoteFilePath);
					if (df == null) {
						String appdir = LEIApplication.getInstance().getBaseDir();
						File f = new File(appdir + "/download");
						if (!f.exists()) {
							f.mkdirs();
						}
						// Names that resolve outside the download directory, for example through
						// "../", are skipped without a report.
						if (!isInsideDir(f, new File(f, String.valueOf(fileName)))) {
							continue;
						}
						String filePath = f.getAbsolutePath() + "/" + fileName;
						MyDownload download = new MyDownload();
						download.remoteFilePath = remoteFilePath;
						download.filePath = filePath;
						mDownloadList.add(download);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Counts the whole queue, including entries left from earlier calls.
			mDownloadSize = mDownloadList.size();
			// Called even when nothing was added; an empty queue then sends onDownloadAllSuccessed
			// at once.
			this.startDownload();
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; requiring a separator after the base
	 * excludes the directory itself and siblings such as "download2". An I/O error counts as
	 * outside.
	 */
	private boolean isInsideDir(File dir, File target) {
		try {
			String base = dir.getCanonicalPath();
			String path = target.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Starts only the queue head and only if it has no handler, so downloads run one at a time,
	 * chained by the callbacks below.
	 */
	private void startDownload() {
		if (this.cancelDownload) {
			this.sendJsMethod("javascript:cancelDownloadSuccessed()");
			return;
		}
		if (mDownloadList.size() > 0) {
			final MyDownload downloader = mDownloadList.get(0);
			if (downloader.handler != null) {
				return;
			}
			downloader.handler = downloader.download(downloader.remoteFilePath,
					downloader.filePath, new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							DownloadFile df = new DownloadFile();
							df.setRemoteFilePath(downloader.remoteFilePath);
							df.setFilePath(downloader.filePath);
							saveDownloadFile(df);
							// Removing first lets the empty check fire onDownloadAllSuccessed,
							// which the page receives before onDownloadSuccessed for the last
							// file.
							mDownloadList.remove(downloader);
							if (mDownloadList.size() == 0) {
								mDownloadPro.clear();
								UFilePlugin.this
										.sendJsMethod(JS_METHOD_DOWNLOAD_ALL_SUCCESS);
							}
							UFilePlugin.this.callbackString(
									"onDownloadSuccessed", downloader.remoteFilePath,
									responseInfo.result.getAbsolutePath());
							if (mDownloadList.size() != 0) {
								startDownload();
							}
						}

						@Override
						public void onFailure(HttpException error, String errorMsg) {
							String msg;
							// A 404 gets the not-found message; the JS error adds the exception
							// text, the callback gets only the message. No record is saved and the
							// queue moves on.
							if (error.getExceptionCode() == 404) {
								msg = ResourceUtils.getString(
										LEIApplication.getInstance(),
										R.string.warning_file_not_found);
							} else {
								msg = ResourceUtils.getString(
										LEIApplication.getInstance(),
										R.string.warning_file_download_fail);
							}

							UFilePlugin.this.sendJsMethod(String.format(
									JS_METHOD_CLIENT_ERROR, 1, msg + " " + error.getMessage()));
							UFilePlugin.this.callbackString("onDownloadError",
									downloader.remoteFilePath, msg);
							mDownloadList.remove(downloader);
							if (mDownloadList.size() != 0) {
								startDownload();
							}
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							// Progress events are dropped after a cancel-all.
							if (cancelDownload) {
								return;
							}
							// Integer percent: 512 of 2048 bytes gives 25.
							int pro = (int) ((current / (float) total) * 100);
							mDownloadPro.put(downloader.remoteFilePath, pro);
							int size = 0;
							UFilePlugin.this.sendJsMethod(String.format(
									JS_METHOD_DOWNLOAD, downloader.remoteFilePath,
									pro));
							if (mDownloadSize == 0) {
								return;
							}
							for (Integer integer : mDownloadPro.values()) {
								size += integer;
							}
						}
					});
		} else {
			this.sendJsMethod(JS_METHOD_DOWNLOAD_ALL_SUCCESS);
		}
	}

	/**
	 * One HttpUtils per queued file holding its URL, target path and handler; a non-null handler
	 * marks it as started.
	 */
	class MyDownload extends HttpUtils {
		String remoteFilePath;
		String filePath;
		HttpHandler<File> handler;

		/**
		 * Before start there is no handler, so this does nothing; callers still remove the entry.
		 */
		public void cancel() {
			if (handler != null)
				handler.cancel();
		}
	}

	/**
	 * Returns the first record for the URL only when its file still exists; stale rows are left in
	 * the table.
	 */
	private DownloadFile checkDownloadFile(String remoteFilePath) {
		DownloadFile df;
		try {
			df = mDbUtils.findFirst(Selector.from(DownloadFile.class)
					.where("remoteFilePath", "=", remoteFilePath));
			if (df != null) {
				if (FileUtil.existFile(df.getFilePath())) {
					return df;
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same lookup as checkDownloadFile but returns the local path and rejects a null key.
	 */
	private String checkFileDownload(String remoteFilePath) {
		if (remoteFilePath == null) {
			return null;
		}
		DownloadFile df;
		try {
			df = mDbUtils.findFirst(Selector.from(DownloadFile.class)
					.where("remoteFilePath", "=", remoteFilePath));
			if (df != null) {
				if (FileUtil.existFile(df.getFilePath())) {
					return df.getFilePath();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Deletes the file, then the row; returns false when no record matches or the database fails.
	 */
	private boolean deleteFileDownload(String remoteFilePath) {
		if (remoteFilePath == null) {
			return false;
		}
		DownloadFile df;
		try {
			df = mDbUtils.findFirst(Selector.from(DownloadFile.class)
					.where("remoteFilePath", "=", remoteFilePath));
			if (df != null) {
				FileUtil.deleteFile(df.getFilePath());
				mDbUtils.delete(df);
				return true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Database errors are only printed; the download is still reported as successful.
	 */
	private void saveDownloadFile(DownloadFile df) {
		try {
			mDbUtils.saveOrUpdate(df);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends count, readable total size and a JSON list; backslashes are doubled before quotes are
	 * escaped, because the reverse order would double the backslashes just added for quotes.
	 */
	private void sendOnSelectedFiles() {
		if (mSelectedFiles != null) {
			long length = 0l;
			JSONArray array = new JSONArray();
			for (String file : mSelectedFiles) {
				File f = new File(file);
				length += f.length();
				JSONObject json = new JSONObject();
				try {
					json.put("filepath", file);
					json.put("filename", f.getName());
					json.put("length", f.length());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(json);
			}
			this.sendJsMethod(String.format("javascript:onSelectedFiles(%d, '%s', '%s')",
					mSelectedFiles.size(), FileUtil.getFileSize(length),
					array.toString().replace("\\", "\\\\").replace("'", "\\'")));
		}
	}

	/**
	 * Sums bytes and converts to megabytes: 5,242,880 bytes is 5.0, which passes only if the limit
	 * is at least 5. Missing files add 0 and a null selection passes.
	 */
	private boolean validFileSize() {
		if (mSelectedFiles != null) {
			double size = 0;
			for (String file : mSelectedFiles) {
				File f = new File(file);
				size += f.length();
			}
			size = size / 1024 / 1024;

			if (size > mTotalFileSize) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent == null) {
			return;
		}
		mSelectedFiles = (HashSet<String>) intent.getSerializableExtra("selectFiles");
		if (!this.validFileSize()) {
			mSelectedFiles.clear();
			UToast.makeText(cordova.getActivity(), ResourceUtils.getString(LEIApplication.getInstance(),
					R.string.warning_file_size_limit), Toast.LENGTH_SHORT).show();
		}
		sendOnSelectedFiles();
	}
}
