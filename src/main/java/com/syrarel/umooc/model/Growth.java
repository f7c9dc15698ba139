package com.syrarel.umooc.model;

/**
 * A change of the user's growth value, pushed as a notice (type 17) or read from
 * /growth/getGrowthByUserId. Observers are only told that it changed; no field is read.
 */
public class Growth {
}
