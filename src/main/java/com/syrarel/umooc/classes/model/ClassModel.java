package com.syrarel.umooc.classes.model;

import com.syrarel.table.Classes;

/**
 * The older screens' name for a class of the class list, which is a Classes row.
 */
public class ClassModel extends Classes {

    private static final long serialVersionUID = 1L;
}
