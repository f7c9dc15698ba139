/*
 * Uploads files or byte arrays to Qiniu storage and blocks the calling thread until the upload
 * ends. Each call first posts the storage key to the backend's /token/getToken endpoint for an
 * upload token. It then hands the data, key and token to UploadManager with handlers that report
 * progress, poll the cancel flag and, on completion, store the outcome in result and release the
 * latch. The instance fields result, signal and cancel are shared by every call; the three
 * upload2Qiniu overloads are synchronized, so they run one at a time on one instance. The return
 * value is the final key on success and "error" otherwise.
 */
package com.syrarel.umooc.util;

import android.annotation.SuppressLint;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.RequestParams;
import com.mivatro.services.core.Session;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class UploadUtil {

	/**
	 * Starts each call as "error" and is replaced by the completion handler; the calling thread
	 * reads it after the latch wait.
	 */
	private String result;
	private UploadManager uploadManager;
	/**
	 * A new latch of count 1 per call, released once by the completion handler.
	 */
	private CountDownLatch signal;
	private final String getTokenUrl = WebURLConstans.BACKEND_SERVICE_HOST
			+ "/token/getToken";
	/**
	 * Type codes passed as fileType; each selects a key prefix in RecordTypeMap.
	 */
	public static final int COURSERECORD = 1;
	public static final int HOMERECORD = 2;
	private static final int VOTE = 3;
	public static final int HEADIMAGE = 4;
	private static final int CHATTYPE = 0;
	public static final int COMMON = 5;
	/**
	 * Used with TimeUnit.MINUTES, so a call waits at most 300 minutes, i.e. five hours.
	 */
	private static final int TIMEOUT = 300;
	/**
	 * Reset to false at the start of each upload; setting it to true from another thread makes
	 * isCancelled report true to the storage library.
	 */
	public boolean cancel;

	/**
	 * Maps fileType to the first part of the storage key. A type not in the map gives the prefix
	 * null, so type 9 for user 42 and a.jpg becomes null/42/a.jpg.
	 */
	private static HashMap<Integer, String> RecordTypeMap = new HashMap<Integer, String>();
	private static final String RECORDURL = "android/record/lei/";
	static {
		RecordTypeMap.put(CHATTYPE, RECORDURL + "chat");
		RecordTypeMap.put(COURSERECORD, RECORDURL + "course");
		RecordTypeMap.put(HOMERECORD, RECORDURL + "homework");
		RecordTypeMap.put(VOTE, "umooc/vote/pic");
		RecordTypeMap.put(HEADIMAGE, "umooc/head");
		RecordTypeMap.put(COMMON, "common");
	}

	public UploadUtil() {
		uploadManager = WebURLConstans.newUploadManager();
		cancel = false;
	}

	/**
	 * Upload identified by fileType. A name with Chinese characters or a space is renamed on disk
	 * to a generated name that keeps the extension, if it has one, and it is renamed back at the end.
	 */
	@SuppressLint("NewApi")
	public synchronized String upload2Qiniu(File file, int fileType,
			final UploaderProgressInteger uploaderProgressInteger) {
		// Per-call state is reset first because the fields keep values from the previous upload.
		cancel = false;
		result = "error";
		signal = new CountDownLatch(1);
		String name = file.getName();
		String path = file.getAbsolutePath();
		File temp = file;
		if (StringUtil.containsChinese(name) || file.getName().contains(" ")) {
			// The extension is everything from the last dot, so for my notes.wav the new name is
			// the generated name plus .wav; a name without a dot gets no extension.
			String format = name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."),
					name.length());
			name = StringUtil.getFileName() + format;
			temp = new File(file.getParent() + "/" + name);
			// From here the upload reads temp, while path still holds the original location so the
			// name can be restored.
			file.renameTo(temp);
		}

		String id = Session.session().getAccount().getUserID() + "";
		// For COURSERECORD, user 42 and a.wav the key is android/record/lei/course/42/a.wav.
		String key = RecordTypeMap.get(fileType) + "/" + id + "/" + name;
		String token = null;
		RequestParams params = new RequestParams(getTokenUrl);
		params.addFormData("filename", key);
		RequestCall call = HttpUtils.postCall(params);
		try {
			// Any exception while requesting leaves token null, which the next check treats as
			// failure.
			token = call.execute().getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null token and the text "-1" are both treated as no token; the callback then gets
		// "error" with code -1.
		if (token == null || "-1".equals(token)) {
			// restore the original file name before giving up
			temp.renameTo(new File(path));
			if (uploaderProgressInteger != null) {
				uploaderProgressInteger.onFailed(result, -1);
			}
			return "error";
		}

		LogUtil.err(temp.getAbsolutePath());
		UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo response,
					JSONObject obj) {
				// With a null response no callback fires, but the latch below is still released.
				if (response != null) {
					LogUtil.err(response.error);
				}
				if (response != null && response.statusCode == 200) {
					// A successful audio upload reports its key with a .mp3 extension:
					// .../42/a.wav is returned as .../42/a.mp3. Keys already ending in .mp3 and
					// non-audio keys stay as they are.
					String format = key.lastIndexOf(".") < 0 ? "" : key.substring(key.lastIndexOf("."));
					if (format.length() > 0 && FileUtil.isAudioFile(key) && StringUtil.valid(format)
							&& !".mp3".equals(format)) {
						key = key.replace(format, ".mp3");
					}
					result = key;
					if (uploaderProgressInteger != null) {
						uploaderProgressInteger.onSucceed(result);
					}
				} else {
					result = "error";
					if (response != null) {
						if (uploaderProgressInteger != null) {
							uploaderProgressInteger
									.onFailed(
											response.error == null ? result
													: response.error,
											response.statusCode);
						}
					}
				}
				// Reached on every path through the handler, so the waiting thread is always
				// released once completion is reported.
				signal.countDown();
			}
		};
		UpProgressHandler mUpProgressHandler = new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				if (uploaderProgressInteger != null) {
					uploaderProgressInteger.onUploading(key, percent);
				}
			}
		};
		UpCancellationSignal mUpCancellationSignal = new UpCancellationSignal() {
			@Override
			public boolean isCancelled() {
				return cancel;
			}
		};

		// put returns before the upload finishes; the handlers run later, which is why the thread
		// then waits on the latch.
		uploadManager.put(temp, key, token, mUpCompletionHandler,
				new UploadOptions(null, null, false, mUpProgressHandler,
						mUpCancellationSignal));
		try {
			// The timed-out return value is ignored, and an interrupt is only logged; in both
			// cases the method returns whatever result holds, "error" if the handler has not run.
			signal.await(TIMEOUT, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Runs on every path after the wait. When no rename happened, temp is the original file
		// and this names it to its own path.
		temp.renameTo(new File(path));
		return result;
	}

	/**
	 * Same flow as the File overload, but the bytes come from memory and filenale only supplies
	 * the key's last segment, so nothing is renamed on disk. For a name with Chinese characters or
	 * a space, the key gets the generated name plus the original extension.
	 */
	@SuppressLint("NewApi")
	public synchronized String upload2Qiniu(byte[] datas, String filenale,
			int fileType, final UploaderProgressInteger uploaderProgressInteger) {
		cancel = false;
		result = "error";
		signal = new CountDownLatch(1);
		String name = filenale;
		if (StringUtil.containsChinese(filenale)
				|| filenale.contains(" ")) {
			String format = filenale.lastIndexOf(".") < 0 ? "" : filenale.substring(filenale.lastIndexOf("."),
					filenale.length());
			name = StringUtil.getFileName() + format;
		}

		String id = Session.session().getAccount().getUserID() + "";
		String key = RecordTypeMap.get(fileType) + "/" + id + "/" + name;
		String token = null;
		RequestParams params = new RequestParams(getTokenUrl);
		params.addFormData("filename", key);
		RequestCall call = HttpUtils.postCall(params);
		try {
			token = call.execute().getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (token == null || "-1".equals(token)) {
			if (uploaderProgressInteger != null) {
				uploaderProgressInteger.onFailed(result, -1);
			}
			return "error";
		}

		LogUtil.err(name);
		UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo response,
					JSONObject obj) {
				if (response != null) {
					LogUtil.err(response.error);
				}
				if (response != null && response.statusCode == 200) {
					String format = key.lastIndexOf(".") < 0 ? "" : key.substring(key.lastIndexOf("."));
					if (FileUtil.isAudioFile(key) && StringUtil.valid(format)
							&& !".mp3".equals(format)) {
						key = key.replace(format, ".mp3");
					}
					result = key;
					if (uploaderProgressInteger != null) {
						uploaderProgressInteger.onSucceed(result);
					}
				} else {
					result = "error";
					if (response != null) {
						if (uploaderProgressInteger != null) {
							uploaderProgressInteger
									.onFailed(
											response.error == null ? result
													: response.error,
											response.statusCode);
						}
					}
				}
				signal.countDown();
			}
		};
		UpProgressHandler mUpProgressHandler = new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				if (uploaderProgressInteger != null) {
					uploaderProgressInteger.onUploading(key, percent);
				}
			}
		};
		UpCancellationSignal mUpCancellationSignal = new UpCancellationSignal() {
			@Override
			public boolean isCancelled() {
				return cancel;
			}
		};

		uploadManager.put(datas, key, token, mUpCompletionHandler,
				new UploadOptions(null, null, false, mUpProgressHandler,
						mUpCancellationSignal));
		try {
			signal.await(TIMEOUT, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uploads under a caller-supplied full key instead of one built from type and user, so the
	 * local rename changes only the file on disk, not the key. The token request sends
	 * filename=key as raw body data through setData rather than as a form field. Errors while
	 * building that request are caught too, since the building sits inside the try.
	 */
	@SuppressLint("NewApi")
	public synchronized String upload2Qiniu(final File file, final String key,
			final UploaderProgressInteger uploaderProgressInteger) {
		cancel = false;
		result = "error";
		signal = new CountDownLatch(1);
		String name = file.getName();
		String path = file.getAbsolutePath();
		File temp = file;
		if (StringUtil.containsChinese(name) || file.getName().contains(" ")) {
			String format = name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."),
					name.length());
			name = StringUtil.getFileName() + format;
			temp = new File(file.getParent() + "/" + name);
			file.renameTo(temp);
		}
		String token = null;
		try {
			RequestParams params = new RequestParams(getTokenUrl);
			params.setData("filename=" + key);
			RequestCall call = HttpUtils.postCall(params);
			token = call.execute().getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (token == null || "-1".equals(token)) {
			// restore the original file name before giving up
			temp.renameTo(new File(path));
			if (uploaderProgressInteger != null) {
				uploaderProgressInteger.onFailed(result, -1);
			}
			return "error";
		}

		LogUtil.err(temp.getAbsolutePath());
		UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo response,
					JSONObject obj) {
				if (response != null) {
					LogUtil.err(response.error);
				}
				if (response != null && response.statusCode == 200) {
					String format = key.lastIndexOf(".") < 0 ? "" : key.substring(key.lastIndexOf("."));
					if (FileUtil.isAudioFile(key) && StringUtil.valid(format)
							&& !".mp3".equals(format)) {
						key = key.replace(format, ".mp3");
					}
					result = key;
					if (uploaderProgressInteger != null) {
						uploaderProgressInteger.onSucceed(result);
					}
				} else {
					result = "error";
					if (response != null) {
						if (uploaderProgressInteger != null) {
							uploaderProgressInteger
									.onFailed(
											response.error == null ? result
													: response.error,
											response.statusCode);
						}
					}
				}
				signal.countDown();
			}
		};
		UpProgressHandler mUpProgressHandler = new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				if (uploaderProgressInteger != null) {
					uploaderProgressInteger.onUploading(key, percent);
				}
			}
		};
		UpCancellationSignal mUpCancellationSignal = new UpCancellationSignal() {
			@Override
			public boolean isCancelled() {
				return cancel;
			}
		};

		uploadManager.put(temp, key, token, mUpCompletionHandler,
				new UploadOptions(null, null, false, mUpProgressHandler,
						mUpCancellationSignal));
		try {
			signal.await(TIMEOUT, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Restores the original file name after the wait, as in the first overload.
		temp.renameTo(new File(path));
		return result;
	}

	/**
	 * Uploads a file under the given key with no renaming and no .mp3 rewrite, so the returned key
	 * is exactly the one the storage reports. This method is not synchronized, so it does not wait
	 * for a running upload2Qiniu call on the same instance.
	 */
	public String uploadFile(File temp, String key,
			final UploaderProgressInteger uploaderProgressInteger) {
		cancel = false;
		result = "error";
		signal = new CountDownLatch(1);
		String token = null;
		RequestParams params = new RequestParams(getTokenUrl);
		params.addFormData("filename", key);
		RequestCall call = HttpUtils.postCall(params);
		try {
			token = call.execute().getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (token == null || "-1".equals(token)) {
			if (uploaderProgressInteger != null) {
				uploaderProgressInteger.onFailed(result, -1);
			}
			return "error";
		}

		LogUtil.err(temp.getAbsolutePath());
		UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo response,
					JSONObject obj) {
				if (response != null) {
					LogUtil.err(response.error);
				}
				if (response != null && response.statusCode == 200) {
					// Stores the key as reported by the storage library, unchanged.
					result = key;
					if (uploaderProgressInteger != null) {
						uploaderProgressInteger.onSucceed(result);
					}
				} else {
					result = "error";
					if (response != null) {
						if (uploaderProgressInteger != null) {
							uploaderProgressInteger
									.onFailed(
											response.error == null ? result
													: response.error,
											response.statusCode);
						}
					}
				}
				signal.countDown();
			}
		};
		UpProgressHandler mUpProgressHandler = new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				if (uploaderProgressInteger != null) {
					uploaderProgressInteger.onUploading(key, percent);
				}
			}
		};
		UpCancellationSignal mUpCancellationSignal = new UpCancellationSignal() {
			@Override
			public boolean isCancelled() {
				return cancel;
			}
		};

		uploadManager.put(temp, key, token, mUpCompletionHandler,
				new UploadOptions(null, null, false, mUpProgressHandler,
						mUpCancellationSignal));
		try {
			signal.await(TIMEOUT, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Callbacks for one upload. onSucceed gets the final key and onFailed gets an error text with
	 * the HTTP status, or -1 when no token was obtained. onUploading gets the key and the progress
	 * value from the storage library.
	 */
	public interface UploaderProgressInteger {
		void onSucceed(String url);

		void onFailed(String error, int httpcode);

		void onUploading(String url, double progress);
	}

}
