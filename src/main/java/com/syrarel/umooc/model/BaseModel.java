package com.syrarel.umooc.model;

/**
 * Base of the row models whose tables TableBuilder makes; its fields become columns of every such
 * table. remark is read by the queries for rows still to be sent.
 */
public class BaseModel {

    protected String remark;
}
