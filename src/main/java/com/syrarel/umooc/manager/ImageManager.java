/*
 * Serves image bytes by URL through three levels: an in-memory map of records, then a SQLite table
 * of blobs, then a network download. Callers go through loadImageData, which returns bytes at once
 * when a record already holds them. Otherwise it returns null and later passes the result to the
 * registered callback. Each record carries a recency index from a shared counter. When the map is
 * full, the records with the lowest indexes go to a database thread that saves the cacheable ones
 * to the table and clears their bytes, after which a Handler drops them from the map. The set of
 * stored URLs is loaded lazily from the table and updated on each write.
 */
package com.syrarel.umooc.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.util.ApplicationUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageManager {

	/**
	 * Record lifecycle states; getData treats SUCCESS and TOBE_DESTROY alike as already holding
	 * bytes, and destroyData returns a record to EMPTY.
	 */
	public static final int IMAGE_STATE_EMPTY = 0;
	public static final int IMAGE_STATE_LOADING = 1;
	public static final int IMAGE_STATE_FAIL = 2;
	public static final int IMAGE_STATE_TOBE_DESTROY = 3;
	public static final int IMAGE_STATE_SUCCESS = 4;
	
	/**
	 * Sizes of the two lazily created fixed pools, one for downloads and one for table reads and
	 * evictions.
	 */
	private static final int NETWORK_THREAD_COUNT = 3;
	private static final int DATABASE_THREAD_COUNT = 3;
	private static final String DB_NAME = "image.sqlite";
	private static final String IMAGE_CACHE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + 
			"ImageTable(url TEXT, data BLOB, timestamp LONG)";

	

	/**
	 * Codes that worker tasks post to Handlers created on the requesting thread.
	 */
	private static final int MESSAGE_SUCCESS = 0;
	private static final int MESSAGE_FAIL = 1;

	/**
	 * URLs known to have a row in the table; null until first needed, then filled by a full table
	 * scan, extended on each add and reset to null when the table is cleared.
	 */
	private HashSet<String> mCacheImages;
	private static ExecutorService mImageDownloadThreadPoolService;
	private static ExecutorService mDatabaseThreadPoolService;
	private ImageDatabseHelper mDatabaseHelper;

	/**
	 * Static, so it is shared by every ImageManager instance; keyed by URL and created on the
	 * first load.
	 */
	private static LinkedHashMap<String, ImageDataRecord> mDataCache;

	private Context mContext;

	/**
	 * Shared counter stamped on a record when it is created and on each getData call; a higher
	 * value means more recently requested, which is what eviction compares.
	 */
	private static long mImageIndex;

	/**
	 * Once the map holds 80 records, a new miss evicts 20 plus any excess over 80; for example, 83
	 * records give 20 + 83 - 80 = 23 to evict.
	 */
	private static int CACHE_UNIT_COUNT = 80;
	private static int CACHE_REPLACE_UNIT_COUNT = 20;

	/**
	 * When the stored URL set holds more than 300 entries, the next eviction first clears the
	 * whole table and then saves the evicted records.
	 */
	private static int DB_CACHE_SIZE = 300;
	
	/**
	 * Set while an eviction task is pending so further misses don't start another one; the
	 * eviction Handler clears it, and until then the map can grow past 80.
	 */
	private boolean mRemoving = false;
	
	public ImageManager(Context context) {
		mContext = context.getApplicationContext();
		mDatabaseHelper = new ImageDatabseHelper(mContext, DB_NAME, null,
				LEIApplication.DBVERSION);
	}

	/**
	 * Stops a callback from receiving the result for url; does nothing if nothing has been loaded
	 * yet or the URL has no record.
	 */
	public void detachImageData(String url, IImageLoadCallback callback) {
		if (mDataCache == null || callback == null)
			return;
		ImageDataRecord record = mDataCache.get(url);
		if (record != null) {
			record.detachCallback(callback);
		}
	}

	/**
	 * Returns the bytes when the record already holds them, otherwise null with the callback
	 * notified later.
	 */
	public byte[] loadImageData(String url, IImageLoadCallback callback) {
		return loadImageBytesCommon(url, callback, true);
	}

	/**
	 * Differs from loadImageData only in that eviction does not save this record's bytes; a
	 * successful download is still written to the table by the load Handler.
	 */
	public byte[] loadImageDataWithoutCache(String url,
			IImageLoadCallback callback) {
		return loadImageBytesCommon(url, callback, false);
	}

	private byte[] loadImageBytesCommon(String url,
			IImageLoadCallback callback, boolean cacheToDb) {
		if (mDataCache == null)
			mDataCache = new LinkedHashMap<String, ImageDataRecord>();
		byte[] data = null;
		// An existing record answers from memory or adds the callback to its pending load.
		if (mDataCache.containsKey(url)) {
			data = mDataCache.get(url).getData(callback);
		} else {
			// A miss takes the next index; eviction runs before the put, so the new record is
			// never chosen for eviction.
			ImageDataRecord record = new ImageDataRecord(url, mImageIndex++);
			record.setCacheToDb(cacheToDb);
			if(!mRemoving && mDataCache.size() >= CACHE_UNIT_COUNT){
				removeCacheImageData(CACHE_REPLACE_UNIT_COUNT
						+ mDataCache.size() - CACHE_UNIT_COUNT);
			}
			mDataCache.put(url, record);
			data = record.getData(callback);
		}
		return data;
	}

	/**
	 * Picks the removeToDb records with the lowest indexes in one pass. The first removeToDb keys
	 * fill the list; after that, any key lower than the current maximum replaces it, and the
	 * maximum is searched for again. For example, with removeToDb 2 and indexes 5, 9, 3, the list
	 * starts as 5, 9 with maximum 9, and then 3 replaces 9, giving 5, 3.
	 */
	private synchronized void removeCacheImageData(int removeToDb) {
		
		if(mCacheImages == null){
			mCacheImages = getAllCacheImages();
		}
		// Decided before the worker runs, from the set as it stands now.
		boolean isDbMaximun = (mCacheImages.size() > DB_CACHE_SIZE);
		
		// Pick the least recently used entries (lowest indexes) to evict
		Iterator<String> keys = mDataCache.keySet().iterator();
		ArrayList<String> removeList = new ArrayList<String>(removeToDb);
		ArrayList<Long> indexList = new ArrayList<Long>(removeToDb);
		long maxIndex = -1;
		int maxIndexPos = 0;
		while (keys.hasNext()) {
			String url = keys.next();
			long index = mDataCache.get(url).getIndex();
			if (removeList.size() < removeToDb) {
				removeList.add(url);
				indexList.add(index);
				if (maxIndex < index) {
					maxIndexPos = removeList.size() - 1;
					maxIndex = index;
				}
			} else {
				if (index < maxIndex) {
					removeList.set(maxIndexPos, url);
					indexList.set(maxIndexPos, index);
					
					maxIndex = -1;
					for(int i=0;i<removeList.size();i++){
						if(indexList.get(i)>maxIndex){
							maxIndex = indexList.get(i);
							maxIndexPos = i;
						}
					}
				}
			}
		}
		
		Iterator<String> removeKeys = removeList.iterator();
		
		// Records are gathered here so the worker can save and clear them off this thread, while
		// the map itself is changed only later by the Handler.
		final ArrayList<ImageDataRecord> records = new ArrayList<ImageDataRecord>();
		
		while(removeKeys.hasNext()){
			String key = removeKeys.next();
			records.add(mDataCache.get(key));
		}
		
		if (mDatabaseThreadPoolService == null) {
			mDatabaseThreadPoolService = Executors.newFixedThreadPool(
					DATABASE_THREAD_COUNT);
		}

		// Created with no Looper argument, so it binds to the calling thread, which must have a
		// Looper. The map entries are removed there only after the worker has processed every
		// chosen record.
		Handler handle = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.what == MESSAGE_SUCCESS){
					for(int i=0;i<removeList.size();i++){
						mDataCache.remove(removeList.get(i));
					}
					mRemoving = false;
				}
			}

			
		};
		mRemoving = true;
		// -1 is passed as the hours argument to removeCacheImage, which clears every row.
		mDatabaseThreadPoolService.execute(new DatabaseWriteTask(isDbMaximun,-1,records,ImageManager.this,handle));
		
	}

	/**
	 * Upserts the blob, then adds the URL to the in-memory set, scanning the table first if the
	 * set was never filled.
	 */
	public synchronized void addCacheImageData(String url, byte[] data) {
		addImageBlob(url, data);
		if(mCacheImages == null ){
			mCacheImages = getAllCacheImages();
		}
		mCacheImages.add(url);
	}

	/**
	 * Stamps the current time so clearImage with a positive delay can drop older rows; updates the
	 * existing row for a known URL instead of inserting another.
	 */
	private synchronized void addImageBlob(String url, byte[] data) {
		long timestamp = Calendar.getInstance().getTimeInMillis();
		boolean exist = imageExist(url);
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("url", url);
			cv.put("timestamp", timestamp);
			cv.put("data", data);
			if (exist) {
				db.update("ImageTable", cv, "url = ?",
						new String[] { String.valueOf(url) });
			} else {
				db.insert("ImageTable", null, cv);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		db.close();
	}

	/**
	 * Checks for a row first, then reads the blob and copies it through ApplicationUtil; returns
	 * null when there is no row or the read throws.
	 */
	public synchronized byte[] getImageData(String url) {
		if (!imageExist(url)) {
			return null;
		} else {
			SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
			try {
				Cursor cursor = db.rawQuery(
						"SELECT data FROM ImageTable WHERE url = ?",
						new String[] { String.valueOf(url) });
				if (cursor.moveToNext()) {
					ByteArrayInputStream bais = new ByteArrayInputStream(
							cursor.getBlob(0));
					cursor.close();
					db.close();
					byte[] data = ApplicationUtil.getBytesFromInputStream(bais);
					bais.close();
					return data;
				} else {
					cursor.close();
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			db.close();
			return null;
		}
	}

	/**
	 * Deletes every row through clearImage(0) and drops the URL set, so the next lookup rescans
	 * the table.
	 */
	public synchronized void removeCacheImage(int hours) {
		clearImage(0);
		if(mCacheImages != null){
			mCacheImages.clear();
			mCacheImages = null;
		}
	}

	/**
	 * Answers from the in-memory URL set rather than querying, and loads the set on first use.
	 */
	public synchronized boolean cacheImageExist(String url) {
		if(mCacheImages == null){
			mCacheImages = getAllCacheImages();
		}
		return mCacheImages.contains(url);
	}

	/**
	 * Runs a query on each call; true when at least one row has this URL.
	 */
	public synchronized boolean imageExist(String url) {
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		boolean result = resultEmpty("SELECT url FROM ImageTable WHERE url = ?",
				new String[] { String.valueOf(url) }, db);
		db.close();
		return !result;
	}

	/**
	 * A delay of zero or less deletes all rows; otherwise it deletes rows stamped before now minus
	 * delay milliseconds, e.g. 3600000 removes rows older than an hour.
	 */
	private synchronized void clearImage(long delay) {
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		try {
			if (delay <= 0) {
				db.delete("ImageTable", null, null);
			} else {
				long timestamp = Calendar.getInstance().getTimeInMillis()
						- delay;
				db.delete("ImageTable", "timestamp<"
						+ String.format("%d", timestamp), null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		db.close();
	}

	/**
	 * True when the query returns no row.
	 */
	private synchronized boolean resultEmpty(String sql, String[] args, SQLiteDatabase db) {
		Cursor c = db.rawQuery(sql, args);
		boolean rs = c.moveToNext();
		c.close();
		return !rs;
	}

	/**
	 * Reads every stored URL into a new set; if the scan throws, the URLs read so far are
	 * returned.
	 */
	public synchronized HashSet<String> getAllCacheImages() {
		HashSet<String> images = new HashSet<String>();
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		try {
			Cursor c = db.rawQuery("SELECT url FROM ImageTable", null);
			while (c.moveToNext()) {
				images.add(c.getString(c.getColumnIndex("url")));
			}
			c.close();
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			db.close();
		}
		return images;
	}

	/**
	 * Runs on the database pool: optionally clears the table, lets each record save its bytes if
	 * allowed and then drop them, and finally posts MESSAGE_SUCCESS so the map removal happens on
	 * the Handler's thread. A null record list ends the task without posting anything.
	 */
	private static class DatabaseWriteTask implements Runnable {

		private boolean mRemoveDb;
		private int mRemoveCount;
		private ArrayList<ImageDataRecord> mRecords;
		private ImageManager mImageManager;
		private Handler mHandler;
		
		public DatabaseWriteTask(boolean removeDb,int removeCount,ArrayList<ImageDataRecord> records,ImageManager imageManager,Handler handler){
			mRemoveDb = removeDb;
			mRemoveCount = removeCount;
			mRecords = records;
			mHandler = handler;
			mImageManager = imageManager;
		}
		
		@Override
		public void run() {
			if(mRemoveDb){
				mImageManager.removeCacheImage(mRemoveCount);
			}
			if(mRecords == null){
				return;
			}
			for(ImageDataRecord record : mRecords){
				record.destroyData();
			}
			mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
		}

	}
	
	/**
	 * Reads a record's bytes from the table into the record, then posts success or failure
	 * depending on whether any bytes came back.
	 */
	private static class DatabaseReadTask implements Runnable {

		private ImageDataRecord mRecord;
		private Handler mHandler;
		private ImageManager mImageManager;

		public DatabaseReadTask(ImageDataRecord record, ImageManager manager, Handler handler) {
			mRecord = record;
			mHandler = handler;
			mImageManager = manager;
		}

		@Override
		public void run() {
			mRecord.mData = mImageManager.getImageData(mRecord.mUrl);
			if(mRecord.mData != null){
				mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
			}else{
				mHandler.sendEmptyMessage(MESSAGE_FAIL);
			}
		}

	}

	/**
	 * Reads the URL's content stream fully into the record and posts SUCCESS; any exception clears
	 * the bytes and posts FAIL.
	 */
	private static class ImageDownLoadTask implements Runnable {

		private ImageDataRecord mRecord;
		private Handler mHandler;

		public ImageDownLoadTask(ImageDataRecord record, Handler handler) {
			mRecord = record;
			mHandler = handler;
		}

		@Override
		public void run() {
			try {
				InputStream is = (InputStream) new URL(mRecord.mUrl).getContent();
				try {
					mRecord.mData = ApplicationUtil.getBytesFromInputStream(is);
				} finally {
					is.close();
				}
				mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
			} catch (Exception e) {
				mRecord.mData = null;
				e.printStackTrace();
				mHandler.sendEmptyMessage(MESSAGE_FAIL);
			}
		}

	}

	/**
	 * One entry per URL, holding its bytes, load state, recency index and the callbacks waiting on
	 * it. It is an inner class, so its Handlers can call the manager's add methods and reach the
	 * shared pools.
	 */
	private class ImageDataRecord {
		private String mUrl = null;
		private int mState = IMAGE_STATE_EMPTY;
		private long mIndex = 0;
		private boolean mCacheToDb = true;
		private byte[] mData = null;
		ArrayList<IImageLoadCallback> mObserverSets = null;

		public ImageDataRecord(String url, long index) {
			mUrl = url;
			mIndex = index;
			mObserverSets = new ArrayList<IImageLoadCallback>();
		}

		public String getUrl() {
			return mUrl;
		}

		public int getState() {
			return mState;
		}

		public long getIndex() {
			return mIndex;
		}

		public void setCacheToDb(boolean cacheToDb) {
			mCacheToDb = cacheToDb;
		}

		/**
		 * At most one load runs per record, because a LOADING record only gains the callback and
		 * returns null. An EMPTY or FAIL record starts a table read when the URL set contains it,
		 * falling back to a download if that read returns nothing; otherwise it starts a download
		 * directly. Every call refreshes the index so the record counts as recently used.
		 */
		public synchronized byte[] getData(IImageLoadCallback callback) {
			if(IMAGE_STATE_SUCCESS == mState || IMAGE_STATE_TOBE_DESTROY == mState){
				mState = IMAGE_STATE_SUCCESS;
				mIndex = mImageIndex++;
				return mData;
			}
			mIndex = mImageIndex++;
			// Callbacks are kept in a list, so adding the same one twice makes it notified twice.
			mObserverSets.add(callback);
			if(IMAGE_STATE_LOADING == mState){
				return null;
			}
				
			if(cacheImageExist(mUrl)){
				mState = IMAGE_STATE_LOADING;
				Handler handler = new Handler(){
					public void handleMessage(android.os.Message msg) {
						if(msg.what == MESSAGE_SUCCESS){
							mState = IMAGE_STATE_SUCCESS;
							// Writing the bytes back after a table read refreshes the row's
							// timestamp.
							addCacheImageData(mUrl, mData);
							notifyChanged();
						} else if (msg.what == MESSAGE_FAIL){
							// Not readable from the database, fall back to downloading
							mState = IMAGE_STATE_LOADING;
							// The state stays LOADING during this fallback; unlike the direct
							// download path, this Handler does not write the downloaded bytes to
							// the table.
							Handler handler1 = new Handler(){
								public void handleMessage(android.os.Message msg) {
									if(msg.what == MESSAGE_SUCCESS){
										mState = IMAGE_STATE_SUCCESS;
									} else if(msg.what == MESSAGE_FAIL){
										mState = IMAGE_STATE_FAIL;
									}
									notifyChanged();
								}
							};
							if (mImageDownloadThreadPoolService == null) {
								mImageDownloadThreadPoolService = Executors
										.newFixedThreadPool(NETWORK_THREAD_COUNT);
							}
							mImageDownloadThreadPoolService
									.execute(new ImageDownLoadTask(
											ImageDataRecord.this, handler1));
						}
					}
				};
				
				if (mDatabaseThreadPoolService == null) {
					mDatabaseThreadPoolService = Executors.newFixedThreadPool(
							DATABASE_THREAD_COUNT);
				}
				mDatabaseThreadPoolService.execute(new DatabaseReadTask(this,
						ImageManager.this,handler));
			} else {
				// The URL is not in the stored set, so the table is skipped and the bytes are
				// fetched from the network; on success they are written to the table.
				mState = IMAGE_STATE_LOADING;
				Handler handler = new Handler(){
					public void handleMessage(android.os.Message msg) {
						if(msg.what == MESSAGE_SUCCESS){
							mState = IMAGE_STATE_SUCCESS;
							addCacheImageData(mUrl, mData);
						} else if(msg.what == MESSAGE_FAIL){
							mState = IMAGE_STATE_FAIL;
						}
						notifyChanged();
					}
				};
				if (mImageDownloadThreadPoolService == null) {
					mImageDownloadThreadPoolService = Executors
							.newFixedThreadPool(NETWORK_THREAD_COUNT);
				}
				mImageDownloadThreadPoolService
						.execute(new ImageDownLoadTask(this, handler));
			}

			return null;
		}

		public synchronized void detachCallback(IImageLoadCallback callback) {
			mObserverSets.remove(callback);
		}

		/**
		 * Saves the bytes first when this record allows caching and holds data, then returns to
		 * EMPTY so a later getData reloads from the table or the network.
		 */
		public void destroyData() {
			if (mCacheToDb && mData != null) {
				addCacheImageData(mUrl, mData);
			}
			mState = ImageManager.IMAGE_STATE_EMPTY;
			mData = null;
		}
		
		/**
		 * Passes the current bytes, null after a failure, to every attached callback; the list is
		 * kept as it is after notifying.
		 */
		private void notifyChanged() {
			Iterator<IImageLoadCallback> it = mObserverSets.iterator();
			while (it.hasNext()) {
				IImageLoadCallback callback = it.next();
				callback.imageBytesLoaded(mUrl, mData);
			}
		}
	}

	public interface IImageLoadCallback {
		public void imageBytesLoaded(String url, byte[] data);
	}

	/**
	 * Creates ImageTable on first open; onUpgrade leaves the schema unchanged.
	 */
	private class ImageDatabseHelper extends SQLiteOpenHelper {

		public ImageDatabseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(IMAGE_CACHE_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
