/*
 * Gives callers a single call per group operation on top of GroupLoader. Each method builds a
 * fresh loader, installs an anonymous callback that forwards only the success method for that
 * operation plus failures to the caller's GroupManagerCallback, then starts the request. A new
 * loader per call keeps request_type and result fields apart when several operations overlap. A
 * null caller callback makes results and failures vanish silently.
 */
package com.syrarel.umooctea.group.manager;

import android.content.Context;

import com.syrarel.umooc.manager.BaseManager;
import com.syrarel.umooctea.group.loader.GroupLoader;
import com.syrarel.umooctea.group.model.GroupModel;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupManager extends BaseManager
{

	public GroupManager(Context context)
	{
		super(context);
	}

	/**
	 * The three other success hooks stay empty because this loader only ever issues a create
	 * request.
	 */
	public void CreateGroup(HashMap<String, Object> params,
							final GroupManagerCallback callback)
	{
		// The callback is installed before the request starts so it is in place when results come
		// back.
		GroupLoader loader = new GroupLoader(mContext);
		loader.setGroupLoaderCallback(new GroupLoader.GroupLoaderCallback()
		{

			@Override
			public void onCreateGroupSuccessed(int groupID)
			{
				if (callback != null)
				{
					callback.createGroupSuccessed(groupID);
				}
			}

			@Override
			public void onUpdateGroupSuccessed()
			{
				//不做处理
			}

			@Override
			public void onRequestGroupModelSuccessed(GroupModel groupModel)
			{
				//不做处理
			}

			@Override
			public void onRequestGroupModelsSuccessed(ArrayList<GroupModel> groupModels)
			{
				//不做处理
			}

			// Every failure the loader reports, whether a parse failure or a server "fail",
			// arrives here with the loader's message.
			@Override
			public void onRequestFailed(String msg)
			{
				if (callback != null)
				{
					callback.onGetFailed(msg);
				}
			}
		});
		loader.createGroup(params);
	}

	/**
	 * Rename wrapper; only onUpdateGroupSuccessed and failures are forwarded.
	 */
	public void updateGroup(int groupID, String groupName,
							final GroupManagerCallback callback)
	{
		GroupLoader loader = new GroupLoader(mContext);
		loader.setGroupLoaderCallback(new GroupLoader.GroupLoaderCallback()
		{

			@Override
			public void onCreateGroupSuccessed(int groupID)
			{
				//不做处理
			}

			@Override
			public void onUpdateGroupSuccessed()
			{
				if (callback != null)
				{
					callback.updateGroupSuccessed();
				}
			}

			@Override
			public void onRequestGroupModelSuccessed(GroupModel groupModel)
			{
				//不做处理
			}

			@Override
			public void onRequestGroupModelsSuccessed(ArrayList<GroupModel> groupModels)
			{
				//不做处理
			}

			@Override
			public void onRequestFailed(String msg)
			{
				if (callback != null)
				{
					callback.onGetFailed(msg);
				}
			}
		});
		loader.updateGroup(groupID, groupName);
	}

	/**
	 * Detail wrapper; forwards the parsed GroupModel, whose group-users list may be unset if the
	 * reply lacked it.
	 */
	public void getGroupDetail(int groupID,
							   final GroupManagerCallback callback)
	{
		GroupLoader loader = new GroupLoader(mContext);
		loader.setGroupLoaderCallback(new GroupLoader.GroupLoaderCallback()
		{

			@Override
			public void onCreateGroupSuccessed(int groupID)
			{
				//不做处理
			}

			@Override
			public void onUpdateGroupSuccessed()
			{
				//不做处理
			}

			@Override
			public void onRequestGroupModelSuccessed(GroupModel groupModel)
			{
				if (callback != null)
				{
					callback.requestGroupModelSuccessed(groupModel);
				}
			}

			@Override
			public void onRequestGroupModelsSuccessed(ArrayList<GroupModel> groupModels)
			{
				//不做处理
			}

			@Override
			public void onRequestFailed(String msg)
			{
				if (callback != null)
				{
					callback.onGetFailed(msg);
				}
			}
		});
		loader.requestGroupDetail(groupID);
	}

	/**
	 * List wrapper; an empty list never reaches requestGroupModelsSuccessed, because the loader
	 * reports it through onGetFailed.
	 */
	public void getGroupList(int userID, int classID, int page,
							 final GroupManagerCallback callback)
	{
		GroupLoader loader = new GroupLoader(mContext);
		loader.setGroupLoaderCallback(new GroupLoader.GroupLoaderCallback()
		{

			@Override
			public void onCreateGroupSuccessed(int groupID)
			{
				//不做处理
			}

			@Override
			public void onUpdateGroupSuccessed()
			{
				//不做处理
			}

			@Override
			public void onRequestGroupModelSuccessed(GroupModel groupModel)
			{
				//不做处理
			}

			@Override
			public void onRequestGroupModelsSuccessed(ArrayList<GroupModel> groupModels)
			{
				if (callback != null)
				{
					callback.requestGroupModelsSuccessed(groupModels);
				}
			}

			@Override
			public void onRequestFailed(String msg)
			{
				if (callback != null)
				{
					callback.onGetFailed(msg);
				}
			}
		});
		loader.requestGroupList(userID, classID, page);
	}

	/**
	 * No cleanup is needed since no loader is kept after a method returns.
	 */
	@Override
	public void onDestroy()
	{
	}

	/**
	 * Caller-side callback, one success method per operation and one for failures.
	 */
	public interface GroupManagerCallback
	{
		void createGroupSuccessed(int groupID);

		void updateGroupSuccessed();

		void requestGroupModelSuccessed(GroupModel groupModel);

		void requestGroupModelsSuccessed(ArrayList<GroupModel> groupModels);

		void onGetFailed(String error_msg);
	}
}
