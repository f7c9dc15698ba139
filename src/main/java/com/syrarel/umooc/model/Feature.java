package com.syrarel.umooc.model;

/**
 * An entry of the feature introduction list. The list rows show no field of it.
 */
public class Feature {
}
