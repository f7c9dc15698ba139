/*
 * Keeps one static tag set shared by every method, and after each change sends it with the user's
 * ID as alias to the JPush service. initTagsAndAlias seeds the set at login. The open and close
 * methods add or remove per-class and per-user notification keys, checking saved preferences when
 * adding, and each key is paired with a _MSG variant. clearTags empties the set and stops push.
 */
package com.syrarel.umooc.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.syrarel.umooc.TskApplication;
import com.syrarel.umooc.manager.ManagerFactory;

import java.util.HashSet;
import java.util.Set;

public class JPushInterfaceUtil extends JPushInterface{

	public static final String CLASS_KEY = "CLASS_ID_";

	/**
	 * initTagsAndAlias replaces this reference with the caller's own set, so later edits here also
	 * change that set.
	 */
	private static Set<String> tagsAlias = new HashSet<String>();
	public static int setJpush = 1;

	public static void openNotificationForTag(String tag) {
		tagsAlias.add(tag);
		// Adds both the tag and its _MSG variant, whereas closeNotificationForTag removes only the
		// tag itself.
		tagsAlias.add(tag + "_MSG");
		set(ManagerFactory.managerFactory().accountManager().getUser()
				.getUserID());
	}

	public static void closeNotificationForTag(String tag) {
		if (tagsAlias.contains(tag)) {
			tagsAlias.remove(tag);
			set(ManagerFactory.managerFactory().accountManager().getUser()
					.getUserID());
		}
	}

	private static void set(final String alias) {
		setAliasAndTagsMethod(alias);
	}

	public static void clearTags(String userid) {
		tagsAlias.clear();
		setJpush = 1;
		stopPush(TskApplication.getInstance());
	}

	public static void initTagsAndAlias(String userid, Set<String> tags) {

		tagsAlias = tags;
		
		if(isPushStopped(TskApplication.getInstance())){
			resumePush(TskApplication.getInstance());
		}
		
		// First registers the alias with an empty tag set; the role-specific call below then sends
		// the real tags.
		setAliasAndTags(TskApplication.getInstance(), userid, new HashSet<String>(),
				new TagAliasCallback() {

					@Override
					public void gotResult(int responseCode, String alias,
							Set<String> resultTags) {

					}
				});

		String key = "";
		String userID = ManagerFactory.managerFactory().accountManager()
				.getUser().getUserID();
		// Students get five per-user keys added or dropped according to preferences before alias
		// and tags are sent; other users have the given tags sent unchanged.
		if (ManagerFactory.managerFactory().accountManager().getUser().isStu()) {
			SharedPreferences notificationSharePref = TskApplication
					.getInstance().getSharedPreferences(
							"NOFITICATIONSHAREPREFERNCE", Context.MODE_PRIVATE);
			key = String.format("LEI_%s_CLASS_NOTIFICATION", userID);
			initNotification(key, notificationSharePref, tagsAlias);

			key = String.format("LEI_%s_SR_NOTIFICATION", userID);
			initNotification(key, notificationSharePref, tagsAlias);

			key = String.format("LEI_%s_COURSE_NOTIFICATION", userID);
			initNotification(key, notificationSharePref, tagsAlias);

			key = String.format("LEI_%s_FR_NOTIFICATION", userID);
			initNotification(key, notificationSharePref, tagsAlias);

			key = String.format("LEI_%s_FORUM_NOTIFICATION", userID);
			initNotification(key, notificationSharePref, tagsAlias);
			setAliasAndTagsMethod(userID);

		}else{
			setAliasAndTags(TskApplication.getInstance(), userID, tags,
					new TagAliasCallback() {

						@Override
						public void gotResult(int responseCode, String alias,
								Set<String> resultTags) {
							if (responseCode == 0) {
								LogUtil.err("-------------ok--------------");
							} else if (6002 == responseCode) {
								LogUtil.err("-------------超时--------------");
							}

						}
					});
		}
	}

	private static void setAliasAndTagsMethod(final String userID) {
		setAliasAndTags(TskApplication.getInstance(), userID, tagsAlias,
				new TagAliasCallback() {

					@Override
					public void gotResult(int responseCode, String alias,
							Set<String> tags) {
						if (responseCode == 0) {
							LogUtil.err("-------------ok--------------");
						} else if (6002 == responseCode) {
							// timeout: retry a limited number of times
							if (setJpush < 5) {
								setAliasAndTagsMethod(userID);
								setJpush++;
							}
						}
					}
				});
	}

	private static void removeKey(String key) {
		tagsAlias.remove(key);
		tagsAlias.remove(key + "_MSG");
	}

	public static void closeMyClassNotification(String userid) {

		ManagerFactory.managerFactory().getMessageManager().getChatMsgList()
				.clear();
		String key = "";
		String classid = ""
				+ ManagerFactory.managerFactory().accountManager().getUser()
						.getCurrentClass().getClassID();
		// The class tag and chat key are built from the class ID, and the exam, resource, ts and
		// work keys from the user ID; each removal also drops the _MSG variant.
		removeKey(CLASS_KEY + classid);

		key = String.format("LEI_%s_CM_NOTIFICATION", classid);
		removeKey(key);

		key = String.format("LEI_%s_EXAM_NOTIFICATION", userid);
		removeKey(key);

		key = String.format("LEI_%s_RESOURCE_NOTIFICATION", userid);
		removeKey(key);

		key = String.format("LEI_%s_TS_NOTIFICATION", userid);
		removeKey(key);

		key = String.format("LEI_%s_WORK_NOTIFICATION", userid);
		removeKey(key);

		set(userid);
	}

	public static void openMyClassNotification(String userid) {
		SharedPreferences notificationSharePref = TskApplication.getInstance()
				.getSharedPreferences("NOFITICATIONSHAREPREFERNCE",
						Context.MODE_PRIVATE);

		String key = "";
		String classid = ""
				+ ManagerFactory.managerFactory().accountManager().getUser()
						.getCurrentClass().getClassID();
		key = CLASS_KEY + classid;
		// Mirrors closeMyClassNotification, but each key is re-added only if its preference is not
		// switched off.
		initNotification(key, notificationSharePref, tagsAlias);
		key = String.format("LEI_%s_CM_NOTIFICATION",
				classid);
		initNotification(key, notificationSharePref, tagsAlias);
		key = String.format("LEI_%s_EXAM_NOTIFICATION", userid);
		initNotification(key, notificationSharePref, tagsAlias);
		key = String.format("LEI_%s_RESOURCE_NOTIFICATION", userid);
		initNotification(key, notificationSharePref, tagsAlias);
		key = String.format("LEI_%s_TS_NOTIFICATION",
				userid);
		initNotification(key, notificationSharePref, tagsAlias);
		key = String.format("LEI_%s_WORK_NOTIFICATION", userid);
		initNotification(key, notificationSharePref, tagsAlias);

		set(userid);
	}

	private static void initNotification(String key,
			SharedPreferences sharePre, Set<String> set) {
		// A missing preference counts as on. Off removes the key and on adds it. Either way the
		// _MSG variant is added, so an off LEI_x_CM_NOTIFICATION still leaves
		// LEI_x_CM_NOTIFICATION_MSG subscribed.
		boolean flag = sharePre.getBoolean(key, true);
		if (!flag) {
			if (tagsAlias.contains(key)) {
				tagsAlias.remove(key);
			}
		} else {
			tagsAlias.add(key);
		}
		tagsAlias.add(key + "_MSG");
	}

}
