/*
 * Serializable base for test section items, tagged with an int type fixed at construction; the
 * only type defined here is the option type, 0.
 */
package com.syrarel.umooc.model;

import java.io.Serializable;

public class TestSectionItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final int TEST_SECTION_ITEM_TYPE_OPTION = 0;
	
	private int type;
	
	public TestSectionItem(int type) {
		this.type = type;
	}
	
	public int getType() {
		return this.type;
	}
	
}
