/*
 * Sends teacher-side group requests (create, rename, fetch one group's detail, fetch a paged group
 * list) and parses each reply into results for a GroupLoaderCallback. Each request method logs an
 * analytics event, records its kind in the inherited request_type, sets the URL and starts a POST
 * or GET. handleResponse uses request_type to choose the parser and stores the result in a field.
 * handleSucceed then reads that same field and passes it to the matching callback method. Because
 * request_type and the result fields are single shared slots, one loader should carry only one
 * request at a time.
 */
package com.syrarel.umooctea.group.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooctea.group.model.GroupModel;
import com.syrarel.umooctea.group.model.GroupUser;
import com.syrarel.umooctea.group.model.GroupUsers;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupLoader extends BaseLoader
{
	/**
	 * Request kinds kept in request_type; handleResponse and handleSucceed both switch on them, so
	 * each value must be handled in both.
	 */
	private final int CREATE_GROUP = 1;
	private final int UPDATE_GROUP = 2;
	private final int REQUEST_GROUP = 3;
	private final int REQUEST_GROUPLIST = 4;

	private GroupLoaderCallback groupLoaderCallback;

	/**
	 * Results of the latest parse, held until handleSucceed forwards them; only the field for the
	 * current request kind is written, the others keep earlier values.
	 */
	private int mGroupID;
	private GroupModel mGroupModel;
	private ArrayList<GroupModel> mGroupModels;

	public GroupLoader(Context context)
	{
		super(context);
	}

	/**
	 * The whole params map becomes the JSON POST body, keys and values as given.
	 */
	public void createGroup(HashMap<String, Object> params)
	{
		uMenglog("LEITEA_GROUP_CREATE");
		request_type = CREATE_GROUP;
		setUrl(String.format("%s/group/createGroup", SERVICE_HOST));
		JSONObject jsonObject = new JSONObject(params);
		executePost(jsonObject.toString());
	}

	/**
	 * A JSONException from put is only logged; the body is still posted, possibly without those
	 * fields.
	 */
	public void updateGroup(int groupID, String groupName)
	{
		uMenglog("LEITEA_GROUP_UPDATE");
		request_type = UPDATE_GROUP;
		setUrl(String.format("%s/group/updateGroupNameByTea", SERVICE_HOST));
		JSONObject postBody = new JSONObject();
		try
		{
			postBody.put("groupID", groupID);
			postBody.put("groupName", groupName);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		executePost(postBody.toString());
	}

	/**
	 * The ID goes in the path, e.g. groupID 7 gives "/group/getGroupDetail/7".
	 */
	public void requestGroupDetail(int groupID)
	{
		uMenglog("LEITEA_GROUP_DETAIL");
		request_type = REQUEST_GROUP;
		setUrl(String.format("%s/group/getGroupDetail/%d", SERVICE_HOST,
							 groupID));
		executeGet();
	}

	/**
	 * Path order is user, class, page, e.g. (3, 12, 1) gives "/group/getGroupList/3/12/1".
	 */
	public void requestGroupList(int userID, int classID, int page)
	{
		uMenglog("LEITEA_GROUP_LIST");
		request_type = REQUEST_GROUPLIST;
		setUrl(String.format("%s/group/getGroupList/%d/%d/%d", SERVICE_HOST,
							 userID, classID, page));
		executeGet();
	}

	@Override
	public boolean handleResponse(String repsonse)
	{
		// An invalid response is a failure before any parsing, and err_msg is left as it was.
		if (!StringUtil.valid(repsonse))
		{
			return false;
		}

		switch (request_type)
		{
			case CREATE_GROUP:
				try
				{
					JSONObject jsonObject = new JSONObject(repsonse);
					mGroupID = JsonUtil.getInt(jsonObject, "groupID");
				} catch (JSONException e)
				{
					e.printStackTrace();
					return false;
				}
				break;
			case UPDATE_GROUP:
				try
				{
					JSONObject jsonObject = new JSONObject(repsonse);
					// A rename counts as successful unless status is exactly "fail", in which case
					// the server's msg becomes err_msg.
					if (JsonUtil.getString(jsonObject, "status")
							.equals("fail"))
					{
						err_msg = JsonUtil.getString(jsonObject, "msg");
						return false;
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					return false;
				}
				break;
			case REQUEST_GROUP:
				try
				{
					JSONObject jsonObject = new JSONObject(repsonse);
					mGroupModel = new GroupModel();
					mGroupModel.setGroupID(JsonUtil.getInt(jsonObject,
														   "groupID"));
					mGroupModel.setGroupName(JsonUtil.getString(jsonObject,
																"groupName"));
					mGroupModel.setCreateDate(JsonUtil.getLong(jsonObject,
															   "createDate"));
					// groupsUsers is optional; when absent the model's group-users list is never
					// set rather than set empty.
					JSONArray jsonArrayGUs = null;
					if (JsonUtil.exists(jsonObject, "groupsUsers"))
					{
						jsonArrayGUs = jsonObject.getJSONArray("groupsUsers");
					}
					if (jsonArrayGUs != null)
					{
						mGroupModel.setGroupUserses(new ArrayList<GroupUsers>());
						for (int i = 0; i < jsonArrayGUs.length(); i++)
						{
							JSONObject jsonObject1 = jsonArrayGUs
									.getJSONObject(i);
							GroupUsers groupUsers = new GroupUsers();
							groupUsers.setGroupIndex(JsonUtil.getInt(jsonObject1,
																	 "groupIndex"));
							JSONArray jsonArray = null;
							// A subgroup without "users" likewise keeps its member list unset.
							if (JsonUtil.exists(jsonObject1, "users"))
							{
								jsonArray = jsonObject1.getJSONArray("users");
							}
							if (jsonArray != null)
							{
								groupUsers
										.setGroupMember(new ArrayList<GroupUser>());
								for (int j = 0; j < jsonArray.length(); j++)
								{
									JSONObject gu = jsonArray.getJSONObject(j);
									GroupUser groupUser = new GroupUser();
									groupUser.setUserID(JsonUtil.getInt(gu,
																		"userID"));
									groupUser.setName(JsonUtil.getString(gu,
																		 "name"));
									groupUser
											.setStudentID(JsonUtil.getString(gu,
																			 "studentID"));
									// Only a leader value of 1 marks a leader; 0 or any other
									// number gives false.
									groupUser
											.setLeader(JsonUtil.getInt(gu,
																	   "leader") == 1);
									groupUsers.getGroupMember().add(groupUser);
								}
							}
							mGroupModel.getGroupUserses().add(groupUsers);
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					return false;
				}
				break;
			case REQUEST_GROUPLIST:
				try
				{
					// Gson maps each array element onto GroupModel by field name, unlike the
					// manual parsing above. An empty array is turned into a failure with a fixed
					// message, so callers get onRequestFailed instead of an empty list.
					Gson gson = new Gson();
					mGroupModels = gson.fromJson(
							repsonse,
							new TypeToken<List<GroupModel>>()
							{
							}.getType());
					if (mGroupModels.size() == 0)
					{
						err_msg = "没有分组信息!";
						return false;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					return false;
				}
				break;
		}
		return true;
	}

	@Override
	public void handleSucceed()
	{
		// With no callback set, parsed results are simply dropped.
		if (groupLoaderCallback != null)
		{
			switch (request_type)
			{
				case CREATE_GROUP:
					groupLoaderCallback.onCreateGroupSuccessed(mGroupID);
					break;
				case UPDATE_GROUP:
					groupLoaderCallback.onUpdateGroupSuccessed();
					break;
				case REQUEST_GROUP:
					groupLoaderCallback.onRequestGroupModelSuccessed(mGroupModel);
					break;
				case REQUEST_GROUPLIST:
					groupLoaderCallback.onRequestGroupModelsSuccessed(mGroupModels);
					break;
			}
		}
	}

	@Override
	public void handleCancel()
	{

	}

	/**
	 * err_msg is set here only by the rename "fail" and empty-list paths; other failures pass
	 * whatever value it already holds.
	 */
	@Override
	public void handleFail()
	{
		if (groupLoaderCallback != null)
		{
			groupLoaderCallback.onRequestFailed(err_msg);
		}
	}

	@Override
	public void handleDestroy()
	{

	}

	public void setGroupLoaderCallback(
			GroupLoaderCallback groupLoaderCallback)
	{
		this.groupLoaderCallback = groupLoaderCallback;
	}

	/**
	 * One success method per request kind plus a shared failure method.
	 */
	public interface GroupLoaderCallback
	{
		void onCreateGroupSuccessed(int groupID);

		void onUpdateGroupSuccessed();

		void onRequestGroupModelSuccessed(GroupModel groupModel);

		void onRequestGroupModelsSuccessed(ArrayList<GroupModel> groupModels);

		void onRequestFailed(String msg);
	}

	/**
	 * Reports the event ID to Umeng analytics against the application instance; each request
	 * method calls this first.
	 */
	public void uMenglog(String eventId)
	{
		MobclickAgent.onEvent(LEIApplication.getInstance(), eventId);
	}
}
