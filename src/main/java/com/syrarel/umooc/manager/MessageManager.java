/*
 * Keeps one class chat's messages in memory and tracks their read state in a SQLite file for each
 * user. Messages are fetched over HTTP as JSON, turned into ChatMsgEntity objects by toMsgEntity,
 * and collected in chatMsgList. initChatMsgList loads pages for the current class,
 * getAndAddMsgEntity appends single messages, and initList trims the list. The message table
 * stores message ids for each class: newMsgCount compares the in-memory messages against the
 * highest stored id, while setReadedAll and setVoiceReaded write rows. The constructor needs the
 * account manager to already hold a user.
 */
package com.syrarel.umooc.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrarel.umooc.TskApplication;
import com.syrarel.umooc.model.ChatMsgEntity;
import com.syrarel.umooc.model.UserInfo;
import com.syrarel.umooc.util.JNIUtil;
import com.syrarel.umooc.util.URLConnectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {
	private List<ChatMsgEntity> chatMsgList = new ArrayList<ChatMsgEntity>();
	private UserInfo mUser;
	private Context mContext;
	private MessageDatabaseHelper mDBHelper;
	/**
	 * A path template filled in order with the class id, the page number and a message id, then
	 * appended to the server base URL.
	 */
	private final String findMsgs = "/message/getMessages/%s/%s/%s";
	
	/**
	 * Filled with the user id so that each account gets its own database file; for example, user
	 * 42 gives my_message_42.sqlite.
	 */
	private String dbName = "my_message_%s.sqlite";
	private int dbVersion = 1;
	
	/**
	 * One row per recorded message: msgid and classid identify it, and isnew holds 1 for rows
	 * written by setVoiceReaded and 0 for the marker written by setReadedAll.
	 */
	private final String CREAET_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ "message(msgid integer, classid integer, isnew integer)";
	
	@SuppressWarnings("unused")
	private MessageManager(){
		
	}
	
	public MessageManager(Context context){
		// The application context is kept so that the database helper does not hold on to the
		// caller's context.
		mContext = context.getApplicationContext();
		mUser = ManagerFactory.managerFactory().accountManager().getUser();
		String name = String.format(dbName,mUser.getUserID());
		// The schema version comes from TskApplication.DBVERSION, not from the dbVersion field.
		mDBHelper = new MessageDatabaseHelper(mContext, name, null,
				TskApplication.DBVERSION);
	}
	
	/**
	 * Opens the user's database file and creates the message table when the file is first created.
	 */
	class  MessageDatabaseHelper extends SQLiteOpenHelper{

		public MessageDatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version){
			super(context, name, factory, version);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREAET_TABLE_SQL );
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
	}

	public List<ChatMsgEntity> getChatMsgList() {
		return this.chatMsgList;
	}
	
	/**
	 * Keeps only the last 20 entries by removing indexes from size-21 down to 0. With 25 entries,
	 * indexes 4 to 0 are removed; with 20 or fewer, the loop does not run.
	 */
	public void initList(){
		if (this.chatMsgList != null) {
			for(int i = chatMsgList.size() - 21; i >= 0; i--){
				this.chatMsgList.remove(i);
			}
		}
	}
	
	/**
	 * 获取消息并添加到消息列表
	 */
	public void getAndAddMsgEntity(int msgID){
		String requestURL = "http://apps.learning-server.example" + "/message/getMsg/" + msgID;
		String result = URLConnectionUtil.doGet(requestURL);
		// A null response leaves the list unchanged. A body that is not a JSON object, or that
		// lacks a required field, is logged and nothing is added.
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				try {
					this.chatMsgList.add(toMsgEntity(json));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a chat entity from one server message object. Any missing or mistyped field throws,
	 * so callers drop that message. Every parsed message starts flagged as new.
	 */
	private ChatMsgEntity toMsgEntity(JSONObject jo) throws Exception{
		String userid  = jo.getString("userid");
		ChatMsgEntity cme = new ChatMsgEntity();
		cme.setMsgid(jo.getInt("msgid"));
		cme.setDate(jo.getString("sendtime"));
		cme.setName(jo.getString("username"));
		cme.setText(jo.getString("content"));
		cme.setNew(true);

		int msgType = jo.getInt("msgtype");
		cme.setType(msgType);

		// Type 1 carries voice data, and the stored voice URL is the domain from JNIUtil with the
		// relative voiceurl appended.
		if (msgType == 1) {
			String voiceUrl = jo.getString("voiceurl");
			int voiceTime = jo.getInt("voicetime");
			cme.setVoicetime(voiceTime);
			cme.setVoiceurl(JNIUtil.getQiNiuDomain() + voiceUrl);
		}
		
		boolean isStu;
		String sex = jo.getString("sex");
		// isstu is compared as a string, so only exactly "1" marks a student.
		if (jo.getString("isstu").equals("1")) {
			isStu =  true ;
		} else{
			isStu =  false;
		}
		// sex must be a numeric string; otherwise Integer.valueOf throws and the caller drops the
		// message.
		cme.setSex(Integer.valueOf(sex));
		cme.setStu(isStu);
		
		// The flag is set only when the sender differs from the user captured at construction. It
		// is true if the sender also differs from the account manager's current user, and false if
		// it matches that user. For the captured user's own messages it keeps its default.
		if (!userid.equals(this.mUser.getUserID())) {
			if (!userid.equals(ManagerFactory.managerFactory().accountManager().getUser().getUserID())) {
				cme.setMsgType(true);
			}else {
				cme.setMsgType(false);
			}
		}
		return cme;
	}

	/**
	 * Loads one page of the current class's messages. When args are given they must hold the page
	 * and then the message id; without them, page 1 and id -1 are used. Page 1 replaces the list,
	 * while other pages are inserted at the front, ahead of the loaded messages, keeping the
	 * server's order within the page.
	 */
	public synchronized void initChatMsgList(int... args) {
		int page = 1;
		int msgid = -1;
		if (args != null && args.length > 0) {
			page = args[0];
			msgid = args[1];
		}
		String url = "";
		// With no current class, no request is made and the list is left as it is.
		if (mUser.getCurrentClass() != null) {
			url = String.format(findMsgs, mUser.getCurrentClass().getClassID().intValue(),
					page,msgid);
			String requestURL = "http://apps.learning-server.example" + url;
			String result = URLConnectionUtil.doGet(requestURL);
			// The list is cleared before the response is parsed, so a page-1 call with an empty or
			// unparsable response leaves it empty.
			if (this.chatMsgList != null && page == 1) {
				this.chatMsgList.clear();
			}
			List<ChatMsgEntity> tempList = new ArrayList<ChatMsgEntity>();
			if (result != null && !result.equals("")) {
				 try {
					JSONArray ja = new JSONArray(result);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						// A malformed item is skipped, while the rest of the page is still added.
						try {
							tempList.add(toMsgEntity(jo));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					this.chatMsgList.addAll(0, tempList);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		
	}

	/**
	 * Takes the largest msgid stored for the current class. If the cursor has no row, every listed
	 * message counts; otherwise only entries still flagged new with a higher id count. For
	 * example, a stored maximum of 50 with new entries 48, 51 and 52 gives 2. The result is capped
	 * at 99.
	 */
	public int newMsgCount() {
		int cnt = 0;
		SQLiteDatabase sd = mDBHelper.getWritableDatabase();
		if (chatMsgList != null) {
			Cursor messageCursor = sd.rawQuery(
					"select max(msgid) from message where classid=?",
					new String[] { "" + mUser.getCurrentClass().getClassID().intValue() });
			int msgid = -1;
			if (messageCursor.moveToNext()) {
				msgid = messageCursor.getInt(0);
			}
			messageCursor.close();
			for (int i = 0; i < chatMsgList.size(); i++) {
				ChatMsgEntity cme = chatMsgList.get(i);
				if (msgid == -1)
					cnt++;
				else if (cme.isNew() && cme.getMsgid() > msgid)
					cnt++;
			}
		}
		if (cnt > 99) {
			cnt = 99;
		}
		// The database is closed after each call and reopened through the helper on the next one.
		sd.close();
		return cnt;
	}

	/**
	 * Returns true only when a row for this class and message id exists with isnew equal to 1, as
	 * written by setVoiceReaded. Absent rows, and rows written by setReadedAll, give false.
	 */
	public boolean isNotNew(String msgid) {
		String classid = "" + mUser.getCurrentClass().getClassID().intValue();
		SQLiteDatabase sd = mDBHelper.getWritableDatabase();
		Cursor cursor = sd.rawQuery(
						"select isnew from message where classid=? and msgid = ?",
						new String[] { classid, msgid });
		if (cursor.moveToNext()) {
			int nw = cursor.getInt(0);
			if (nw == 1) {
				cursor.close();
				return true;
			}
		}
		cursor.close();
		return false;
	}

	public void setVoiceReaded(String msgid) {
		String classid = "" + mUser.getCurrentClass().getClassID().intValue();
		SQLiteDatabase sd = mDBHelper.getWritableDatabase();
		Cursor cursor = sd.rawQuery("select * from message where classid=? and msgid = ?",
				new String[] { classid, msgid });
		// Deleting before inserting leaves a single row for this class and message id, now with
		// isnew 1, whatever it held before.
		if (cursor.moveToNext()) {
			sd.delete("message", "classid=? and msgid=?", new String[] {
					classid, msgid });
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("msgid", msgid);
		values.put("classid", classid);
		values.put("isnew", 1);
		// Prints the row id returned by insert, which is -1 when the insert fails.
		System.out.println(sd.insert("message", null, values));
		sd.close();
	}

	/**
	 * Does nothing for an empty list. Otherwise it clears the new flag on every listed entry and
	 * records the last entry's id with isnew 0 unless a row for it already exists, so newMsgCount
	 * afterwards counts only messages above the largest stored id.
	 */
	public void setReadedAll() {
		if (chatMsgList != null && chatMsgList.size() > 0) {
			SQLiteDatabase sd = mDBHelper.getWritableDatabase();
			for (int i = 0; i < chatMsgList.size(); i++) {
				ChatMsgEntity cme = chatMsgList.get(i);
				if (cme.isNew()) {
					cme.setNew(false);
				}
			}
			// The last entry is used because getAndAddMsgEntity appends at the end, while
			// initChatMsgList puts later pages at the front.
			ChatMsgEntity cme = chatMsgList.get(chatMsgList.size() - 1);
			String classid = "" + mUser.getCurrentClass().getClassID().intValue();
			String msgid = "" + cme.getMsgid();
			Cursor cursor = sd.rawQuery(
					"select * from message where classid = ? and msgid = ?",
					new String[] { classid, msgid });
			if (!cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("msgid", msgid);
				values.put("classid", Integer.valueOf(classid.trim()));
				values.put("isnew", 0);
				sd.insert("message", null, values);
			}
			cursor.close();
			sd.close();
		}
	}
}
