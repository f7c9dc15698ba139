package com.syrarel.umooc.record.model;

import java.util.HashMap;

/**
 * A lesson's study records gathered for upload, sections keyed by section id.
 */
public class Lesson {

    private HashMap<Integer, Section> sections = new HashMap<Integer, Section>();

    public HashMap<Integer, Section> getSections() {
        return sections;
    }
}
