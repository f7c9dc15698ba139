/*
 * Downloads one lesson on a background thread and reports back through Handler messages. The
 * caller builds it with the lesson's 1-based index, the course, the paths, the URL and a Handler,
 * then starts it. run() resumes a partial file with an HTTP Range request, writes chunks through a
 * RandomAccessFile, extracts the zip and deletes the archive. setRun(false) from another thread
 * stops the loop. getFileSize is a separate static length query.
 */
package com.syrarel.umooc.util;

import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.StoreCourse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * Downloads one lesson archive on its own thread, resuming a partial file, then extracts it.
 * Handler codes: what 4 is total length, 2 progress, 5 download done, 1 extracted, 0 stopped or
 * failed.
 */
public class DownloadUtil extends java.lang.Thread {

	private HttpURLConnection connection;
	private String destPath;
	private String fileUrl;
	private Handler handler;
	private volatile boolean run = true;
	private StoreCourse storeCourse;
	private int lessonIndex;
	private String extractPath;

	/**
	 * file is the local archive path, and url is the URL it is fetched from.
	 */
	public DownloadUtil(int index, StoreCourse sc, String file, String url,
			String extract, Handler mHandler) {
		lessonIndex = index;
		storeCourse = sc;
		destPath = file;
		fileUrl = url;
		extractPath = extract;
		handler = mHandler;
	}

	public boolean isRun() {
		return run;
	}

	@Override
	public void run() {

		InputStream is = null;
		RandomAccessFile raf = null;
		long length = 0;
		
		try {
			// lessonIndex is 1-based; the stored lesson length drives both the resume check and
			// the progress percentage.
			Lesson lesson = storeCourse.getCourse().getLessons()
					.get(lessonIndex-1);
			length = lesson.getLength();

			URL url = new URL(fileUrl);
			connection = (HttpURLConnection) url.openConnection();
			raf = new RandomAccessFile(destPath, "rw");

			connection.setRequestMethod("GET");
			connection.setConnectTimeout(5000);

			connection
					.setRequestProperty(
							"User-Agent",
							" Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)");
			connection.setRequestProperty("Accept-Encoding", "identity");

			long offset = 0l;
			File tmp = new File(destPath);
			try {
				// File.length() returns 0 for a missing file, so a first download falls into the
				// restart branch.
				offset = tmp.length();
			} catch (Exception e) {

			}

			// 这里可以实现断网从中断处开始下载
			if (offset > 0 && length > offset) {
				connection.addRequestProperty("Range", "bytes=" + offset + "-"
						+ length);
			} else {
				offset = 0;
				raf.setLength(0);
			}

			raf.seek(offset);

			// With no stored length, the server's Content-Length is used (-1 when absent) and
			// reported once.
			if (length <= 0) {
				length = connection.getContentLength();

				Message message = Message.obtain();
				message.what = 4;
				message.obj = length;
				handler.sendMessage(message);
			}

			byte[] buffer = new byte[1024];
			int lengths = 0;
			is = connection.getInputStream();

			while ((lengths = is.read(buffer)) != -1) {
				offset += lengths;
				raf.write(buffer, 0, lengths);
				if (run) {
					Message message = Message.obtain();
					message.what = 2;
					// Percentage of bytes written, for example offset 512000 of length 1024000
					// gives 50; arg2 carries the raw byte count cast to int.
					message.arg1 = (int) (offset / (float) length * 100);
					message.arg2 = (int) offset;
					handler.sendMessage(message);
				} else {
					// stopped by setRun(false): skip extraction, cleanup happens in finally
					raf.close();
					return;
				}
			}

			Message message = Message.obtain();
			message.what = 5;
			handler.sendMessage(message);

			// 解压
			ZipFile zipFile = new ZipFile(destPath);
			if (zipFile.isEncrypted()) {
				zipFile.setPassword("syrarel");
			}
			List fileHeaderList = zipFile.getFileHeaders();
			File extractDir = new File(extractPath);
			for (int i = 0; i < fileHeaderList.size(); i++) {
				FileHeader fileheader = (FileHeader) fileHeaderList.get(i);
				// Entries whose resolved path leaves the extract directory, such as names
				// containing ../, are skipped.
				if (!isInsideDir(extractDir, fileheader.getFileName())) {
					continue;
				}
				zipFile.extractFile(fileheader, extractPath);
			}

			// Deletion comes only after every entry is extracted, so an extraction exception
			// reaches the catch with the archive still on disk.
			File file = new File(destPath);
			if (file.exists()) {
				try {
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			message = Message.obtain();
			message.what = 1;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			// setRun(false) disconnects, which can make read throw. That, a failed download and
			// a failed extraction all report code 0.
			Message message = Message.obtain();
			message.what = 0;
			handler.sendMessage(message);
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					connection.disconnect();
				}
				if (raf != null) {
					raf.close();
				}
				if (is != null) {
					is.close();
				}
				handler = null;
			} catch (Exception e) {
				Message message = Message.obtain();
				message.what = 0;
				handler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取文件大小
	 * 
	 * @param filePath
	 * @return the content length, or 0 on error
	 */
	public static long getFileSize(String filePath) {
		HttpURLConnection connection = null;
		long length = 0;

		try {
			// Permitting all StrictMode operations lets this blocking network call run on whatever
			// thread calls it, including the main thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);

			URL url = new URL(filePath);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(5000);
			connection
					.setRequestProperty(
							"User-Agent",
							" Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)");
			connection.setRequestProperty("Accept-Encoding", "identity");
			length = connection.getContentLength();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return length;
	}

	private static boolean isInsideDir(File dir, String name) throws IOException {
		// Canonical paths resolve .. and links before comparing. The trailing separator keeps a
		// sibling such as /data/lessons2 from counting as inside /data/lessons, and the equality
		// test admits the directory itself.
		String base = dir.getCanonicalPath();
		String target = new File(dir, name).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	public void setRun(boolean run) {
		this.run = run;
		// Disconnecting breaks a read that is blocked on the network, so the loop stops without
		// waiting for more data.
		if (connection != null) {
			connection.disconnect();
		}
	}
}
