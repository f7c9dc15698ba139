package com.syrarel.umooctea.classtest.model;

/**
 * A class test to publish or change, sent whole as JSON. Nothing builds one yet.
 */
public class ReleaseModifyTestBean {
}
