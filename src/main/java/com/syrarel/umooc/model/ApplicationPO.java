package com.syrarel.umooc.model;

/**
 * A mini-app the user may open, from /smallApp/accessList. No field is read yet.
 */
public class ApplicationPO {
}
