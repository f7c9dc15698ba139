/*
 * Keeps the active PackageManagers by id: a course id for whole-course downloads, and
 * "courseId-lessonId" from lessonDownloadKey for lesson downloads. Managers remove themselves when
 * done, and once the map is empty a course list update is requested from the course manager.
 */
package com.syrarel.umooc.manager;

import android.content.Context;

import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PackageManagerPool 
{
	private HashMap<String, PackageManager> mPackageManagersMap;
	
	public PackageManagerPool(Context context)
	{
		
		mPackageManagersMap = new HashMap<String,PackageManager>();
	}
	
	public void addPackageManager(	PackageManager packageManager)
	{
		mPackageManagersMap.put(packageManager.getStoreCourse().getId(), packageManager);
	}
	
	public void addLessonDownload(String id, PackageManager packageManager)
	{
		mPackageManagersMap.put(id, packageManager);
	}
	
	public void removePackageManager(String id) 
	{
		if(mPackageManagersMap.containsKey(id))
		{
			mPackageManagersMap.remove(id);
		}
		// Runs even when the id was absent, so removing from an empty map also requests an update.
		if(mPackageManagersMap.size() == 0){
			LogUtil.err("=============storeCourses============");
			ManagerFactory.managerFactory().courseManager().updateCourses();
		}
	}
	
	
	public boolean hasPackageManager(String id) 
	{
		return mPackageManagersMap.containsKey(id);
	}
	public void removeLessonDownload(String id)
	{
		if(mPackageManagersMap == null || mPackageManagersMap.size() <= 0)
			return;
		// Matching keys are gathered first because removal changes the map during iteration. A key
		// matches when it equals id or starts with id followed by "-".
		Iterator<String> iterator = mPackageManagersMap.keySet().iterator();
		List<String> tempKeys = new ArrayList<String>();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			// With id "42", keys "42" and "42-7" match but "421-7" does not.
			if(key.equals(id) || key.startsWith(id + "-"))
			{
				tempKeys.add(key);
			}
		}
		for(String key: tempKeys)
		{
			// Each match is cancelled before removal, and the last removal can trigger the course
			// update.
			mPackageManagersMap.get(key).cancelPackageRequest();
			removePackageManager(key);
		}
	}
	
	public PackageManager getPackageManager(String id) 
	{
		return mPackageManagersMap.get(id);
	}
	
	public ArrayList<PackageManager> getPackageManagers()
	{
		// A new list, so callers may iterate it while managers leave the map.
		return new ArrayList<PackageManager>(mPackageManagersMap.values());
	}
	
	public String lessonDownloadKey(StoreCourse storeCourse, Lesson lesson)
	{
		return String.format("%s-%s", storeCourse.getId(), lesson.getId());
	}
}
