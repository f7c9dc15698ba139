/*
 * A compile-time constant, so branches that test it are fixed when the app is built.
 */
package com.syrarel.umooc.util;

public class ApplicationConsts {

	public static final boolean IS_RELEASE = true; // 是发布版本

}
