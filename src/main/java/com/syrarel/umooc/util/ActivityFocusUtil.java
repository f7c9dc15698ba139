/*
 * Both flags start false and are shared process-wide through static fields that other code writes.
 */
package com.syrarel.umooc.util;

public class ActivityFocusUtil {

	/*
	 * 判断MainActivity是否在栈顶
	 */
	public static boolean MainActivityFocus = false;
	
	/*
	 * 判断ChatActivity是否在栈顶
	 */
	public static boolean ChatActivityFocus = false;

}
