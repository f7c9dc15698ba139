package com.syrarel.umooc.record.model;

import java.util.HashMap;

/**
 * A course's study records gathered for upload, lessons keyed by lesson id.
 */
public class Course {

    private HashMap<Integer, Lesson> lessons = new HashMap<Integer, Lesson>();

    public HashMap<Integer, Lesson> getLessons() {
        return lessons;
    }
}
