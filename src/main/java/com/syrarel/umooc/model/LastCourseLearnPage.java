/*
 * Holds the point a learner last reached in a course: lesson, section and page indices plus the
 * lesson title. It converts this to and from a JSON string. toJson and jsonToObj use the same four
 * keys, so a string written by one reads back with the other.
 */
package com.syrarel.umooc.model;

import com.syrarel.umooc.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LastCourseLearnPage {
	public int lessonIndex;
	public int sectionIndex;
	public int pageIndex;
	public String lessonTitle;

	public String toJson() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("title", lessonTitle);
		object.put("GenericActivityCourseLessonPositionInt", lessonIndex);
		object.put("GenericActivityCourseLessonSectionPositionInt", sectionIndex);
		object.put("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", pageIndex);
		return object.toString();
	}

	/**
	 * Throws a bare Exception when StringUtil.valid rejects the input. If a key is missing or an
	 * index is not an integer, the org.json getters throw JSONException.
	 */
	public static LastCourseLearnPage jsonToObj(String json) throws Exception {
		if (!StringUtil.valid(json)) {
			throw new Exception();
		}

		JSONObject object = new JSONObject(json);
		LastCourseLearnPage model = new LastCourseLearnPage();
		model.lessonTitle = object.getString("title");
		model.lessonIndex = object.getInt("GenericActivityCourseLessonPositionInt");
		model.sectionIndex = object.getInt("GenericActivityCourseLessonSectionPositionInt");
		model.pageIndex = object.getInt("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT");
		return model;
	}

}
